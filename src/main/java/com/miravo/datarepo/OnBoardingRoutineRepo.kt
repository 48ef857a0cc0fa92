/*
 * Keeps the onboarding routine state for the current default device in a process-wide singleton
 * and turns it into home-screen widgets, progress numbers and saved records.
 * prepareOnBoardingRoutineList must run first: it refreshes defaultDevice, takes the device's
 * onboarding row from the TF, Theragun or Goggles repos, and marks each card played when its id is
 * in the device's stored playedTutorial list. The index, progress and completion helpers then read
 * that cached list, and getCustomViewType with manageCustomView decide whether the home header is
 * added, refreshed or removed. User actions (start, close, remind me, do not show again) change
 * the device's OnBoardingDetails and write it either straight to DeviceRepo or through the server
 * mutation, which saves locally only on success. getOnBoardingRoutineDetails builds the stored
 * JSON for a device from the server's onboarding records.
 */
package com.miravo.datarepo

import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.apollographql.apollo3.api.Optional
import com.miravo.R
import com.miravo.SaveOnBoardingResponseMutation
import com.miravo.UserDetailsQuery
import com.miravo.databinding.ItemNoWorriesBinding
import com.miravo.databinding.ItemTutorialRoutineCompletedBinding
import com.miravo.datarepo.api.apollo.ApolloManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.isEliteGen5OnBoardingRoutines
import com.miravo.datarepo.api.retrofit.model.isHRRoutine
import com.miravo.datarepo.api.retrofit.model.isBreathingRoutine
import com.miravo.datarepo.api.retrofit.model.isMiniPlusOnBoardingRoutines
import com.miravo.datarepo.api.retrofit.model.isOnBoardingRoutines
import com.miravo.datarepo.api.retrofit.model.isOptionalOnBoardingRoutine
import com.miravo.datarepo.api.retrofit.model.isPrimeGen4OnBoardingRoutines
import com.miravo.datarepo.api.retrofit.model.isPrimeGen5OnBoardingRoutines
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.datarepo.api.retrofit.model.base.getBaseCopy
import com.miravo.datarepo.api.retrofit.model.base.getCardId
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.api.retrofit.model.base.getTitle
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.DeviceEntity
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.type.DeviceOnboardingInput
import com.miravo.ui.home.BaseHomeVM
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import com.miravo.ui.home.theragunwave.routines.adapter.model.LibraryCustomView
import com.miravo.ui.home.theragunwave.routines.model.OnBoardingDetails
import com.miravo.ui.home.theragunwave.routines.model.toJson
import com.miravo.utils.ComparableVersion
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.TheraBodyUtils
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import kotlin.random.Random
import kotlinx.coroutines.runBlocking

object OnBoardingRoutineRepo {
    /**
     * Cached cards for the default device, shared by every index, count and view helper below; it
     * is replaced only by prepareOnBoardingRoutineList or emptied by clearOnBoardingCache.
     */
    private var onBoardingRoutineList: List<BaseLibraryCardModel> = emptyList()
    /**
     * Set by getOnBoardingRoutineByLibraryList when the freshly built list differs from the cache,
     * and later passed to refreshView in manageCustomView.
     */
    private var isOnboardingWidgetRefreshRequired: Boolean = false
    /**
     * One-shot guard so the "Onboarding Widget" analytics event is logged once until
     * resetOnboardingWidgetShown clears it.
     */
    private var onboardingWidgetShown: Boolean = false
    /**
     * Id of the device the cache was built for; isAllRoutineCompleted reports false whenever the
     * current default device's id differs from it.
     */
    private var lastKnownDeviceID = ""
    /**
     * Display snapshot for one card: currentStep is the number of required cards played,
     * totalOnBoardingRoutines the number of required cards, progress a whole percentage, and index
     * the card's position in onBoardingRoutineList.
     */
    data class OnBoardingRoutineModel(
        val routineID: String,
        val totalOnBoardingRoutines: Int,
        val currentStep: Int,
        val routineTitle: String,
        val routineImage: String,
        val routineSubTitle: String,
        val progress: Int,
        val index: Int
    )

