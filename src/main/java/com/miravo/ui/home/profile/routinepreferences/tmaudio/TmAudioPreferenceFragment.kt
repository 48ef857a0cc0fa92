/*
 * Shows an on/off routine audio preference screen whose texts and starting value depend on whether
 * the last known default device is a THERAFACE. The binding and view model are set in
 * onCreateView. onViewCreated then builds the list, wires the back button and logs a screen event.
 * Tapping a row logs an analytics event and asks the view model to store the negated local flag.
 * Only a Success response updates that flag and the adapter's selection; an Error shows a
 * snackbar.
 */
package com.miravo.ui.home.profile.routinepreferences.tmaudio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentTmAudioPreferenceBinding
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.profile.routinepreferences.tmaudio.adapter.TmAudioPreferenceAdapter
import com.miravo.ui.home.profile.routinepreferences.tmaudio.model.TmAudioPreferenceListModel

class TmAudioPreferenceFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentTmAudioPreferenceBinding
    /**
     * Stays null until setAdapter runs, so the safe calls made before then do nothing.
     */
    var tmAudioPreferenceAdapter: TmAudioPreferenceAdapter? = null
    private lateinit var viewModel: TmAudioPreferenceVM
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Scoping the view model to this fragment keeps the same instance across configuration
        // changes.
        viewModel = ViewModelProvider(this)[TmAudioPreferenceVM::class.java]
        binding = FragmentTmAudioPreferenceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setAdapter also fills the titles and rows, and it needs the binding from onCreateView.
        setAdapter()
        setUpClickListeners()
        // A null device, or one with no supported type, compares unequal to THERAFACE and logs the
        // TheraMind event.
        if (viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType ==
            SupportedDevices.DeviceType.THERAFACE)
        {
            AnalyticsLogger.logScreenEvent("Routine TF Audio Preference")
        }else{
            AnalyticsLogger.logScreenEvent("Routine TheraMind Audio Preference")
        }

    }

    private fun setUpClickListeners() {
        binding.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    /**
     * Both branches pass the same call; getTmAudioPreferenceList makes its own device check to
     * pick the subtitles.
     */
    private fun setDeviceTypeBaseViews(){
        if (viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType ==
            SupportedDevices.DeviceType.THERAFACE)
        {
            binding.tvTitle.text = getString(R.string.tf_rp_routine_audio_title)
            binding.tvSubTitle.text = getString(R.string.tf_rp_routine_audio_body)

            tmAudioPreferenceAdapter?.setList(getTmAudioPreferenceList())
        }else{
            binding.tvTitle.text = getString(R.string.theramind_audio_off_on_info_title)
            binding.tvSubTitle.text = getString(R.string.theramind_audio_off_on_info_sub_detailed_title)

            tmAudioPreferenceAdapter?.setList(getTmAudioPreferenceList())
        }
    }

    /**
     * The value read here becomes the adapter's starting selection, for example
     * therafaceRoutineAudioEnabled when the device is a THERAFACE.
     */
    private fun isEnabledAudio():Boolean{
        return if (viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType ==
            SupportedDevices.DeviceType.THERAFACE)
            RoutinePreferenceRepo.commonRoutinePreference.therafaceRoutineAudioEnabled
        else
            RoutinePreferenceRepo.commonRoutinePreference.theramindEnabled
    }
    private fun setAdapter(){
        // This is a var because the click lambda below captures it and reassigns it.
        var isEnabled = isEnabledAudio()
        binding.rvTmAudioMode.layoutManager = LinearLayoutManager(binding.rvTmAudioMode.context)
        tmAudioPreferenceAdapter = TmAudioPreferenceAdapter(isEnabled,requireContext())
        binding.rvTmAudioMode.adapter = tmAudioPreferenceAdapter
        // This runs after the adapter is attached so that its setList call reaches a real adapter.
        setDeviceTypeBaseViews()
        tmAudioPreferenceAdapter?.setOnClickListener {
            if (viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType ==
                SupportedDevices.DeviceType.THERAFACE)
            {
                // The event name comes from comparing the tapped row's title with the "on" string,
                // so any other title logs Disable.
                if (it.title == requireActivity().getString(R.string.theramind_audio_on_option_title)) {
                    AnalyticsLogger.logButtonTapEvent("Routine TF Audio Enable")
                } else AnalyticsLogger.logButtonTapEvent("Routine TF Audio Disable")
            }else {
                if (it.title == requireActivity().getString(R.string.theramind_audio_on_option_title)) {
                    AnalyticsLogger.logButtonTapEvent("Routine TheraMind Audio Enable")
                } else AnalyticsLogger.logButtonTapEvent("Routine TheraMind Audio Disable")
            }

            // Flips the captured local after each successful update, whichever row was tapped. The
            // lambda holds this variable, so the value carries over to the next tap.
            val newValue = !isEnabled
            // The listener gets true on Success and false on Error, and it is not called for other
            // response types.
            updateTheraMindPreference(newValue){success ->
                if (success){
                    isEnabled = newValue
                    tmAudioPreferenceAdapter?.selectTheramindEnabled(isEnabled)
                }
            }
        }
    }

    /**
     * The default listener does nothing, so callers that don't need the outcome can leave it out.
     */
    private fun updateTheraMindPreference(isTheramindEnabled: Boolean, onCompleteListener:(Boolean) -> Unit = {}) {
        // Loading is hidden on each response the observer receives, before that response is
        // examined.
        showLoading()
        // Observing with viewLifecycleOwner ends the observation when the view is destroyed; each
        // call starts a new one.
        viewModel.updateTheraMindPreference(isTheramindEnabled).observe(
            viewLifecycleOwner, { response ->
                hideLoading()
                when (response) {
                    is ApiResponse.Success -> {
                        onCompleteListener.invoke(true)
                    }
                    is ApiResponse.Error -> {
                        // Passing false leaves the caller's local flag and the adapter selection
                        // unchanged.
                        onCompleteListener.invoke(false)
                        showSnackbarMessage(response.message, true)
                    }
                    else -> {}

                }
            })
    }

    /**
     * Builds exactly two rows, "on" (true) first and then "off" (false), with the same titles for
     * both device types. For a THERAFACE, row 0 pairs the "on" title with
     * tf_rp_routine_audio_turn_on_subtitle.
     */
    private fun getTmAudioPreferenceList(): List<TmAudioPreferenceListModel> {
        val list: MutableList<TmAudioPreferenceListModel> = ArrayList()
        if (viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType ==
            SupportedDevices.DeviceType.THERAFACE)
        {
            // requireActivity throws if the fragment is not attached, so this must only run while
            // the view exists.
            var title = requireActivity().getString(R.string.theramind_audio_on_option_title)
            var subTitle = requireActivity().getString(R.string.tf_rp_routine_audio_turn_on_subtitle)
            list.add(TmAudioPreferenceListModel(title, subTitle, true))
            title = requireActivity().getString(R.string.theramind_audio_off_option_title)
            subTitle = requireActivity().getString(R.string.tf_rp_routine_audio_turn_off_subtitle)
            list.add(TmAudioPreferenceListModel(title, subTitle, false))
        }else {
            var title = requireActivity().getString(R.string.theramind_audio_on_option_title)
            var subTitle = requireActivity().getString(R.string.theramind_audio_on_option_sub_title)
            list.add(TmAudioPreferenceListModel(title, subTitle, true))
            title = requireActivity().getString(R.string.theramind_audio_off_option_title)
            subTitle = requireActivity().getString(R.string.tm_audio_off_option_sub_title)
            list.add(TmAudioPreferenceListModel(title, subTitle, false))
        }
        return list
    }
}
