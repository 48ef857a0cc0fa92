/*
 * Shows the signed-in user's profile, fills it from the stored user detail, and routes taps to the
 * edit-name, gender, password-reset and account-deletion flows. onCreateView creates the view
 * model and binding, and onViewCreated sets up the listeners. onResume reloads name, email and
 * gender every time the screen comes back, so values saved by the screens it opens appear on
 * return. Profile saves and password-reset requests go through the view model's LiveData, observed
 * on the view lifecycle. A loading overlay is shown before each call and hidden when a success or
 * error result arrives. Bottom navigation is hidden while this screen is resumed and shown again
 * on detach.
 */
package com.miravo.ui.home.profile.editprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentEditProfileBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.datarepo.consts.foryou.SupportedActivitiesChallenges
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.profile.deleteaccount.DeleteAccountDialogFragment
import com.miravo.utils.KeyboardUtils
import com.miravo.utils.debugLog
import com.miravo.utils.getTrimmedString
import com.miravo.widget.CustomSnackBar

class EditProfileFragment : BaseFragment() {
    private lateinit var binding: FragmentEditProfileBinding
    private lateinit var editProfileViewModel: EditProfileViewModel
    private var isCloseShowing = false

    companion object {
        /**
         * Screen name passed to the analytics screen event in onViewCreated.
         */
        const val PROFILE_EDIT = "Edit Profile"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing the fragment as owner scopes the view model to this fragment rather than to the
        // activity.
        editProfileViewModel = ViewModelProvider(this)[EditProfileViewModel::class.java]
        binding = FragmentEditProfileBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListener()
        AnalyticsLogger.logScreenEvent(PROFILE_EDIT)
    }

