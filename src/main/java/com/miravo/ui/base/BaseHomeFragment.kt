/*
 * Provides a shared base fragment for home screens: it orders the start-up dialogs and deep-link
 * routing, builds the device header, and drives app-bar elevation and scrolling for a routines
 * list. onHomeScreenReady is the entry point. On the session's first call it shows the NPS prompt,
 * then the feature intro, then the push-permission screen, then handleDeepLinkIfRequire, each
 * started from the previous step's completion callback. The header reads DeviceRepo's last known
 * default device and a view model's device-state stream. setHeaderAnimation links the app bar's
 * offset listener and the list's scroll callback through one shared offset variable, and
 * setRecyclerViewReference must run before setScrollToPosition, which uses the stored views.
 */
package com.miravo.ui.base

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.miravo.R
import com.miravo.databinding.ViewHomeHeaderBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.displayNameString
import com.miravo.datarepo.consts.supporteddevices.model.smallScreenDisplayNameString
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.deeplinks.DeeplinkManager
import com.miravo.ui.HomeActivity
import com.miravo.ui.firmware.alert.FirmwareUpdateRequiredDialogFragment
import com.miravo.ui.home.BaseHomeVM
import com.miravo.ui.home.featureintro.FeatureIntroFragmentV2
import com.miravo.ui.home.theragunwave.routines.adapter.ParentRoutinesAdapter
import com.miravo.ui.home.theragunwave.routines.adapter.model.LibraryCustomView
import com.miravo.ui.onboarding.enablepush.EnablePushPermissionFragment
import com.miravo.utils.DeviceFWversionUpdater
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.getDistinct
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.setBackgroundColorRes
import com.miravo.utils.setOnViewsClickListener
import com.miravo.utils.setTintColor
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.nps.NpsUserFeedbackDialog
import com.miravo.widget.enforceSingleScrollDirection
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * Open so concrete home screens can extend it. The three nullable view fields below stay null
 * until setRecyclerViewReference stores them, and scroll-to-top skips any that are null.
 */
open class BaseHomeFragment : BaseFragment() {

    private var rvRoutines: RecyclerView? = null
    private var appbarLayout: AppBarLayout? = null
    private var nestedScroll: NestedScrollView? = null

    companion object {
        /**
         * Lives in the companion object, so it outlives any single fragment instance; once the
         * first onHomeScreenReady call sets it, later calls skip the NPS prompt for the rest of
         * the process.
         */
        var isHomeScreenInitialized = false
    }

    /**
     * Built with this fragment at construction; the header uses it to decide whether to show the
     * firmware notification dot.
     */
    private val deviceUpdater = DeviceFWversionUpdater(this)

    /**
     * Has three branches. The first call of the session, with no firmware-update screen opened
     * this session, goes through the NPS prompt. Otherwise, if no firmware, feature-intro or push
     * screen is visible, the dialog chain runs directly. If the firmware screen is visible, the
     * pending deep link is dropped. When only the feature-intro or push screen is visible, nothing
     * happens.
     */
    fun onHomeScreenReady(device: DeviceDetails? = null, allDevices: MutableLiveData<List<DeviceDetails>>) {
        // On the first home launch of the session the NPS prompt goes first; the other dialogs follow only if it was not shown
        if (!FirmwareUpdateRequiredDialogFragment.fwUpdateOpenedForThisAppSession && !isHomeScreenInitialized) {
            // Set before the prompt is shown, so a repeat call while the prompt is open takes the
            // else branches instead of showing the prompt a second time.
            isHomeScreenInitialized = true
            showNPSPromptDialog {
                if (it.not()) {
                    showInitialDialogs(device, allDevices)
                }
            }
        } else if (!FirmwareUpdateRequiredDialogFragment.fwUpdateScreenVisible && !FeatureIntroFragmentV2.featureIntroScreenVisible &&
            !EnablePushPermissionFragment.enablePushScreenVisible
        ) {
            showInitialDialogs(device, allDevices)
        } else if (FirmwareUpdateRequiredDialogFragment.fwUpdateScreenVisible) {
            DeeplinkManager.consumeCurrentDeepLink()
        }
    }

