package com.miravo.ui.home.theraface.player

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerTherafaceBinding
import com.miravo.manager.CrashReporter
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.utils.debugLog
import kotlin.jvm.internal.Ref

class TherafaceRoutinePlayer: BaseRoutinePlayerV2(){
    enum class RoutinePlayerStates {
        PLAYING, PAUSED, LOADING, STOPPED, FINISHED
    }
    private var playerState: RoutinePlayerStates? = null
    private var deviceIsStopping = false
    private lateinit var binding: FragmentRoutinePlayerTherafaceBinding
    private var userManagedAttachments: MutableSet<String> = mutableSetOf()
    private var deviceLastStartTimestemp: Long = 0
    private var isInBleMode = false
    private fun onEndRoutineClicked(view: View) {
        analyticsTapEventAdd("End Routine Player")
        pausePlayer()
        showEndRoutineAlert({ OnRoutineStopped() }, { startOrResumePlayer(false) })
    }
    private fun onDeviceStateResult(result: BleResult<TFDeviceState>){
        if (result is BleResult.Success){
            result.data?.let { status ->
                status.deviceStatus?.apply {
                    var setProgressValue: Int? = null
                    // Only the first reading that differs from the attachment level shown is
                    // taken, checked in the order LED, heat, cold, microcurrent. If none differs,
                    // setProgressValue stays null.
                    if(ledValue != null && ledValue?.value != getAttachmentLevelProgress()) {
                        setProgressValue = ledValue?.value ?: 0
                    }
                    else if(heatSpeed != null && heatSpeed != getAttachmentLevelProgress()) {
                        setProgressValue = heatSpeed ?: 0
                    }
                    else if(coldSpeed != null && coldSpeed != getAttachmentLevelProgress()) {
                        setProgressValue = coldSpeed ?: 0
                    }
                    else if(microCurrentSpeed != null && microCurrentSpeed != getAttachmentLevelProgress()) {
                        setProgressValue = microCurrentSpeed ?: 0
                    }

                    // Device readings are not copied into the controls during a break period or
                    // while the routine start timer runs.
                    if(!isBreakPeriodRunning() && !this@TherafaceRoutinePlayer.isRoutineStartTimerRunning()) {
                        val stepFootPrint = getCurrentStepDetail()?.stepDetail?.isAttachmentChangeOrCleansingStep() == true
                        // device is running & NOT in break period or routine startTimer
                        if (!stepFootPrint && isRoutineStartedTimeAgo(1500) && playerState == RoutinePlayerStates.PLAYING && deviceRunningState == TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.RUNNING) {
                            if (getCurrentStepDetail()?.stepDetail?.isBlueLEDOnlyStep() == true) {
                                var noPercussionOnBlueOnlyStep = false
                                // A shared holder, so the callback passed to setPercussiveSpeed
                                // reads the flag set here.
                                val blueLedMismatch = Ref.BooleanRef()
                                // The motor check runs first. When the motor is running and the
                                // LED is also wrong, only the percussion warning is shown and the
                                // player is not paused.
                                if(this@apply.motorSpeed != null && this@apply.motorSpeed != 0 ){
                                    noPercussionOnBlueOnlyStep = true
                                    showWarning(
                                        getString(R.string.tf_routine_player_no_percussive_warning_title),
                                        getString(R.string.tf_routine_player_no_percussive_warning_msg),
                                        null
                                    )
                                }else if(ledValue != null && ledValue != TherafaceProControlDetail.LEDState.BLUE){
                                    blueLedMismatch.element = true
                                    showWarning(
                                        getString(R.string.tf_routine_player_blue_light_warning_title),
                                        getString(R.string.tf_routine_player_blue_light_warning_msg),
                                        null
                                    )
                                }
                                // Percussion is set to 0 in both cases, but the player pauses only
                                // for a wrong LED colour.
                                if(noPercussionOnBlueOnlyStep || blueLedMismatch.element) setPercussiveSpeed(0) { if (blueLedMismatch.element) pausePlayer() }
                            } else {
                                if(this@apply.motorSpeed != null && this@apply.motorSpeed != getSpeedController()?.progress) getSpeedController()?.setProgressIfNotUpdatedRecently(this@apply.motorSpeed)
                                setProgressIfNotUpdatedRecently(setProgressValue)
                                stopUsingCMSSettingsIfRequire() // check if user is manually updating att inensity
                            }
                        }
                    }

                    // The device dropped to standby while the routine was playing. Pause the
                    // player and copy the device's values into the controls.
                    if(playerState == RoutinePlayerStates.PLAYING && deviceRunningState ==  TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.STAND_BY && isRoutineStartedTimeAgo(1500) && !isBreakPeriodRunning()){  // device is stop while running
                        pausePlayer()
                        if(motorSpeed != null) {
                            getSpeedController()?.setProgress(motorSpeed?: 0)
                        }
                        setAttachmentLevelProgress(setProgressValue)
                    } else if(playerState == RoutinePlayerStates.PAUSED && deviceRunningState == TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.RUNNING && !isBreakPeriodTimerVisible() && !this@TherafaceRoutinePlayer.isRoutineStartTimerRunning() && !deviceIsStopping ){ // motor up confirmation
                        // The controls are filled from the device only when both show zero, so
                        // values already on screen are not overwritten.
                        if((getSpeedController()?.progress?:0) ==0 && (getAttachmentLevelProgress() ?:0) ==0) {
                            getSpeedController()?.setProgress(motorSpeed ?: 0) // update to progress
                            setAttachmentLevelProgress(setProgressValue)
                        }
                        startOrResumePlayer(getCurrentStepDetail()?.stepDetail?.isAttachmentChangeOrCleansingStep() == true)
                    }
                    debugLog("avt device status $deviceRunningState playerState $playerState deviceIsPausing $deviceIsStopping")
                    checkIfCorrectAttachemntIsConnected(getCurrentStepDetail()?.stepDetail) { }
                    // Rebuild the attachment controls when the LED or cold readings on the device
                    // no longer match which controllers are visible.
                    if (isPercussiveOnlyStep()) {
                        if (ledValue != null && binding.ledController.visibility != View.VISIBLE) {
                            displayStepAttachmentControls()
                        } else if (coldSpeed != null && binding.coldController.visibility != View.VISIBLE) {
                            displayStepAttachmentControls()
                        } else if (ledValue == null && binding.ledController.visibility == View.VISIBLE) {
                            displayStepAttachmentControls()
                        } else if (coldSpeed == null && binding.coldController.visibility == View.VISIBLE) {
                            displayStepAttachmentControls()
                        }
                    }
                    checkIfDeviceIsInCharging { }
                }
            }
        }else{ // loading device status
            debugLog("Loading")
        }
    }
    private fun showWarning(title: String, desc: String, cta: String?){
        binding.viewWarningMsg.root.visibility = View.VISIBLE
        binding.viewWarningMsg.containerWarningMsg.visibility = View.VISIBLE
        binding.viewWarningMsg.tvMsgTitle.text = title
        binding.viewWarningMsg.tvMsgDescription.text = desc
        // A null cta hides the action button.
        cta?.let {
            binding.viewWarningMsg.btnWarningAction.text = it
            binding.viewWarningMsg.btnWarningAction.visibility = View.VISIBLE
        } ?: run {
            binding.viewWarningMsg.btnWarningAction.visibility = View.GONE
        }
    }
    private fun hideWarning(){
        binding.viewWarningMsg.root.visibility = View.GONE
    }

