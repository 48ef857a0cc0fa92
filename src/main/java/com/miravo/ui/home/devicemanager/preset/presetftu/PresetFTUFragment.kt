/*
 * Marks the presets first-time flow as done and then moves on to the preset list for a device.
 * Tapping the start button asks PresetFtuVM for a profile update with isPresetsFtuDone set, and
 * the fragment observes the returned LiveData on the view lifecycle. On success the cached user
 * detail JSON in shared preferences is rewritten with the flag set and pushed to UserDetailRepo,
 * and navigation passes on the selectedDevice received in args. On failure the response message
 * shows in a snackbar, and the loading indicator is hidden after either outcome.
 */
package com.miravo.ui.home.devicemanager.preset.presetftu

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.databinding.FragmentPresetFtuBinding
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.debugLog
import com.miravo.widget.CustomSnackBar

class PresetFTUFragment : BaseFragment() {

    /**
     * Kept across view recreation so a return from the back stack reuses the inflated views
     * instead of inflating new ones.
     */
    private lateinit var views: FragmentPresetFtuBinding
    private val args: PresetFTUFragmentArgs by navArgs()
    private lateinit var presetViewModel: PresetFtuVM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ViewModelProvider scoped to this fragment hands back the same PresetFtuVM each time the
        // view is recreated.
        presetViewModel = ViewModelProvider(this).get(PresetFtuVM::class.java)
        if (::views.isInitialized) {
            return views.root
        }
        views = FragmentPresetFtuBinding.inflate(inflater)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()

        val pageTitle = "My Presets Info"
        AnalyticsLogger.logScreenEvent(pageTitle)
    }

    private fun setListeners() {
        views.ivBack.setOnClickListener { findNavController().navigateUp() }
        views.btnLetsGetStart.setOnClickListener {
            val event = "Preset Get Started"
            AnalyticsLogger.logButtonTapEvent(event)
            setPresetFTU()
        }
    }

    private fun setPresetFTU() {
        // Paired with hideLoading at the end of the observer, which runs for every response type.
        showLoading()

        // Each tap builds a new LiveData and a new observer, so repeated taps send repeated
        // requests.
        presetViewModel.updateProfile(UpdateProfileRequest(
            isPresetsFtuDone = true
        )).observe(viewLifecycleOwner) { apiResponse ->

            when (apiResponse) {
                is ApiResponse.Success -> {
                    // A success with null data saves nothing and does not navigate; only the
                    // loading indicator is hidden.
                    if (apiResponse.data != null) {
                        debugLog("Success...")
                        var userDetail: UserDetail? = UserDetail()
                        // A missing key yields an empty string, which Gson parses to null.
                        // Malformed JSON throws and is caught, which leaves the empty UserDetail
                        // in place.
                        try {
                            userDetail = PrefManager.obj_gson.fromJson(
                                    PrefManager.preferences.getString(
                                            "user_detail",
                                            ""
                                    ) ?: "",
                                    UserDetail::class.java
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Keeps the flag update below from running on null when the stored JSON
                        // was absent.
                        if (userDetail == null) {
                            userDetail = UserDetail()
                        }
                        userDetail.isPresetsFtuDone = true
                        val editor: SharedPreferences.Editor = PrefManager.preferences.edit()
                        try {
                            editor.putString("user_detail", PrefManager.obj_gson.toJson(userDetail))
                        } catch (e: Exception) {
                        }
                        // commit writes synchronously, so the flag is on disk before the screen
                        // navigates away.
                        editor.commit()

                        if ("user_detail" == "user_detail") {
                            if (userDetail is UserDetail) {
                                // Keeps the in-memory user detail in step with the copy just saved
                                // to preferences.
                                UserDetailRepo.setUserPreferenceDetail(userDetail)
                            }
                        }
                        // Passes the same device this screen received on to the preset list.
                        findNavController().navigate(
                            PresetFTUFragmentDirections.actionToPresetListFragment(
                                args.selectedDevice
                            )
                        )
                    }
                }
                else -> {
                    CustomSnackBar.showSnackBar(
                        apiResponse.message,
                        true,
                        requireActivity(), 5000, view
                    ).show(requireActivity())
                }
            }
            hideLoading()
        }
    }
}