    /**
     * Read once when the object is first used, then re-read at the start of every
     * prepareOnBoardingRoutineList call; all helpers that read defaultDevice see the value from
     * the last prepare.
     */
    internal var defaultDevice = DeviceRepo.getLastKnowDefaultDevice()

    fun prepareOnBoardingRoutineList() {
        defaultDevice = DeviceRepo.getLastKnowDefaultDevice()
        /**
         * Leaves the cache untouched unless the device supports onboarding or reports hasBluetooth
         * exactly false; a null hasBluetooth does not pass.
         */
        if (!(SupportedDevices.isOnBoardingSupportedDevice(
                defaultDevice?.details?.deviceModelId,
                defaultDevice?.details?.productCode
            ) || defaultDevice?.details?.hasBluetooth == false)
        ) return
        onBoardingRoutineList = getOnBoardingRoutineByLibraryList()
        if ((defaultDevice?.details?.deviceModelId) != null) {
            // Recorded only when a model id exists, so a device without one keeps the previous id
            // and isAllRoutineCompleted compares against it.
            lastKnownDeviceID = getDeviceUniqueID()
        }
        onBoardingRoutineList.forEach {
            // getCurrentDeviceOnBoardingDetails falls back to details with no played ids, so on a
            // device without stored details every card starts unplayed.
            it.isRoutinePlayed = getCurrentDeviceOnBoardingDetails()?.playedTutorial?.contains(
                it.getCardId()
            ) == true
        }
    }

    private fun getOnBoardingRoutineByLibraryList(): List<BaseLibraryCardModel> {
        val routineList: ArrayList<BaseLibraryCardModel> = arrayListOf()
        // The onboarding row is chosen by device type; any other type, or a null device, empties
        // the cache and yields an empty list.
        when (defaultDevice?.toSupportedDevice()?.deviceType) {
            SupportedDevices.DeviceType.THERAFACE -> {
                TFRepo.tfRoutine?.data?.firstOrNull { it.isOnBoardingRoutines() }?.let {
                    routineList.addAll(it.routineCards)
                }
            }
            SupportedDevices.DeviceType.THERAGUN -> {
                RoutineRepo.getLibrary()?.libraryRowCard?.let {
                    // Prime devices pick the Gen5 or Gen4 row by product code; a missing code is
                    // passed as 0 to the Gen5 check.
                    if (defaultDevice?.details?.deviceModelId == "prime") {
                        if (SupportedDevices.DEVICE_MODEL.isGen5Prime(defaultDevice?.details?.productCode ?: 0)) {
                            it.firstOrNull { row -> row.isPrimeGen5OnBoardingRoutines() }?.routineCards
                        } else {
                            it.firstOrNull { row -> row.isPrimeGen4OnBoardingRoutines() }?.routineCards
                        }?.let { cards -> routineList.addAll(cards) }
                    } else if (defaultDevice?.details?.deviceModelId == "Mini+") {
                        it.firstOrNull { row -> row.isMiniPlusOnBoardingRoutines() }?.routineCards?.let { cards ->
                            routineList.addAll(
                                cards
                            )
                        }
                    } else if (isGen5EliteDevice(
                            defaultDevice?.details?.deviceModelId,
                            defaultDevice?.details?.productCode
                        )
                    ) {
                        it.firstOrNull { row -> row.isEliteGen5OnBoardingRoutines() }?.routineCards?.let { cards ->
                            routineList.addAll(
                                cards
                            )
                        }
                    } else {
                        it.firstOrNull { row -> row.isOnBoardingRoutines() }?.routineCards?.let { cards ->
                            routineList.addAll(
                                cards
                            )
                        }
                    }
                }
            }
            SupportedDevices.DeviceType.GOGGLES, SupportedDevices.DeviceType.SLEEP_MASK -> {
                GogglesRepo.getGogglesRoutine()?.data?.firstOrNull { it.isOnBoardingRoutines() }
                    ?.let {
                        // Null entries in the Goggles row are dropped before caching.
                        routineList.addAll(it.routineCards.filterNotNull())
                    }
            }
            else -> {
                onBoardingRoutineList = emptyList()
            }
        }
        // Compared by List equality, so a rebuild with equal cards keeps the old list instance and
        // its played flags, and leaves the refresh flag false.
        isOnboardingWidgetRefreshRequired = routineList != onBoardingRoutineList
        return if (isOnboardingWidgetRefreshRequired) {
            routineList
        } else
            onBoardingRoutineList
    }