    private fun isRoutineStartedTimeAgo(timeInMili: Long): Boolean{
        // A timestamp of 0 means the device has not started, so this returns false. Example:
        // started at 10000, now 11600, limit 1500 gives 1600 > 1500, which is true.
        return deviceLastStartTimestemp > 0 && System.currentTimeMillis() - deviceLastStartTimestemp > timeInMili
    }
    private fun stopUsingCMSSettingsIfRequire(){
        // Manual-override tracking applies only in BLE mode.
        if(!isInBleMode) return
        // check if user is manually updating att inensity
        if(isRoutineStartedTimeAgo(1500)){
            getCurrentStepDetail()?.stepDetail?.let { stepDetail ->
                if(getAttachmentLevelController()!=null) {
                    getAttachmentLevelController()?.let{
                        // Attachment name and its log label
                        (when(it){
                            binding.microcurrentController -> "Microcurrent" to "MICROCURRENT"
                            binding.coldController -> "Cold Ring" to "COLD"
                            binding.heatController -> "Hot Ring" to "HEAT"
                            else -> null
                        })?.let { (attachmentName, logName) ->
                            if(!userManagedAttachments.contains(attachmentName) && (getAttachmentLevelProgress()?:0) != stepDetail.smartSpeed) {
                                // user started changing intensity for this attachment
                                debugLog("avt stopUsingCMSSettingsIfRequire $logName updated to ${getAttachmentLevelProgress()}")
                                userManagedAttachments.add(attachmentName)
                            }
                        }
                    }
                }
                // Speed controller
                if(getSpeedController()!= null && !userManagedAttachments.contains("Flat") && (getSpeedController()?.progress?:0 !=stepDetail.percussiveSpeed)) {
                    // user started percusive intensity feature
                    debugLog("avt stopUsingCMSSettingsIfRequire speed updated to ${getSpeedController()?.progress}")
                    userManagedAttachments.add("Flat")
                }


            }
        }
    }

    private fun setOnBackPressHandler(){
        // requireActivity and viewLifecycleOwner throw when the fragment is detached or has no
        // view. The exception is reported instead of crashing.
        try {
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, object :
                    OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Back button pressed over player

                        if (binding.lytFullScreenSliderContainer.isVisible) return

                        // Outside the start timer, back acts like the close button. During the
                        // start timer it stops the player directly.
                        if (!this@TherafaceRoutinePlayer.isRoutineStartTimerRunning()) {
                            binding.viewPlayerHeader.ivPlayerClose.performClick()
                        } else {
                            setPlayerState(RoutinePlayerStates.STOPPED)
                        }
                    }
                }
            )
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }

}
