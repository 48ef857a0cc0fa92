/*
 * Requests runtime permissions for notifications and for Bluetooth scanning, checks the device
 * state those features need, and reports the outcome to callers as LiveData results. All requests
 * go through requestPermission, which acts only when the activity is a BaseActivity. Each
 * PermissionResult is turned into a posted Success or an Error that carries one of three error
 * codes. The Bluetooth flow is a chain that shares one observer: the permission request, then a
 * prompt to turn Bluetooth on, then a prompt to turn location on for devices older than Android S.
 * The getters read permission, adapter and location state again on every access, so nothing is
 * cached.
 */
package com.miravo.manager.permission

import android.Manifest
import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixreno.util.BleUtil
import com.garsaza.common.model.PermissionResult
import com.garsaza.dsl.extension.requestPermissions
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.consts.AppConstant
import com.miravo.ui.base.BaseActivity
import com.miravo.widget.alerts.AlertView

object PermissionManager {

    /**
     * Error codes set on LiveDataResult.Error: 400 when the user cancels the rationale dialog, 401
     * on a plain denial, and 402 on a permanent denial. The Error posts for Bluetooth or location
     * being off carry no code.
     */
    const val ERROR_PERMISSION_CANCEL = 400
    const val ERROR_PERMISSION_DENIED = 401
    const val ERROR_PERMISSION_DENIED_FOREVER = 402

    fun requestPermission(
        activity: Activity?,
        permissions: Array<out String>,
        resultBlock: (PermissionResult) -> Unit
    ) {
        // runCatching swallows any exception thrown while requesting. If the activity is null or
        // is not a BaseActivity, resultBlock is never called, so the caller's LiveData never gets
        // a value.
        activity?.runCatching {
            if (activity is BaseActivity) {
                activity.requestPermissions(*permissions) {
                    // The same request code, 4, is used for every request made through this
                    // object.
                    requestCode = 4
                    resultCallback = resultBlock
                }
            }
        }

    }

    fun getNotificationPermission(
        activity: FragmentActivity?, observer: MutableLiveData<LiveDataResult<Boolean>>,
        redirectToNotificationSettingsIfDisabled: Boolean = true
    ): MutableLiveData<LiveDataResult<Boolean>> {
        // Below API 33 notifications need no runtime grant, so success is posted at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            observer.postValue(LiveDataResult.Success(true))
        } else {
            // On API 33 and later, a null activity means nothing is ever posted, and the returned
            // observer stays empty.
            activity?.let {
                PermissionManager.requestPermission(
                    activity, arrayOf(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    when (it) {
                        is PermissionResult.PermissionGranted -> {
                            observer.postValue(LiveDataResult.Success(true))
                        }
                        is PermissionResult.PermissionDenied -> {
                            observer.postValue(
                                LiveDataResult.Error(
                                    "",
                                    errorCode = ERROR_PERMISSION_DENIED
                                )
                            )
                        }
                        is PermissionResult.ShowRational -> {
                            // After a rationale result the request runs again with redirect set to
                            // false. If the retry then ends in a permanent denial, 402 is posted
                            // without opening the settings screen.
                            getNotificationPermission(activity, observer, false)
                        }
                        is PermissionResult.PermissionDeniedPermanently -> {

                            if (redirectToNotificationSettingsIfDisabled) {
                                openNotificationAppSettings(activity)
                            }
                            observer.postValue(
                                LiveDataResult.Error(
                                    "",
                                    errorCode = ERROR_PERMISSION_DENIED_FOREVER
                                )
                            )
                        }
                    }
                }
            }
        }

        // Returns the same observer that was passed in. Values reach it later through postValue,
        // not before this method returns.
        return observer
    }

