/*
 * Shows and edits the preference values of the routine held in a view model shared across the
 * pre-routine navigation graph. onResume calls setUpInitViews, which fills the value labels and
 * picks the visible rows from the routine mode and the device model id. Number pickers and
 * checkboxes write into raRoutineVM.selectedRoutine and then push the settings to the device. For
 * "ra-pro" devices, a status observer copies settings and lock state reported by the device into
 * the selected routine and redraws. It clears each sync flag so a report is applied only once.
 */
package com.miravo.ui.home.recoveryair.preferences.routine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.model.BleResult
import com.ixreno.util.deepCopy
import com.miravo.R
import com.miravo.databinding.FragmentRaPreferencesBinding
import com.miravo.datarepo.consts.recoveryair.getNameStringResource
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.recoveryair.preroutine.RARoutineFlowVM
import com.miravo.utils.capitalizeWords
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.numberpicker.NumberPickerDialog

class RARPFragment : BaseFragment() {

    /**
     * The binding is kept for the fragment's lifetime, so a recreated view reuses the same
     * hierarchy and keeps its label and checkbox state.
     */
    private lateinit var binding: FragmentRaPreferencesBinding

    /**
     * Holds the most recently shown picker. Each setTimePicker call replaces it.
     */
    private var timePickerDialog: NumberPickerDialog? = null

    /**
     * Shared view model scoped to the pre-routine navigation graph
     */
    val raRoutineVM: RARoutineFlowVM by navGraphViewModels(R.id.raPreroutineFlow)

