/*
 * Shows a single-choice gender list, either as an onboarding question or as a profile-edit screen,
 * and saves the chosen value to the user's profile. The `navigationFlow` argument sets the screen
 * title, the analytics names and where the user goes after saving. The gender options come from
 * `SupportedActivitiesChallenges` and are passed to a `GenderAdapter`. The gender stored in
 * `PrefManager` under "user_detail" preselects one row. On Continue, the selected id goes through
 * `GenderViewModel.updateProfile`, and only a successful response with data writes the new gender
 * back to preferences and navigates on.
 */
package com.miravo.ui.onboarding.questionflow.gender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentOnboardingQuestionsBinding
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.foryou.AAPWModel
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.foryou.SupportedActivitiesChallenges
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.onboarding.questionflow.BaseQuestionsAPWFragment
import com.miravo.utils.debugLog
import com.miravo.utils.setMargin
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.toPx
import com.miravo.widget.CustomSnackBar
import com.google.android.material.button.MaterialButton

class GenderListFragment : BaseQuestionsAPWFragment() {

    companion object {
        const val EDIT_PROFILE_GENDER_SCREEN_NAME = "Edit Profile Gender"
        const val ON_BOARDING_Q4_GENDER_SCREEN_NAME = "Onboarding Q4 Gender"
        const val ON_BOARDING_Q5_SKINCARE_GENDER_SCREEN_NAME = "TF Onboarding Q5 Gender"
    }

    /**
     * `navigationFlow` drives every branch here: 0 is onboarding, 3 navigates up after saving, and
     * any other value pops back to and including `wellnessListFragment`.
     */
    private val args: GenderListFragmentArgs by navArgs()
    /**
     * Kept on the fragment instead of being recreated with each view, so returning from the back
     * stack reuses the same views and their list state.
     */
    private lateinit var binding: FragmentOnboardingQuestionsBinding
    private lateinit var viewModel: GenderViewModel
    /**
     * Null until `setupList` first creates it, and `setContinueButtonColor` reads null as nothing
     * selected.
     */
    private var genderAdapter: GenderAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Scoped to this fragment, so the ViewModel lasts as long as the fragment, not just its
        // current view.
        viewModel = ViewModelProvider(this)[GenderViewModel::class.java]
        // On a repeat `onCreateView`, the old root may still be attached to a parent that is
        // animating its removal. `endViewTransition` drops it from that parent's disappearing
        // children so the same root can be returned and attached again.
        if (this::binding.isInitialized) {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
        } else {
            binding = FragmentOnboardingQuestionsBinding.inflate(inflater)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setStatusBarColor(
            AppConstant.StatusBarColor.TRANSPARENT,
            navBarCustomColor = R.color.surface_primary
        )
        setupList()
        setUpClickListener()
    }

    private fun setupList() {
        binding.txtTitle.text =
            getString(R.string.onboarding_question_gender_title)
        binding.txtSubTitle.text = getString(R.string.onboarding_question_gender_body)
        binding.rvActivities.setMargin(top = 32.toPx().toInt())
        // Flow 0 is the onboarding question flow; other flows come from the profile editor
        if (args.navigationFlow == 0) {
            AnalyticsLogger.logScreenEvent(
                if (addDeviceVM.isTheraFacePro()) {
                    ON_BOARDING_Q5_SKINCARE_GENDER_SCREEN_NAME
                } else {
                    ON_BOARDING_Q4_GENDER_SCREEN_NAME
                }
            )

            // Fills the "question X of Y" title. For example, when `isTheraFacePro()` is true it
            // reads as question 5 of `getTotalStep(flow, true)`, otherwise question 4 of
            // `getTotalStep(flow)`.
            binding.txtMainTitle.text = getString(
                R.string.onboarding_question,
                if (addDeviceVM.isTheraFacePro()) { 5 } else { 4 },
                if (addDeviceVM.isTheraFacePro()) {
                    getTotalStep(args.navigationFlow, true)
                } else {
                    getTotalStep(args.navigationFlow)
                }
            )
        } else {
            AnalyticsLogger.logScreenEvent(EDIT_PROFILE_GENDER_SCREEN_NAME)
            binding.txtMainTitle.visibility = View.GONE
        }
        skipViewSetup(args.navigationFlow, binding.txtSkip)
        binding.view.visibility = View.INVISIBLE
        // Because the binding is reused, the adapter survives a return from the back stack. This
        // block then runs only once, so a selection made earlier is not overwritten by the stored
        // preference.
        if (binding.rvActivities.adapter == null) {
            binding.rvActivities.apply {
                layoutManager = LinearLayoutManager(context)
                genderAdapter = GenderAdapter(requireContext())
                adapter = genderAdapter

                genderAdapter?.setList(SupportedActivitiesChallenges.getAllGenderList())

                // Evaluated before any row is selected, so the button starts disabled until
                // `setSelectedGender` or a tap finds a selected item.
                setContinueButtonColor(binding.btnContinue)
                genderAdapter?.setOnClickListener(object : GenderAdapter.OnClickListener {
                    override fun onItemClickListener(item: AAPWModel, position: Int) {
                        // Logs the tapped item's `isSelected` as the adapter reports it, then
                        // re-checks whether Continue should be enabled.
                        setSelectedAnalyticsEvent(
                            item.isSelected,
                            item.idType,
                            keyType = "Gender",
                            args.navigationFlow
                        )
                        setContinueButtonColor(binding.btnContinue)
                    }

                })
                setSelectedGender()
            }
        }

    }

