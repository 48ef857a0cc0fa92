/*
 * Shows the supported device categories in a RecyclerView and hands each tapped category to a
 * listener that a subclass supplies. onCreateView creates the view model, the subclass registers
 * its listener through setupDeviceTypeListener, and setupDeviceList then builds and fills the
 * list. When the sleep mask category is tapped, the shared addDeviceVM.selectedDevice is set
 * before the listener runs.
 */
package com.miravo.ui.onboarding.adddevice.devicecategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.DeviceCategoryModel
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.onboarding.adddevice.BaseAddDeviceFragment
import com.miravo.ui.onboarding.adddevice.devicecategory.adapter.DeviceCategoryListAdapter
import com.miravo.ui.onboarding.adddevice.devicefind.DeviceFindListViewModel
import com.miravo.utils.getStringByLocal

open class BaseDeviceCategoryListFragment : BaseAddDeviceFragment() {
    private var deviceAdapter: DeviceCategoryListAdapter? = null
    lateinit var deviceListViewModel: DeviceFindListViewModel
    /**
     * Lateinit: setupDeviceTypeListener must run before any item is tapped, or the click handler
     * throws when it reads this property.
     */
    lateinit var deviceTypeListener: DeviceTypeSelectListeners

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Creates the fragment-scoped view model and returns no view. Subclasses call super first
        // and then inflate their own layout.
        deviceListViewModel = ViewModelProvider(this)[DeviceFindListViewModel::class.java]
        return null
    }

    internal fun setupDeviceTypeListener(deviceListener: DeviceTypeSelectListeners) {
        this.deviceTypeListener = deviceListener
    }

    internal fun setupDeviceList(rvDeviceList: RecyclerView) {
        // Setup is skipped when the RecyclerView already has an adapter, so a reused view does not
        // get a second divider decoration or a fresh adapter.
        if(rvDeviceList.adapter == null) {
            rvDeviceList.layoutManager = LinearLayoutManager(rvDeviceList.context)
            deviceAdapter = DeviceCategoryListAdapter(requireContext())
            rvDeviceList.adapter = deviceAdapter
            val itemDecorator = DividerItemDecoration(rvDeviceList.context, LinearLayoutManager.VERTICAL)
            // If the divider drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(rvDeviceList.context, R.drawable.item_divider_white_12dp)?.let {
                itemDecorator.setDrawable(it)
            }
            rvDeviceList.addItemDecoration(itemDecorator)
            // The list content is the fixed category list from SupportedDevices, set once together
            // with the adapter.
            deviceAdapter?.setList(SupportedDevices.getDeviceCategoryList())
            setOnListItemClickListener()
        }
    }

    private fun setOnListItemClickListener() {
        deviceAdapter?.setOnClickListener { device: DeviceCategoryModel ->
            AnalyticsLogger.logButtonTapEvent("Select ${context?.getStringByLocal(device.displayName)}")
            // The sleep mask device is written to the shared view model before the listener runs,
            // because the subclass listener reads addDeviceVM.selectedDevice for this type.
            if (device.deviceType == SupportedDevices.DeviceType.SLEEP_MASK) {
                addDeviceVM.apply {
                    selectedDevice = SupportedDevices.getDeviceDetailById("SleepMask")
                }
            }
            deviceTypeListener.onDeviceTypeSelect(device)
        }
    }

    interface DeviceTypeSelectListeners {
        fun onDeviceTypeSelect(deviceCategory: DeviceCategoryModel)
    }
}