    /**
     * Rebuilds the cache on every call, so the list returned reflects the current default device
     * and its stored played ids.
     */
    fun getOnBoardingRoutineList(): List<BaseLibraryCardModel> {
        prepareOnBoardingRoutineList()
        return onBoardingRoutineList

    }

    /**
     * Exposes the same lookup as getNextRecommendRoutineIndex under an explicit JVM name; it is
     * recomputed on each read.
     */
    val nextRecommendRoutineIndex @JvmName("nextRecommendRoutineIndex") get() = getNextRecommendRoutineIndex()

    /** The next onboarding routine to play, null when every one is played. */
    fun getTutorialRoutine(): BaseLibraryCardModel? = onBoardingRoutineList.getOrNull(getNextRecommendRoutineIndex())

    /**
     * Returns the first card that is not yet played, skipping optional LibraryCards; cards of
     * other types are never chosen. For [played, optional, unplayed] the result is 2, and -1 when
     * nothing qualifies.
     */
    fun getNextRecommendRoutineIndex(): Int {
        onBoardingRoutineList.forEachIndexed { index, data ->
            when (data) {
                is LibraryCard -> {
                    if (!data.isRoutinePlayed && !data.isOptionalOnBoardingRoutine()) return index
                }
                is TFRoutineCard -> {
                    if (!data.isRoutinePlayed) return index
                }
                is GogglesRoutineCard -> {
                    if (!data.isRoutinePlayed) return index
                }
            }
        }
        return -1
    }

    private fun getCurrentOnBoardingRoutine(routineSelectedIndex: Int): OnBoardingRoutineModel {
        val onBoardingRoutineCompleted = getHomeOnboardingRoutineCount()
        // Optional LibraryCards are left out of the total so progress counts only required cards.
        val onBoardingRoutineListCount = onBoardingRoutineList.count {
            !((it is LibraryCard) && it.isOptionalOnBoardingRoutine())
        }
        var percentageCompleted = 0
        try {
            // Integer arithmetic truncates before multiplying: 3 required with 2 played gives (100
            // / 3) * 2 = 33 * 2 = 66; 4 required with 1 played gives 25.
            percentageCompleted = (100 / onBoardingRoutineListCount) * onBoardingRoutineCompleted
        } catch (ex: ArithmeticException) {
            //If onBoardingRoutineListCount is Zero
        }
        val data = onBoardingRoutineList[routineSelectedIndex]
        return OnBoardingRoutineModel(
            routineTitle = data.getTitle().toString(),
            routineID = data.getCardId() ?: "",
            totalOnBoardingRoutines = onBoardingRoutineListCount,
            routineImage = data.getImageUrl().toString(),
            currentStep = onBoardingRoutineCompleted,
            routineSubTitle = data.getBaseCopy().toString(),
            progress = percentageCompleted,
            index = routineSelectedIndex
        )
    }

    /**
     * Never returns null: with no stored details it creates a new default object with an empty
     * played list each call, so changes to that object persist only where the caller writes it
     * back.
     */
    private fun getCurrentDeviceOnBoardingDetails(): OnBoardingDetails? =
        defaultDevice?.details?.onBoardingDetails
            ?: OnBoardingDetails(true, false, emptyList<String>().toMutableList(), 0)

    private fun getDeviceUniqueID(): String = defaultDevice?.details?.id ?: ""

    /**
     * True only for model id "elite" with a non-null product code that isGen5Elite accepts; a null
     * id or code gives false.
     */
    private fun isGen5EliteDevice(deviceModelId: String?, productCode: Int?): Boolean =
        deviceModelId?.let {
            if (it == "elite" && productCode != null) {
                SupportedDevices.DEVICE_MODEL.isGen5Elite(productCode)
            } else
                false
        } ?: false