    private fun setSelectedGender() {
        // A missing stored object falls back to a fresh `UserDetail()`, and a null gender leaves
        // every row unchanged.
        val userDetail = with(PrefManager) { getObject("user_detail", UserDetail()) }

        userDetail.gender?.let { intId ->
            genderAdapter?.getList()?.map {
                // Sets each row's flag from a comparison. With a stored gender of 2, only the row
                // whose id is 2 becomes selected and every other row is cleared.
                it.isSelected = intId == it.id
            }
        }
        // A full refresh, since any number of rows may have changed their selection flag.
        genderAdapter?.notifyDataSetChanged()

        binding.btnContinue.let { setContinueButtonColor(it) }
    }


    private fun setContinueButtonColor(btnContinue: MaterialButton) {
        // A null adapter makes the safe call null, which is not equal to true, so the button falls
        // to the disabled, grey branch.
        if (genderAdapter?.isCheckedAnyItem() == true) {
            btnContinue.isEnabled = true
            btnContinue.setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(), R.color.accent_black
                )
            )
            btnContinue.setTextColor(
                ContextCompat.getColor(
                    requireActivity(), R.color.white
                )
            )

        } else {
            btnContinue.isEnabled = false
            btnContinue.setTextColor(
                ContextCompat.getColor(
                    requireActivity(), R.color.accent_darker_grey
                )
            )
            btnContinue.setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(), R.color.accent_grey
                )
            )
        }
    }

    /**
     * Wires the back arrow, Skip and Continue. In onboarding only, it also registers the
     * device-selection listener.
     */
    private fun setUpClickListener() {
        binding.imgBack.setOnClickListener {
            onBackPressed()
        }
        binding.txtSkip.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent(
                if (addDeviceVM.isTheraFacePro()) {
                    "TF Onboarding Q5 Skip"
                } else {
                    "Onboarding Q4 Skip"
                }
            )

            showSkipAlert()
        }

        binding.btnContinue.setOnClickListener {
            if (args.navigationFlow == 0) {
                AnalyticsLogger.logButtonTapEvent(
                    if (addDeviceVM.isTheraFacePro()) {
                        "TF Onboarding Q5 Continue"
                    } else {
                        "Onboarding Q4 Continue"
                    }
                )
            } else {
                AnalyticsLogger.logButtonTapEvent("Edit Profile Gender Continue")
            }

            // With no selected item the tap does nothing: no request is sent and no navigation
            // happens.
            genderAdapter?.getSelectedItem()?.let { aapw ->
                val itemId = aapw.id
                // The local copy in preferences is written only inside the success callback, so it
                // changes only after the server accepts the update.
                saveOnGenderToProfile(itemId) {
                    with(PrefManager) {
                        val detail = getObject("user_detail", UserDetail())
                        detail.gender = itemId
                        putObject("user_detail", detail)
                    }

                    // Onboarding moves on with the selected device. Flow 3 returns to the previous
                    // screen. Other edit flows remove everything back to and including
                    // `wellnessListFragment`.
                    when (args.navigationFlow) {
                        0 -> {
                            onDeviceSelected(addDeviceVM.selectedDevice)
                        }
                        3 -> {
                            findNavController().navigateUp()
                        }
                        else -> {
                            findNavController().popBackStack(
                                R.id.wellnessListFragment,
                                true
                            )
                        }
                    }
                }
            }
        }
        // Routes system back through the same handler as the back arrow, so the navigate-back
        // analytics event is logged either way.
        onBackPressPerform {
            onBackPressed()
        }
        // The analytics screen name passed here matches the one logged in `setupList` for the same
        // device type.
        if (args.navigationFlow == 0) {
            setDeviceSelectedListener(if (addDeviceVM.isTheraFacePro()) { ON_BOARDING_Q5_SKINCARE_GENDER_SCREEN_NAME } else { ON_BOARDING_Q4_GENDER_SCREEN_NAME })
        }
    }

    private fun onBackPressed() {
        // Onboarding and editing log different screen names, but both end with `navigateUp`.
        if (args.navigationFlow == 0) {
            AnalyticsLogger.logNavigateBackEvent(if (addDeviceVM.isTheraFacePro()) { ON_BOARDING_Q5_SKINCARE_GENDER_SCREEN_NAME } else { ON_BOARDING_Q4_GENDER_SCREEN_NAME }, "TF Onboarding Q4 Time")
        } else {
            AnalyticsLogger.logNavigateBackEvent(EDIT_PROFILE_GENDER_SCREEN_NAME, "Edit Profile")
        }
        findNavController().navigateUp()
    }

    private fun saveOnGenderToProfile(gender: Int, onSuccess: (() -> Unit)? = null) {
        showLoading()
        // Each Continue tap starts a new observation. Binding it to `viewLifecycleOwner` removes
        // the observer when the view is destroyed, so no callback touches views after that.
        viewModel.updateProfile(UpdateProfileRequest(gender = gender)).observe(
            viewLifecycleOwner
        ) {
            when (it) {
                is ApiResponse.Success -> {
                    hideLoading()
                    // A success carrying null data hides the loader but skips `onSuccess`, leaving
                    // the user on this screen with nothing saved locally.
                    if (it.data != null) {
                        "Success...".debugLog()
                        onSuccess?.invoke()
                    }
                }
                else -> {
                    hideLoading()
                    CustomSnackBar.showSnackBar(
                        it.message,
                        true,
                        requireActivity()
                    )
                        .show(requireActivity())
                }
            }
        }
    }
}
