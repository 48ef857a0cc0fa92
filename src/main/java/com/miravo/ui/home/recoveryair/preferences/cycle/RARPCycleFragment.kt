/*
 * Shows the cycle-pattern choices for the routine held in a view model shared across the
 * raPreroutineFlow navigation graph, and writes each choice back to the device.
 * getCyclePreferencesList builds rows from the routine id and the device model, and setAdapter
 * hands them to the adapter. Row taps, isolation-zone child taps and the flow-frequency picker
 * each change raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail and then call
 * sendProgramSettings. On "ra-pro" devices, a status observer replaces the routine detail with
 * program settings pushed from the device. It then rebuilds the list, or leaves the screen when
 * cycles are not supported.
 */
package com.miravo.ui.home.recoveryair.preferences.cycle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixreno.consts.model.recoveryair.CycleTypes
import com.ixreno.consts.model.recoveryair.ISOZoneArea
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.databinding.FragmentRaCyclePreferencesBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.recoveryair.preferences.cycle.adapter.RARPCycleListAdapter
import com.miravo.ui.home.recoveryair.preferences.cycle.model.RARPCycleListModel
import com.miravo.ui.home.recoveryair.preroutine.RARoutineFlowVM
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.numberpicker.NumberPickerDialog

class RARPCycleFragment : BaseFragment() {

    /**
     * Kept across view recreation: onCreateView reuses it, so the RecyclerView and its adapter
     * survive a return from the back stack.
     */
    private lateinit var binding: FragmentRaCyclePreferencesBinding
    /**
     * Scoped to the raPreroutineFlow graph, so edits made here are seen by the other fragments in
     * that flow while the graph stays on the back stack.
     */
    val raRoutineVM: RARoutineFlowVM by navGraphViewModels(R.id.raPreroutineFlow)
    /**
     * Created once in setAdapter; the callbacks reach it through safe calls.
     */
    var rARPCycleListAdapter: RARPCycleListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (!::binding.isInitialized) {
            binding = FragmentRaCyclePreferencesBinding.inflate(inflater)
        } else {
            // A reused root may still be held by its old parent in a pending removal transition;
            // ending that transition lets the root be returned and attached again.
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setDeviceStatusObservable, because the observer calls setAdapter again
        // and expects the adapter and listeners to exist.
        setAdapter()
        setOnClickListeners()
        setDeviceStatusObservable()
        AnalyticsLogger.logScreenEvent("Cyclic Patterns")
    }


    private fun setAdapter() {
        // Because the binding is reused, the adapter may already be attached; the layout manager
        // and listeners are then set only once, while the list itself is refreshed on every call.
        if (binding.rvRaCyclePreferences.adapter == null) {
            binding.rvRaCyclePreferences.layoutManager =
                LinearLayoutManager(binding.rvRaCyclePreferences.context)
            rARPCycleListAdapter = RARPCycleListAdapter(requireContext())
            binding.rvRaCyclePreferences.setHasFixedSize(true)
            binding.rvRaCyclePreferences.adapter = rARPCycleListAdapter
            // A row tap highlights the row by its resolved title string, stores its cycle type,
            // sends the settings, and logs the cycle's apiValue.
            rARPCycleListAdapter?.setOnClickListener { itemData, itemPosition ->
                rARPCycleListAdapter?.selectModeType(getString(itemData.title))
                raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.cycle =
                    itemData.cycle
                sendProgramSettings()
                analyticsButtonTap(itemData.cycle.apiValue)
            }
            // Children of the flow row open the seconds picker; any other child is treated as an
            // isolation-zone choice, picked by its position.
            rARPCycleListAdapter?.setOnChildClickListener { item, group, childPosition ->
                if (getString(item.title) == getString(R.string.ra_rp_cycle_flow_title)) {
                    setTimePicker(item)
                    analyticsButtonTap("flow frequency")
                } else {
                    notifyData(item, childPosition)
                }
            }
        }
        // Rebuilt from the current view-model state on every call, so values taken from the device
        // show up after the observer calls this again.
        rARPCycleListAdapter?.setList(getCyclePreferencesList())
    }

