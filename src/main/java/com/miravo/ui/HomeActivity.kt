/*
 * Hosts the main tabbed home screen. It picks a bottom-navigation menu and navigation graph from
 * the default device's type, and rebuilds them whenever the repository reports a new default
 * device. At creation it sets up observers, restores saved navigation state and syncs devices with
 * the cloud in a background coroutine. After that it posts the default device to dialog listeners,
 * handles a pending deep link and checks the auth session. Error codes published to a companion
 * LiveData sign the user out to MainActivity, and outside China builds Google Fit activity data is
 * read, observed and forwarded to a view model.
 */
package com.miravo.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.amplifyframework.auth.AuthException
import com.miravo.R
import com.miravo.databinding.ActivityHomeBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.auth.AuthManager
import com.miravo.manager.deeplinks.DeeplinkManager
import com.miravo.manager.featureflag.FeatureFlagManager
import com.miravo.manager.googlefit.GoogleFitManager
import com.miravo.manager.googlefit.model.GoogleFitDataModel
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.base.BaseHomeFragment
import com.miravo.ui.firmware.alert.FirmwareUpdateRequiredDialogFragment
import com.miravo.ui.home.HomeViewModel
import com.miravo.ui.home.profile.loginoption.model.LoginOption
import com.miravo.ui.home.shop.ShopFragment
import com.miravo.ui.home.sleepmask.player.SleepMaskRoutinePlayerFragment
import com.miravo.ui.home.theragunwave.saved.googlefit.GoogleFitViewModel
import com.miravo.ui.home.theragunwave.saved.model.ActivityModel
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.gone
import com.miravo.utils.handleApiView
import com.miravo.utils.invisible
import com.miravo.utils.setMargin
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.toPx
import com.miravo.utils.visible
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.alerts.AlertView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeActivity : BaseActivity() {

    private val KEY_SAVE_NAVIGATION_STATE = "navigation_state"
    private val KEY_SAVE_DEFAULT_DEVICE = "default_device"
    /**
     * Obtained from the navHostHome fragment in onCreate; every graph swap, save and restore goes
     * through this controller, so it must be set before any observer or coroutine touches
     * navigation.
     */
    private lateinit var navController: NavController
    /**
     * Registered once in onCreate before observers run; every device management and maintenance
     * screen is started through it, and results arrive in the callback set up by
     * setOnActivityResultListener.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    companion object {
        const val REQUEST_CODE_DM_ADD: Int = 1
        const val REQUEST_CODE_DM_MANAGER: Int = 2
        /**
         * Used only by the legacy onActivityResult path for the Google Fit permission request,
         * separate from the launcher-based request codes above.
         */
        private const val REQUEST_CODE_GOOGLE_FIT_PERMISSIONS = 1
        /**
         * Kept in the companion so fragments can reach the floating host without an activity
         * reference; each onCreate overwrites it with the new instance's fragment.
         */
        var floatingNavHostFragment: NavHostFragment? = null
            private set
        /**
         * Returns null until an activity has run onCreate.
         */
        fun getFloatingNavController(): NavController? {
            return floatingNavHostFragment?.navController
        }

        // posts the last known default device to the device dialog observers
        private val dialogDismissObserver = MutableLiveData<DeviceDetails?>()
        /**
         * Exposes the same MutableLiveData as the private field, so callers can both observe and
         * post a default device through it.
         */
        val deviceDialogObservable: MutableLiveData<DeviceDetails?>
            get() = dialogDismissObserver


        /**
         * Companion-scoped, so it outlives any single activity; any component can post a result
         * whose responseCode drives sign-out in setObservers.
         */
        private val globalErrorObserver = MutableLiveData<LiveDataResult<Int>>()
        val globalErrorObservable: MutableLiveData<LiveDataResult<Int>>
            get() = globalErrorObserver
    }

    /**
     * Filled by GoogleFitManager.readActivityData and observed in setGoogleFitDataObserver; scoped
     * to this activity instance, unlike the companion observables.
     */
    private val googleFitDataObserver = MutableLiveData<ApiResponse<GoogleFitDataModel>>()

    lateinit var binding: ActivityHomeBinding

    private lateinit var homeViewModel: HomeViewModel

    private lateinit var viewModel: GoogleFitViewModel

    /**
     * The order here matters: the nav controller must exist before restoring state or setting a
     * start destination, and the result launcher must be registered before the activity is
     * started, which is a rule of the Activity Result API.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        setStatusBarColor(color = AppConstant.StatusBarColor.SURFACE_PRIMARY)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment
        navController = navHostFragment.navController
        floatingNavHostFragment =
            supportFragmentManager.findFragmentById(R.id.navHostFloating) as NavHostFragment
        viewModel = ViewModelProvider(this)[GoogleFitViewModel::class.java]

        // On recreation the saved device model ID is passed on, so the graph matches the device
        // saved with the state; an empty string makes setStartDestination fall back to the
        // repository's device.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SAVE_NAVIGATION_STATE)) {
            navController.restoreState(savedInstanceState.getBundle(KEY_SAVE_NAVIGATION_STATE))
            val defaultDeviceId = savedInstanceState.getString(KEY_SAVE_DEFAULT_DEVICE,"")
            setStartDestination(defaultDeviceId)
        }

        setOnActivityResultListener()

        setObservers()
        // China builds skip both Google Fit observers and the Fit sync below.
        if (!isChinaBuild()) {
            setGoogleFitAPIObserver()
            setGoogleFitDataObserver()
        }
        // Runs in a coroutine, so the remaining setup below continues before device sync finishes.
        syncDataWithServer()

        //set the default value of progress
        binding.viewProgressBar.txtSkip.invisible()
        binding.viewProgressBar.progressBar.gone()
        // Shows the firmware dialog only when a qualifying device is pending; see
        // displayFWUpgradeDialogIfRequire.
        displayFWUpgradeDialogIfRequire()
        UserDetailRepo.identifyUser()
        if (!isChinaBuild()) {
            checkAndSyncGoogleFit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Flags are refreshed on every resume. When the maintenance flag is on, the maintenance
        // screen opens through the result launcher; otherwise the force-update check runs.
        FeatureFlagManager.refreshFeatureFlags().observe(this){
            if(FeatureFlagManager.isFeatureEnabled("is_app_under_maintenance"))
                showMaintenanceDialog()
            else
                TheraBodyUtils.forceUpdate(this)
        }
    }

    /**
     * Reacts to data posted by GoogleFitManager.readActivityData. Errors show a snackbar, and a
     * success with a non-empty activity list is sent to GoogleFitViewModel; empty or null lists
     * are dropped silently.
     */
    private fun setGoogleFitDataObserver() {
        googleFitDataObserver.observe(this) {
            when (it) {
                is ApiResponse.Error -> {
                    CustomSnackBar.showSnackBar(
                        it.message,
                        true,
                        this
                    ).show(this)
                }

                is ApiResponse.Success<*> -> {
                    val activityModelList = it.data
                    activityModelList?.activities?.let { activities ->
                        if (activities.isNotEmpty())
                            sendGoogleFitData(activities)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Both conditions must hold. For example, sync enabled with a Theragun default device requests
     * data, but sync enabled with any other device type, or with no default device, does nothing.
     */
    fun checkAndSyncGoogleFit() {
        val isGoogleFitSyncEnable =
            PrefManager.getPreferences().getBoolean("google_fit_sync", false)
        // If Google fit connection is established and device is of Theragun type, then request Google fit data
        if (isGoogleFitSyncEnable && DeviceRepo.getLastKnowDefaultDevice()?.let { it.toSupportedDevice()?.deviceType } == SupportedDevices.DeviceType.THERAGUN) {
            requestUserActivityData()
        }
    }

    /**
     * Without approved Fit permissions it starts the sign-in permission flow; the outcome comes
     * back in onActivityResult under REQUEST_CODE_GOOGLE_FIT_PERMISSIONS, which then performs the
     * same read.
     */
    private fun requestUserActivityData() {
        if (!GoogleFitManager.areAuthPermissionsApproved(this)) {
            GoogleSignIn.requestPermissions(
                this,
                REQUEST_CODE_GOOGLE_FIT_PERMISSIONS,
                GoogleFitManager.getGoogleAccount(this),
                GoogleFitManager.fitnessOptions
            )
        } else {
            GoogleFitManager.readActivityData(this, googleFitDataObserver)
        }
    }

    /**
     * Shows the view model's API state, such as progress and errors, for the upload started by
     * sendGoogleFitData.
     */
    private fun setGoogleFitAPIObserver() {
        viewModel.apiState.observe(this) { state ->
            state.handleApiView(this)
        }
    }

    private fun sendGoogleFitData(activityList: List<ActivityModel>) {
        viewModel.sendGoogleFitData(activityList)
    }

    /**
     * Handles only results started with the legacy request-code APIs; screens opened through
     * activityResultLauncher are handled in setOnActivityResultListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_GOOGLE_FIT_PERMISSIONS -> {
                    GoogleFitManager.readActivityData(this, googleFitDataObserver)
                }

                // For request code 2001 the result is forwarded to every child fragment of the
                // first fragment, but only when that fragment is a NavHostFragment.
                2001 -> {
                    val fragments =
                        (supportFragmentManager.fragments.first() as? NavHostFragment)?.childFragmentManager?.fragments
                    fragments?.forEach { currentFragment ->
                        currentFragment.onActivityResult(
                            requestCode,
                            resultCode,
                            data
                        )
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_GOOGLE_FIT_PERMISSIONS) {
            CustomSnackBar.showSnackBar(
                getString(R.string.google_fit_signin_error),
                true,
                this
            ).show(this)
        }

    }

    /**
     * Set the Observers for Listening to the LiveData coming from the our other components. Like Repositories
     */
    private fun setObservers() {
        // Every default device change is cached in the repository first, so later calls to
        // getLastKnowDefaultDevice see it. The graph is rebuilt only when nothing has been
        // navigated yet or the default was cleared; the menu item visibility is refreshed in every
        // case.
        DeviceRepo.getDefaultDeviceObservable().observe(this) { currentDefaultDevice ->
            DeviceRepo.setLastKnowDefaultDevice(currentDefaultDevice)
            // If navigationId is same then we can ignore re-setting the start destination
            if (navController.currentDestination == null || currentDefaultDevice == null)
                onDefaultDeviceReceived()
            setBottomMenuItemsVisibility()
        }

        // Response codes are matched as follows: 461 is an account deletion, 1 is an expired
        // session, 2 is an expired session flagged for the CN flow. After each is handled, the
        // value is replaced with Success(0), so a later observer of this companion LiveData does
        // not get the same error again and sign out twice.
        globalErrorObservable.observe(this, { result ->
            when (result.responseCode) {
                461 -> {
                    // Sign-out starts first; its navigation only happens once AuthManager reports
                    // back, so the preference write below still runs in this activity.
                    signOutUser(bundleOf("BUNDLE_ACCOUNT_DELETE" to true))
                    val loginOption = LoginOption()
                    val editor = PrefManager.getPreferences().edit()
                    // The default LoginOption is written under the biometric_detail key by
                    // matching its class to a preference type, with Gson JSON for any other type;
                    // commit writes it synchronously.
                    when (LoginOption::class) {
                        Boolean::class -> editor.putBoolean("biometric_detail", loginOption as Boolean)
                        Float::class -> editor.putFloat("biometric_detail", loginOption as Float)
                        Int::class -> editor.putInt("biometric_detail", loginOption as Int)
                        Long::class -> editor.putLong("biometric_detail", loginOption as Long)
                        String::class -> editor.putString("biometric_detail", loginOption as String)
                        else -> editor.putString("biometric_detail", PrefManager.obj_gson.toJson(loginOption))
                    }
                    editor.commit()
                    globalErrorObservable.value = LiveDataResult.Success(0)
                }

                1 -> {
                    CrashReporter.leaveBreadCrumb("User session expired")
                    signOutUser()
                    globalErrorObservable.value = LiveDataResult.Success(0)
                }

                2 -> {
                    signOutUser(bundleOf("BUNDLE_CN_SESSION_EXPIRED" to true))
                    globalErrorObservable.value = LiveDataResult.Success(0)
                }
            }
        })
    }

    /**
     * Called only when the graph may need rebuilding. After a locale change it also moves the user
     * to the profile tab and clears the flag so this happens once.
     */
    private fun onDefaultDeviceReceived() {
        // set the start destination as per the Default device type
        setStartDestination()
        if (LocaleManager.isLanguageChanged) {
            binding.bottomNavView.selectedItemId = R.id.profileNavigation
            LocaleManager.isLanguageChanged = false
        }
    }

    /**
     * Method to handle the data related to devices, Like From where the data will be received and from where device will be shifted
     */
    private fun syncDataWithServer() {
        // Runs on the Default dispatcher. UI work and LiveData observation are moved back to Main
        // with nested launches, and cross-thread updates use postValue.
        lifecycleScope.launch(Dispatchers.Default) {
            // check user current device configuration with server to make sure everything works perfectly
            if (DeviceRepo.isDeviceSyncComplete()) {
                // wait one second before posting the default device
                delay(1000)
                dialogDismissObserver.postValue(DeviceRepo.getLastKnowDefaultDevice())
                lifecycleScope.launch(Dispatchers.Main) {
                    deviceListObservable()
                }

            } else {
                "Syncing devices".debugLog()
                // On a fresh sync the dialog observers, the start destination, the locale check
                // and device analytics are all updated only on success; a failed sync leaves the
                // current graph and posts nothing.
                val syncResult = DeviceRepo.syncDevicesWithCloud(false)
                if (syncResult is LiveDataResult.Success<*>) {
                    dialogDismissObserver.postValue(DeviceRepo.getLastKnowDefaultDevice())
                    lifecycleScope.launch(Dispatchers.Main) {
                        setStartDestination()
                        checkIfLocaleChangeIsRequire()
                        deviceListObservable()
                    }
                }
            }
            // Check deep link detail and redirect to specific screen if required. Only if user try to open app via Deep link
            lifecycleScope.launch(Dispatchers.Main) {
                // Check if Detail link present
                val deepLinkDetail = DeeplinkManager.deepLinkDetail
                if (deepLinkDetail != null) {
                    // For route 1, a deep link to a device that cannot use profile attachments is
                    // consumed and ignored. A supported device, or no default device at all,
                    // switches to the profile tab and hides loading.
                    if (deepLinkDetail.routeID == 1) {
                        // No need to check for specific device. If deep link for attachment is open then fetch default device detail and validate its type
                        DeviceRepo.getLastKnowDefaultDevice()?.let {
                            if (DeviceAttachments.isDeviceSupportedProfileAttachment(it.toSupportedDevice())
                                    .not()
                            ) {
                                DeeplinkManager.consumeCurrentDeepLink()
                                return@launch
                            }
                        }
                        binding.bottomNavView.selectedItemId = R.id.profileNavigation
                        hideLoading()
                    }
                }
            }
        }

        // Runs on Main alongside the sync coroutine; only a SessionExpiredException signs the user
        // out, and any other token error is swallowed.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                AuthManager.getIdTokenAsync().await() // sign out below if the session has expired
            } catch (e: Throwable) {
                if (e is AuthException.SessionExpiredException)
                    signOutUser()
            }
        }
    }

    /**
     * The throwaway LiveData is observed before signOut is called. Whatever value AuthManager
     * posts, success or failure, opens MainActivity with the given extras and finishes every
     * activity in the task.
     */
    private fun signOutUser(bundle: Bundle = bundleOf()) {
        val observer = MutableLiveData<LiveDataResult<Boolean>>()
        observer.observe(this@HomeActivity) {
            startActivity(
                Intent(
                    this@HomeActivity, MainActivity::class.java
                ).putExtras(bundle)
            )
            finishAffinity()
        }
        AuthManager.signOut(observer)
    }

    /**
     * Shows the locale changed dialog when the cloud returns a new locale and applies the new locale.
     */

    @VisibleForTesting
    internal fun checkIfLocaleChangeIsRequire() {
        // Does nothing when the cloud has no new locale. Otherwise the locale is applied at once,
        // and the dialog's OK applies it again with the extra flag and clears isLanguageChanged.
        LocaleManager.getNewCloudLocaleOrNull()?.let { cloudLocale ->
            val localeAlertDialog =
                AlertView(this@HomeActivity)
            val message = getString(R.string.locale_dialog_msg, getAppName())
            localeAlertDialog.showAlert(
                msg = message,
                title = getString(R.string.locale_dialog_title),
                positiveButton = getString(R.string.dialog_ok),
                positiveButtonListener = {
                    LocaleManager.setNewLocale(cloudLocale, this@HomeActivity, true)
                    LocaleManager.isLanguageChanged = false
                },
            )
            LocaleManager.setNewLocale(cloudLocale, this@HomeActivity)
        }
    }

    /**
     * Methods to change the tab through the Activity outside the home Fragment;
     *
     * Like From device management screen if we wants user to navigate through the device profile tab then it can be achieved
     * by this method
     *
     * @param tabID TabId which we wants to open
     */
    fun changeTab(tabID: Int) {
        // Selecting the item fires the listener, so a non-logging listener is installed first to
        // keep a programmatic switch out of the tab analytics; the logging listener is restored
        // right after.
        setNavigationItemSelectedListener(false)
        binding.bottomNavView.selectedItemId = tabID
        setNavigationItemSelectedListener()
    }

    /**
     * function to open device management dialog
     */
    fun showDeviceManagementDialog(
        redirectionFlow: Int = 0,
        animateDialog:Boolean = true
    ) {
        // With a default device the device manager dialog opens; without one the add-device flow
        // starts. The result is handled by the launcher callback, where a successful add reopens
        // this method and then takes the manager branch.
        if (DeviceRepo.getLastKnowDefaultDevice() != null) {
            NavigationDialogActivity.getDMManagerNavigationInstance(this, redirectionFlow, animateDialog, REQUEST_CODE_DM_MANAGER)
                .apply {
                    activityResultLauncher?.launch(this)
                }
        } else {
            NavigationActivity.getDMNavigationInstance(this, REQUEST_CODE_DM_ADD, 1).apply {
                activityResultLauncher?.launch(this)
            }
        }
    }

    private fun showMaintenanceDialog(){
        NavigationActivity.getMaintenanceNavigationInstance(this, REQUEST_CODE_DM_MANAGER).apply {
            activityResultLauncher?.launch(this)
        }
    }

    /**
     * Method Will be used as per the requirement of the App that when to show Navigation bottom view
     */
    fun isShowBottomNavigation(isShow: Boolean = false) {
        if (isShow) {
            binding.bottomNavView.visible()
            setUpNavigationBarTheme(true, R.color.surface_secondary)
        } else {
            binding.bottomNavView.gone()
            setUpNavigationBarTheme(true, R.color.surface_primary)
        }
        SleepMaskRoutinePlayerFragment.updateBottomTabVisibility(this, isShow)
    }

    // only need to check the visibility of for you fragment
    private fun setBottomMenuItemsVisibility() {
        // The bar is hidden first so menu item changes are not seen mid-update. The For You tab is
        // hidden for roller devices and China builds, and the bar reappears after 300 ms on the
        // main looper.
        binding.bottomNavView.alpha = 0f
        val isRollerDevice =
            DeviceRepo.getLastKnowDefaultDevice()
                ?.toSupportedDevice()?.deviceType == SupportedDevices.DeviceType.ROLLER
        if (isRollerDevice) {
            binding.bottomNavView.menu.findItem(R.id.forYouFragment)?.apply {
                isVisible = false
            }
        } else {
            binding.bottomNavView.menu.findItem(R.id.forYouFragment)?.apply {
                isVisible = isChinaBuild().not()
            }
        }

        // show the bottom navigation again after the menu items are updated
        Handler(Looper.getMainLooper()).postDelayed({
            binding.bottomNavView.alpha = 1f
        }, 300)

    }

    /**
     * Method will responsible for setting the onboarding progress and all of its state.
     */
    fun setOnBoardingProgress(
        isVisibleProgress: Boolean = false,
        isBackArrowVisible: Boolean = true,
        progressValue: Int? = null,
        isSkipVisible: Boolean = false,
        onBackListener: (() -> Unit)?,
        onSkipListener: (() -> Unit)?
    ) {

        // When progress is hidden, only the container and bar are hidden; listeners and visibility
        // set by an earlier call stay on the child views.
        if (isVisibleProgress) {
            binding.lytProgressBar.visible()
            if (isBackArrowVisible) {
                binding.viewProgressBar.imgBack.visible()
                binding.viewProgressBar.imgBack.isEnabled = true
                binding.viewProgressBar.imgBack.setOnClickListener {
                    AnalyticsLogger.logButtonTapEvent("Back")
                    // A null back listener falls back to the system back behaviour.
                    if (onBackListener != null)
                        onBackListener.invoke()
                    else onBackPressed()
                }
            } else {
                binding.viewProgressBar.imgBack.invisible()
                binding.viewProgressBar.imgBack.isEnabled = false
            }

            if (isSkipVisible) {
                binding.viewProgressBar.txtSkip.visible()
                binding.viewProgressBar.txtSkip.setOnClickListener {
                    AnalyticsLogger.logButtonTapEvent("Skip")
                    onSkipListener?.invoke()
                }
                binding.viewProgressBar.txtSkip.setText(getString(R.string.on_board_skip))
                // Padding is given in dp and turned into pixels, with 16 dp around and 24 dp on
                // the end; the hidden branch keeps the same padding except for no start padding.
                binding.viewProgressBar.txtSkip.setPadding(
                    16.toPx().toInt(),
                    16.toPx().toInt(),
                    24.toPx().toInt(),
                    16.toPx().toInt()
                )
            } else {
                binding.viewProgressBar.txtSkip.invisible()
                binding.viewProgressBar.txtSkip.setText("")
                binding.viewProgressBar.txtSkip.setPadding(
                    0, 16.toPx().toInt(), 24.toPx().toInt(), 16.toPx().toInt()
                )
                binding.viewProgressBar.txtSkip.isClickable = false
            }


            // The bar animates from its current progress to the new value over 300 ms instead of
            // jumping.
            if (progressValue != null) {
                binding.viewProgressBar.progressBar.visible()
                ObjectAnimator.ofInt(
                    binding.viewProgressBar.progressBar,
                    "progress",
                    progressValue
                ).setDuration(300).start()
            } else {
                binding.viewProgressBar.progressBar.invisible()
            }

            // Pushes the progress layout below the system bars by setting its top margin to the
            // inset top, and returns the insets unconsumed for other views.
            ViewCompat.setOnApplyWindowInsetsListener(binding.constraintHome) { _, insets ->
                @Suppress("Deprecation") val status =
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
                binding.lytProgressBar.setMargin(marginTop = status)
                insets
            }
        } else {
            binding.lytProgressBar.gone()
            binding.viewProgressBar.progressBar.invisible()
        }

    }

    // Save the NavController state and the default device model id
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The model ID is stored with the navigation state so onCreate can rebuild the matching
        // graph; with no default device an empty string is saved, and on restore that falls back
        // to the repository.
        outState.putBundle(KEY_SAVE_NAVIGATION_STATE, navController.saveState())
        outState.putString(KEY_SAVE_DEFAULT_DEVICE, DeviceRepo.getLastKnowDefaultDevice()?.details?.deviceModelId ?: "")
    }

    // Restore instance of NavController
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after onCreate has already restored the same bundle; both read the same key.
        if (savedInstanceState.containsKey(KEY_SAVE_NAVIGATION_STATE))
            navController.restoreState(savedInstanceState.getBundle(KEY_SAVE_NAVIGATION_STATE))
    }


    /**
     * Method to set the start destination of the app as per the received device type
     */
    private fun setStartDestination(lastKnownDefaultDeviceID: String = "") {
        // An empty ID means the repository's last known default device is used. For example,
        // onCreate passes the saved ID, while observers call with no argument.
        val lastKnowDefaultDevice = if (lastKnownDefaultDeviceID.isEmpty())
            DeviceRepo.getLastKnowDefaultDevice()?.details?.deviceModelId
        else lastKnownDefaultDeviceID
        val deviceDetail = SupportedDevices.getDeviceDetailById(lastKnowDefaultDevice)

        /**
         * If the default device controller already exist and the current start destination of the graph is same as the
         * default device deviceType then no need to process forward;
         */

        val firstFragmentNavigationID = when (deviceDetail.deviceType) {
            SupportedDevices.DeviceType.THERAGUN -> R.id.theraWaveHomeFragment
            SupportedDevices.DeviceType.GOGGLES,
            SupportedDevices.DeviceType.SLEEP_MASK -> R.id.gogglesHomeFragment

            SupportedDevices.DeviceType.RECOVERY_AIR -> R.id.raHomeFragment
            SupportedDevices.DeviceType.THERAFACE -> R.id.tfHomeFragment
            else -> R.id.theraWaveHomeFragment
        }
        // If the graph already starts at the matching tab, only the listener is refreshed and the
        // menu and graph are kept. For example, switching between Goggles and Sleep Mask keeps the
        // current graph.
        if (navController.currentDestination != null && (navController.graph.startDestination == firstFragmentNavigationID)) {
            setNavigationItemSelectedListener()
            return
        } else binding.bottomNavView.alpha = 0f


        // The old menu must be cleared, because prepareNavGraph inflates into the existing menu
        // and would otherwise add items on top.
        binding.bottomNavView.menu.clear()
        when (deviceDetail.deviceType) {
            SupportedDevices.DeviceType.RECOVERY_AIR -> {
                prepareNavGraph(
                    R.menu.bottom_navigation_ra_menu,
                    firstFragmentNavigationID,
                    R.navigation.recovery_air_nav
                )
            }

            SupportedDevices.DeviceType.GOGGLES,
            SupportedDevices.DeviceType.SLEEP_MASK -> {
                prepareNavGraph(
                    R.menu.bottom_navigation_googles_menu,
                    firstFragmentNavigationID,
                    R.navigation.smart_goggles_nav
                )
            }

            SupportedDevices.DeviceType.THERAFACE -> {
                prepareNavGraph(
                    R.menu.bottom_navigation_tf_menu,
                    firstFragmentNavigationID,
                    R.navigation.theraface_nav
                )
            }

            else -> {
                prepareNavGraph(
                    R.menu.bottom_navigation_menu,
                    firstFragmentNavigationID,
                    R.navigation.theragunwave_nav
                )
            }
        }
        // update the visibility of the menu items for the device type
        setBottomMenuItemsVisibility()
        // A null tint list shows the menu icons in their own colours instead of the view's tint.
        binding.bottomNavView.itemIconTintList = null
        setNavigationItemSelectedListener()
    }


    private fun setNavigationItemSelectedListener(logAnalyticsEvents: Boolean = true) {
        // Navigation is done through NavigationUI, so the item ID must match a destination in the
        // current graph. Returning true marks the item as selected.
        binding.bottomNavView.setOnItemSelectedListener {
            NavigationUI.onNavDestinationSelected(it, navController)
            if (logAnalyticsEvents) {
                //send analytics events of the tab
                firebaseTapEvents(it.itemId)

            }
            SleepMaskRoutinePlayerFragment.onTabChanged()
            true
        }
        // Tapping the current tab again scrolls the visible home or shop fragment to its set
        // position; only the first child of the host is checked.
        binding.bottomNavView.setOnItemReselectedListener {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment
            navHostFragment.childFragmentManager.fragments[0]?.let { currentFragment ->
                if (currentFragment is BaseHomeFragment) {
                    currentFragment.setScrollToPosition()
                }
                if (currentFragment is ShopFragment) {
                    currentFragment.setScrollToPosition()
                }
            }
            // send re-selected tab analytics
            if (logAnalyticsEvents) {
                firebaseTapEvents(it.itemId)
            }
        }
    }

    /**
     * IDs from the different device menus are grouped into one event per tab kind; unknown IDs log
     * nothing.
     */
    private fun firebaseTapEvents(itemId: Int) {
        when (itemId) {
            R.id.gogglesHomeFragment,
            R.id.raHomeFragment,
            R.id.tfHomeFragment,
            R.id.theraWaveHomeFragment -> AnalyticsLogger.logButtonTapEvent("Home Nav")

            R.id.gogglesSavedFragment,
            R.id.raSavedFragment,
            R.id.savedFragment -> AnalyticsLogger.logButtonTapEvent("Saved Nav")

            R.id.shopNavigation -> AnalyticsLogger.logButtonTapEvent("Shop Nav")
            R.id.forYouFragment -> AnalyticsLogger.logButtonTapEvent("For You Nav")
            R.id.profileNavigation -> AnalyticsLogger.logButtonTapEvent("Profile Nav")
        }
    }

    /**
     * The menu is inflated before the graph swap so setupWithNavController can bind items to the
     * new graph's destinations.
     */
    private fun prepareNavGraph(menu: Int, id: Int, navigationID: Int) {
        binding.bottomNavView.inflateMenu(menu)

        try {
            val inflater = navController.navInflater
            val graph = inflater.inflate(navigationID)
            graph.setStartDestination(id)
            navController.graph = graph
            binding.bottomNavView.setupWithNavController(navController)
        } catch (ex: Exception) {
            navController.restoreState(Bundle())
            setStartDestination()
        }
    }

    val activityBindings: ActivityHomeBinding
        get() = binding

    /**
     * Shows the firmware update required dialog for a pending RA3 or SmartGoggles device.
     */
    private fun displayFWUpgradeDialogIfRequire() {
        // The dialog is shown only for RA3 devices or the two SmartGoggles model IDs. The pending
        // details are reset before showing, so the dialog appears once per pending device.
        if (FirmwareUpdateRequiredDialogFragment.shouldShowFWUpdateDialog()) {
            val deviceDetail = FirmwareUpdateRequiredDialogFragment.getPendingFWDialogDeviceDetails()
            if (SupportedDevices.isRA3Device(deviceDetail?.details?.deviceModelId) || deviceDetail?.details?.deviceModelId == "SmartGoggles" || deviceDetail?.details?.deviceModelId == "SmartGoggles(2nd Gen)")  {
                FirmwareUpdateRequiredDialogFragment.resetDeviceDetails()

                with(FirmwareUpdateRequiredDialogFragment.newInstance(deviceDetail)) {
                    setCompleteListener {
                        // Only a successful update shows a snackbar, and it includes the version
                        // from the result.
                        if (it is LiveDataResult.Success) {
                            this@HomeActivity.showSnackbarMessage(
                                getString(R.string.ra_firmware_update_complete, it.data?.version),
                                false
                            )
                        }
                    }
                    show(
                        supportFragmentManager,
                        "FirmwareUpdateRequiredFragment"
                    )
                }
            }
        }
    }

    private fun setOnActivityResultListener() {
        // The callback branches on the result code. RESULT_OK checks the req_code extra, where an
        // add-device result reopens device management. A result code equal to
        // REQUEST_CODE_DM_MANAGER re-posts the default device, rebuilds the graph if needed and
        // checks again for a pending firmware dialog.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            when (result.resultCode) {
                AppCompatActivity.RESULT_OK -> {
                    when (result.data?.extras?.getInt("req_code")) {
                        REQUEST_CODE_DM_ADD -> {
                            showDeviceManagementDialog()
                        }
                    }
                }
                REQUEST_CODE_DM_MANAGER -> {
                    dialogDismissObserver.postValue(DeviceRepo.getLastKnowDefaultDevice())
                    setStartDestination()
                    displayFWUpgradeDialogIfRequire()
                }
            }
        }
    }
    @VisibleForTesting
    internal fun deviceListObservable() {
        // Must be called on the main thread, as observe is. Each update sends the linked model IDs
        // joined with ", " and the first default-flagged device to analytics. For example, two
        // devices give "A, B"; a null list gives an empty string and no default.
        homeViewModel.getAllDevices().observe(this) {
            val linkedDevice = it?.joinToString { it.details.deviceModelId } ?: ""
            val defaultDevice = it?.firstOrNull { it.details.isDefault }
            AnalyticsLogger.setGlobalPropertiesBundle(defaultDevice, linkedDevice)
        }
    }
}