    /**
     * Opens this app's notification settings page, chosen by the EXTRA_APP_PACKAGE extra. Does
     * nothing when the activity is null.
     */
    fun openNotificationAppSettings(activity: FragmentActivity?) {
        activity?.let {
            it.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    .apply {
                        addCategory(Intent.CATEGORY_DEFAULT)
                        putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                    }
            )
        }
    }

    /**
     * Launches the system screen for setting a new device password, built with the same flags and
     * package extra as the notification settings intent.
     */
    fun openSecuritySettings(activity: FragmentActivity?) {
        activity?.let {
            it.startActivity(
                Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                    .apply {
                        addCategory(Intent.CATEGORY_DEFAULT)
                        putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                    }
            )
        }
    }

    // fine location need in case of pre android S
    private val isLocationOrBLEPermissionGranted: Boolean
        get() {
            // Before Android S this checks ACCESS_FINE_LOCATION. On S and later it checks only
            // BLUETOOTH_CONNECT, even though getLocationOrBLEPermission requests both
            // BLUETOOTH_SCAN and BLUETOOTH_CONNECT.
            val permission = if (isLocationPermissionRequired)
                Manifest.permission.ACCESS_FINE_LOCATION
            else Manifest.permission.BLUETOOTH_CONNECT
            return App.applicationContext().checkCallingOrSelfPermission(permission) ==
                    PackageManager.PERMISSION_GRANTED
        }

    val isLocationPermissionRequired: Boolean
        get() {
            // True below API 31, where BLE scanning needs fine location. From Android S the
            // Bluetooth runtime permissions are used instead.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                true
            } else {
                false
            }
        }

    val isBleEnabled: Boolean
        get() = BleUtil.isBluetoothEnabled

    private val isLocationEnabled: Boolean
        get() {
            // Starts as true, so if either check throws, location is reported as on.
            var isEnabled = true
            try {
                // API 28 and later ask LocationManager directly. Older versions read
                // Settings.Secure.LOCATION_MODE and treat an unset value as off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val lm =
                        App.applicationContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    isEnabled = lm.isLocationEnabled
                } else {
                    val mode = Settings.Secure.getInt(
                        App.applicationContext().contentResolver,
                        Settings.Secure.LOCATION_MODE,
                        Settings.Secure.LOCATION_MODE_OFF
                    )
                    isEnabled = (mode != Settings.Secure.LOCATION_MODE_OFF)
                }
            } catch (t: Throwable) {
            }
            return isEnabled
        }

    /**
     * The JvmName gives Java callers blePermissionsGranted(). Without it, the getter's JVM name
     * would clash with the isBlePermissionsGranted() function declared below.
     */
    @get:JvmName("blePermissionsGranted")
    val isBlePermissionsGranted: Boolean
        get() {
            // All conditions must hold: the permission is granted, Bluetooth is on, and, before
            // Android S only, location services are on. For example, on API 30 with the permission
            // granted and Bluetooth on but location off, the result is false. On API 31 location
            // state is ignored.
            if (!isLocationOrBLEPermissionGranted) return false
            if (!isBleEnabled) return false
            return !isLocationPermissionRequired || (isLocationEnabled)
        }

    fun isBlePermissionsGranted() = isBlePermissionsGranted

    /**
     * Creates a new LiveData on each call. A null activity returns one that never receives a
     * value.
     */
    fun getAllBlePermissions(activity: FragmentActivity?): LiveData<LiveDataResult<Boolean>> {
        val liveData: MutableLiveData<LiveDataResult<Boolean>> = MutableLiveData()
        activity?.let { getLocationOrBLEPermission(it, liveData) }
        return liveData
    }

    private fun getLocationOrBLEPermission(
        activity: FragmentActivity,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {
        val permission = if (isLocationPermissionRequired)
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION) else
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )

        // The same message is used for both the rationale dialog and the permanently-denied
        // dialog. permissionShowRationalAlert also compares its text to decide whether to request
        // again.
        val insufficientMsg = if (isLocationPermissionRequired)
            activity.getString(
                R.string.permission_location_require_msg,
                AppConstant.APP_NAME
            ) else activity.getString(R.string.permission_bluetooth_require_msg, AppConstant.APP_NAME)
        requestPermission(activity, permission) {
            when (it) {
                is PermissionResult.PermissionGranted -> {
                    // After a grant, Bluetooth is handled first, and the Bluetooth prompt moves on
                    // to the location step itself on older APIs. If Bluetooth is already on, the
                    // flow goes straight to the location check.
                    if (!isBleEnabled) {
                        askToTurnOnBluetooth(activity, observer)
                    } else {
                        askToTurnOnLocation(activity, observer)
                    }
                }
                is PermissionResult.PermissionDenied -> {
                    observer.postValue(LiveDataResult.Error("", errorCode = ERROR_PERMISSION_DENIED))
                }
                is PermissionResult.ShowRational -> {
                    // The dialog's allow button restarts getLocationOrBLEPermission from the
                    // beginning. This can repeat for as long as the result stays rationale.
                    permissionShowRationalAlert(
                        insufficientMsg,
                        activity,
                        observer
                    )

                }
                is PermissionResult.PermissionDeniedPermanently -> {
                    // 402 is posted right after the dialog is shown, not after the user picks a
                    // button.
                    permissionDeniedForeverAlert(insufficientMsg, activity)
                    observer.postValue(
                        LiveDataResult.Error(
                            "",
                            errorCode = ERROR_PERMISSION_DENIED_FOREVER
                        )
                    )
                }
            }
        }
    }


    private fun permissionShowRationalAlert(
        msg: String,
        activity: FragmentActivity,
        observer: MutableLiveData<LiveDataResult<Boolean>>,
        showDeniedForeverAlert: Boolean = true
    ) {
        // Allow requests again only when msg equals one of the two requirement messages, compared
        // case-insensitively. Both messages built in getLocationOrBLEPermission match. Cancel
        // posts 400.
        AlertView(activity).showAlert(msg = msg,
            positiveButton = activity.getString(R.string.permission_dialog_allow_btn),
            positiveButtonListener = {
                if (msg.equals(
                        activity.getString(R.string.permission_location_require_msg,
                        AppConstant.APP_NAME), true) || msg.equals(
                        activity.getString(R.string.permission_bluetooth_require_msg,
                        AppConstant.APP_NAME), true)) {
                    getLocationOrBLEPermission(activity, observer)
                }
            },
            negativeButton =  activity.getString(R.string.dialog_cancel_btn),
            negativeButtonListener = {
                observer.postValue(
                    LiveDataResult.Error(
                        "",
                        errorCode = ERROR_PERMISSION_CANCEL
                    )
                )
            })

    }

    private fun permissionDeniedForeverAlert(
        msg: String,
        activity: FragmentActivity,
        settingsIntent: Intent? = null
    ) {
        // The positive button opens settingsIntent when one is given, otherwise this app's details
        // page built from a package: URI. Cancel posts nothing.
        AlertView(activity).showAlert(msg = msg,
            positiveButton = activity.getString(R.string.permission_dialog_goto_setting_btn),
            positiveButtonListener = {
                if (settingsIntent != null) {
                    activity.startActivity(settingsIntent)
                } else {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.packageName)
                    )
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }
            },
            negativeButton =  activity.getString(R.string.dialog_cancel_btn))
    }

    private fun askToTurnOnLocation(
        activity: FragmentActivity,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {
        // A prompt appears only before Android S and only when location services are off. Error
        // with no code is posted straight after the dialog is shown, and nothing checks again
        // after the user returns from settings.
        if (isLocationPermissionRequired && !isLocationEnabled) {
            AlertView(activity).showAlert(msg = activity.getString(R.string.permission_dialog_turn_on_location_msg),
                positiveButton = activity.getString(R.string.permission_dialog_goto_setting_btn),
                positiveButtonListener = {
                    activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                },
                negativeButton = activity.getString(R.string.dialog_cancel_btn))
            observer.postValue(LiveDataResult.Error(""))
        } else {
            // report success after a one second delay
            Handler(Looper.getMainLooper()).postDelayed({
                // The success value is posted from a main-looper Handler callback one second after
                // this method runs.
                observer.postValue(LiveDataResult.Success(true))
            }, 1000)
        }
    }

    private fun askToTurnOnBluetooth(
        activity: FragmentActivity,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {
        // Does nothing when Bluetooth is already on, in which case this method posts no value.
        if (!isBleEnabled) {
            AlertView(activity).showAlert(msg = activity.getString(R.string.permission_dialog_turn_on_bluetooth_msg),
                positiveButton = activity.getString(R.string.dialog_turn_on_btn),
                positiveButtonListener = {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                        // Up to API 32 the adapter is enabled directly, and the location step
                        // follows at once without waiting for the adapter to finish turning on.
                        val mBluetoothAdapter: BluetoothAdapter? =
                            BluetoothAdapter.getDefaultAdapter()
                        mBluetoothAdapter?.enable()
                        askToTurnOnLocation(activity, observer)
                    } else {
                        // On API 33 and later the system enable-Bluetooth request is launched, and
                        // any launch failure is swallowed. Error is posted immediately, so the
                        // caller must run the flow again once Bluetooth is on.
                        val bluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        runCatching { activity.startActivity(bluetoothIntent) }
                        observer.postValue(LiveDataResult.Error(""))
                    }
                },
                negativeButton = activity.getString(R.string.dialog_cancel_btn),
                negativeButtonListener = {
                    observer.postValue(LiveDataResult.Error(""))
                })
        }
    }


    fun isPushPermissionGranted(): Boolean {
        // Below API 33 this always returns true, matching the shortcut in
        // getNotificationPermission.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            true
        }
    }

    /**
     * Helper method to check if the permission is already granted
     * @param permission - permission that needs to be checked
     * @return True if permission is granted.
     */
    fun isPermissionGranted(permission: String): Boolean {
        // The permission is checked against the application context, not an activity.
        return ContextCompat.checkSelfPermission(App.applicationContext(), permission) ==
                PackageManager.PERMISSION_GRANTED
    }
}