    private fun analyticsButtonTap(cycleType: String) {
        AnalyticsLogger.logButtonTapEvent(
            "RA Cycle Pattern", bundleOf(
                "Type" to cycleType
            )
        )
    }

    /**
     * Enables only the child at childPosition and stores its zone. For example, on ra-pro the
     * children are FULL_DISTAL, DISTAL, MID, PROXIMAL, FULL_PROXIMAL, so position 2 gives MID; on
     * other devices position 2 gives PROXIMAL. A position outside the list enables nothing and
     * sends nothing, but the parent row is still highlighted.
     */
    private fun notifyData(item: RARPCycleListModel, childPosition: Int) {
        for (i in item.childPreference.indices) {
            item.childPreference[i].isEnabled = childPosition == i
            if (childPosition == i) {
                item.childPreference[i].isEnabled = true
                raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.isolationZone =
                    item.childPreference[i].isolationZone
                sendProgramSettings()
                analyticsButtonTap(item.childPreference[i].isolationZone.apiValue)
            }
        }
        rARPCycleListAdapter?.selectModeType(getString(item.title))
    }

    /**
     * Offers the labels "1" to "8". The row's first child is the one built from flowFrequency in
     * getCyclePreferencesList.
     */
    private fun setTimePicker(itemData: RARPCycleListModel) {
        val arrayList: ArrayList<String> = ArrayList()
        for (i in 1..8) {
            arrayList.add(i.toString())
        }
        // Turns the stored seconds into a zero-based picker index: 3 seconds gives index 2, whose
        // label is "3".
        val selectItemTime: Int = (itemData.childPreference[0].seconds - 1).toInt()
        val timePickerDialog: NumberPickerDialog = NumberPickerDialog.newInstance(
            selectItemTime,
            "",
            getString(itemData.childPreference[0].title),
            arrayList
        )
        // A choice updates the child's seconds for display, highlights the flow row, stores the
        // value as flowFrequency, and sends the settings.
        timePickerDialog.setOnItemSelectedListener { value, label ->
            itemData.childPreference[0].seconds = value.toInt()
            rARPCycleListAdapter?.selectModeType(getString(itemData.title))
            raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.flowFrequency =
                value.toInt()
            sendProgramSettings()
        }
        // Shown with childFragmentManager, so the dialog is tied to this fragment.
        timePickerDialog.show(childFragmentManager, "NumberPickerDialog")
    }


