/*
 * Shows one row per zone of a routine's preference, each with an on/off switch and a pressure seek
 * bar, and keeps the zone values consistent as the user edits them. setPreferenceDetails takes the
 * zone list from the routine and normalizes it from zone 0. Each bound row writes switch and
 * slider changes straight into its Zone, asks the adapter to recalculate from that row's position,
 * then passes the whole list to the registered listener. The holders read the adapter's list,
 * negative-pressure flag and routine detail directly, so these are shared state. Until
 * setPreferenceDetails runs the list is empty and no rows show.
 */
package com.miravo.ui.home.recoveryair.preferences.zonecontrol.zone.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.SeekBar

import androidx.recyclerview.widget.RecyclerView

import com.ixreno.consts.model.recoveryair.CycleTypes
import com.ixreno.consts.model.recoveryair.ISOZoneArea
import com.ixreno.consts.model.recoveryair.RABleRoutineDetail
import com.ixreno.consts.model.recoveryair.Zone
import com.miravo.R
import com.miravo.databinding.ItemRaZoneControlBinding

class RAZoneListAdapter(context: Context) : RecyclerView.Adapter<RAZoneListAdapter.MyViewHolder>() {
    internal var context: Context
    private var isNegativePressureEnabled = false
    /**
     * Default instance until setPreferenceDetails supplies the real routine; bind reads its cycle
     * settings.
     */
    private var routineDetails = RABleRoutineDetail()

    init {
        this.context = context
    }