    private fun setOnClickListener() {
        // Fills the fields once during setup; onResume fills them again later.
        setUserData()
        binding.imgBack.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity())
            findNavController().navigateUp()
        }
        // The save and email-edit controls start hidden here, so name changes are made through the
        // edit-name screen.
        binding.txtSave.visibility = View.GONE
        binding.txtEditEmail.visibility = View.GONE
        // When isChinaBuild() is true, the email label reads as a phone number and the whole
        // password group is hidden.
        if (isChinaBuild()) {
            binding.txtEmail.text = getString(R.string.phone_number)
            binding.groupPasswordFields.visibility = View.GONE
        }
        binding.txtSave.setOnClickListener {
            // A blank or whitespace-only name shows a 3000 snackbar and sends no request; any
            // other name goes to updateProfile.
            if (binding.etxName.text.toString().trim().isEmpty()) {
                CustomSnackBar.showSnackBar(
                    requireActivity().getString(R.string.error_name_required),
                    isErrorMessage = false, requireActivity(), 3000
                ).show(
                    requireActivity()
                )
                return@setOnClickListener
            }
            updateProfile()
        }
        binding.txtEditName.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Edit Name")
            navigateHandle(EditProfileFragmentDirections.actionEditNameFragment())
        }
        binding.txtEditGender.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Edit Gender")
            navigateHandle(EditProfileFragmentDirections.actionGenderListFragment(3))
        }
        binding.txtEditPassword.setOnClickListener {
            // The stored detail is read at tap time, so the reset email goes to the most recently
            // saved address.
            val userDetail = PrefManager.getUserPreferenceDetail()
            AnalyticsLogger.logButtonTapEvent("Edit Password")
            KeyboardUtils.hideKeyboard(requireActivity())
            showLoading()
            editProfileViewModel.sendResetPasswordEmail(userDetail.email)
                .observe(viewLifecycleOwner) { result ->
                    if (result is LiveDataResult.Success) {
                        hideLoading()
                        // data is a nullable flag; only true leads to the confirmation message and
                        // navigation. False or null only hides the loader.
                        if (result.data != null && result.data) {
                            "Success...".debugLog()
                            CustomSnackBar.showSnackBar(
                                requireActivity().getString(R.string.email_sent_confirmation_code_msg),
                                isErrorMessage = false, requireActivity(), 3000
                            ).show(
                                requireActivity()
                            )
                            // The reset screen gets the trimmed email field, and
                            // isFromForgetPassword = false marks the flow as started from the
                            // profile.
                            findNavController().navigate(
                                EditProfileFragmentDirections.actionEditProfileFragmentToResetPasswordFragment(
                                    binding.etxEmail.text.toString().getTrimmedString(),
                                    isFromForgetPassword = false
                                )
                            )
                        }
                    } else if (result is LiveDataResult.Error) {
                        // The error message is shown with the snackbar's default duration because
                        // no 3000 is passed.
                        hideLoading()
                        CustomSnackBar.showSnackBar(
                            result.message.toString(),
                            isErrorMessage = true, requireActivity()
                        ).show(
                            requireActivity()
                        )
                    } else if (result is LiveDataResult.Loading) {
                        "Loading...".debugLog()
                    }
                }
        }
        binding.txtDeleteAccount.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Delete Account")
            showDeleteAccountDialog()
        }
    }

    private fun setGenderView() {
        // The not-answered text is set first, so it stays when the gender id is null or
        // getGenderByID finds no match.
        binding.etxGender.setText(getString(R.string.onboarding_question_gender_not_answered_yet))
        val userDetail = PrefManager.getUserPreferenceDetail()
        userDetail.gender?.let {
            SupportedActivitiesChallenges.getGenderByID(it)?.let { gender ->
                binding.etxGender.setText(gender.displayName)
            }
        }
    }

    private fun setUserData() {
        val userDetail = PrefManager.getUserPreferenceDetail()
        binding.etxName.setText(userDetail.name)
        binding.etxEmail.setText(userDetail.email)
    }

    private fun showDeleteAccountDialog() {
        val dialog = DeleteAccountDialogFragment.newInstance()
        // The dialog is shown on the activity's fragment manager under a fixed tag.
        dialog.show(requireActivity().supportFragmentManager, "DeleteAccountDialogFragment")
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from the edit screens hides the bar and
        // refreshes all three fields.
        isShowBottomNavigation(false)
        setUserData()
        setGenderView()
    }

    override fun onDetach() {
        // Bottom navigation is restored before super so the host shows it again after this screen
        // leaves.
        isShowBottomNavigation(true)
        super.onDetach()
    }

    private fun updateProfile() {
        showLoading()
        val userDetail = PrefManager.getUserPreferenceDetail()
        // The request sends the stored email unchanged and the name field exactly as typed,
        // without trimming.
        val updateProfileRequest = UpdateProfileRequest()
        updateProfileRequest.email = userDetail.email
        updateProfileRequest.name = binding.etxName.text.toString()
        editProfileViewModel.updateProfile(updateProfileRequest).observe(viewLifecycleOwner)
        { result ->
            if (result is ApiResponse.Success) {
                hideLoading()
                // A success result with null data hides the loader but saves nothing and shows no
                // message.
                result.data?.let {
                    "Success...".debugLog()
                    // The server's returned name is used first, with the field text as fallback,
                    // and the email falls back to the stored value. Writing these back to
                    // preferences lets setUserData and later screens see them.
                    userDetail.name = (result.data as UpdateProfileResponse).user?.name?.toString()
                        ?: binding.etxName.text.toString()
                    userDetail.email = (result.data as UpdateProfileResponse).user?.email?.toString()
                        ?: userDetail.email
                    PrefManager.setUserPreferenceDetail(userDetail)
                    CustomSnackBar.showSnackBar(
                        App.applicationContext().getString(R.string.profile_update_success),
                        isErrorMessage = false, requireActivity()
                    ).show(
                        requireActivity()
                    )
                }
            } else {
                // Every non-success result, not only errors, hides the loader and shows its
                // message as an error snackbar.
                hideLoading()
                CustomSnackBar.showSnackBar(
                    result.message.toString(),
                    isErrorMessage = true, requireActivity()
                ).show(requireActivity())

            }
        }
    }
}