    /**
     * Each callback starts the next step. Deep-link handling therefore runs only after the
     * push-permission step completes, and the push step only after the feature intro completes.
     */
    private fun showInitialDialogs(device: DeviceDetails?, allDevices: MutableLiveData<List<DeviceDetails>>) {
        showFeatureInfoDialog {
            showPushNotificationScreen {
                handleDeepLinkIfRequire(device, allDevices)
            }
        }
    }

    fun handleDeepLinkIfRequire(device: DeviceDetails? = null, allDevices: MutableLiveData<List<DeviceDetails>>) {
        // Posted to the main looper so the deep link is handled on a later main-thread pass, after
        // the dialog callback that triggered it has returned.
        Handler(Looper.getMainLooper()).post {
            DeeplinkManager.deepLinkDetail?.let { deepLinkInAppPage ->
                if (deepLinkInAppPage.routeID == 2) {
                    // Route 2: if the given device has Bluetooth and is a RECOVERY_AIR, switch
                    // straight to its saved tab, without consuming the deep link on this path.
                    // Otherwise wait for the device list to decide which alert to show.
                    if (device?.details?.hasBluetooth == true && device.toSupportedDevice().deviceType == SupportedDevices.DeviceType.RECOVERY_AIR) {
                        if (activity is HomeActivity) {
                            (activity as HomeActivity).changeTab(R.id.raSavedFragment)
                        }
                    } else {
                        // Tied to the view lifecycle and run on every list emission, consuming the
                        // deep link each time. If no alert is already showing, it shows the
                        // navigation alert when any Bluetooth RECOVERY_AIR is in the list, and
                        // otherwise the plain requirement alert. A null list counts as having
                        // none.
                        allDevices.observe(viewLifecycleOwner) {
                            DeeplinkManager.consumeCurrentDeepLink()
                            if (!AlertView.isAlertShowing) {
                                val hasRecoveryAir = it?.firstOrNull {
                                    it?.toSupportedDevice()?.deviceType == SupportedDevices.DeviceType.RECOVERY_AIR
                                            && it.details?.hasBluetooth == true
                                } != null
                                if (hasRecoveryAir) showRequiredRecoveryAirNavAlert()
                                else showRequiredRecoveryAirAlert()
                            }
                        }
                    }
                } else if (deepLinkInAppPage.routeID == 3 || deepLinkInAppPage.routeID == 4) {
                    // Routes 3 and 4 show loading and switch to the profile tab; the cast throws
                    // if the host activity is not HomeActivity.
                    showLoading()
                    (activity as HomeActivity).changeTab(R.id.profileNavigation)
                }
            }
        }
    }

    /**
     * Public so subclasses can show the push screen with the forced flag. onComplete is how
     * showInitialDialogs continues the chain, and the helper's Boolean result is passed back
     * unchanged.
     */
    fun showPushNotificationScreen(isForceShowPushPermissionDialog:Boolean = false, onComplete: () -> Unit = {}): Boolean {
        return EnablePushPermissionFragment.showPushPermissionDialog(
            1, parentFragmentManager, onComplete = onComplete,isShowForcePermissionDialog=isForceShowPushPermissionDialog
        )
    }

    private fun showFeatureInfoDialog(onComplete: () -> Unit = {}): Boolean {
        return FeatureIntroFragmentV2.showFeatureIntroDialog(lifecycleScope, parentFragmentManager, onComplete = onComplete)
    }

    /**
     * The callback receives a Boolean, and onHomeScreenReady continues to the other dialogs only
     * when it is false.
     */
    private fun showNPSPromptDialog(onComplete: (Boolean)->Unit = {}): Boolean {
        return NpsUserFeedbackDialog.showNpsUserFeedbackDialog(parentFragmentManager, onComplete = onComplete)
    }

    /**
     * Single-button alert whose OK action does nothing.
     */
    private fun showRequiredRecoveryAirAlert() {
        AlertView(requireActivity()).showAlert(
            getString(R.string.ra_share_program_require),
            "",
            getString(R.string.dialog_ok), {

            })
    }

