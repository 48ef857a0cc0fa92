/*
 * Lets the user change their display name and save it to the profile. The view is inflated in
 * onCreateView, and onViewCreated attaches the listeners before it puts the stored name into the
 * field. Each text change reruns isInputValid, which drives the Save button's look and enabled
 * state. Tapping Save checks the text again and calls updateProfile. On success the returned name
 * is written to the shared preferences and the user detail repo, then the screen goes back. On
 * failure a snackbar shows the message.
 */
package com.miravo.ui.home.profile.editprofilename

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.miravo.R
import com.miravo.databinding.FragmentEditNameBinding
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.profile.editprofile.EditProfileViewModel
import com.miravo.utils.debugLog
import com.miravo.widget.CustomSnackBar

class EditNameFragment : BaseFragment() {
    private lateinit var binding: FragmentEditNameBinding
    private lateinit var editProfileViewModel: EditProfileViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model is scoped to this fragment, so this screen gets its own instance.
        editProfileViewModel = ViewModelProvider(this)[EditProfileViewModel::class.java]
        binding = FragmentEditNameBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are attached before the stored name is placed in the field.
        setUpListeners()
        setUpInitialData()
        AnalyticsLogger.logScreenEvent("Edit Name")
    }

    @SuppressLint("SetTextI18n")
    private fun setUpInitialData() {
        val userDetail = PrefManager.userDetailPreference

        binding.etxName.text =
            userDetail.name

    }

    private fun setUpListeners() {

        binding.imgBack.setOnClickListener {
            findNavController().navigateUp()
        }

        // Runs on every text change and sets the tint, the enabled flag and the text colour
        // together, so the button's look always follows its state.
        binding.etxName.afterTextChanged {
            if (isInputValid()) {
                binding.btnSave.backgroundTintList =
                    ColorStateList.valueOf(requireContext().getColor(R.color.surface_brand))
                binding.btnSave.isEnabled = true
                binding.btnSave.setTextColor(requireContext().getColor(R.color.text_white))
            } else {
                binding.btnSave.backgroundTintList =
                    ColorStateList.valueOf(requireContext().getColor(R.color.surface_disabled))
                binding.btnSave.isEnabled = false
                binding.btnSave.setTextColor(requireContext().getColor(R.color.text_secondary))
            }
        }

        binding.btnSave.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Save Edit Name")
            // The text is checked again here, so a tap only sends a request when the current text
            // passes.
            if (isInputValid()) {
                updateProfile()
            }
        }
    }

    /**
     * Returns false for blank text, text over the field's character limit, or text equal to the
     * stored name. The error is cleared first and then set by each check that fails. An unchanged
     * name sets no error, so the button just stays disabled.
     */
    private fun isInputValid(): Boolean {
        val userDetail = PrefManager.userDetailPreference

        var isValid = true

        val text = binding.etxName.text

        binding.etxName.setError(null)

        if (text.trim().isEmpty()) {
            isValid = false
            binding.etxName.setError(context?.getString(R.string.error_name_required))
        }

        // The length is taken before trimming, so trailing spaces count toward the limit.
        if (text.length > binding.etxName.getCharLimit()) {
            isValid = false
            binding.etxName.setError(
                requireContext().getString(
                    R.string.ra_character_limit_exceeded
                )
            )
        }

        // An unchanged name is not worth saving
        isValid = if (userDetail.name != text) {
            isValid
        } else {
            false
        }

        return isValid
    }

    private fun updateProfile() {

        // Loading is shown before the request and hidden on both branches of the response.
        showLoading()
        val userDetail = PrefManager.userDetailPreference

        val updateProfileRequest = UpdateProfileRequest()

        // The trimmed text is sent, while validation measured the untrimmed text.
        updateProfileRequest.name = binding.etxName.text.trim().toString()

        editProfileViewModel.updateProfile(updateProfileRequest).observe(viewLifecycleOwner) {
            if (it is ApiResponse.Success) {
                hideLoading()
                // If data is null, loading is hidden but nothing is saved and the screen stays
                // open.
                if (it.data != null) {
                    debugLog("Success...")
                    // Uses the name from the server's response, or the local trimmed text when the
                    // response has none.
                    userDetail.name = (it.data as UpdateProfileResponse).user?.name?.toString()
                        ?: binding.etxName.text.trim().toString()
                    val editor: SharedPreferences.Editor = PrefManager.preferences.edit()
                    try {
                        editor.putString("user_detail", PrefManager.obj_gson.toJson(userDetail))
                    } catch (e: Exception) { }
                    // commit() writes synchronously, so the stored detail is updated before
                    // navigateUp runs.
                    editor.commit()

                    if ("user_detail" == "user_detail") {
                        // The repo receives the same updated user detail object that was just
                        // stored.
                        UserDetailRepo.setUserPreferenceDetail(userDetail)
                    }
                    findNavController().navigateUp()
                }
            } else {
                // Every response other than Success ends here, and its message is shown in a
                // snackbar.
                hideLoading()
                CustomSnackBar.showSnackBar(
                    it.message,
                    true,
                    requireActivity()
                ).show(requireActivity())
            }
        }
    }

}
