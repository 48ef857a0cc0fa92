/*
 * Shows a switch for whether goggles HR collection is enabled and keeps the stored user profile in
 * step with the server. The switch starts from the profile read from PrefManager when the fragment
 * is created. Each toggle sends a profile update request. On success the new flag is written back
 * to the stored profile; on error a message is shown and the switch flips back. A link in the
 * privacy text opens the privacy policy screen.
 */
package com.miravo.ui.home.profile.hrdatapermission

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentHrDataPermissionBinding
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.profile.ProfileViewModel
import com.miravo.utils.makeLinks
import kotlin.Triple

class HRDataPermissionFragment : BaseFragment() {
    private lateinit var binding: FragmentHrDataPermissionBinding
    private lateinit var viewModel: ProfileViewModel
    /**
     * Read once when the fragment instance is constructed, so it only seeds the switch's starting
     * state. The success path re-reads preferences instead of updating this copy.
     */
    val userDetail = PrefManager.getObj("user_detail", UserDetail())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
        binding = FragmentHrDataPermissionBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUpView runs before the listener is attached, so setting the initial checked state
        // does not send an update request.
        setUpView()
        setOnClickListeners()
        AnalyticsLogger.logScreenEvent("Data Permissions")

    }

    private fun setUpView() {
        binding.chkSwitch.isChecked = userDetail.isGogglesHRCollectionEnable == true
        makeClickablePrivacy(binding.txtPrivacy)
    }

    private fun setOnClickListeners() {
        binding.imgLoginBack.setOnClickListener {
            findNavController().navigateUp()
        }
        initCheckBoxListener()
    }

    /**
     * Each call starts a new observation tied to the view lifecycle. hideLoading runs on every
     * emitted response, including any that fall to the empty else branch.
     */
    private fun updateGogglesHRFlagProfile(isChecked: Boolean) {
        showLoading()
        viewModel.updateProfile(
            update = UpdateProfileRequest(
                isGogglesHRCollectionEnable = isChecked,
            )
        ).observe(viewLifecycleOwner) { response ->
            hideLoading()
            when (response) {
                is ApiResponse.Success -> {
                    // Re-read the stored profile so only the HR flag changes
                    val detail = PrefManager.getObj("user_detail", UserDetail())
                    // Stores the value the user chose, not one taken from the response.
                    detail.isGogglesHRCollectionEnable = isChecked
                    PrefManager.putObj("user_detail", detail)
                }

                is ApiResponse.Error -> {
                    showSnackbarMessage(response.message, true)
                    // Revert the switch without triggering another update
                    binding.chkSwitch.setOnCheckedChangeListener(null)
                    binding.chkSwitch.isChecked = !isChecked
                    // Reattaching restores normal toggling. Because the switch already shows
                    // !isChecked at this point, reattaching sends no request.
                    initCheckBoxListener()

                }

                else -> {}
            }
        }
    }

    private fun initCheckBoxListener() {
        binding.chkSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            updateGogglesHRFlagProfile(isChecked)
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the bottom navigation each time this screen resumes.
        isShowBottomNavigation(false)
    }

    private fun makeClickablePrivacy(
        txtPrivacy: AppCompatTextView,
    ) {
        // Passes one triple of link text, colour and click handler to makeLinks. The click
        // navigates with isFromProfile false and leaves webUrl at its empty default.
        txtPrivacy.makeLinks(arrayOf(
            Triple(
                requireActivity().getString(R.string.privacy_policy_title),
                ContextCompat.getColor(App.applicationContext(), R.color.text_secondary),
                View.OnClickListener {
                findNavController().navigate(
                    HRDataPermissionFragmentDirections.actionToPrivacyPolicyFragment(
                        false,
                        "privacy-policy"
                    )
                )

            })
        ))
    }
}
