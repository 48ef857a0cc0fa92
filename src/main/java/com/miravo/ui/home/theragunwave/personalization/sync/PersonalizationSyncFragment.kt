/*
 * Lists the third-party health apps the user can connect or disconnect, either as an onboarding
 * step or from settings. The list comes from SyncApp.syncAppList, and two shared view model
 * LiveData flags drive it: each value marks its row as synced, is saved to PrefManager and, when
 * true, enables the continue button. Tapping an unsynced row opens that app's intro screen.
 * Tapping a synced row asks for confirmation, deletes the provider's last 48 hours of activities,
 * then deauthorizes Strava or signs out of Google Fit, which posts false back into the flag.
 * Leaving the screen asks HomeActivity to sync Google Fit only when it was off on entry and is on
 * now.
 */
package com.miravo.ui.home.theragunwave.personalization.sync

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentPersonalizationSyncBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.SyncApp
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.googlefit.GoogleFitManager
import com.miravo.ui.HomeActivity
import com.miravo.ui.home.theragunwave.personalization.BasePersonalizationFragment
import com.miravo.ui.home.theragunwave.personalization.PersonalizationViewModel
import com.miravo.utils.apiDateFormat
import com.miravo.utils.debugLog
import com.miravo.utils.setBackgroundColorRes
import com.miravo.utils.setStatusBarColor
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.alerts.AlertView
import java.util.Calendar

class PersonalizationSyncFragment : BasePersonalizationFragment() {

    private lateinit var binding: FragmentPersonalizationSyncBinding
    private lateinit var viewModel: PersonalizationViewModel

    private var syncListAdapter: SyncListAdapter? = null
    /**
     * Set to true when either flag emits true and never set back to false in this class, so a
     * later false emission leaves the continue button enabled.
     */
    private var isSyncEnable = false

    /**
     * Snapshot of the Google Fit preference taken in onViewCreated, where a missing key counts as
     * disabled. Both exit paths compare it with the current preference, so the sync runs only when
     * Google Fit was connected during this visit.
     */
    private var isGoogleFitDisabled = false

    /**
     * The Strava and Google Fit names are the provider values passed to deleteActivities.
     */
    companion object {
        const val HEALTH_PROVIDER_STRAVA = "Strava"
        const val HEALTH_PROVIDER_THERABODY = "Therabody"
        const val HEALTH_PROVIDER_GOOGLE_FIT = "Google Fit"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this).get(PersonalizationViewModel::class.java)