    /**
     * Home mode counts only required played cards and compares with the number of required cards;
     * otherwise every played card is compared with the full list size. Example: 5 cards, 1
     * optional LibraryCard, 4 required all played gives true for home and false otherwise until
     * the optional card is played.
     */
    private fun isAllRoutineCompleted(isHomeOnBoarding: Boolean = false): Boolean {
        val onBoardingRoutineListCount =
            if (isHomeOnBoarding) getHomeOnboardingRoutineCount() else getHowToUseOnboardingRoutineCount()
        // Zero played cards, or a device other than the one the cache was built for, always counts
        // as not completed.
        if (onBoardingRoutineListCount == 0 || getDeviceUniqueID() != lastKnownDeviceID)
            return false
        else {
            val currentCount = onBoardingRoutineList.count {
                !((it is LibraryCard) && isHomeOnBoarding && it.isOptionalOnBoardingRoutine())
            }
            return currentCount == onBoardingRoutineListCount
        }
    }

    private fun getHomeOnboardingRoutineCount(): Int {
        return onBoardingRoutineList.count {
            if (it is LibraryCard)
                it.isRoutinePlayed && !it.isOptionalOnBoardingRoutine()
            else
                it.isRoutinePlayed
        }
    }

    private fun getHowToUseOnboardingRoutineCount(): Int {
        return onBoardingRoutineList.count { it.isRoutinePlayed }
    }

    /**
     * The how-to-use screen shows until every card, optional ones included, is played or the user
     * chose do-not-show-again.
     */
    fun isRequiredToShowHowToUseScreen(): Boolean {
        return !isAllRoutineCompleted() && !isDoNotShowAgain()
    }

    /**
     * Only stored details count: the fallback object from getCurrentDeviceOnBoardingDetails is
     * never consulted here, so a device without details always returns false.
     */
    private fun isDoNotShowAgain(): Boolean {
        val deviceOnBoardingDetails: OnBoardingDetails? =
            defaultDevice?.details?.onBoardingDetails
        return deviceOnBoardingDetails?.let {
            getCurrentDeviceOnBoardingDetails()?.isTutorialDNSA == true
        } ?: false
    }

    /**
     * The home widget needs a supported app version, a non-empty cache, unfinished required cards,
     * no do-not-show-again, and appSessionStartedForDevice true; onCloseClick sets that flag
     * false, hiding the widget.
     */
    private fun isVisibleOnBoardingViewToHome(deviceDetails: DeviceEntity): Boolean {
        val isOnBoardingSupported = checkIsOnBoardingOnSupportedVersionIfRequired(deviceDetails)
        if (!isOnBoardingSupported)
            return false
        val currentDeviceOnboarding = getCurrentDeviceOnBoardingDetails()
        return (onBoardingRoutineList.isNotEmpty() && !(isAllRoutineCompleted(true))
                && !(isDoNotShowAgain()) && ((currentDeviceOnboarding == null) || currentDeviceOnboarding.appSessionStartedForDevice == true))
    }

    /**
     * Only Mini+, prime and Gen5 Elite are gated: an empty appVersion fails, otherwise it must be
     * at least the minimum from getBoardingSupportedMinimumAppVersion. All other devices pass.
     */
    fun checkIsOnBoardingOnSupportedVersionIfRequired(deviceDetails: DeviceEntity): Boolean {
        return if (deviceDetails.deviceModelId == "Mini+" ||
            deviceDetails.deviceModelId == "prime" ||
            isGen5EliteDevice(deviceDetails.deviceModelId, deviceDetails.productCode)
        ) {
            if (deviceDetails.appVersion.isEmpty())
                false
            else
                TheraBodyUtils.isVersionEqualOrHigher(
                    ComparableVersion(deviceDetails.appVersion),
                    ComparableVersion(getBoardingSupportedMinimumAppVersion())
                )
        } else
            true

    }