    /**
     * Two-button alert. The first action opens device management only when the host is
     * HomeActivity; the cancel action does nothing.
     */
    private fun showRequiredRecoveryAirNavAlert() {
        AlertView(requireActivity()).showAlert(getString(R.string.ra_share_program_select_ra_device),
            null,
            getString(R.string.ra_share_go_to_device),
            {
                if (activity is HomeActivity) {
                    (activity as HomeActivity).showDeviceManagementDialog()
                }
            }, getString(R.string.search_cancel), {
            })
    }

    // Receiver forms of the helpers below, as some screens call them.
    @JvmName("setListItemVisibilityListenerOf")
    fun RecyclerView.setListItemVisibilityListener(parentRoutinesAdapter: ParentRoutinesAdapter) =
        setListItemVisibilityListener(this, parentRoutinesAdapter)

    @JvmName("setHeaderAnimationOf")
    fun AppBarLayout.setHeaderAnimation(includeHomeHeader: ViewHomeHeaderBinding, rvRoutines: RecyclerView) =
        setHeaderAnimation(this, includeHomeHeader, rvRoutines)

    @JvmName("disableToolbarScrollingOf")
    fun CollapsingToolbarLayout.disableToolbarScrolling() = disableToolbarScrolling(this)

    @JvmName("enableToolbarScrollingOf")
    fun CollapsingToolbarLayout.enableToolbarScrolling() = enableToolbarScrolling(this)

    /**
     * Forwards with nestedScroll left at its null default, so calling this form also clears any
     * stored NestedScrollView.
     */
    @JvmName("setRecyclerViewReferenceOf")
    fun RecyclerView.setRecyclerViewReference(appbarLayout: AppBarLayout?) = setRecyclerViewReference(this, appbarLayout)

    /**
     * Does nothing until the list has an adapter. It collects the indices of promo-tile rows; for
     * example, rows [routine, promo, routine, promo] give [1, 3]. With at least one promo row, it
     * registers a listener that logs viewed_promo_tile with the adapter's bundle for a promo row
     * the adapter reports as completely visible. With no promo rows, nothing is registered.
     */
    fun setListItemVisibilityListener(
        rvRoutines: RecyclerView,
        parentRoutinesAdapter: ParentRoutinesAdapter,
        nestedScrollView: NestedScrollView? = null
    ) {
        if (rvRoutines.adapter != null) {
            ArrayList<Int>().apply {
                parentRoutinesAdapter.list.forEachIndexed { index, model ->
                    if (model.isPromoTileEntry) {
                        add(index)
                    }
                }
            }.takeIf { !it.isNullOrEmpty() }?.let {
                parentRoutinesAdapter.setOnItemCompletelyVisibleListener(viewLifecycleOwner, rvRoutines, it, nestedScrollView) {
                    if (it.isPromoTileEntry) {
                        AnalyticsLogger.logEvent("viewed_promo_tile", parentRoutinesAdapter.getPromoTileAnalyticsBundle(it))
                    }
                }
            }
        }
    }

    /**
     * Only a default device whose model ID equals the one hard-coded string gets the lock-overlay
     * logic; any other device hides the overlay. A null view model makes the comparison false, so
     * the !! below is reached only with a non-null view model.
     */
    private fun observerDeviceStateUpdate(baseHomeVM: BaseHomeVM?, view: ViewHomeHeaderBinding) {
        val lastKnowDefaultDevice = baseHomeVM?.lastKnownDefaultDevice
        if(lastKnowDefaultDevice?.details?.deviceModelId== "Theragun Prime Plus 6") {
            // The first lambda takes the running status as the key. The second is true only when a
            // result's status differs from the previous key, so repeated states with the same
            // status are filtered out.
            baseHomeVM!!.theragunFDeviceStateObservable.getDistinct({ it?.data?.deviceState?.deviceRunningStatus }, { result, previous ->
                result?.data?.deviceState?.deviceRunningStatus != previous
            }).observeWithFragmentViewLifecycle(this) {
                // Success shows the overlay only for DEVICE_LOCKED, and Error hides it. Any other
                // result leaves the overlay as it is and only logs.
                when (it) {
                    is BleResult.Success -> {
                        val deviceStatus = it.data?.deviceState?.deviceRunningStatus
                        if(deviceStatus == TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus.DEVICE_LOCKED){
                            view.constraintDeviceLocked.visibility = View.VISIBLE
                        }else{
                            view.constraintDeviceLocked.visibility = View.GONE
                        }
                    }
                    is BleResult.Error -> {
                        view.constraintDeviceLocked.visibility = View.GONE
                    }
                    else -> {

                        "Loading".debugLog()
                    }
                }
            }
        }else{
            view.constraintDeviceLocked.visibility = View.GONE
        }
    }