    /**
     * navigationFlow chooses which reset restore-default uses, and routineMode supplies the saved
     * routine for the non-normal flow.
     */
    private val args: RARPFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onCreateView runs again only after the view was destroyed, for example on returning from
        // the cycle or details screen. Returning the existing root then avoids inflating a fresh
        // layout.
        if (::binding.isInitialized)
            return binding.root
        binding = FragmentRaPreferencesBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Views are filled in onResume, not here, so values changed on another screen show whenever
     * this one resumes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()
        setDeviceStatusObservable()
        AnalyticsLogger.logScreenEvent("RA Preferences")
    }

    /**
     * Rebuilds the whole screen from selectedRoutine's preference. Delay positions stagger the
     * slide-in: hold 1, release 2, mode-specific rows 3 and 4, lock 5, restore 6.
     */
    private fun setUpInitViews() {
        val preference = raRoutineVM.selectedRoutine.routineDetail.preference

        binding.lblHoldTimeValue.text = preference.holdTime.toString()
        binding.lblReleaseTimeValue.text = preference.releaseTime.toString()

        animateFadeIn(binding.containerHoldTime, 1)
        animateFadeIn(binding.containerReleaseTime, 2)

        // Every optional row is hidden first, so a redraw after a mode or device change starts
        // clean and each branch only has to show rows.
        binding.containerTotalTime.visibility = GONE
        binding.containerTimeOff.visibility = GONE
        binding.containerPreTreatment.visibility = GONE
        binding.containerLockProgram.visibility = GONE

        // Example: INTERVAL on a device whose model id is neither "ra-prime" nor "jetboot" shows
        // total time and time off, animated at positions 3 and 4 and filled from the preference.
        // The cycle row stays hidden.
        when (raRoutineVM.selectedRoutine.routineDetail.id) {
            RecoveryModes.RECOVERY -> {
                binding.containerCycle.visibility = GONE
            }
            RecoveryModes.INTERVAL -> {
                binding.containerCycle.visibility = GONE

                if (isJetBootORPrime()) {
                    binding.containerTotalTime.visibility = GONE
                    binding.containerTimeOff.visibility = GONE
                } else {
                    animateFadeIn(binding.containerTotalTime, 3)
                    animateFadeIn(binding.containerTimeOff, 4)
                    binding.containerTotalTime.visibility = VISIBLE
                    binding.containerTimeOff.visibility = VISIBLE
                    binding.lblTimeOffValue.text =
                            raRoutineVM.selectedRoutine.routineDetail.preference.timeOff.toString()
                    binding.lblTotalTimeValue.text =
                            raRoutineVM.selectedRoutine.routineDetail.preference.totalTime.toString()
                }
            }
            RecoveryModes.CUSTOM -> {
                animateFadeIn(binding.containerPreTreatment, 3)
                if (isJetBootORPrime()) {
                    binding.containerCycle.visibility = GONE
                    binding.containerPreTreatment.visibility = GONE
                } else {
                    animateFadeIn(binding.containerCycle, 4)
                    binding.containerCycle.visibility = VISIBLE
                    binding.containerPreTreatment.visibility = VISIBLE

                    // Setting isChecked fires the chkPreTreatment listener when the state changes.
                    // That listener writes the same value back and sends settings if the device
                    // reports a different value.
                    binding.chkPreTreatment.isChecked =
                            raRoutineVM.selectedRoutine.routineDetail.preference.isPretreatmentEnabled
                }
            }
            RecoveryModes.WARM_UP -> {
                binding.containerCycle.visibility = GONE
            }
            RecoveryModes.ISOLATION -> {
                if (isJetBootORPrime()) {
                    binding.containerCycle.visibility = GONE
                } else {
                    animateFadeIn(binding.containerCycle, 3)
                    binding.containerCycle.visibility = VISIBLE
                }
            }
            else -> {
            }
        }

        // The cycle label is filled for every mode, even when its row is hidden.
        setCycleValue()

        // Only "ra-pro" shows the lock row. Setting chkProgramLock below can fire its listener,
        // which calls setRA3InterfaceLock when the device's lock state differs.
        if (isRA3pro()) {
            animateFadeIn(binding.containerLockProgram, 5)
            binding.containerLockProgram.visibility = VISIBLE
            binding.chkProgramLock.isChecked =
                    raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked
        }

        animateFadeIn(binding.containerRestaurDefault, 6)

    }

    /**
     * The label text comes from the string resource that getNameStringResource maps the cycle to.
     */
    private fun setCycleValue() {
        binding.lblCycleValue.text =
                getString(
                    raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.cycle.getNameStringResource()
                )
    }

    /**
     * Only a last known device with model id "ra-pro" gets an observer. Other models, or no known
     * device, get no device-driven refresh. Observers on the current view lifecycle owner are
     * removed first so this view holds a single observer.
     */
    private fun setDeviceStatusObservable() {
        when (raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId) {
            "ra-pro" -> {

                raRoutineVM.getRA3DeviceStatusObservable().removeObservers(viewLifecycleOwner)

                raRoutineVM.getRA3DeviceStatusObservable().observeWithFragmentViewLifecycle(this) { result ->
                    when (result) {
                        is BleResult.Success -> {
                            // Reported program settings are applied only while isSettingsInSync is
                            // true. Clearing it at once keeps later emissions, such as lock
                            // changes, from reapplying the same report.
                            result.data?.currentProgramSettings?.programSettings?.apply {
                                if (result.data?.currentProgramSettings?.isSettingsInSync == true) {
                                    result.data?.currentProgramSettings?.isSettingsInSync = false

                                    // Inside apply, preference and this are the device's reported
                                    // settings. They are adjusted against the current routine
                                    // detail before replacing it.
                                    preference.zoneDetail.updateNegativePressureStatusIfRequire(
                                        raRoutineVM.selectedRoutine.routineDetail
                                    )

                                    // The routine gets deepCopy of the reported settings, not the
                                    // reported object itself.
                                    raRoutineVM.selectedRoutine.routineDetail =
                                        deepCopy(this)

                                    setUpInitViews()
                                }
                            }

                            // The lock state is taken only when the device status is flagged in
                            // sync and differs from the routine's lock. The flag is then cleared
                            // so the same status is not applied twice.
                            result.data?.deviceStatusDetail?.apply {
                                val isLocked =
                                    result.data!!.deviceStatusDetail!!.isLocked

                                if (result.data!!.deviceStatusDetail!!.isDeviceStatusInSync &&
                                    raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked
                                    != isLocked
                                ) {
                                    result.data!!.deviceStatusDetail!!.isDeviceStatusInSync =
                                        false

                                    raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked =
                                        isLocked

                                    setUpInitViews()
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * delayPos is the row's place in the staggered entry order. Restore-default resets
     * lastAnimationPos to -1 so rows animate again.
     */
    private fun animateFadeIn(view: View, delayPos: Int) {
        animate(
            view,
            delayPos,
            R.anim.list_item_slide_in, 70
        )
    }


    private fun showRestoreDefaultAlert() {
        val alert = AlertView(requireActivity())
        val msg = getString(R.string.ra_pre_routine_restore_defaults_message)
        val title = getString(R.string.ra_pre_routine_restore_default_setting)
        alert.showAlert(
            msg, title,
            getString(R.string.dialog_ok),
            {
                // 1. restore default preference
                if (args.navigationFlow == "NAVIGATION_FLOW_NORMAL") {
                    // The normal flow uses resetRoutine. Any other flow resets to deepCopy of the
                    // routineMode passed in the navigation arguments.
                    raRoutineVM.resetRoutine()
                } else {
                    raRoutineVM.resetSavedRoutine(
                        deepCopy(args.routineMode)
                    )
                }

                // 2. reset the animation position
                lastAnimationPos = -1

                // 3. update ui with latest default preferences
                setUpInitViews()

                // 4. Send event to device
                sendProgramSettings()
            }, getString(R.string.dialog_cancel_btn)
        )
    }

    /**
     * Builds the picker entries as strings from minValue to maxValue by step. For example, 10..60
     * step 5 gives 10, 15, …, 60, which is 11 entries. The initial index is the position of
     * defaultValue's string, so a value off that grid gives indexOf's -1.
     */
    private fun setTimePicker(
        defaultValue: Int,
        minValue: Int,
        maxValue: Int,
        step: Int,
        unitNameID: Int,
        titleID: Int
    ) {

        val dataList: ArrayList<String> = ArrayList<String>()
        for (i in minValue..maxValue step step) {
            dataList.add("" + i)
        }

        timePickerDialog = NumberPickerDialog.newInstance(
            dataList.indexOf(defaultValue.toString()),
            getString(unitNameID),
            getString(titleID).capitalizeWords(),
            dataList
        ).apply {
            setOnItemSelectedListener { selectedValue, selectedIndex ->
                setDefaultValues(selectedValue.toInt(), titleID)
                sendProgramSettings()
            }
        }

        timePickerDialog?.show(childFragmentManager, "NumberPickerDialog")
    }

    /**
     * Maps a picker title to its preference field and label. A titleID not listed here changes
     * nothing.
     */
    private fun setDefaultValues(selectedValue: Int, titleID: Int) {
        when (titleID) {
            R.string.ra_routine_preferences_hold_time_title -> {
                raRoutineVM.selectedRoutine.routineDetail.preference.holdTime = selectedValue
                binding.lblHoldTimeValue.text = selectedValue.toString()
            }
            R.string.ra_routine_preferences_release_time_title -> {
                raRoutineVM.selectedRoutine.routineDetail.preference.releaseTime = selectedValue
                binding.lblReleaseTimeValue.text = selectedValue.toString()
            }
            R.string.ra_routine_preferences_time_off_title -> {
                raRoutineVM.selectedRoutine.routineDetail.preference.timeOff = selectedValue
                binding.lblTimeOffValue.text = selectedValue.toString()
            }
            R.string.ra_routine_preferences_total_time_title -> {
                raRoutineVM.selectedRoutine.routineDetail.preference.totalTime = selectedValue
                binding.lblTotalTimeValue.text = selectedValue.toString()
            }
        }
    }

    private fun setOnClickListeners() {
        binding.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.constraintToolTip.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Preferences Details")

            navigateHandle(
                RARPFragmentDirections.actionToRARPDetailsFragment()
            )
        }

        binding.containerHoldTime.setOnClickListener {

            AnalyticsLogger.logButtonTapEvent("RA Hold Time")

            // Hold time runs from 0 to 10 seconds in steps of 1, which gives 11 choices.
            setTimePicker(
                raRoutineVM.selectedRoutine.routineDetail.preference.holdTime,
                0,
                10,
                1,
                R.string.ra_routine_preferences_sec,
                R.string.ra_routine_preferences_hold_time_title
            )
        }

        binding.containerReleaseTime.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Release Time")

            val defReleaseTime = raRoutineVM.selectedRoutine.routineDetail.preference.releaseTime

            // Max release time is 60 for RA3 devices and 70 for other devices
            val maxReleaseTime =
                if (SupportedDevices.isRA3Device(raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId)) 60 else 70

            // For a device that isRA3Device accepts, the picker offers 10..60 in steps of 5.
            // Otherwise it offers 10..70.
            setTimePicker(
                defReleaseTime,
                10,
                maxReleaseTime,
                5,
                R.string.ra_routine_preferences_sec,
                R.string.ra_routine_preferences_release_time_title
            )
        }

        binding.containerTimeOff.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Time off")

            // Time off runs from 10 to 90 minutes in steps of 5, which gives 17 choices.
            setTimePicker(
                raRoutineVM.selectedRoutine.routineDetail.preference.timeOff,
                10,
                90,
                5,
                R.string.duration_format_min,
                R.string.ra_routine_preferences_time_off_title
            )
        }

        binding.containerTotalTime.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Total time")

            // Total time runs from 1 to 8 hours in steps of 1.
            setTimePicker(
                raRoutineVM.selectedRoutine.routineDetail.preference.totalTime,
                1,
                8,
                1,
                R.string.ra_routine_preferences_hrs,
                R.string.ra_routine_preferences_total_time_title
            )
        }

        binding.containerPreTreatment.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Pre Treatment")

            // Toggling goes through the checkbox's change listener, which stores the value and may
            // send it.
            binding.chkPreTreatment.toggle()
        }

        binding.containerLockProgram.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Lock Program")

            binding.chkProgramLock.toggle()
        }

        // The tap is logged only when the box itself was pressed. Toggles from the row click,
        // which already logs, or from setUpInitViews are not logged again.
        binding.chkPreTreatment.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed)
                AnalyticsLogger.logButtonTapEvent("RA Pre Treatment")

            raRoutineVM.selectedRoutine.routineDetail.preference.isPretreatmentEnabled = isChecked
            // Settings are sent only when the device's reported pre-treatment value differs, so a
            // value the device already holds is not resent.
            if (raRoutineVM.getRA3DeviceStatus().currentProgramSettings.programSettings?.preference?.isPretreatmentEnabled != isChecked)
                sendProgramSettings()
        }

        // The lock is pushed with setRA3InterfaceLock, not sendProgramSettings. A null
        // deviceStatusDetail counts as different, so the lock is sent.
        binding.chkProgramLock.setOnCheckedChangeListener { buttonView, isChecked ->

            if (buttonView.isPressed)
                AnalyticsLogger.logButtonTapEvent("RA Lock Program")

            raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked =
                isChecked

            if (raRoutineVM.getRA3DeviceStatus().deviceStatusDetail?.isLocked != isChecked)
                raRoutineVM.setRA3InterfaceLock(isChecked)
        }

        binding.containerCycle.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Cycle")

            navigateHandle(
                RARPFragmentDirections.actionToRARPCycleFragment()
            )
        }

        binding.containerRestaurDefault.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Restore Default Pref")

            showRestoreDefaultAlert()
        }
    }

    /**
     * isDevice compares ignoring case. A null model id never matches, because a null receiver
     * equals a non-null string as false.
     */
    private fun isJetBootORPrime() =
        isDevice("ra-prime") ||
                isDevice("jetboot")

    private fun isRA3pro() =
        isDevice("ra-pro")


    // Send program settings to the device
    private fun sendProgramSettings() {
        raRoutineVM.sendProgramSettings()
    }

    private fun isDevice(deviceModelId: String) =
        raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId.equals(
            deviceModelId,
            true
        )

    /**
     * Redraws from the view model on every resume, so edits made on the cycle screen or a restore
     * appear here.
     */
    override fun onResume() {
        super.onResume()
        setUpInitViews()
    }
}
