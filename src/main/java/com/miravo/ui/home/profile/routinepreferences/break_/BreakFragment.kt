/*
 * Shows and edits the break preference: a checkbox that turns breaks on or off, and a spinner of
 * durations from 1 to 15 seconds. Both controls start from
 * RoutinePreferenceRepo.getCommonRoutinePreference(). The theraface fields are used when the last
 * known default device type is THERAFACE, and the general fields otherwise. Every user change goes
 * through updateBreakPreference, which shows loading, observes the view model's request and
 * reports success to a callback. On failure, each control puts itself back to its earlier value.
 * In onViewCreated, setUpViews runs before the checkbox listener is attached, so the initial
 * checked state sends no request.
 */
package com.miravo.ui.home.profile.routinepreferences.break_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentRpBreakBinding
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse.RoutinePreferences
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices.DeviceType
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.widget.common.CommonSpinnerAdapter

class BreakFragment : BaseFragment() {

    private lateinit var binding: FragmentRpBreakBinding
    private lateinit var viewModel: BreakVM
    private val args: BreakFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[BreakVM::class.java]
        binding = FragmentRpBreakBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setOnClickListeners()
        // A null device chain is never equal to THERAFACE, so an unknown device logs the general
        // screen event.
        viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType.also {
            if (it == DeviceType.THERAFACE)
                AnalyticsLogger.logScreenEvent("Breaks TF Preference")
            else
                AnalyticsLogger.logScreenEvent("Breaks Preference")
        }
    }

    private fun setOnClickListeners() {
        binding.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }

        // The isPressed check means only user taps send a request. Changes made in code, such as
        // the rollback below, do not retrigger the listener.
        binding.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                updateBreakPreference(
                    isChecked,
                    getSelectedDuration()
                ) { requestSuccess ->
                    if (requestSuccess) {
                        // The dropdown follows the checkbox only after the server accepts the
                        // change. On failure the checkbox goes back to its previous state.
                        setDropdownEnabled(isChecked)
                    } else {
                        buttonView.isChecked = !isChecked
                    }
                }
            }
        }
    }

    /**
     * A disabled spinner cannot be opened, and it and its icon are dimmed to 40% opacity to show
     * that.
     */
    private fun setDropdownEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            binding.spSeconds.isEnabled = true
            binding.spSeconds.alpha = 1f
            binding.imageView.alpha = 1f
        } else {
            binding.spSeconds.isEnabled = false
            binding.spSeconds.alpha = 0.4f
            binding.imageView.alpha = 0.4f
        }
    }

    private fun setUpViews() {
        RoutinePreferenceRepo.getCommonRoutinePreference()
            .also { routinePreference ->
                binding.checkbox.isChecked = isBreakPeriodIsEnabled(routinePreference)
                prepareDropDownList(routinePreference)

                // The spinner starts enabled only when the stored break flag for the current
                // device type is on.
                setDropdownEnabled(isBreakPeriodIsEnabled(routinePreference))

                //check if device is compatible with therafave
                val selectedDevice =
                    viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType
                if (selectedDevice == DeviceType.THERAFACE) {
                    binding.tvSubTitle.text = getString(R.string.tf_rp_break_body)
                } else {
                    binding.tvSubTitle.text = getString(R.string.rp_breaks_sub_title)
                }
            }
    }


    private fun isBreakPeriodIsEnabled(preferenceDetail: RoutinePreferences): Boolean {

        //check if device is compatible with therafave
        val selectedDevice = viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType
        // No default device or an unrecognised one falls through to the general breakPeriodEnabled
        // field.
        return if (selectedDevice == DeviceType.THERAFACE) {
            preferenceDetail.therafaceBreakPeriodEnabled
        } else {
            preferenceDetail.breakPeriodEnabled
        }


    }

    private fun prepareDropDownList(routinePreference: RoutinePreferences) {
        //1-15 seconds
        val items = ArrayList<String>()
        // The loop makes 15 items, so position = seconds − 1. For example, position 4 shows "5
        // seconds". Only the first item uses the singular label.
        for (i in 1 until 16) {

            items.add(
                "$i ${
                    if (i == 1) requireActivity().getString(R.string.rp_breaks_second) else
                        requireActivity().getString(R.string.pre_routine_seconds)
                }"
            )
        }
        binding.spSeconds.adapter = CommonSpinnerAdapter(
            requireContext(),
            R.layout.item_dropdown_selection_seconds, R.id.lblTitle,
            items, binding.spSeconds
        )
        // The stored selection is applied before the listener is attached, and lastSelectedPos
        // records it. A later onItemSelected for that same position then returns early and sends
        // no request.
        setDurationDropdownSelectedPos(routinePreference)
        var lastSelectedPos = binding.spSeconds.selectedItemPosition
        binding.spSeconds.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                if (p2 == lastSelectedPos) return
                lastSelectedPos = p2

                // The request sends the checkbox's current state and position + 1 as seconds. For
                // example, choosing position 9 sends 10.
                updateBreakPreference(
                    binding.checkbox.isChecked,
                    p2 + 1
                ) {
                    // On failure, the spinner goes back to the repository's stored duration.
                    // lastSelectedPos is then resynced so the callback caused by that setSelection
                    // is ignored.
                    if (!it) {
                        setDurationDropdownSelectedPos(RoutinePreferenceRepo.getCommonRoutinePreference())
                        lastSelectedPos = binding.spSeconds.selectedItemPosition
                    }
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }
    }

    private fun setDurationDropdownSelectedPos(routinePreference: RoutinePreferences) {
        //check if device is compatible with therafave
        val selectedDevice = viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType
        if (selectedDevice == DeviceType.THERAFACE) {
            // A stored duration of 0 or less leaves the spinner's current selection unchanged. A
            // positive value maps to index duration − 1, so 15 selects the last item.
            if (routinePreference.therafaceBreakPeriodDuration > 0) {
                binding.spSeconds.setSelection(
                    routinePreference.therafaceBreakPeriodDuration - 1,
                    false
                )
            }
        } else {
            if (routinePreference.breakPeriodDuration > 0) {
                binding.spSeconds.setSelection(routinePreference.breakPeriodDuration - 1, false)
            }
        }
    }


    private fun getSelectedDuration(): Int {
        // This is the inverse of the item mapping: position 0 gives 1 second.
        return binding.spSeconds.selectedItemPosition + 1
    }

    private fun updateBreakPreference(
        isBreakEnabled: Boolean,
        breakDuration: Int,
        onCompleteListener: (Boolean) -> Unit = { }
    ) {
        // Each call observes a new LiveData with viewLifecycleOwner, so results that arrive after
        // the view is destroyed are not delivered. Loading is hidden on every emission, including
        // ones that are neither Success nor Error.
        showLoading()
        viewModel.updateRoutineBreakPeriod(
            isBreakEnabled, breakDuration
        )
            .observe(viewLifecycleOwner) {
                hideLoading()
                when (it) {
                    is ApiResponse.Success -> {
                        // The callback gets true only for Success. An Error also shows its message
                        // in an error snackbar after the callback has run.
                        onCompleteListener(true)
                    }

                    is ApiResponse.Error -> {
                        onCompleteListener(false)
                        showSnackbarMessage(it.message, true)
                    }
                    else -> {}
                }
            }
    }


}
