/*
 * Shows a full-screen dialog that asks the user to allow push notifications and decides in the
 * companion object whether the dialog may appear at all. The stored "last_known_date_for_push"
 * preference is the shared state: each time the view is set up it is moved ten days ahead, and
 * later non-forced home-flow calls stay silent until that day arrives. A single static instance
 * with a listener carries the outcome back to the caller's onComplete. The grant, decline and skip
 * paths all end by dismissing, and onDismiss clears the visibility flag and the static instance.
 */
package com.miravo.ui.onboarding.enablepush

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.miravo.R
import com.miravo.databinding.FragmentPushPermissionBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.home.profile.notification.OptInSubscribe
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.setMaxHeightWidthAs
import com.miravo.utils.setNavigationBarColorToDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EnablePushPermissionFragment : DialogFragment() {

    private lateinit var binding: FragmentPushPermissionBinding
    private lateinit var viewModel: EnablePushViewModel
    var onClickListener: OnClickListener? = null
    /**
     * Set on the first grant so that onResume and the permission LiveData both seeing a grant
     * report it only once.
     */
    private var permissionGrantHandled = false

    companion object {
        const val ON_BOARDING_FLOW = 0
        const val HOME_FLOW = 1
        const val TAG = "PushPermissionFragment"
        private var pushPermissionFragment: EnablePushPermissionFragment? = null
        /**
         * True from just before show() until onDismiss; while set, the companion skips its
         * immediate onComplete calls.
         */
        var enablePushScreenVisible = false
        private const val IS_BACK_ARROW_VISIBLE = "is_back_arrow_visible"
        private const val NAVIGATION_FLOW = "navigation_flow"
        /**
         * Returns true when the dialog is shown or already added, and false otherwise. When false
         * and no dialog is visible, onComplete runs at once.
         */
        fun showPushPermissionDialog(
            navigationFlow: Int,
            parentFragmentManager: FragmentManager,
            isBackArrowVisible: Boolean = false,
            onComplete: () -> Unit,
            screenName: String? = null,
            bundle: Bundle = bundleOf(),
            isShowForcePermissionDialog: Boolean = false
        ): Boolean {
            // When permission is already granted, nothing is shown and the caller continues
            // through the final branch.
            if (!PermissionManager.isPushPermissionGranted()) {
                val lastKnownDateForPush =
                    PrefManager.preferences.getString("last_known_date_for_push", "") as String
                // An empty stored date means the prompt has never been set up. Otherwise, from the
                // home flow without force, the dialog appears only once today is on or after the
                // stored date.
                if (isShowForcePermissionDialog || navigationFlow == ON_BOARDING_FLOW || lastKnownDateForPush.isEmpty() || is10DayFinished(
                        lastKnownDateForPush
                    )
                ) {
                    // The instance is reused across calls and is cleared when the listener fires
                    // or the dialog is dismissed, so screenName, bundle and onComplete come from
                    // the call that created it.
                    if (pushPermissionFragment == null) {
                        pushPermissionFragment = newInstance(navigationFlow, isBackArrowVisible)
                        pushPermissionFragment?.setOnButtonClickListener(object :
                            OnClickListener {
                            override fun onPushNotificationEnableClick(data: LiveDataResult<Boolean>) {
                                screenName?.let {
                                    AnalyticsLogger.logScreenEvent(
                                        it, bundle
                                    )
                                }
                                onComplete()
                                pushPermissionFragment = null
                            }
                        })
                    }
                    // An instance that is already added is not shown a second time, but the call
                    // still counts as shown.
                    return if (pushPermissionFragment?.isAdded == true) {
                        true
                    } else {
                        enablePushScreenVisible = true
                        pushPermissionFragment?.show(
                            parentFragmentManager, TAG
                        )
                        true
                    }
                } else if (!enablePushScreenVisible) {
                    onComplete()
                }
            } else if (!enablePushScreenVisible) {
                onComplete()
            }
            return false
        }

        /**
         * Today plus ten days as MM/dd/yyyy, or null if formatting throws.
         */
        private val next10DayLaterDate: String?
            get() {
                try {
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_YEAR, 10)
                    val dateFormat = SimpleDateFormat(
                        "MM/dd/yyyy", Locale.ENGLISH
                    )
                    return dateFormat.format(calendar.time)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }

        /**
         * The default argument is evaluated on each call, so the stored date becomes ten days from
         * the moment of the call. commit() writes synchronously, and a null date leaves the
         * preference unchanged.
         */
        fun updateNextPushPermissionDialogDate(lastKnownDateForPush: String? = next10DayLaterDate) {
            lastKnownDateForPush?.let {
                PrefManager.preferences.edit().putString("last_known_date_for_push", it).commit()
            }
        }

        /**
         * Compares only whole days, because both sides are parsed from MM/dd/yyyy. Example: a
         * dialog shown on day D stores D+10, so days D+1 to D+9 return false and D+10 onward
         * return true. An unparsable stored date throws, is caught, and gives false.
         */
        private fun is10DayFinished(lastKnownDateForPush: String): Boolean {
            try {
                val currentDate = todayDate
                if (currentDate != null) {
                    val dateFormat = SimpleDateFormat(
                        "MM/dd/yyyy", Locale.ENGLISH
                    )
                    val dateOne = dateFormat.parse(currentDate)!!
                    val dateTwo = dateFormat.parse(lastKnownDateForPush)!!
                    return dateOne.after(dateTwo) || dateOne == dateTwo
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        // Today's date formatted as MM/dd/yyyy
        private val todayDate: String?
            get() {
                try {
                    val calendar = Calendar.getInstance()
                    val dateFormat = SimpleDateFormat(
                        "MM/dd/yyyy", Locale.ENGLISH
                    )
                    SimpleDateFormat.getDateInstance()
                    val date = calendar.time
                    return dateFormat.format(date)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }

        /**
         * Flow and back-arrow choice travel in arguments and are read back in setUpView.
         */
        fun newInstance(navigationFlow: Int, isBackArrowVisible: Boolean): EnablePushPermissionFragment {
            return EnablePushPermissionFragment().apply {
                arguments = Bundle().apply {
                    putInt(NAVIGATION_FLOW, navigationFlow)
                    putBoolean(IS_BACK_ARROW_VISIBLE, isBackArrowVisible)
                }
            }
        }
    }

    fun setOnButtonClickListener(clickListener: OnClickListener) {
        onClickListener = clickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentPushPermissionBinding.inflate(inflater)
        // The ViewModel is scoped to this dialog and is used only when the opt-in subscription is
        // sent.
        viewModel = ViewModelProvider(this)[EnablePushViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colours the navigation bar white behind the dialog's root layout.
        dialog?.window?.let {
            it.setNavigationBarColorToDialog(
                binding.rootConstraint, requireActivity().getColor(R.color.white)
            )
        }
        setUpView()
        AnalyticsLogger.logScreenEvent("Notification Permissions")
    }


    /**
     * Sets up arrow, title, image, buttons, back key and insets, then pushes the next allowed
     * date. The preference is read before that final update, so the title reflects the state
     * before this showing.
     */
    private fun setUpView() {
        val lastKnownDateForPush =
            PrefManager.preferences.getString("last_known_date_for_push", "") as String
        if (arguments?.getBoolean(IS_BACK_ARROW_VISIBLE) == true) {
            binding.imgBack.visibility = View.VISIBLE
            // The arrow dismisses directly and does not call onClickListener.
            binding.imgBack.setOnClickListener { dismiss() }
        } else {
            binding.imgBack.visibility = View.GONE
        }
        // An onboarding call or a first-ever showing gets the onboarding title; a repeat prompt
        // gets the regular title.
        if (arguments?.getInt(NAVIGATION_FLOW) == ON_BOARDING_FLOW || lastKnownDateForPush.isEmpty()) {
            binding.txtTitle.text = getString(R.string.push_permission_onboarding_title)
        } else {
            binding.txtTitle.text = getString(R.string.push_permission_title)
        }
        binding.txtMessage3.text = getString(R.string.push_permission_message_3, AppConstant.APP_NAME)
        binding.imgBg.setGlideUrlImage(getPushPermissionImage())

        // One spacing value from dimens is applied to all three message rows' compound drawables.
        val dimensionPx = requireActivity().resources.getDimension(R.dimen.text_padding_full_card)
        val dimentionInt = dimensionPx.toInt()
        binding.txtMessage1.compoundDrawablePadding = dimentionInt
        binding.txtMessage2.compoundDrawablePadding = dimentionInt
        binding.txtMessage3.compoundDrawablePadding = dimentionInt
        binding.btnEnablePush.setOnClickListener {
            AnalyticsLogger.logScreenEvent("Notification OS Prompt")
            AnalyticsLogger.logButtonTapEvent("Enable Notifications")
            // On Success the grant is reported and the dialog closes. Only an Error with code 401
            // is treated as a decline and reported as Error. Any other Error leaves the dialog
            // open.
            PermissionManager.getNotificationPermission(activity, MutableLiveData(), true)
                .observe(viewLifecycleOwner) {
                    if (it is LiveDataResult.Success) {
                        onNotificationPermissionGranted()
                        closeAlert()
                    } else if (it is LiveDataResult.Error) {
                        if (it.responseCode == 401) {
                            AnalyticsLogger.logButtonTapEvent("Decline Notifications OS")
                            onClickListener?.onPushNotificationEnableClick(LiveDataResult.Error(""));
                            closeAlert()
                        }
                    }
                }
        }
        // Every back release is consumed, so the system back cancels nothing. It closes the dialog
        // only when the back arrow is enabled; other key events pass through.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (arguments?.getBoolean(IS_BACK_ARROW_VISIBLE) == true) {
                    closeAlert()
                    return@setOnKeyListener true
                }
                true
            } else {
                false
            }
        }
        binding.imgBg.setMaxHeightWidthAs(binding.aspectRatioRef)
        // Skip reports an Error result, like a decline, so the companion's listener still runs
        // onComplete.
        binding.txtSkip.setOnClickListener {
            onClickListener?.onPushNotificationEnableClick(LiveDataResult.Error(""));
            closeAlert()
        }
        // The top system-bar inset pushes the back arrow and Skip below the status bar, and the
        // bottom inset lifts the content above the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootConstraint) { _, insets ->
            binding.imgBack.setMargin(top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            binding.txtSkip.setMargin(top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            binding.rootConstraint.setMargin(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }
        updateNextPushPermissionDialogDate()
    }

    /**
     * Sends an opt-in subscription flagged true through the ViewModel after a grant.
     */
    private fun setObserverOptsSubscribe() {
        val userPrivacy = OptInSubscribe(null, true)
        viewModel.setOptsSubscribe(userPrivacy)
    }

    /**
     * Builds the background image URL by putting the current locale's cmsLanguageCode into the
     * file name.
     */
    private fun getPushPermissionImage(): String {
        return String.format(
            "https://assets.vendor.example/public/v2/images/app/push_permission_bg_%s.webp",
            LocaleManager.getCurrentLocale().cmsLanguageCode
        )
    }

    interface OnClickListener {
        /**
         * The empty default body lets implementers leave the callback out.
         */
        fun onPushNotificationEnableClick(data: LiveDataResult<Boolean>) {}
    }

    private fun closeAlert() {
        dismiss()
    }

    /**
     * Catches permission granted outside the in-app prompt, for example after returning from
     * system settings. It reports the grant and closes the dialog.
     */
    override fun onResume() {
        super.onResume()
        if (PermissionManager.isPushPermissionGranted()) {
            onNotificationPermissionGranted()
            closeAlert()
        }
    }

    override fun getTheme(): Int = R.style.FullScreenDialogWithTransparentStatus
    /**
     * Clears the static instance only if it is this dialog, so a newer instance created meanwhile
     * is kept.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        enablePushScreenVisible = false
        if (pushPermissionFragment === this) {
            pushPermissionFragment = null
        }
    }

    /**
     * Logs the grant, sends the opt-in and reports Success to the listener, all at most once per
     * instance.
     */
    private fun onNotificationPermissionGranted() {
        if (permissionGrantHandled) return
        permissionGrantHandled = true
        AnalyticsLogger.logButtonTapEvent("Allow Notifications OS")
        setObserverOptsSubscribe()
        onClickListener?.onPushNotificationEnableClick(LiveDataResult.Success(data = true))
    }
}