    /**
     * In home mode the next recommended card is started, otherwise the given card; the card is
     * marked played, the full played id list is sent to the server, and onClick gets the card with
     * true.
     */
    fun onStartTutorialClick(
        viewModel: BaseHomeVM,
        viewLifecycleOwner: LifecycleOwner,
        isHome: Boolean = false,
        baseLibraryCard: BaseLibraryCardModel? = null,
        onClick: (BaseLibraryCardModel, Boolean) -> Unit = { _, _ -> },
    ) {
        val routineObj = getCurrentOnBoardingRoutine(
            if (isHome) getNextRecommendRoutineIndex() else onBoardingRoutineList.indexOf(
                baseLibraryCard
            )
        )
        // On F-series devices, HR and breathing routines that do not need a BLE connection are
        // handed to onClick with false and return early, so they are not marked played or sent to
        // the server.
        if (SupportedDevices.isTheragunFseriesDevice(defaultDevice)) {
            if (onBoardingRoutineList[routineObj.index] is LibraryCard && ((onBoardingRoutineList[routineObj.index] as LibraryCard).isHRRoutine() || (onBoardingRoutineList[routineObj.index] as LibraryCard).isBreathingRoutine())) {
                if (!isBLEConnectionRequireForDevice(defaultDevice)) {
                    onClick(onBoardingRoutineList[routineObj.index], false)
                    return
                }
            }
        }
        var list: List<String> = emptyList()
        if (isHome) {
            // The played list is rebuilt from all cards after marking, so it holds every played
            // id, not just the new one; a null card id becomes an empty string.
            onBoardingRoutineList[routineObj.index].isRoutinePlayed = true
            list = onBoardingRoutineList.filter { it.isRoutinePlayed }.map {
                it.getCardId() ?: ""
            }
        } else baseLibraryCard?.let {
            it.isRoutinePlayed = true
            list = onBoardingRoutineList.filter { it.isRoutinePlayed }.map {
                it.getCardId() ?: ""
            }
        }
        val updateOnBoardingDetails =
            getCurrentDeviceOnBoardingDetails()?.apply {
                playedTutorial = list.toMutableList()
            } ?: OnBoardingDetails(true, false, list.toMutableList())
        setOnBoardingRoutineCompleted(
            viewModel,
            viewLifecycleOwner,
            updateOnBoardingDetails
        )
        onClick(onBoardingRoutineList[routineObj.index], true)
    }

    /**
     * Sets the seen-session count to 2, writes the details locally, then runs onClick, so the next
     * onCloseClick raises it to 3 and reports true.
     */
    private fun onRememberMeClick(
        onClick: () -> Unit = {},
    ) {
        getCurrentDeviceOnBoardingDetails()?.apply {
            tutorialSeenSessionCount = 2
        }?.apply {
            updateOnBoardingDetailsOnDB(this)
            onClick()
        }
    }

    private fun onCloseClick(
        onClick: (Boolean) -> Unit = {},
    ) {
        // Each close adds one to the seen-session count and clears appSessionStartedForDevice,
        // which hides the home widget until something sets it again.
        val onBoardingDetails = getCurrentDeviceOnBoardingDetails()?.apply {
            tutorialSeenSessionCount += 1
            appSessionStartedForDevice = false
        }
        updateOnBoardingDetailsOnDB(onBoardingDetails)
        // Reports true once the count passes 2: a stored count of 2 becomes 3 and gives true, a
        // count of 1 becomes 2 and gives false.
        if ((onBoardingDetails?.tutorialSeenSessionCount ?: 0) > 2)
            onClick(true)
        else onClick(false)
    }

    /**
     * runBlocking blocks the calling thread until the insert finishes; with null details the
     * device is still re-inserted without its onboarding JSON being changed.
     */
    private fun updateOnBoardingDetailsOnDB(routineDetails: OnBoardingDetails?) {
        runBlocking {
            defaultDevice?.let { device ->
                routineDetails?.let { device.details.onboardingDetails = it.toJson() }
                DeviceRepo.insertAll(arrayOf(device))
            }
        }
    }

    private fun setOnBoardingRoutineCompleted(
        viewModel: BaseHomeVM,
        lifecycleOwner: LifecycleOwner,
        onBoardingDetails: OnBoardingDetails,
    ) {
        // A copy of defaultDevice is sent, and the result is observed with an empty callback, so
        // the outcome is not acted on here.
        defaultDevice?.copy()?.let { selectedDevice ->
            viewModel
                .updateOnBoardingDetailsToServer(onBoardingDetails, selectedDevice)
                .observe(lifecycleOwner) {
                }

        }
    }

