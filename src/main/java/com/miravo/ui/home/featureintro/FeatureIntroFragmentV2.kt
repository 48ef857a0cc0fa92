/*
 * Shows a full-screen dialog that introduces a feature when the stored user preferences hold an
 * eligible event with the rebrand event id and the current locale is in the supported list.
 * showFeatureIntroDialog checks eligibility through getEventIdToShow, which uses setEvent to mark
 * that event active in SharedPreferences and in UserDetailRepo and sends the change to the repo on
 * an IO coroutine. The dialog is then built with newInstance, and onViewCreated reads the event id
 * back from the arguments. The shared featureIntroScreenVisible flag is raised before show and
 * lowered in onDismiss, and the caller's onComplete runs either after the button closes the dialog
 * or at once when nothing is shown and no intro is visible.
 */
package com.miravo.ui.home.featureintro

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.miravo.R
import com.miravo.UserDetailsQuery
import com.miravo.databinding.FragmentFeatureIntroVTwoBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.datarepo.prefrences.model.isEligibleForShowDialog
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.localisation.model.SupportedLanguage
import com.miravo.ui.home.featureintro.model.EventRequest
import com.miravo.utils.setGlideGifImageCallBack
import com.miravo.utils.setMaxHeightWidthAs
import com.miravo.utils.setNavigationBarColorToDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeatureIntroFragmentV2 : DialogFragment() {

    private lateinit var binding: FragmentFeatureIntroVTwoBinding
    /**
     * Set through setOnDialogDismissListener and called only from closeAlert, so a dismissal that
     * does not go through the button never reaches it.
     */
    private var onDialogDismissListener: OnDialogDismissListener? = null

    fun setOnDialogDismissListener(clickListener: OnDialogDismissListener) {
        this.onDialogDismissListener = clickListener
    }

    companion object {
        const val TAG = "FeatureIntroFragment"
        /**
         * Process-wide flag shared by every instance, true from just before show until onDismiss;
         * showFeatureIntroDialog reads it to hold back onComplete while another intro is already
         * on screen.
         */
        var featureIntroScreenVisible = false
        private const val EVENT_ID = "event_id"
        private const val ANALYTICS_EVENT_ID = "analytics_event_id"
        private const val APP_REBRAND_ANALYTICS_EVENT = "AppRebrand"
        /**
         * Built from the FeatureFor defaults, so eventIds is [6].
         */
        private val featureFor = FeatureFor()
        /**
         * Keeps entries whose eventId appears in featureFor.eventIds; null entries never match, so
         * events with ids 3, 6 and null give just the entry with id 6.
         */
        fun getEventById(list: List<UserDetailsQuery.UserEvent?>): List<UserDetailsQuery.UserEvent?> {
            return list.filter {
                featureFor.eventIds.contains(it?.eventId)
            }
        }

        /**
         * True when any supported language shares the current locale's cmsLanguageCode.
         */
        private fun isFeatureIntroSupportedForLocale(): Boolean {
            return featureFor.eventSupportedLanguages.any {
                it.cmsLanguageCode == LocaleManager.getCurrentLocale().cmsLanguageCode
            }
        }

        /**
         * Both values go into the arguments so they survive fragment recreation, but onViewCreated
         * reads only EVENT_ID.
         */
        fun newInstance(eventId: Int, analyticsEvent: String): FeatureIntroFragmentV2 {
            val fragment = FeatureIntroFragmentV2()
            val args = Bundle()
            args.putInt(EVENT_ID, eventId)
            args.putString(ANALYTICS_EVENT_ID, analyticsEvent)
            fragment.arguments = args
            return fragment
        }

        /**
         * getEventIdToShow calls back synchronously, so by the time this returns the dialog has
         * either been shown or onComplete has run. setEvent runs before the locale test, so an
         * eligible event is marked active even when the locale check then stops the dialog.
         */
        fun showFeatureIntroDialog(
            lifecycleScope: LifecycleCoroutineScope,
            parentFragmentManager: FragmentManager,
            onComplete: () -> Unit
        ): Boolean {
            getEventIdToShow(
                lifecycleScope,
                SupportedDevices.getDeviceDetailById(DeviceRepo.lastKnowDefaultDevice?.details?.deviceModelId)
            ) { userEvent, analyticEvent ->
                if (isFeatureIntroSupportedForLocale() && userEvent != null && analyticEvent != null) {
                    // Raised before show so that a second call made while this dialog is up skips
                    // its own onComplete.
                    featureIntroScreenVisible = true
                    newInstance(userEvent, analyticEvent).apply {
                        setOnDialogDismissListener(object : OnDialogDismissListener {
                            override fun onDismiss() {
                                // Calls the interface's empty default before handing control back
                                // to the caller.
                                super.onDismiss()
                                onComplete.invoke()
                            }
                        })
                    }.show(
                        parentFragmentManager,
                        ""
                    )
                } else {
                    // If an intro is already visible, onComplete is left to that dialog's dismiss
                    // listener.
                    if (!featureIntroScreenVisible) {
                        onComplete.invoke()
                    }
                }
            }
            return false
        }

        private fun getEventIdToShow(
            lifecycleScope: LifecycleCoroutineScope,
            deviceDetail: SupportedDevice?,
            onComplete: (eventId: Int?, analyticEvent: String?) -> Unit
        ) {
            // An event qualifies only when its id is 6 and isEligibleForShowDialog accepts it for
            // these preferences.
            val userPreferenceDetail = UserDetailRepo.userPreferenceDetail
            val userEvents = userPreferenceDetail.userEvent
            val isPersonalizedEventAvailable = userEvents.any {
                it.eventId == featureFor.appRebrandFeatureIntroEventID && userPreferenceDetail.isEligibleForShowDialog(
                    it
                )
            }
            when (isPersonalizedEventAvailable) {
                true -> {
                    setEvent(featureFor.appRebrandFeatureIntroEventID, lifecycleScope)
                    onComplete.invoke(
                        featureFor.appRebrandFeatureIntroEventID,
                        APP_REBRAND_ANALYTICS_EVENT
                    )
                }

                false -> {
                    onComplete.invoke(null, null)
                }
            }
        }

        /**
         * Falls back to an empty UserDetail when the stored JSON is missing or cannot be parsed.
         * It flips isActive on the first event with this id, writes the JSON back, replaces the
         * in-memory copy and then sends the request. If no stored event matches, the saved data is
         * unchanged but the request is still sent.
         */
        private fun setEvent(eventId: Int, lifecycleScope: LifecycleCoroutineScope) {
            var userDetail: UserDetail = UserDetail()
            try {
                val json: String = PrefManager.preferences.getString("user_detail", "") ?: ""
                PrefManager.obj_gson.fromJson(json, UserDetail::class.java)?.let {
                    userDetail = it
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            val eventRequest = EventRequest()
            eventRequest.eventId = eventId
            eventRequest.isActive = true
            val dbEvent: UserDetailResponse.Event? =
                userDetail.userEvent.firstOrNull { it.eventId == eventId }
            dbEvent?.isActive = eventRequest.isActive
            val editor = PrefManager.preferences.edit()
            try {
                editor.putString("user_detail", PrefManager.obj_gson.toJson(userDetail))
            } catch (e: Exception) {
            }
            // commit writes synchronously on the calling thread, so the new JSON is stored before
            // the repo copy is replaced.
            editor.commit()
            if ("user_detail" == "user_detail" && userDetail is UserDetail
            ) {
                UserDetailRepo.userPreferenceDetail = userDetail
            }
            // The repo call runs on the IO dispatcher and is bound to the caller's lifecycle
            // scope, so it is cancelled if that scope ends first.
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    UserDetailRepo.setEvent(eventRequest)
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentFeatureIntroVTwoBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colours the navigation bar only when both the dialog and its window exist.
        dialog?.let { dialog ->
            dialog.window?.let { w ->
                w.setNavigationBarColorToDialog(
                    binding.rootConstraintFeatureIntro,
                    requireActivity().getColor(R.color.surface_primary)
                )
            }
        }
        // Without arguments nothing is logged and setUpView is skipped, so the button never gets
        // its click listener.
        arguments?.let {
            // getInt returns 0 if the key is absent.
            val eventId = it.getInt(EVENT_ID)
            AnalyticsLogger.logScreenEvent("Feature Intro $eventId")
            setUpView(eventId)
        }
    }

    /**
     * Wires back-key handling, image sizing, the animated image and the close button.
     */
    private fun setUpView(eventId: Int) {
        // Swallow the back key so the intro can only be closed through the button
        dialog?.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }
        binding.ivFeatureIntro.setMaxHeightWidthAs(binding.aspectRatioRef)
        // The GIF is requested only when the bundled drawable resolves, and that drawable is used
        // as the placeholder.
        ContextCompat.getDrawable(requireActivity(), R.drawable.feature_intro_rebranding)
            ?.let {
                binding.ivFeatureIntro.setGlideGifImageCallBack(
                    "https://assets.vendor.example/public/v2/videos/app/feature_intro_rebranding.gif",
                    placeDrawable = it
                )
            }
        binding.btnExploreApp.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Explore My App $eventId")
            closeAlert()
        }
    }

    /**
     * The listener is told before dismiss runs, so the caller's onComplete fires while the dialog
     * is still attached.
     */
    private fun closeAlert() {
        onDialogDismissListener?.onDismiss()
        dismiss()
    }

    /**
     * Runs for every dismissal path, so the shared flag is cleared even when the listener was not
     * called.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        featureIntroScreenVisible = false
    }

    /**
     * eventIds is derived from appRebrandFeatureIntroEventID: the default gives [6], and building
     * FeatureFor(7) gives [7].
     */
    data class FeatureFor(
        val appRebrandFeatureIntroEventID: Int = 6,
        val eventIds: List<Int> = listOf(
            appRebrandFeatureIntroEventID
        ),
        val eventSupportedLanguages: List<SupportedLanguage> = LocaleManager.supportedLanguages,
        val eventLanguagesNotSupportedGif: List<String> = listOf("zh-CN", "ja-JP", "ru-RU")
    )

    /**
     * Every instance uses this full-screen style with a transparent status bar.
     */
    override fun getTheme(): Int {
        return R.style.FullScreenDialogWithTransparentStatus
    }

    /**
     * onDismiss has an empty default body, so implementers may override only what they need.
     */
    interface OnDialogDismissListener {
        fun onDismiss() {}
    }
}
