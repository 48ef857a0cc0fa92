/*
 * Lets the user pick the app language from a list and, after they confirm, saves it to the profile
 * before switching the locale. The screen reuses the base fragment's list and binding.
 * onCreateView prepares the ProfileViewModel, and onViewCreated fills the adapter with the current
 * locale marked and wires the taps. Tapping a different language opens a confirmation alert, whose
 * positive button sends an UpdateProfileRequest and observes the result on the view lifecycle.
 * Only a successful response moves the check mark and applies the new locale; any other response
 * shows its message in a snackbar.
 */
package com.miravo.ui.home.profile.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.localisation.model.SupportedLanguage
import com.miravo.ui.home.profile.ProfileViewModel
import com.miravo.widget.alerts.AlertView

class LanguageFragment : BaseLanguageFragment() {

    private lateinit var viewModel: ProfileViewModel

    // <editor-fold desc="Lifecycle Methods">

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The view model is obtained before calling super so it is ready before any view work. It
        // is scoped to this fragment, so it lives as long as the fragment rather than the
        // activity.
        viewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setAdapter(LocaleManager.getCurrentLocale())
        // Listeners are attached after setAdapter because they go through the nullable
        // languageListAdapter, and the ?. call is silently skipped while it is null.
        setOnClickListeners()

        AnalyticsLogger.logScreenEvent("Language Select")
    }

    // </editor-fold>

    // <editor-fold desc="Private Methods">

    /**
     * Method show AlertDialog with title and message to confirm change language
     * If user want to continue then the profile language is updated and,
     * on success, the new locale is applied to the app.
     * Parameter:
     * @param item - It is selected language item.
     */
    private fun showAppLanguageChangeConfirmationDialog(item: SupportedLanguage) {
        val alertView = AlertView(activity)
        alertView.showConfirmationAlert(
            msg = getString(R.string.language_message),
            title = getString(
                R.string.language_title,
                item.title,
                item.titleTranslation,
            ),
            positiveButton = activity?.getString(R.string.language_got_it),
            positiveButtonListener = {
                showLoading()
                viewModel.updateProfile(
                    UpdateProfileRequest(
                        preferredLocale = item.cmsLanguageCode
                    )
                ).observe(viewLifecycleOwner) { response ->
                    hideLoading()
                    when (response) {
                        is ApiResponse.Success -> {
                            // Setting selectedLanguage recomputes the row above the selection and
                            // redraws the list, so the check mark moves only once the server has
                            // accepted the change.
                            languageListAdapter?.selectedLanguage = item
                            LocaleManager.setNewLocale(
                                item,
                                activity as AppCompatActivity,
                                setLanguageForTheApp = true
                            )
                        }

                        else -> showSnackBarErrorMessage(response.message)
                    }
                }
            },
            negativeButton = activity?.getString(R.string.search_cancel),
            negativeButtonListener = {}
        )
    }

    private fun setOnClickListeners() {
        languageListAdapter?.setOnClickListener { item ->
            if (!item.languageCode.equals(LocaleManager.getCurrentLocale().languageCode, true)) {
                showAppLanguageChangeConfirmationDialog(item)
            }
        }

        binding.imgLoginBack.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    // </editor-fold>

}