    private fun setOnClickListeners() {
        binding.imgBack.setOnClickListener {
            findNavController().navigateUp()
        }
        binding.constraintCycle.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Cycle Details")
            navigateHandle(RARPCycleFragmentDirections.actionToRACycleDetailsFragment())
        }
    }

    private fun setDeviceStatusObservable() {
        // The device observer is set up only when the last known default device reports model id
        // "ra-pro"; other devices get no live updates on this screen.
        if (raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId == "ra-pro") {
            // Clears earlier observers on this view lifecycle, so a re-created view does not
            // handle each update twice.
            raRoutineVM.getRA3DeviceStatusObservable().removeObservers(viewLifecycleOwner)
            raRoutineVM.getRA3DeviceStatusObservable().observeWithFragmentViewLifecycle(this) {
                if (it is BleResult.Success) {
                    // Handles settings only when present and flagged in sync; the flag is then
                    // cleared, so the same push is applied once.
                    if (it.data?.currentProgramSettings?.programSettings != null && it.data?.currentProgramSettings?.isSettingsInSync == true
                    ) {
                        it.data?.currentProgramSettings?.isSettingsInSync = false
                        val incomingRoutineDetail =
                            it.data!!.currentProgramSettings.programSettings!!
                        // Before the current routine detail is replaced, it is passed to the
                        // incoming zone detail's updateNegativePressureStatusIfRequire.
                        incomingRoutineDetail.preference.zoneDetail.updateNegativePressureStatusIfRequire(
                            raRoutineVM.selectedRoutine.routineDetail
                        )
                        // Stores a copy rather than the incoming object itself.
                        raRoutineVM.selectedRoutine.routineDetail = incomingRoutineDetail.copy()
                        // If the new detail no longer supports cycles, this screen navigates up
                        // instead of rebuilding the list.
                        if (raRoutineVM.selectedRoutine.routineDetail.isCycleSupported) {
                            setAdapter()
                        } else {
                            findNavController().navigateUp()
                        }
                    }
                    // Uses the same consume-once flag pattern for device status, carrying the
                    // device's lock state into the routine's zone detail.
                    if (it.data?.deviceStatusDetail != null && it.data!!.deviceStatusDetail!!.isDeviceStatusInSync) {
                        val devStatusDetail = it.data?.deviceStatusDetail
                        it.data!!.deviceStatusDetail!!.isDeviceStatusInSync = false
                        raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked =
                            devStatusDetail!!.isLocked

                    }
                }
            }
        }
    }


    /**
     * This method will be return sequential applicable or not.
     * It's shown on PRO only.
     */
    private fun isSequentialVisible(): Boolean {
        // True only on ra-pro for the RECOVERY, INTERVAL and WARM_UP routines; CUSTOM gets the
        // sequential row through its own check in getCyclePreferencesList.
        return ((this.isCurrentGenPro() && raRoutineVM.selectedRoutine.routineDetail.id == RecoveryModes.RECOVERY)
                || (this.isCurrentGenPro() && raRoutineVM.selectedRoutine.routineDetail.id == RecoveryModes.INTERVAL)
                || (this.isCurrentGenPro() && raRoutineVM.selectedRoutine.routineDetail.id == RecoveryModes.WARM_UP))
    }

    private fun isCurrentGenPro(): Boolean {
        return raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId == "ra-pro"
    }

    /**
     * Public entry point for every change made here; it delegates the send to the view model.
     */
    fun sendProgramSettings() {
        raRoutineVM.sendProgramSettings()
    }

    /**
     * Rows come out in the order sequential, isolation, wave, flow, and each row's isEnabled
     * mirrors the stored cycle type. CUSTOM on ra-pro yields four rows, with five isolation
     * children. CUSTOM on other devices yields four rows, with three isolation children. ISOLATION
     * yields only the isolation row, RECOVERY on ra-pro yields only the sequential row, and any
     * other case yields an empty list.
     */
    private fun getCyclePreferencesList(): MutableList<RARPCycleListModel> {
        val list: MutableList<RARPCycleListModel> = ArrayList()

        if (raRoutineVM.selectedRoutine.routineDetail.id == RecoveryModes.CUSTOM || isSequentialVisible()) {
            val model = RARPCycleListModel()
            model.title = R.string.ra_rp_cycle_sequential_title
            model.subTitle = R.string.ra_rp_cycle_sequential_body
            model.cycle = CycleTypes.SEQUENTIAL
            model.isEnabled = raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.cycle == CycleTypes.SEQUENTIAL
            list.add(model)
        }

        if (raRoutineVM.selectedRoutine.routineDetail.id == RecoveryModes.ISOLATION ||
            raRoutineVM.selectedRoutine.routineDetail.id == RecoveryModes.CUSTOM
        ) {
            val isolationModel = RARPCycleListModel()
            isolationModel.title = R.string.ra_rp_cycle_isolation_title
            isolationModel.subTitle = R.string.ra_rp_cycle_isolation_body
            isolationModel.cycle = CycleTypes.ISO
            isolationModel.isEnabled = raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.cycle == CycleTypes.ISO

            // The ra-pro-only FULL_DISTAL and FULL_PROXIMAL children bracket DISTAL, MID and
            // PROXIMAL, which shifts the position-to-zone mapping used in notifyData.
            var childPreference = RARPCycleListModel.ChildPreference()
            if (this.isCurrentGenPro()) {
                childPreference =
                    RARPCycleListModel.ChildPreference()
                childPreference.title = R.string.ra_rp_cycle_isolation_full_distal_title
                childPreference.subTitle = R.string.ra_rp_cycle_isolation_full_distal_body
                childPreference.isolationZone =
                    ISOZoneArea.FULL_DISTAL
                childPreference.isEnabled =
                    raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.isolationZone ==
                            ISOZoneArea.FULL_DISTAL
                isolationModel.childPreference.add(childPreference)
            }
            childPreference = RARPCycleListModel.ChildPreference()
            childPreference.title = R.string.ra_rp_cycle_isolation_distal_title
            childPreference.subTitle = R.string.ra_rp_cycle_isolation_distal_body
            childPreference.isolationZone = ISOZoneArea.DISTAL
            childPreference.isEnabled =
                raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.isolationZone ==
                        ISOZoneArea.DISTAL
            isolationModel.childPreference.add(childPreference)
            childPreference = RARPCycleListModel.ChildPreference()
            childPreference.title = R.string.ra_rp_cycle_isolation_mid_title
            childPreference.subTitle = R.string.ra_rp_cycle_isolation_mid_body
            childPreference.isolationZone = ISOZoneArea.MID
            childPreference.isEnabled =
                raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.isolationZone ==
                        ISOZoneArea.MID
            isolationModel.childPreference.add(childPreference)
            childPreference = RARPCycleListModel.ChildPreference()
            childPreference.title = R.string.ra_rp_cycle_isolation_proximal_title
            childPreference.subTitle = R.string.ra_rp_cycle_isolation_proximal_body
            childPreference.isolationZone =
                ISOZoneArea.PROXIMAL
            childPreference.isEnabled =
                raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.isolationZone ==
                        ISOZoneArea.PROXIMAL
            isolationModel.childPreference.add(childPreference)
            if (this.isCurrentGenPro()) {
                childPreference =
                    RARPCycleListModel.ChildPreference()
                childPreference.title = R.string.ra_rp_cycle_isolation_full_proximal_title
                childPreference.subTitle = R.string.ra_rp_cycle_isolation_full_proximal_body
                childPreference.isolationZone =
                    ISOZoneArea.FULL_PROXIMAL
                childPreference.isEnabled =
                    raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.isolationZone ==
                            ISOZoneArea.FULL_PROXIMAL
                isolationModel.childPreference.add(childPreference)
            }
            list.add(isolationModel)
        }

        // Wave and flow rows are offered only for CUSTOM routines.
        if (raRoutineVM.selectedRoutine.routineDetail.id == RecoveryModes.CUSTOM) {
            val waveModel = RARPCycleListModel()
            waveModel.title = R.string.ra_rp_cycle_wave_title
            waveModel.subTitle = R.string.ra_rp_cycle_wave_body
            waveModel.cycle = CycleTypes.WAVE
            waveModel.isEnabled = raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.cycle == CycleTypes.WAVE
            list.add(waveModel)

            val flowModel = RARPCycleListModel()
            flowModel.title = R.string.ra_rp_cycle_flow_title
            flowModel.subTitle = R.string.ra_rp_cycle_flow_body
            flowModel.cycle = CycleTypes.FLOW
            flowModel.isEnabled = raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.cycle == CycleTypes.FLOW
            val timeModel: RARPCycleListModel.ChildPreference =
                RARPCycleListModel.ChildPreference()
            timeModel.title = R.string.ra_rp_cycle_flow_frequency_title
            timeModel.subTitle = R.string.ra_rp_cycle_flow_frequency_body
            // The flow row's only child carries the stored frequency. setTimePicker reads it as
            // child 0 and subtracts one to get the picker index.
            timeModel.seconds = raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.flowFrequency
            flowModel.childPreference.add(timeModel)
            list.add(flowModel)
        }

        return list
    }


}