    /**
     * The device name, image and tap handling come from DeviceRepo's default device as it is at
     * call time, not from baseHomeVM, which only feeds the lock overlay. The header text and image
     * therefore change only when this is called again.
     */
    fun setupDeviceManagementHeaderView(
        isActionOptionVisible: Boolean = false,
        view: ViewHomeHeaderBinding,
        isRAHome: Boolean = false,
        onActionOptionClickListener: () -> Unit = {},
        baseHomeVM: BaseHomeVM? = null
    ) {
        if (isRAHome) {
            view.rootConstraintHome.setBackgroundColorRes(R.color.surface_secondary)
            view.ivDevice.setBackgroundResource(R.drawable.ic_dm_header_device_bg_ra)
        }
        observerDeviceStateUpdate(baseHomeVM, view)

        if (isActionOptionVisible) {
            view.ivSearch.visibility = View.VISIBLE
            view.ivSearch.setOnClickListener {
                onActionOptionClickListener()
            }
        } else {
            // INVISIBLE, not GONE, keeps the icon's space, so the header does not shift when the
            // search action is hidden.
            view.ivSearch.visibility = View.INVISIBLE
        }

        val lastKnowDefaultDevice = DeviceRepo.lastKnowDefaultDevice
        val supportedDevice = lastKnowDefaultDevice?.toSupportedDevice()
        // With no default device, show the add-device prompt in secondary colours with 10dp
        // padding. A known device gets 4dp padding, its list image, and the shorter display name
        // on small screens.
        if (supportedDevice == null) {
            view.ivDevice.setPadding(10.toPx().toInt(), 10.toPx().toInt(), 10.toPx().toInt(), 10.toPx().toInt())
            view.tvDeviceName.text = requireActivity().getString(R.string.home_add_a_device)
            view.tvDeviceName.setTextColor(requireActivity().getColor(R.color.text_secondary))
            view.ivDropDownArrow.setTintColor(R.color.text_secondary)
            view.ivDevice.setImageResource(R.drawable.ic_dm_header_add)
        } else {
            view.ivDevice.setPadding(4.toPx().toInt(), 4.toPx().toInt(), 4.toPx().toInt(), 4.toPx().toInt())
            if (TheraBodyUtils.getDeviceScreenSize(requireActivity()) == TheraBodyUtils.WindowDeviceScreenSizeClass.SMALL) {
                view.tvDeviceName.text = supportedDevice.smallScreenDisplayNameString // device name
            } else {
                view.tvDeviceName.text = supportedDevice.displayNameString
            }

            view.tvDeviceName.setTextColor(requireActivity().getColor(R.color.text_primary))
            view.ivDropDownArrow.setTintColor(R.color.text_primary)
            view.ivDevice.setImageResource(supportedDevice.deviceListImageResourceId) // device image
        }
        view.tvDeviceName.requestLayout()
        // A Group has no area of its own: the header's views it references take the tap.
        view.groupAddDevice.referencedIds.map { view.root.findViewById<View>(it) }.setOnViewsClickListener(500) {
            if (supportedDevice == null) {
                AnalyticsLogger.logButtonTapEvent("Home Add Device")
            } else {
                AnalyticsLogger.logButtonTapEvent("Open Device List V2")
            }
            (activity as HomeActivity).showDeviceManagementDialog()

        }

        // The dot shows only for an Error that carries data. Success, or an Error without data,
        // hides it, and any other result type leaves it unchanged. A detached fragment passes a
        // null activity.
        deviceUpdater.isDeviceOnLatestFWVersion(activity as BaseActivity?, DeviceRepo.lastKnowDefaultDevice, false) {
            if (it is LiveDataResult.Success) {
                view.ivDeviceNotificationDot.visibility = View.GONE
            } else if (it is LiveDataResult.Error) {
                if (it.data == null) {
                    view.ivDeviceNotificationDot.visibility = View.GONE
                } else {
                    view.ivDeviceNotificationDot.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * offset is shared by the two listeners below: the app-bar listener writes the latest vertical
     * offset and the list's scroll callback reads it. An offset of 0 means fully expanded, and
     * minus the header's height means the header has scrolled fully out.
     */
    fun setHeaderAnimation(
        appbarLayout: AppBarLayout?,
        includeHomeHeader: ViewHomeHeaderBinding,
        rvRoutines: RecyclerView,
    ) {
        var offset = 0;
        appbarLayout?.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                offset = verticalOffset
                val headerHeight = -includeHomeHeader.rootConstraintHome.height
                val elevation = resources.getDimension(R.dimen.activity_vertical_margin)
                // && binds tighter than ||, so this reads: fully collapsed and elevation not
                // already at the dimension, or fully collapsed with the list at its top. Example:
                // with a 200px header, verticalOffset -200 and list offset 0, the app bar is
                // flattened.
                if (verticalOffset == headerHeight && appBarLayout.elevation != elevation || verticalOffset == -includeHomeHeader.rootConstraintHome.height && rvRoutines.computeVerticalScrollOffset() == 0) {
                    appBarLayout.elevation = 0F
                } else if (verticalOffset > -includeHomeHeader.rootConstraintHome.height && appBarLayout.elevation == elevation) {
                    setElevation(appbarLayout);
                } else if (rvRoutines.canScrollVertically(-1) && offset != 0) {
                    // Keeps elevation while the list can still scroll up and the bar is not fully
                    // expanded; any remaining case flattens the bar.
                    setElevation(appbarLayout);
                } else {
                    appBarLayout.elevation = 0F
                }
            }
        )

        // While the list is away from its top and the header is not fully collapsed, the bar is
        // raised only at offset 0 and is otherwise flat. At the list's top with the bar expanded,
        // it is flat; every other case raises it.
        rvRoutines.enforceSingleScrollDirection() {
            if (it.canScrollVertically(-1) && offset != -(includeHomeHeader.rootConstraintHome.height)) {
                if (offset == 0) {
                    setElevation(appbarLayout)
                } else {
                    appbarLayout?.elevation = 0F
                }
            } else {
                when {
                    it.computeVerticalScrollOffset() == 0 && offset == 0 -> {
                        appbarLayout?.elevation = 0F
                    }

                    else -> {
                        setElevation(appbarLayout)
                    }
                }
            }
        }
    }

    private fun setElevation(appbarLayout: AppBarLayout?) {
        // Returns early when the elevation already equals the dimension, so repeated scroll
        // callbacks do not reset the shadow colours or request layout again. A null app bar passes
        // this check, and every later call on it is a no-op.
        if (appbarLayout?.elevation == resources.getDimension(R.dimen.activity_vertical_margin)) return
        appbarLayout?.elevation = resources.getDimension(R.dimen.activity_vertical_margin);
        // The outline shadow colour setters exist only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            appbarLayout?.outlineAmbientShadowColor = ContextCompat.getColor(requireContext(), R.color.white)
            appbarLayout?.outlineSpotShadowColor = ContextCompat.getColor(requireContext(), R.color.black)
        }
        appbarLayout?.requestLayout()
    }

    fun disableToolbarScrolling(collapsingToolbar: CollapsingToolbarLayout) {
        // Flags 0 stop the toolbar from moving with scrolling. The params are assigned back so the
        // view applies the change.
        val layoutParams = collapsingToolbar.layoutParams as? AppBarLayout.LayoutParams
        layoutParams?.scrollFlags = 0
        collapsingToolbar.layoutParams = layoutParams
    }

    fun enableToolbarScrolling(collapsingToolbar: CollapsingToolbarLayout) {
        val layoutParams = collapsingToolbar.layoutParams as? AppBarLayout.LayoutParams
        // SCROLL lets the toolbar collapse with the content, ENTER_ALWAYS brings it back on any
        // downward scroll, and SNAP settles it fully shown or hidden when scrolling stops.
        val scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        layoutParams?.scrollFlags = scrollFlags
        collapsingToolbar.layoutParams = layoutParams
    }

    fun setRecyclerViewReference(rvRoutines: RecyclerView, appbarLayout: AppBarLayout? = null, nestedScroll: NestedScrollView? = null) {
        this.rvRoutines = rvRoutines
        this.appbarLayout = appbarLayout
        this.nestedScroll = nestedScroll
    }

    /**
     * Returns the list to the top. If the first visible item is beyond index 4 (say 10), the list
     * first jumps to position 4 so the smooth scroll has a short distance left, then scrolls up by
     * -(height.toPx()) over 1500 ms. The cast throws if the layout manager is not a
     * LinearLayoutManager.
     */
    fun setScrollToPosition() {
        rvRoutines?.let {
            val layoutManager = it.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            if (firstVisibleItemPosition > 4) {
                it.scrollToPosition(4)
            }
            it.smoothScrollBy(0, -(it.height.toPx().toInt()), FastOutSlowInInterpolator(), 1500)
        }
        nestedScroll?.let { nv ->
            nv.fullScroll(View.FOCUS_UP)
            // fullScroll(FOCUS_UP) scrolls smoothly and moves focus; scrollTo(0, 0) then puts the
            // view at the top at once.
            nv.scrollTo(0, 0)
        }
        // Expands the app bar with its animation so the header shows again.
        appbarLayout?.setExpanded(true)
    }

    /**
     * The hide callback removes the first list row and then redraws the whole list, relying on
     * that row being the view inserted by addHeaderView.
     */
    fun getOnBoardingNoWorriesView(
        viewModel: BaseHomeVM,
        parentRoutinesAdapter: ParentRoutinesAdapter,
        rvRoutines: RecyclerView
    ): RelativeLayout {
        return OnBoardingRoutineRepo.getTutorialRoutineNoWorriesView(
            activity,
            viewModel,
            viewLifecycleOwner,
            hideDoNotWorriesView = {
                removeTutorialCompletedView(parentRoutinesAdapter, rvRoutines)
                parentRoutinesAdapter.notifyDataSetChanged()
            }
        )
    }

    /**
     * Resets padding and scrolls to 0 before removing row 0. The caller must notify the adapter
     * afterwards, as getOnBoardingNoWorriesView does. If the cast fails, no row is removed; an
     * empty list throws.
     */
    fun removeTutorialCompletedView(parentRoutinesAdapter: ParentRoutinesAdapter, rvRoutines: RecyclerView) {
        setRecyclerViewPadding(false, rvRoutines)
        rvRoutines.scrollToPosition(0)
        (parentRoutinesAdapter.list as? MutableList<BaseLibraryRowModel>)?.removeAt(0) // remove tutorial completed view
    }

    fun setRecyclerViewPadding(isOnBoardingView: Boolean = false, rvRoutines: RecyclerView) {
        // Zero top padding and 32dp bottom padding, both converted to pixels.
        rvRoutines.setPadding(0, 0.toPx().toInt(), 0, 32.toPx().toInt())
    }

    fun addHeaderView(
        routineList: MutableList<BaseLibraryRowModel>,
        headerView: RelativeLayout,
        parentRoutinesAdapter: ParentRoutinesAdapter,
        rvRoutines: RecyclerView
    ) {
        // Inserts the header as row 0, shifting every existing row down by one. It then redraws
        // all rows and scrolls to the top so the new header is visible.
        routineList.add(0, LibraryCustomView(headerView))
        parentRoutinesAdapter.notifyDataSetChanged()
        rvRoutines.scrollToPosition(0)
    }

    fun refreshHeaderView(
        routineList: MutableList<BaseLibraryRowModel>,
        headerView: RelativeLayout,
        parentRoutinesAdapter: ParentRoutinesAdapter,
        rvRoutines: RecyclerView
    ) {
        // Replaces row 0 in place, so it expects row 0 to be a header added by addHeaderView and
        // throws on an empty list. No scroll follows, so the user's position is kept.
        routineList.removeAt(0)
        routineList.add(0, LibraryCustomView(headerView))
        parentRoutinesAdapter.notifyDataSetChanged()
    }
}
