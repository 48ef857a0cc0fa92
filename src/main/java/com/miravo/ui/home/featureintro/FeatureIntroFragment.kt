/*
 * Shows a full-screen dialog whose back key is swallowed, paging through a fixed list of three
 * feature steps, each with a title, body, animated asset URL and a bundled placeholder image
 * chosen by locale. The companion decides whether to show it: showFeatureIntroDialog looks up the
 * last known device, getEventIdToShow checks the stored user events and the app version, and
 * setEvent marks the event active in preferences, in the repository cache and, in a background
 * coroutine, through the repository's setEvent. The dialog builds a ViewPager2 of FeatureFragment
 * pages plus a row of dot indicators, logs screen and button analytics prefixed by the label
 * passed in arguments, and reports closing through OnDialogDismissListener. The static
 * featureIntroScreenVisible flag is set before showing and cleared in onDismiss, so other callers
 * can tell an intro is already up.
 */
package com.miravo.ui.home.featureintro

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewpager2.widget.ViewPager2
import com.miravo.R
import com.miravo.UserDetailsQuery
import com.miravo.databinding.FragmentFeatureIntroBinding
import com.miravo.databinding.ViewIndicatorBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.datarepo.prefrences.model.isEligibleForShowDialog
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.localisation.model.SupportedLanguage
import com.miravo.ui.home.featureintro.adapter.FeatureIntroAdapter
import com.miravo.ui.home.featureintro.model.EventRequest
import com.miravo.utils.ComparableVersion
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.setMargin
import com.miravo.utils.setNavigationBarColorToDialog
import com.miravo.utils.toPx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize

/**
 * Relies on the arguments set by newInstance; with no arguments, onViewCreated builds nothing and
 * the pager stays empty.
 */
class FeatureIntroFragment : DialogFragment() {

    private lateinit var binding: FragmentFeatureIntroBinding
    /**
     * Set by the companion before show and called by closeAlert before dismissing; the onDismiss
     * override below does not call it.
     */
    private var onDialogDismissListener: OnDialogDismissListener? = null
    /**
     * Holds one dot per page in page order, so onPageSelected can index it by pager position; it
     * stays empty when there is only one step.
     */
    private val indicatorList = mutableListOf<ImageView>()

    fun setOnDialogDismissListener(clickListener: OnDialogDismissListener) {
        this.onDialogDismissListener = clickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; binding is lateinit until here, and setUpView only runs
        // afterwards from onViewCreated.
        binding = FragmentFeatureIntroBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dialog is null when the fragment is not shown as a dialog, and the safe calls then skip
        // the navigation bar coloring.
        dialog?.window?.setNavigationBarColorToDialog(
            binding.rootConstraint,
            requireActivity().getColor(R.color.semi_dark_gray)
        )
        // getInt returns 0 when the key is absent, so any non-null arguments bundle reaches
        // setUpView; a null bundle skips setup entirely.
        arguments?.getInt(EVENT_ID)?.let { eventId ->
            setUpView(eventId)
        }

    }

    private fun setUpView(eventId: Int) {
        setUpViewPager(eventId)

        // Returning true for the back key's release consumes it, so the dialog never treats back
        // as cancel; the press and all other keys return false and pass through.
        dialog?.setOnKeyListener { _, keyCode, event ->
            // handle back button's click listener
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                return@setOnKeyListener true
            } else false
        }

