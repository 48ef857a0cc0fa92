/*
 * Fills a two-column grid of devices for the add-device onboarding flow and turns a tap on a
 * device into an analytics event plus a selection callback. setUpDeviceList loads the list from
 * addDeviceVM for one device type and wires clicks through getDeviceModelNameForAnalytics before
 * passing the item to onDeviceSelected. The type string must exactly match a
 * SupportedDevices.DeviceType constant name.
 */
package com.miravo.ui.onboarding.adddevice.deviceselect

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.onboarding.adddevice.BaseAddDeviceFragment
import com.miravo.ui.onboarding.adddevice.deviceselect.adapter.DeviceListAdapter
import com.miravo.utils.GridSpacingItemDecoration
import com.miravo.utils.toPx

open class BaseDeviceListFragment : BaseAddDeviceFragment() {
    fun setUpDeviceList(rvDevices: RecyclerView, deviceType: String) {
        // The null-adapter check makes repeated calls on the same RecyclerView do nothing, so the
        // spacing decoration and click listener are never added twice.
        if (rvDevices.adapter == null) {
            rvDevices.apply {
                layoutManager = GridLayoutManager(context, 2)
                adapter = DeviceListAdapter(requireContext())
                // 24 is converted with toPx before use, so the gap between cells is given in
                // pixels.
                val itemSpace = 24.toPx().toInt()
                // The span count of 2 here must stay equal to the GridLayoutManager's column
                // count, or the spacing will not line up with the columns.
                addItemDecoration(GridSpacingItemDecoration(2, itemSpace, true))
                (adapter as DeviceListAdapter).also {
                    // valueOf throws IllegalArgumentException when deviceType is not exactly the
                    // name of a DeviceType constant, including a difference in case.
                    it.setList(addDeviceVM.getSupportedDeviceList(SupportedDevices.DeviceType.valueOf(deviceType)))
                }
                // The animation is scheduled only after the list has been set, so the loaded items
                // animate in.
                scheduleLayoutAnimation()
                (adapter as DeviceListAdapter).setOnClickListener {
                    val modelName = getDeviceModelNameForAnalytics(it.deviceModelId)
                    AnalyticsLogger.logButtonTapEvent(modelName)
                    onDeviceSelected(it)
                }
            }

        }
    }

    private fun getDeviceModelNameForAnalytics(deviceModelId : String) : String {
        // Matching is exact and case-sensitive: "pro" and "Theragun Pro" both give "Select Pro",
        // while "PRO" falls through to else and is logged as "None".
        return when(deviceModelId){
            "otherRoller" ->{
                "Select Other Roller"
            }
            "liv" ->{
                "Select liv"
            }
            "fr01" ->{
                "Select Wave Roller"
            }
            "Theraface" ->{
                "Select Theraface PRO"
            }
            "Theraface_Mask" ->{
                "Select Theraface Mask"
            }
            "g3" ->{
                "Select G3"
            }
            "elite" ->{
            "Select Elite G4"
            }
            "prime" ->{
                "Select Prime G4"
            }
            "ra-pro" ->{
                "Select RA PRO G2"
            }
            "mini" ->{
                "Select mini G1"
            }
            "Mini+" ->{
                "Select mini G2"
            }
            "g2pro_g1" ->{
                "Select G2PRO/G1"
            }
            "ra-prime" ->{
                "Select RA Prime G2"
            }
            "jetboot" ->{
                "Select RA Jetboots G2"
            }
            "g3pro" ->{
                    "Select G3PRO"
            }
            "other" ->{
                "Select Other Device"
            }
            "WaveDuo" ->{
                "Select Wave Duo"
            }
            "WaveSolo" ->{
                "Select Wave Solo"
            }
            "Theragun Relief" ->{
                "Select Relief"
            }
            "Theragun SENSE" ->{
                "Select Sense"
            }

            "Theragun PRO Plus" ->{
                "Select PRO Plus"
            }
            "Theragun Pro" ->{
                "Select Pro"
            }
            "pro" ->{
                "Select Pro"
            }
            else -> {
                "None"
            }
        }
    }
}