    /**
     * The request always uses the id and model of the last known default device, with -1 when it
     * has no id; selectedDevice is updated and saved locally only when the response is
     * ApiResponse.Success.
     */
    suspend fun updateOnBoardingDetailsToServer(
        onBoardingDetails: OnBoardingDetails,
        selectedDevice: DeviceDetails,
    ): ApiResponse<SaveOnBoardingResponseMutation.Data> {
        val lastKnowDefaultDevice = DeviceRepo.getLastKnowDefaultDevice()
        val response = ApolloManager.executeRequest(
            ApolloManager.apolloClient.mutation(
                SaveOnBoardingResponseMutation(
                    input = DeviceOnboardingInput(
                        lastKnowDefaultDevice?.details?.id?.toInt() ?: -1,
                        Optional.presentIfNotNull(onBoardingDetails.playedTutorial),
                        Optional.presentIfNotNull(onBoardingDetails.isTutorialDNSA),
                        Optional.presentIfNotNull(lastKnowDefaultDevice?.details?.deviceModelId)
                    )
                )
            )
        )
        if (response is ApiResponse.Success) {
            selectedDevice.details.onboardingDetails = onBoardingDetails.toJson()
            DeviceRepo.insertAll(arrayOf(selectedDevice))
        }
        return response
    }

    /**
     * After this, isAllRoutineCompleted reports false for any device with a non-empty id until
     * prepareOnBoardingRoutineList runs again.
     */
    fun clearOnBoardingCache() {
        onBoardingRoutineList = emptyList()
        lastKnownDeviceID = ""
    }

    fun getTutorialRoutineNoWorriesView(
        activity: FragmentActivity?,
        viewModel: BaseHomeVM,
        viewLifecycleOwner: LifecycleOwner,
        hideDoNotWorriesView: () -> Unit = {},
    ): RelativeLayout {
        val itemNoWorriesBinding = ItemNoWorriesBinding.inflate(LayoutInflater.from(activity))
        // Remind me writes the session count locally only and then hides the view through the
        // callback.
        itemNoWorriesBinding.btnReminderMe.setOnClickListener {
            onRememberMeClick(hideDoNotWorriesView)
        }
        itemNoWorriesBinding.btnDoNotShowAgain.setOnClickListener {
            // Do not show again marks the flag and sends the details through the server call,
            // which saves them locally only on success; the view is hidden either way.
            getCurrentDeviceOnBoardingDetails()?.apply {
                isTutorialDNSA = true
                setOnBoardingRoutineCompleted(
                    viewModel,
                    viewLifecycleOwner,
                    this
                )
            }
            hideDoNotWorriesView()
        }
        return itemNoWorriesBinding.root
    }

    /**
     * Lets the next getTutorialRoutineCompletedView call log the widget analytics event again.
     */
    fun resetOnboardingWidgetShown() {
        onboardingWidgetShown = false
    }