    /**
     * Starts as a no-op so rows can call it before any listener is registered.
     */
    private var onZoneUpdated: (List<Zone>, position: Int, shouldUpdateBLE: Boolean) -> Unit = { _, _, _ -> }
    private var list: List<Zone> = ArrayList()
    /**
     * Highest position already animated; playAnimation compares against it.
     */
    private var animLastPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: ItemRaZoneControlBinding = ItemRaZoneControlBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MyViewHolder(binding)
    }

    fun setPreferenceDetails(routineDetails: RABleRoutineDetail) {
        // Keeps the routine's own list reference, so edits made to these Zone objects also change
        // the routine's preference.
        list = routineDetails.preference.zoneDetail.zones
        this.routineDetails = routineDetails
        routineDetails.preference.updateZoneEnabledValues()
        isNegativePressureEnabled = routineDetails.preference.zoneDetail.isNegativePressure
        // Normalizes the new data starting from zone 0; with three or fewer zones nothing is
        // recalculated or redrawn.
        calculateNewZoneValues()
    }

    fun setOnZoneUpdatedListener(setOnZoneUpdatedListener: (List<Zone>, position: Int, shouldUpdateBLE: Boolean) -> Unit) {
        onZoneUpdated = setOnZoneUpdatedListener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Reads the item through the holder's current position, while the animation uses the bind
        // position.
        holder.bind(list[holder.adapterPosition], context, onZoneUpdated, this)
        playAnimation(position, holder.binding)
    }

    fun setNegativePressureStatus(isEnabled: Boolean) {
        isNegativePressureEnabled = isEnabled
        calculateNewZoneValues()
    }

    // Keeps pressures non-increasing from the first zone onward and syncs enabled states around the changed zone.
    private fun calculateNewZoneValues(positionChanged: Int = 0) {
        // The negative-pressure pass below indexes zones 0 to 3, so at least four zones are
        // needed.
        if (list.size > 3) {
            // minValue follows the last zone that was adjusted, beginning with the changed zone.
            var minValue: Int = list[positionChanged].pressure
            for (i in positionChanged downTo 0) {
                if (positionChanged != i) {
                    if (list[i].pressure <= minValue) {
                        if (isNegativePressureEnabled) {
                            // With negative pressure each earlier zone must sit at least one above
                            // the next, e.g. changed zone at 40 lifts an earlier 38 to 41.
                            list[i].pressure = ++minValue
                        } else {
                            list[i].pressure = minValue
                        }
                        minValue = list[i].pressure
                    }
                    // Unless isolation zones are enabled, enabling a zone also enables every zone
                    // before it.
                    if (!routineDetails.isIsolationZonesEnabled && !list[i].isEnabled && list[positionChanged].isEnabled) {
                        list[i].isEnabled = true
                    }
                }
            }
            val size = list.size
            // The forward pass reuses minValue as left by the backward pass and caps later zones
            // at it, e.g. from position 0 pressures 60,70,80,50 become 60,60,60,50.
            for (i in positionChanged until size) {
                if (positionChanged != i) {
                    if (list[i].pressure >= minValue) {
                        list[i].pressure = minValue
                        minValue = list[i].pressure
                    }
                    // Unless isolation zones are enabled, disabling a zone also disables every
                    // zone after it.
                    if (!routineDetails.isIsolationZonesEnabled && list[i].isEnabled && !list[positionChanged].isEnabled) {
                        list[i].isEnabled = false
                    }
                }
            }
            if (isNegativePressureEnabled) {
                // Forces zones 1 to 3 strictly below their predecessor and applies floors of 22,
                // 21 and 20, e.g. 50,50,40,40 becomes 50,49,40,39.
                for (i in 1..3) {
                    if (list[i - 1].pressure <= list[i].pressure) {
                        list[i].pressure = list[i - 1].pressure - 1
                    }
                    if (list[i].pressure < 23 - i) {
                        list[i].pressure = 23 - i
                    }
                }
            }
            // Redraws every row because any number of zones may have changed.
            notifyDataSetChanged()
        }
    }

    private fun playAnimation(position: Int, binding: ItemRaZoneControlBinding) {
        // Only rows beyond the furthest one animated so far slide in, so scrolling back does not
        // replay it.
        if (position > animLastPosition) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // Staggers rows by 70 ms each, so position 5 starts after 350 ms.
            animation.startOffset = (position * 70).toLong()
            binding.root.startAnimation(animation)
            animLastPosition = position
        }
    }

    class MyViewHolder(binding: ItemRaZoneControlBinding) : RecyclerView.ViewHolder(binding.root) {
        internal var binding: ItemRaZoneControlBinding

        init {
            this.binding = binding
        }

        fun bind(
            itemData: Zone,
            context: Context,
            onZoneToggled: (List<Zone>, position: Int, shouldUpdateBLE: Boolean) -> Unit,
            adapter: RAZoneListAdapter
        ) {
            // Zone 1 keeps its space but hides its switch.
            if (adapterPosition == 0) {
                binding.chkZoneSwitch.visibility = View.INVISIBLE
            } else {
                binding.chkZoneSwitch.visibility = View.VISIBLE
            }
            // In the ISO cycle the switch is removed and the isolation area picks which positions
            // get an enabled slider.
            if (adapter.routineDetails.preference.cycleDetail.cycle == CycleTypes.ISO) {
                binding.chkZoneSwitch.visibility = View.GONE
                when (adapter.routineDetails.preference.cycleDetail.isolationZone) {
                    ISOZoneArea.DISTAL -> {
                        binding.seekBarZoneController.isEnabled =
                            adapterPosition == 0 || adapterPosition == 1
                    }
                    ISOZoneArea.MID -> {
                        binding.seekBarZoneController.isEnabled =
                            adapterPosition == 1 || adapterPosition == 2
                    }
                    ISOZoneArea.PROXIMAL -> {
                        binding.seekBarZoneController.isEnabled =
                            adapterPosition == 2 || adapterPosition == 3
                    }
                    ISOZoneArea.FULL_DISTAL -> {
                        binding.seekBarZoneController.isEnabled =
                            adapterPosition == 0 || adapterPosition == 1 || adapterPosition == 2
                    }
                    ISOZoneArea.FULL_PROXIMAL -> {
                        binding.seekBarZoneController.isEnabled =
                            adapterPosition == 1 || adapterPosition == 2 || adapterPosition == 3
                    }
                    else ->{

                    }

                }
            }
            // The item's enabled flag sets the slider's enabled state and its brand or tertiary
            // tint.
            binding.seekBarZoneController.isEnabled = itemData.isEnabled
            if (itemData.isEnabled) {
                binding.seekBarZoneController.progressTintList =
                    ColorStateList.valueOf(context.getColor(R.color.surface_brand))
            } else {
                binding.seekBarZoneController.progressTintList =
                    ColorStateList.valueOf(context.getColor(R.color.surface_tertiary))
            }
            // Clears the old listener first so setting isChecked on a recycled row does not fire
            // recalculation and the callback for the wrong item.
            binding.chkZoneSwitch.setOnCheckedChangeListener(null)
            binding.chkZoneSwitch.isChecked = itemData.isEnabled
            binding.chkZoneSwitch.setOnCheckedChangeListener { _, isChecked ->
                itemData.isEnabled = isChecked
                adapter.calculateNewZoneValues(adapterPosition)
                // A toggle reports with shouldUpdateBLE false; only finishing a slider drag passes
                // true.
                onZoneToggled(adapter.list, adapterPosition, false)
            }
            binding.lblZone.text =
                context.getString(R.string.ra_zone_control_zone, adapterPosition + 1)
            binding.chkZoneSwitch.isChecked = itemData.isEnabled
            binding.seekBarZoneController.setMinMaxProgressValue(20, 100, itemData.pressure)
            // With negative pressure the limits narrow by position, zone 1 at 23 to 100 and zone 4
            // at 20 to 97, leaving room for each zone to stay one below the one before.
            val maxRestriction =
                if (adapter.isNegativePressureEnabled) 100 - adapterPosition else 100
            val minRestriction =
                if (adapter.isNegativePressureEnabled) 20 + (3 - adapterPosition) else 20
            binding.seekBarZoneController.setMinMaxRestrictions(minRestriction, maxRestriction)
            binding.lblPressureValue.text = context.getString(
                R.string.ra_zone_control_zone_pressure_vlaue, itemData.pressure
            )
            binding.seekBarZoneController.setOnMinMaxSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                    binding.lblPressureValue.text = context.getString(
                        R.string.ra_zone_control_zone_pressure_vlaue, progress
                    )
                    // Pressure is written live while dragging; recalculation waits for the touch
                    // to end.
                    itemData.pressure = progress
                }

                override fun onStartTrackingTouch(p0: SeekBar?) {

                }

                override fun onStopTrackingTouch(p0: SeekBar?) {
                    // Neighbouring zones are adjusted only after the drag ends, then the listener
                    // gets the updated list.
                    adapter.calculateNewZoneValues(adapterPosition)
                    onZoneToggled(adapter.list, adapterPosition, true)
                }
            })
        }
    }
}
