/*
 * Runs the zone control screen of a pre-routine flow, with a negative pressure switch, a zone list
 * and a garment view. All three read and write the selected routine held in a view model shared
 * across the flow's navigation graph. Edits from the switch or the zone list change that routine
 * and push it to the device through sendProgramSettings. For "ra-pro" devices, status updates
 * replace the routine and refresh the list and garment view. Each update's sync flag is cleared so
 * it is applied only once.
 */
package com.miravo.ui.home.recoveryair.preferences.zonecontrol.zone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixreno.consts.model.recoveryair.RABleRoutineDetail
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.databinding.FragmentRaZoneControlBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.recoveryair.preferences.zonecontrol.zone.adapter.RAZoneListAdapter
import com.miravo.ui.home.recoveryair.preroutine.RARoutineFlowVM
import com.miravo.utils.NoLastItemDividerDecoration
import com.miravo.utils.observeWithFragmentViewLifecycle

class RAZoneControlFragment : BaseFragment() {

    private lateinit var binding: FragmentRaZoneControlBinding
    private var rAZoneListAdapter: RAZoneListAdapter? = null
    /**
     * Scoped to the raPreroutineFlow graph, so the selected routine stays the same object for
     * every screen in that flow until the graph is popped.
     */
    val raRoutineVM: RARoutineFlowVM by navGraphViewModels(R.id.raPreroutineFlow)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding outlives the view. When the fragment returns, the old root may still be in
        // its parent's exit transition, so endViewTransition releases it before it is handed back.
        if (!::binding.isInitialized) {
            binding = FragmentRaZoneControlBinding.inflate(inflater)
        } else {
            (binding.root.parent as ViewGroup?)?.endViewTransition(binding.root)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setAdapter()
        setOnClickListeners()
        setDeviceStatusObservable()

        AnalyticsLogger.logScreenEvent("RA Zone Control")
    }

    private fun setUpViews() {

        setNegativePressureState()
        binding.garmentView.setGarmentPreference(
            raRoutineVM.getPrimaryGarment().attachmentID,
            true
        )
    }

    private fun setNegativePressureState() {
        // The state is set before the listener is attached, so this first assignment sends nothing
        // to the device.
        binding.chkPressureSwitch.isChecked = raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isNegativePressure
        binding.chkPressureSwitch.setOnCheckedChangeListener { _, checked ->
            raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isNegativePressure = checked
            rAZoneListAdapter?.setNegativePressureStatus(checked)
            sendProgramSettings()
        }
    }

    private fun setDeviceStatusObservable() {
        // Only this model subscribes. Observers already registered for the view lifecycle owner
        // are removed first, so re-entering the screen does not stack observers.
        if (raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId == "ra-pro") {
            raRoutineVM.getRA3DeviceStatusObservable().removeObservers(viewLifecycleOwner)
            raRoutineVM.getRA3DeviceStatusObservable().observeWithFragmentViewLifecycle(this) { updateStatus ->
                if(updateStatus is BleResult.Success) {
                    updateStatus.data?.currentProgramSettings?.programSettings?.let { programSettings ->
                        if (updateStatus.data!!.currentProgramSettings.isSettingsInSync) {
                            updateStatus.data!!.currentProgramSettings.isSettingsInSync = false
                            onNewProgramSettingsReceived(programSettings)
                        }
                    }

                    // The lock state uses the same consume-once rule as the program settings
                    // above.
                    if(updateStatus.data?.deviceStatusDetail != null && updateStatus.data!!.deviceStatusDetail!!.isDeviceStatusInSync) {
                        val isLocked = updateStatus.data!!.deviceStatusDetail!!.isLocked
                        updateStatus.data!!.deviceStatusDetail!!.isDeviceStatusInSync = false
                        raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked = isLocked

                    }
                }
            }
        }
    }

    private fun onNewProgramSettingsReceived(programDetails: RABleRoutineDetail) {
        // This check can only uncheck the switch, which fires its listener and sends settings.
        // That is why the switch is read into the incoming details only after it.
        chekNegativePressureChanges(programDetails)
        programDetails.preference.zoneDetail.isNegativePressure = binding.chkPressureSwitch.isChecked
        // A copy is stored, so later edits on this screen do not change the object carried by the
        // device update.
        raRoutineVM.selectedRoutine.routineDetail = programDetails.copy()
        rAZoneListAdapter?.setPreferenceDetails(raRoutineVM.selectedRoutine.routineDetail)
        updateZoneInflateStatus()
    }


    /**
     * Example: pressures 40, 30, 20, 10 leave the switch alone. With 40, 30, 30, 10, the check at
     * index 2 fails (30 >= 30) and the switch turns off. Only the first four zones are compared,
     * and at least four must exist.
     */
    private fun chekNegativePressureChanges(programdetail: RABleRoutineDetail) {
        // Negative pressure stays on only while the zone pressures strictly decrease
        val zones = programdetail.preference.zoneDetail.zones
        var previousPressure = zones[0].pressure
        var isDecreasing = true
        for (i in 1..3) {
            if (zones[i].pressure >= previousPressure) {
                isDecreasing = false
                break
            }
            previousPressure = zones[i].pressure
        }
        if (!isDecreasing) {
            binding.chkPressureSwitch.setChecked(isDecreasing)
        }
    }

    private fun setAdapter() {
        // A reused binding keeps its existing adapter. Skipping setup in that case avoids adding a
        // second divider decoration.
        if (binding.rvRaZoneControl.adapter == null) {
            binding.rvRaZoneControl.layoutManager = LinearLayoutManager(binding.rvRaZoneControl.context)
            rAZoneListAdapter = RAZoneListAdapter(requireContext())
            binding.rvRaZoneControl.setHasFixedSize(true)
            binding.rvRaZoneControl.adapter = rAZoneListAdapter

            val divider = NoLastItemDividerDecoration(
                binding.rvRaZoneControl.context,
                DividerItemDecoration.VERTICAL
            )
            ContextCompat.getDrawable(
                binding.rvRaZoneControl.context,
                R.drawable.item_divider_white_gray
            )?.let {
                divider.setDrawable(it)
            }
            binding.rvRaZoneControl.addItemDecoration(divider)

            // Changes reported while a row is being bound skip the garment refresh, but settings
            // are still sent.
            rAZoneListAdapter?.setOnZoneUpdatedListener { _, _, onBinding ->
                if (!onBinding) {
                    updateZoneInflateStatus()
                }
                sendProgramSettings()
            }

            rAZoneListAdapter?.setPreferenceDetails( raRoutineVM.selectedRoutine.routineDetail)
            updateZoneInflateStatus()
        }
    }

    private fun updateZoneInflateStatus() {
        //Only show the enabled zones in the garmentview
        val inflatedZones = ArrayList<Int>()
        val zoneDetail = raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail
        // Collects the indices of enabled zones. For example, if only zones 0 and 2 are enabled,
        // the list is [0, 2].
        for (i in 0 until zoneDetail.zones.size) {
            if (zoneDetail.zones[i].isEnabled) {
                inflatedZones.add(i)
            }
        }
        binding.garmentView.updateInflateStatus(5, inflatedZones, true)
    }

    private fun sendProgramSettings() {
        raRoutineVM.sendProgramSettings()
    }

    private fun setOnClickListeners() {
        binding.imgBack.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.constraintInfo.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("About RA Zones")
            val direction = RAZoneControlFragmentDirections.actionToRAZoneDetailsFragment()
            navigateHandle(direction)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bottom navigation stays hidden even after returning from
        // the zone details screen.
        isShowBottomNavigation(false)
    }
}