    fun getTutorialRoutineCompletedView(
        activity: FragmentActivity?,
        onStartTutorialClick: () -> Unit = {},
        onCloseClick: (Boolean) -> Unit = {},
    ): RelativeLayout? {
        // No view is built when every required card is played.
        if (getNextRecommendRoutineIndex() == -1)
            return null
        if (!onboardingWidgetShown) {
            onboardingWidgetShown = true
            AnalyticsLogger.logScreenEvent(
                "Onboarding Widget", bundleOf(
                    "SelectedDevice" to defaultDevice?.details?.deviceModelId
                )
            )
        }
        val itemTutorialRoutineCompletedBinding =
            ItemTutorialRoutineCompletedBinding.inflate(LayoutInflater.from(activity))
        val routineObj = getCurrentOnBoardingRoutine(getNextRecommendRoutineIndex())
        val isContainAttachment = isDeviceContainAttachment(defaultDevice)
        // The heading wording depends on whether any required card is played yet and whether the
        // device type uses attachments (everything except goggles and sleep masks).
        if (routineObj.currentStep == 0) {
            itemTutorialRoutineCompletedBinding.txtTitle.text = if (isContainAttachment) activity?.getString(
                R.string.attachment_recommendation_try_attachment
            ) else activity?.getString(R.string.onboarding_recommendation_try_a_tutorial)
        } else itemTutorialRoutineCompletedBinding.txtTitle.text =
            if (isContainAttachment) activity?.getString(R.string.attachment_recommendation_try_another_attachment) else activity?.getString(
                R.string.onboarding_recommendation_try_another_tutorial
            )
        itemTutorialRoutineCompletedBinding.ivIcon.setGlideUrlImage(routineObj.routineImage)
        // Gets a new random string tag each time the view is built.
        itemTutorialRoutineCompletedBinding.materialCardView.tag = Random.nextInt().toString()
        itemTutorialRoutineCompletedBinding.lblTitle.text = routineObj.routineTitle
        itemTutorialRoutineCompletedBinding.lblSubText.text = routineObj.routineSubTitle
        itemTutorialRoutineCompletedBinding.progressIndicator.progress = routineObj.progress
        itemTutorialRoutineCompletedBinding.progressIndicator.tag = routineObj.progress
        // Shows required cards played out of required total, for example 2 of 5.
        itemTutorialRoutineCompletedBinding.txtStepsCompleted.text =
            activity?.getString(
                R.string.attachment_recommendation_step_completed,
                routineObj.currentStep,
                routineObj.totalOnBoardingRoutines
            )
        itemTutorialRoutineCompletedBinding.btnStartTutorial.setOnClickListener {
            onStartTutorialClick()
        }
        itemTutorialRoutineCompletedBinding.ivClose.setOnClickListener {
            // Runs the private close handler, which updates the seen-session count and then passes
            // its over-two result to the caller's onCloseClick callback.
            onCloseClick { onCloseClick(it) }
        }
        return itemTutorialRoutineCompletedBinding.root
    }

    /**
     * routineList must not be empty, since its first row is read. Without a custom view in front,
     * one of the current type is added (NONE included); with one, it is removed for NONE or
     * refreshed with the flag from the last list rebuild.
     */
    fun manageCustomView(
        routineList: List<BaseLibraryRowModel>,
        addView: (CustomViewType) -> Unit = {},
        removeView: () -> Unit = {},
        refreshView: (CustomViewType, Boolean) -> Unit = { _, _ -> },
    ) {
        val isCustomViewAS = routineList[0] is LibraryCustomView
        if (!isCustomViewAS)
            addView(getCustomViewType())
        else if (isCustomViewAS)
            if (getCustomViewType() == CustomViewType.NONE)
                removeView()
            else
                refreshView(getCustomViewType(), isOnboardingWidgetRefreshRequired)

    }

    /**
     * The support check reads the cached defaultDevice, while the visibility check uses the
     * details of a fresh DeviceRepo lookup.
     */
    private fun getCustomViewType(): CustomViewType {
        val deviceDetails = DeviceRepo.getLastKnowDefaultDevice()?.details
        return if (SupportedDevices.isOnBoardingSupportedDevice(
                defaultDevice?.details?.deviceModelId,
                defaultDevice?.details?.productCode
            )
        ) {
            // Besides visibility, there must be a card left to recommend, so a finished list gives
            // NONE.
            if (deviceDetails != null && isVisibleOnBoardingViewToHome(deviceDetails) && getNextRecommendRoutineIndex() != -1)
                CustomViewType.ONBOARDING_HEADER
            else CustomViewType.NONE
        } else CustomViewType.NONE
    }

    /**
     * Prime, Mini+ and Gen5 Elite require app version 8.3.0; other Elite devices and all other
     * models get an empty string.
     */
    private fun getBoardingSupportedMinimumAppVersion(): String = defaultDevice?.details?.deviceModelId?.let {
        when (it) {
            "prime" -> "8.3.0"
            "elite" -> {
                if (isGen5EliteDevice(
                        defaultDevice?.details?.deviceModelId,
                        defaultDevice?.details?.productCode
                    )
                )
                    "8.3.0"
                else
                    ""
            }
            "Mini+" -> "8.3.0"
            else -> ""
        }
    } ?: ""