        // Pushes the root layout above the system bars by their bottom inset, e.g. a 48px
        // navigation bar gives a 48px bottom margin; returning the insets unchanged leaves them
        // for child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootConstraint) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.rootConstraint.setMargin(bottom = insets.bottom)
            windowInsets
        }
        // Small screens get an even 25 margin on every side of the rounded card; other sizes keep
        // 25 at the sides but 90 at top and bottom, each converted with toPx.
        if (TheraBodyUtils.getDeviceScreenSize(requireActivity()) == TheraBodyUtils.WindowDeviceScreenSizeClass.SMALL) {
            binding.roundedConstraint.setMargin(
                start = 25.toPx().toInt(),
                end = 25.toPx().toInt(),
                top = 25.toPx().toInt(),
                bottom = 25.toPx().toInt()
            )
        } else {
            binding.roundedConstraint.setMargin(
                start = 25.toPx().toInt(),
                end = 25.toPx().toInt(),
                top = 90.toPx().toInt(),
                bottom = 90.toPx().toInt()
            )
        }
    }

    private fun setUpViewPager(eventId: Int) {
        val featureIntroAdapter = FeatureIntroAdapter(childFragmentManager, lifecycle)
        // listSize is the last index, not the count: three steps give 2, so the loop runs 0..2 and
        // each page receives size 3. Dots are added only when there are at least two steps.
        val listSize = getFeatureSteps(eventId).size - 1
        for (i in 0..listSize) {
            // add indicator list
            if (listSize >= 1) addIndicator(binding.lytIndicator, i)
            // add fragments
            featureIntroAdapter.addFragment(
                FeatureFragment.newInstance(
                    position = i,
                    size = listSize + 1,
                    getFeatureSteps(eventId)[i],
                    setButtonClickListener(featureIntroAdapter, eventId)
                )
            )
        }
        // offscreenPageLimit 1 keeps the neighbouring pages created, so the next step is ready
        // before a swipe or a continue tap.
        binding.viewpager.adapter = featureIntroAdapter
        binding.viewpager.offscreenPageLimit = 1
        /**
         * Create Screen Analytics Events
         */
        binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Each selection logs the screen event, tints every dot darker, then tints the
            // selected dot with the primary text color so one dot stands out. The listSize guard
            // keeps the index lookup off an empty indicator list.
            override fun onPageSelected(position: Int) {
                setScreenViewAnalyticsEvent(position)

                if (listSize >= 1) {
                    indicatorList.forEach {
                        it.setColorFilter(
                            ResourcesCompat.getColor(
                                requireActivity().resources,
                                R.color.surface_tertiary_darker,
                                null
                            ),
                            PorterDuff.Mode.MULTIPLY
                        )
                    }

                    indicatorList[position].setColorFilter(
                        ResourcesCompat.getColor(
                            requireActivity().resources,
                            R.color.text_primary,
                            null
                        ),
                        PorterDuff.Mode.MULTIPLY
                    )
                }
            }
        })
    }

    /**
     * Inserting at the given index keeps indicatorList in page order; the view is inflated
     * unattached and then appended, so dots appear left to right in loop order.
     */
    private fun addIndicator(container: LinearLayout, position: Int) {
        val binding = ViewIndicatorBinding.inflate(LayoutInflater.from(context), container, false)
        indicatorList.add(index = position, element = binding.pageIndicator)
        container.addView(binding.pageIndicator)
    }

    /**
     * Each page gets its own listener object, but all share the adapter and eventId, so page count
     * and analytics come from the same step list.
     */
    private fun setButtonClickListener(
        featureIntroAdapter: FeatureIntroAdapter,
        eventId: Int
    ): FeatureFragment.OnButtonClickListener {
        return object : FeatureFragment.OnButtonClickListener {
            override fun onSkipClick(position: Int) {
                setButtonTapAnalyticsEvent(position, true, eventId)
                closeAlert()
            }

            /**
             * Sets the indicator row's top margin to the page-reported value plus 24 converted by
             * toPx, then reveals the row, which is what makes the dots appear.
             */
            override fun setIndicatorPosition(position: Int) {
                binding.lytIndicator.setMargin(top = (position + 24.toPx()).toInt())
                binding.lytIndicator.visibility = View.VISIBLE
            }

            /**
             * On the last page, where position equals itemCount minus 1, continue closes the
             * dialog; on earlier pages it scrolls smoothly to the next one, e.g. position 0 of 3
             * moves to page 1.
             */
            override fun onContinueClick(position: Int) {
                setButtonTapAnalyticsEvent(position, false, eventId)
                if (position == featureIntroAdapter.itemCount - 1) {
                    closeAlert()
                } else {
                    binding.viewpager.setCurrentItem(position + 1, true)
                }
            }
        }
    }

    /**
     * The listener runs before dismiss, so the caller's onComplete fires first; onDismiss then
     * clears the visibility flag.
     */
    private fun closeAlert() {
        onDialogDismissListener?.onDismiss()
        this@FeatureIntroFragment.dismiss()
    }

    /**
     * Runs on every dismissal, including closeAlert, so featureIntroScreenVisible is reset however
     * the dialog goes away.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        featureIntroScreenVisible = false
    }

    private fun setScreenViewAnalyticsEvent(position: Int) {
        // The label is the analytics argument plus a one-based step, e.g. "X Step1" for position
        // 0.
        AnalyticsLogger.logScreenEvent("${arguments?.getString(ANALYTICS_EVENT_ID)} Step${position + 1}")
    }

    /**
     * Skip always logs SkipN with N one-based; otherwise position 0 logs LearnMore1, the last
     * position logs FinishN and anything between logs ContinueN. With three steps, continue at 0,
     * 1 and 2 logs LearnMore1, Continue2 and Finish3, and skip at 1 logs Skip2. Position 0 is
     * checked first, so a one-step list logs LearnMore1 rather than Finish1.
     */
    private fun setButtonTapAnalyticsEvent(position: Int, isSkip: Boolean = false, eventId: Int) {
        if (isSkip) {
            AnalyticsLogger.logButtonTapEvent("${arguments?.getString(ANALYTICS_EVENT_ID)} Skip${position + 1}")
        } else {
            if (position == 0) {
                AnalyticsLogger.logButtonTapEvent("${arguments?.getString(ANALYTICS_EVENT_ID)} LearnMore1")
            } else if (position == getFeatureSteps(eventId).size - 1) {
                AnalyticsLogger.logButtonTapEvent("${arguments?.getString(ANALYTICS_EVENT_ID)} Finish${position + 1}")
            } else {
                AnalyticsLogger.logButtonTapEvent("${arguments?.getString(ANALYTICS_EVENT_ID)} Continue${position + 1}")
            }
        }
    }

    /**
     * Maps the current CMS code back to a SupportedLanguage and checks its languageCode against
     * the no-GIF list; a match falls back to "en-US" assets, otherwise the current CMS code is
     * used as is. A null lookup never matches the list, so it keeps the current code.
     */
    private fun getAssetsBaseCMSLanguageCode(): String {
        val eventLanguagesNotSupportedGif = featureFor.eventLanguagesNotSupportedGif
        val appLangInSupportedLang = LocaleManager.getLocaleByCMSCode(LocaleManager.getCurrentLocale().cmsLanguageCode)

        return if (eventLanguagesNotSupportedGif.contains(appLangInSupportedLang?.languageCode)) {
            "en-US"
        } else {
            LocaleManager.getCurrentLocale().cmsLanguageCode
        }
    }

    /**
     * Builds a drawable name from event, step and locale, with dashes turned into underscores and
     * lowercased, e.g. event 7, step 2 and "fr-FR" give img_feature_intro_event_id_7_step2_fr_fr.
     * getIdentifier returns 0 when no such resource exists, which triggers one retry with the
     * en_us suffix; if that also misses, 0 is returned.
     */
    private fun getPlaceHolderDrawable(step: Int, eventId: Int): Int {
        // Attempt to get the resource name for the current locale
        var drawableResourceId = requireActivity().resources.getIdentifier(
            "img_feature_intro_event_id_${eventId}_step${step}_${
                getAssetsBaseCMSLanguageCode().replace("-", "_")
                    .lowercase()
            }",
            "drawable",
            requireActivity().packageName
        )

        if (drawableResourceId == 0) {
            // If not found, use the default locale
            drawableResourceId = requireActivity().resources.getIdentifier(
                "img_feature_intro_event_id_${eventId}_step${step}_${
                    "en-US".replace("-", "_")
                        .lowercase()
                }",
                "drawable",
                requireActivity().packageName
            )
        }
        return drawableResourceId
    }

    /**
     * Builds a new list on every call, re-reading strings and re-resolving assets for the current
     * locale. The three steps use fixed string resources whatever the eventId; the id feeds only
     * the asset URL and placeholder name. The URL template is filled with event id, step number
     * and language code, in that order.
     */
    private fun getFeatureSteps(eventId: Int): List<FeatureSteps> {
        return listOf(
            FeatureSteps(
                title = requireActivity().getString(R.string.feature_intro_tf_step1_title),
                subTitle = requireActivity().getString(R.string.feature_intro_tf_step1_body),
                assetsType = AssetsType.GIF,
                assetsUrl = String.format(
                    FEATURE_INTRO_GIF_URL,
                    eventId,
                    1,
                    getAssetsBaseCMSLanguageCode()
                ),
                placeHolderImg = getPlaceHolderDrawable(1, eventId),
                imgGravity = 80
            ),
            FeatureSteps(
                title = requireActivity().getString(R.string.feature_intro_tf_step2_title),
                subTitle = requireActivity().getString(R.string.feature_intro_tf_step2_body),
                assetsType = AssetsType.GIF,
                assetsUrl = String.format(
                    FEATURE_INTRO_GIF_URL,
                    eventId,
                    2,
                    getAssetsBaseCMSLanguageCode()
                ),
                placeHolderImg = getPlaceHolderDrawable(2, eventId),
                imgGravity = 48
            ),
            FeatureSteps(
                title = requireActivity().getString(R.string.feature_intro_tf_step3_title),
                subTitle = requireActivity().getString(R.string.feature_intro_tf_step3_body),
                assetsType = AssetsType.GIF,
                assetsUrl = String.format(
                    FEATURE_INTRO_GIF_URL,
                    eventId,
                    3,
                    getAssetsBaseCMSLanguageCode()
                ),
                placeHolderImg = getPlaceHolderDrawable(3, eventId),
                imgGravity = 48
            ),
        )
    }

    /**
     * Only GIF is produced by getFeatureSteps.
     */
    enum class AssetsType {
        IMAGE, VIDEO, GIF
    }

    /**
     * Parcelable so each step can travel inside a Bundle.
     */
    @Parcelize
    data class FeatureSteps(
        var title: String,
        var subTitle: String,
        var assetsType: AssetsType,
        var assetsUrl: String,
        var placeHolderImg: Int,
        var imgGravity: Int,
    ) : Parcelable

    /**
     * eventIds defaults to a list built from the therafaceFeatureIntroEventID parameter, so
     * overriding that id alone also changes the filter in getEventById. The no-GIF list holds
     * language codes compared in getAssetsBaseCMSLanguageCode.
     */
    data class FeatureFor(
        val therafaceFeatureIntroEventID: Int = 5,
        val eventIds: List<Int> = listOf(
            therafaceFeatureIntroEventID
        ),
        val eventFeatureFor: SupportedDevices.DeviceType = SupportedDevices.DeviceType.THERAGUN,
        val eventSupportedLanguages: List<SupportedLanguage> = LocaleManager.supportedLanguages,
        val eventLanguagesNotSupportedGif: List<String> = listOf("zh-CN", "ja-JP", "ru-RU"),
    )

    companion object {
        const val TAG = "FeatureIntroFragment"
        private const val EVENT_ID = "event_id"
        private const val ANALYTICS_EVENT_ID = "analytics_event_id"
        private const val THERAFACE_PRO_ANALYTICS_EVENT = "TheraFace Pro"
        private const val FEATURE_INTRO_GIF_URL =
            "https://assets.vendor.example/public/v2/videos/app/feature_intro_event_id_%s_step%s_%s.gif"
        /**
         * One shared instance with the defaults, read by every companion helper and by each
         * dialog.
         */
        private val featureFor = FeatureFor()
        /**
         * Process-wide and not saved, so it starts false in a new process; set true just before
         * show and false in onDismiss.
         */
        var featureIntroScreenVisible: Boolean = false

        fun getEventById(list: List<UserDetailsQuery.UserEvent?>): List<UserDetailsQuery.UserEvent?> {
            // Keeps entries whose eventId is in the configured list; a null entry yields a null
            // id, which never matches, so it is dropped.
            return list.filter { eventObj -> eventObj?.eventId in featureFor.eventIds }
        }

        internal fun isFeatureIntroSupportedForLocale(): Boolean {
            // True when the current locale's CMS code equals that of any configured language; an
            // empty language list gives false.
            return featureFor.eventSupportedLanguages.any { supportedLanguages ->
                supportedLanguages.cmsLanguageCode == LocaleManager.getCurrentLocale().cmsLanguageCode
            }
        }

        /**
         * Both values go into arguments so they survive fragment recreation; EVENT_ID drives the
         * pages and ANALYTICS_EVENT_ID prefixes every analytics label.
         */
        fun newInstance(eventId: Int, analyticsEvent: String): FeatureIntroFragment {
            val fragment = FeatureIntroFragment()
            val args = Bundle()
            args.putInt(EVENT_ID, eventId)
            args.putString(ANALYTICS_EVENT_ID, analyticsEvent)
            fragment.arguments = args
            return fragment
        }

        fun showFeatureIntroDialog(
            lifecycleScope: LifecycleCoroutineScope,
            parentFragmentManager: FragmentManager,
            onComplete: () -> Unit
        ): Boolean {
            // Every branch of getEventIdToShow calls its callback directly, so the dialog is
            // shown, or onComplete runs, before this method returns.
            getEventIdToShow(
                lifecycleScope,
                deviceDetail = SupportedDevices.getDeviceDetailById(
                    DeviceRepo.getLastKnowDefaultDevice()?.details?.deviceModelId
                )
            ) { eventId, aEvent ->
                if (isFeatureIntroSupportedForLocale() && eventId != null && aEvent != null) {
                    // Raised before show, so a call made while this dialog is up skips its own
                    // onComplete.
                    featureIntroScreenVisible = true
                    val newFeatureIntroDialog =
                        newInstance(
                            eventId,
                            aEvent
                        )
                    // The caller's onComplete is tied to the closeAlert path through this
                    // listener, not to the fragment's own onDismiss.
                    newFeatureIntroDialog.setOnDialogDismissListener(object :
                        OnDialogDismissListener {
                        override fun onDismiss() {
                            super.onDismiss()
                            onComplete()
                        }
                    })
                    newFeatureIntroDialog
                        .show(parentFragmentManager, "")
                } else if (!featureIntroScreenVisible) {
                    // When nothing is shown and no intro is up, the caller continues at once; if
                    // an intro is already visible, onComplete is left to that dialog's listener.
                    onComplete()
                }
            }
            return false
        }

        private fun getEventIdToShow(
            lifecycleScope: LifecycleCoroutineScope,
            deviceDetail: SupportedDevice,
            onComplete: (Int?, String?) -> Unit
        ) {
            // Only one device type can lead to the dialog; every other type answers null, null.
            when (deviceDetail.deviceType) {
                SupportedDevices.DeviceType.THERAFACE -> {
                    val userPreferenceDetail = UserDetailRepo.getUserPreferenceDetail()
                    // Requires a stored user event with the configured id that
                    // isEligibleForShowDialog accepts; without one the callback gets nulls and
                    // nothing is written.
                    val hasEvent =
                        userPreferenceDetail.userEvent.any { event ->
                            event.eventId == featureFor.therafaceFeatureIntroEventID &&
                                userPreferenceDetail.isEligibleForShowDialog(event)

                        }
                    if (!hasEvent) { // If we don't have the userEvent, return immediately
                        onComplete(null, null)
                        return
                    }
                    // A missing device or app version becomes an empty string before comparison.
                    val appVersion =
                        ComparableVersion(DeviceRepo.getLastKnowDefaultDevice()?.details?.appVersion.orEmpty())
                    // Below 9.0.0 the event is marked and the id and analytics label are returned,
                    // so the dialog shows; at 9.0.0 or higher the event is still marked but nulls
                    // are returned. In both cases setEvent runs before the callback.
                    if (!TheraBodyUtils.isVersionEqualOrHigher(appVersion, ComparableVersion("9.0.0"))) {
                        setEvent(featureFor.therafaceFeatureIntroEventID, lifecycleScope)
                        onComplete(
                            featureFor.therafaceFeatureIntroEventID,
                            THERAFACE_PRO_ANALYTICS_EVENT
                        )
                    } else {
                        // If the appVersion is not under 9.0.0, then we consider we won't be showing the Dialog,
                        // so return immediately
                        setEvent(featureFor.therafaceFeatureIntroEventID, lifecycleScope)
                        onComplete(null, null)
                    }
                }

                else -> {
                    onComplete(null, null)
                }
            }
        }

        private fun setEvent(eventId: Int, lifecycleScope: LifecycleCoroutineScope) {
            // Reads the cached user detail JSON, using a default UserDetail when parsing throws or
            // yields null, marks the matching event active, writes it back, refreshes the
            // repository cache, and only then sends the request on the IO dispatcher inside the
            // given scope, so that call is cancelled with the scope's lifecycle.
            val minePrefs = PrefManager.preferences
            var userDetail = UserDetail()
            try {
                val jsonString =
                    minePrefs.getString("user_detail", "")
                userDetail = PrefManager.obj_gson.fromJson(
                    jsonString ?: "",
                    UserDetail::class.java
                ) ?: UserDetail()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val eventRequest = EventRequest().apply {
                this.eventId = eventId
                isActive = true
            }

            // If the stored detail lacks this event, nothing changes locally, yet the request is
            // still sent.
            userDetail.userEvent.find { it.eventId == eventRequest.eventId }
                ?.apply { isActive = eventRequest.isActive }

            val editor = minePrefs.edit()
            val preKey = "user_detail"
            try {
                editor.putString(preKey, PrefManager.obj_gson.toJson(userDetail))
            } catch (ue: Exception) {
            }
            // commit writes synchronously on the calling thread, so the preference is saved before
            // the repository cache is replaced.
            editor.commit()
            if (preKey == "user_detail" && userDetail is UserDetail) {
                UserDetailRepo.setUserPreferenceDetail(userDetail)
            }
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    UserDetailRepo.setEvent(eventRequest)
                }
            }
        }

    }

    /**
     * The empty default body lets implementers override only what they need; the companion's
     * implementation calls super before onComplete.
     */
    interface OnDialogDismissListener {
        fun onDismiss() {}
    }

    /**
     * Supplies the full-screen style to the dialog this fragment creates.
     */
    override fun getTheme(): Int {
        return R.style.FullScreenDialogWithTransparentStatus
    }
}
