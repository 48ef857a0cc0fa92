/*
 * Lists the two routine modes, highlights the one stored for the device and saves a new choice
 * when the user taps it. onCreateView creates ModeVM and the binding. onViewCreated then builds
 * the adapter, wires the back button and logs a screen name that depends on whether the last known
 * default device is a Theraface type. A tap saves only when the tapped mode differs from the
 * stored one. The adapter's selection moves only after the ViewModel's LiveData reports success,
 * and a failure shows a snackbar. Devices without Bluetooth also get an error banner that the user
 * can close.
 */
package com.miravo.ui.home.profile.routinepreferences.mode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.miravo.R
import com.miravo.databinding.FragmentRpModeBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.profile.routinepreferences.mode.adapter.ModeListAdapter
import com.miravo.ui.home.profile.routinepreferences.mode.model.RPModeListModel

class ModeFragment: BaseFragment() {

    //region Variables

    private lateinit var binding: FragmentRpModeBinding
    private lateinit var viewModel: ModeVM
    private var modeListAdapter: ModeListAdapter? = null

    //endregion

    //region Lifecycle Methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ViewModelProvider(this) ties ModeVM to this fragment, so it outlives view recreation but
        // not the fragment.
        viewModel = ViewModelProvider(this)[ModeVM::class.java]
        binding =  FragmentRpModeBinding.inflate(inflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setAdapter()
        setOnClickListeners()

        val lastKnowDefaultDeviceDetails = viewModel.lastKnownDefaultDevice
        val deviceDetails = lastKnowDefaultDeviceDetails?.toSupportedDevice()
        // A missing device and a non-Theraface device both log the general screen name.
        if(deviceDetails?.deviceType == SupportedDevices.DeviceType.THERAFACE) {

            AnalyticsLogger.logScreenEvent("Mode TF Preference")

        }else {

            AnalyticsLogger.logScreenEvent("Mode Preference")

        }


    }

    //endregion

    //region Private Methods

    private fun setOnClickListeners(){
        binding.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun setAdapter(){

        // The stored mode is read once here only to seed the adapter's initial selection.
        val modeFromPreference = RoutinePreferenceRepo.getRoutineModeForDevice()
        val lastKnowDefaultDevice = DeviceRepo.getLastKnowDefaultDevice()
        // A missing device or missing details counts as no Bluetooth. That value goes to the
        // adapter and also turns on the error banner below.
        val deviceHasBluetooth = lastKnowDefaultDevice?.details?.hasBluetooth ?: false

        binding.rvRpMode.layoutManager = LinearLayoutManager(binding.rvRpMode.context)
        modeListAdapter = ModeListAdapter(
            routinePreferenceMode = modeFromPreference,
            hasBluetooth = deviceHasBluetooth,
            context = requireContext()
        )
        binding.rvRpMode.adapter = modeListAdapter
        // The list is set only after the adapter is attached and always holds the same two
        // entries.
        modeListAdapter?.setList(getRPModeList())

        modeListAdapter?.setOnClickListener { rpModeListModel ->

            if (RoutinePreferenceRepo.getRoutineModeForDevice() != rpModeListModel.modeType)
                // The row is reselected only on success, so after a failed save the previously
                // stored mode stays highlighted.
                saveRoutinePreferenceMode(rpModeListModel.modeType, onCompleteListener = { isSuccess ->

                    if (isSuccess)
                        modeListAdapter?.selectModeType(rpModeListModel.modeType)

                })
        }

        // The banner is only shown here. Once closed, it stays hidden until the view is created
        // again.
        if(!deviceHasBluetooth) {
            binding.errorMessageView.visibility = View.VISIBLE
            binding.imgErrorClose.setOnClickListener {
                binding.errorMessageView.visibility = View.GONE
            }
        }

    }

    private fun saveRoutinePreferenceMode(rpMode: String, onCompleteListener: (savedSuccessfully: Boolean) -> Unit = { }) {

        // Every call makes a new LiveData and observer. Observing with viewLifecycleOwner stops
        // delivery once the view is destroyed.
        showLoading()

        viewModel.updateRoutineModeForDevice(rpMode).observe(viewLifecycleOwner){ liveDataResult ->

            hideLoading()

            // Any emission hides the loader first. States other than Success and Error call no
            // listener.
            when(liveDataResult) {

                is LiveDataResult.Success -> { onCompleteListener(true) }

                is LiveDataResult.Error -> {

                    onCompleteListener(false)
                    showSnackbarMessage(liveDataResult.message, true)

                }
                else -> {}

            }

        }

    }


    private fun getRPModeList(): List<RPModeListModel> {

        val rpModeList = arrayListOf<RPModeListModel>()

        // These modeType strings are compared with the mode the repository returns, so they have
        // to be the same strings it stores.
        val connectedViaBleModel = RPModeListModel(title = requireActivity().getString(R.string.rp_mode_connected_via_ble_title),
            subTitle = requireActivity().getString(R.string.rp_mode_connected_via_ble_sub_title),
            modeType = "connected_with_ble"
        )
        rpModeList.add(connectedViaBleModel)


        val notConnectedModel = RPModeListModel(title = requireActivity().getString(R.string.rp_mode_not_connected_title),
            subTitle = requireActivity().getString(R.string.rp_mode_not_connected_sub_title),
            modeType = "not_connected"
        )
        rpModeList.add(notConnectedModel)


        return rpModeList

    }

    //endregion

}