    enum class CustomViewType {
        ONBOARDING_HEADER, NONE
    }

    /**
     * A server record takes priority: its played ids and do-not-show-again flag are kept with the
     * local seen-session count. Without one, existing local details are reset to no played ids and
     * no do-not-show-again, keeping only the session count. Otherwise, or for an unsupported
     * device, the result is an empty string.
     */
    fun getOnBoardingRoutineDetails(
        devicesItem: UserDetailsQuery.UserDevice,
        deviceOnboarding: List<UserDetailsQuery.DeviceOnboarding?>?
    ): String {
        var stringOfOnBoardingDetails = ""
        if (SupportedDevices.isOnBoardingSupportedDevice(
                devicesItem.model,
                devicesItem.modelId
            )
        ) {
            val deviceEntity = DeviceRepo.getDeviceById(devicesItem.id.toString())
            val serverOnBoarding =
                deviceOnboarding?.find { device -> device?.deviceId == devicesItem.id }
            val objOfOnBoardingDetails = if (serverOnBoarding != null) {
                val listOfOnBoardingDetails = serverOnBoarding.playedTutorial?.filterNotNull()
                    ?: emptyList()
                val isDNSA = serverOnBoarding.tutorialDNSA ?: false
                OnBoardingDetails(
                    appSessionStartedForDevice = true,
                    isTutorialDNSA = isDNSA,
                    playedTutorial = listOfOnBoardingDetails.toMutableList(),
                    tutorialSeenSessionCount = deviceEntity?.details?.onBoardingDetails?.tutorialSeenSessionCount ?: 0
                )
            } else if (deviceEntity?.details?.onboardingDetails != null) {
                val onBoardingDetails = deviceEntity.details.onBoardingDetails
                val sessionCount = onBoardingDetails?.tutorialSeenSessionCount ?: 0
                OnBoardingDetails(
                    appSessionStartedForDevice = true,
                    isTutorialDNSA = false,
                    playedTutorial = arrayListOf(),
                    tutorialSeenSessionCount = sessionCount
                )
            } else null
            if (objOfOnBoardingDetails != null) {
                stringOfOnBoardingDetails = objOfOnBoardingDetails.toJson()
            }
        }
        return stringOfOnBoardingDetails
    }
    /**
     * BLE is required when the device has Bluetooth and the mode is connected_with_ble, or
     * whenever the mode is ask_every_time, even without Bluetooth; both matches ignore case.
     */
    fun isBLEConnectionRequireForDevice(defaultDevice: DeviceDetails?): Boolean = (defaultDevice?.details?.hasBluetooth == true &&
            RoutinePreferenceRepo.getRoutineModeForDevice().equals("connected_with_ble", ignoreCase = true)) ||
            RoutinePreferenceRepo.getRoutineModeForDevice().equals("ask_every_time", ignoreCase = true)

    fun showEnableBleModeDialog(
        requireActivity: FragmentActivity,
        baseLibraryCard: BaseLibraryCardModel,
        onEditMode: () -> Unit,
    ) {
        // The dialog cannot be dismissed outside its buttons; only the positive button runs
        // onEditMode, and cancel does nothing.
        ConfirmationAlertDialog(requireActivity).showConfirmationAlertDialogWithIcon(
            requireActivity.getString(R.string.routine_overview_switch_to_ble_dialog_msg),
            requireActivity.getString(R.string.routine_overview_switch_to_ble_dialog_title),
            positiveButton = requireActivity.getString(R.string.routine_overview_switch_to_ble_dialog_edit_mode),
            positiveButtonListener = { onEditMode() },
            negativeButton = requireActivity.getString(R.string.search_cancel),
            negativeButtonListener = { },
            imgRes = R.drawable.img_bluetooth,
            isCancelable = false
        )
    }

    fun isDeviceContainAttachment(deviceDetails: DeviceDetails?): Boolean {
        // Only goggles and sleep masks have no attachments; every other type, including a null
        // device, returns true.
        return when (deviceDetails?.toSupportedDevice()?.deviceType) {
            SupportedDevices.DeviceType.GOGGLES, SupportedDevices.DeviceType.SLEEP_MASK -> false
            else -> true
        }
    }
}