        // The binding outlives the view, so returning to this screen reuses the old root. If a
        // parent still holds that root in an unfinished exit transition, endViewTransition ends it
        // so the root can be attached to the new container.
        if (this::binding.isInitialized) {
            if (binding.root.parent != null) {
                val parent = binding.root.parent
                (parent as ViewGroup).endViewTransition(binding.root)
            }
            return binding.root
        } else {
            binding = FragmentPersonalizationSyncBinding.inflate(inflater)
            return binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAdapter()

        isGoogleFitDisabled = PrefManager.get("google_fit_sync", false) == false

        // GET_START uses the onboarding layout, while SETTINGS and PROFILE share the settings
        // layout.
        when (forYouFlow) {
            ForYouFlow.GET_START -> {
                setOnboardingView()
            }

            ForYouFlow.SETTINGS, ForYouFlow.PROFILE -> {
                setSettingsView()
            }
        }

        // The callback is bound to viewLifecycleOwner, so it is removed with the view. It repeats
        // the same Google Fit check as the progress bar's first callback, so the system back
        // button behaves the same way.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!isGoogleFitDisabled && PrefManager.get("google_fit_sync", false) == true)
                        (activity as? HomeActivity)?.checkAndSyncGoogleFit()
                    findNavController().navigateUp()
                }
            }
        )
    }

    private fun setOnboardingView() {
        // The first callback uses the shared exit logic. The second marks the intro complete
        // before navigating up.
        setOnBoardingProgress(true, true, 15, true, {
            if (!isGoogleFitDisabled && PrefManager.get("google_fit_sync", false) == true)
                (activity as? HomeActivity)?.checkAndSyncGoogleFit()
            findNavController().navigateUp()
        }, {
            setForYouIntroComplete()
            findNavController().navigateUp()
        })
        AnalyticsLogger.logScreenEvent("3P App Select")
    }

    private fun setSettingsView() {
        binding.txtTitle.text = requireActivity().getString(R.string.foryou_preferences)
        binding.txtSubTitle.text =
            requireActivity().getString(R.string.foryou_preferences_health_device_connection)
        // The settings variant passes null where onboarding passes 15 and gives only the first
        // callback. It also hides the continue button, because leaving happens through navigation
        // up.
        setOnBoardingProgress(true, true, null, false, {
            if (!isGoogleFitDisabled && PrefManager.get("google_fit_sync", false) == true)
                (activity as? HomeActivity)?.checkAndSyncGoogleFit()
            findNavController().navigateUp()
        })
        binding.btnAppSync.visibility = View.GONE
        binding.txtSubTitle.visibility = View.VISIBLE
        binding.txtTitle.visibility = View.VISIBLE
    }

    private fun stravaClickHandle() {
        AnalyticsLogger.logButtonTapEvent("Select Strava")
        findNavController().navigate(PersonalizationSyncFragmentDirections.actionPersonalizationSyncFragmentToPersonalizationIntro())
    }

    private fun googleFitClickHandle() {

        AnalyticsLogger.logButtonTapEvent("Select Google Fit")
        findNavController().navigate(PersonalizationSyncFragmentDirections.actionPersonalizationSyncFragmentToGoogleFitIntro())
    }

    private fun setAdapter() {
        // Because the binding is reused, the RecyclerView may already have its adapter and
        // divider. This guard keeps the adapter and the decoration from being added twice.
        if (binding.rvSync.adapter == null) {
            binding.rvSync.apply {
                layoutManager = LinearLayoutManager(context)
                syncListAdapter = SyncListAdapter(requireContext())
                adapter = syncListAdapter
                val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                ContextCompat.getDrawable(
                    context,
                    R.drawable.item_divider_transparent_24
                )?.let {
                    decoration.setDrawable(
                        it
                    )
                }
                addItemDecoration(decoration)
            }
        }
        // A row's name is a string resource ID, and matching it against R.string IDs picks the
        // provider. An unsynced row that matches neither ID does nothing, while any synced row
        // opens the disable confirmation.
        syncListAdapter?.setList(SyncApp.syncAppList)
        syncListAdapter?.setOnClickListener { model, _, _ ->
            val healthProviderType = model.name

            if (!model.isSync) {
                if (healthProviderType == R.string.personalization_connect_strava)
                    stravaClickHandle()
                else if (healthProviderType == R.string.personalization_connect_google_fit)
                    googleFitClickHandle()
            } else {
                disableAlert(healthProviderType)
            }
        }

        // These observers use the activity as their owner, so they outlive this fragment's view.
        // Removing that owner's observers first stops a new observer piling up each time the view
        // is recreated.
        getViewModelInstance().isStravaEnabled.removeObservers(requireActivity())
        getViewModelInstance().isStravaEnabled.observe(requireActivity()) { value ->
            syncListAdapter?.getList()?.forEach {
                if (it.name == R.string.personalization_connect_strava)
                    it.isSync = value
            }

            // The stored value is compared before it is overwritten. For example, stored false and
            // an emitted true resets recommendations, but a repeated true does not.
            if (PrefManager.get("strava_sync", false) != value)
                PersonalizationViewModel.resetRecommendation()

            if (value) {
                isSyncEnable = true
                setHealthAppsConnectionEnabledPreviously()
                setForYouIntroComplete()
                setAppSyncView()
            }
            PrefManager.put("strava_sync", value)
            // isSync is changed in place on the list items, so the whole list has to be redrawn.
            syncListAdapter?.notifyDataSetChanged()
        }

        getViewModelInstance().isGoogleFit.removeObservers(requireActivity())
        getViewModelInstance().isGoogleFit.observe(requireActivity()) { value ->
            syncListAdapter?.getList()?.forEach {
                if (it.name == R.string.personalization_connect_google_fit)
                    it.isSync = value
            }

            // Same rule as for Strava: recommendations reset only when the emitted value differs
            // from the stored preference.
            if (PrefManager.get("google_fit_sync", false) != value)
                PersonalizationViewModel.resetRecommendation()

            if (value) {
                isSyncEnable = true
                setAppSyncView()
                setHealthAppsConnectionEnabledPreviously()
                setForYouIntroComplete()
            }
            PrefManager.put("google_fit_sync", value)
            syncListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * A black button with white text and a navigation listener means continue is allowed. Grey
     * colours are applied otherwise, and no listener is attached in that branch.
     */
    private fun setAppSyncView() {
        if (isSyncEnable) {
            binding.btnAppSync.setBackgroundColorRes(R.color.black)
            binding.btnAppSync.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            binding.btnAppSync.setOnClickListener {
                findNavController().navigate(
                    PersonalizationSyncFragmentDirections.actionPersonalizationSyncFragmentToForYouLoadingFragment()
                )

            }
        } else {
            binding.btnAppSync.setBackgroundColorRes(R.color.accent_grey)
            binding.btnAppSync.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.accent_darker_grey
                )
            )
        }
    }

    /**
     * The Disable button starts the activity deletion for this row's provider, and Cancel only
     * closes the alert.
     */
    private fun disableAlert(healthProviderType: Int) {
        val view = AlertView(activity)
        val message = requireActivity().getString(R.string.health_app_alert_subtitle)
        val title = requireActivity().getString(R.string.health_app_alert_title)
        val sourceText = activity?.getString(R.string.health_app_button_disable)
        val cancelText = activity?.getString(R.string.health_app_button_cancel)
        view.showAlert(
            msg = message,
            title = title,
            positiveButton = sourceText,
            positiveButtonListener = {
                // deauthorize health app here
                deleteActivities(healthProviderType)
            },
            negativeButton = cancelText,
            negativeButtonListener = {}
        )
    }

    /**
     * On success, posting false to isStravaEnabled makes the observer in setAdapter untick the
     * row, store false and reset recommendations if the value changed. On error, the loading
     * indicator is hidden and the error message is shown; the Loading state only writes a debug
     * log.
     */
    private fun stravaDeauthorize() {
        getViewModelInstance().stravaDeauthorize().observe(viewLifecycleOwner) {
            when (it) {
                is LiveDataResult.Success -> {

                    getViewModelInstance().isStravaEnabled.postValue(false)
                    hideLoading()
                    showThirdPartyAppDisableMessage(requireActivity().getString(R.string.personalization_connect_strava))
                }
                is LiveDataResult.Error -> {
                    hideLoading()
                    CustomSnackBar.showSnackBar(
                        it.message.toString(),
                        true,
                        requireActivity()
                    ).also { customSnackBar -> customSnackBar.show(requireActivity()) }
                }
                is LiveDataResult.Loading -> {
                    "Loading...".debugLog()
                }
            }
        }
    }

    /**
     * Runs every time the screen becomes visible, including when coming back from the intro
     * screens, so the status bar colour and the hidden bottom navigation are reapplied.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.SURFACE_PRIMARY)
        isShowBottomNavigation(false)
    }

    private fun deleteActivities(healthProviderType: Int) {
        showLoading()

        // Activities of the last 48 hours are removed
        val utcCalendarStart = Calendar.getInstance()
        // The window runs from 48 hours before now up to now, both formatted with apiDateFormat.
        utcCalendarStart.add(Calendar.HOUR_OF_DAY, -48)
        val startDate: String = apiDateFormat.format(utcCalendarStart.time.time)

        val utcCalendarEnd = Calendar.getInstance()
        val endDate: String = apiDateFormat.format(utcCalendarEnd.time)

        // Any type other than the Strava string ID maps to Google Fit.
        val healthProvider =
            if (healthProviderType == R.string.personalization_connect_strava) HEALTH_PROVIDER_STRAVA else HEALTH_PROVIDER_GOOGLE_FIT

        viewModel.deleteActivities(startDate, endDate, healthProvider).observe(viewLifecycleOwner) {
            // The loading indicator stays up while the provider is disconnected. For Strava,
            // stravaDeauthorize hides it. For Google Fit, the sign-out callback hides it whether
            // or not sign-out succeeds, but only a successful sign-out clears the flag and shows
            // the message. A success with null data hides loading without disconnecting.
            if (it is ApiResponse.Success) {
                if (it.data != null) {
                    "Success...".debugLog()
                    if (healthProviderType == R.string.personalization_connect_strava)
                        stravaDeauthorize()
                    else {
                        GoogleFitManager.signOut(requireActivity()) { isSuccess ->
                            if (isSuccess) {
                                getViewModelInstance().isGoogleFit.postValue(false)
                                showThirdPartyAppDisableMessage(requireActivity().getString(R.string.personalization_connect_google_fit))
                            }
                            hideLoading()
                        }
                    }
                } else {
                    hideLoading()
                }
            } else {
                hideLoading()
                CustomSnackBar.showSnackBar(
                    it.message,
                    true,
                    requireActivity()
                ).also { customSnackBar -> customSnackBar.show(requireActivity()) }
            }
        }
    }

    /**
     * Fills the third_party_app_disabled string with the provider's display name and shows it as a
     * snackbar.
     */
    fun showThirdPartyAppDisableMessage(thirdParty: String) {
        CustomSnackBar.showSnackBar(
            requireActivity().getString(
                R.string.third_party_app_disabled,
                thirdParty
            ), false, requireActivity()
        ).let { customSnackbar ->
            customSnackbar.show(requireActivity())

        }
    }
}
