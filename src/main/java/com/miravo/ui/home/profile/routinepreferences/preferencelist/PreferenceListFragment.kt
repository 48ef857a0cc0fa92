/*
 * Shows a list of routine preference rows whose content depends on the type of the last known
 * default device, and sends each tapped row to its own screen or, for the stretching row, to a
 * server update. onCreateView gets the view model and either inflates the binding or returns the
 * one kept from an earlier view. onViewCreated then builds the adapter once, fills the list, wires
 * the back button and logs a screen event. The THERAFACE check on lastKnownDefaultDevice is
 * repeated for the title, the rows and the tap routing, so all three pick the same branch. A
 * stretching change is observed on the view lifecycle, and a failed change flips the row's flag
 * back.
 */
package com.miravo.ui.home.profile.routinepreferences.preferencelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePreferencesBinding
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices.DeviceType
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.profile.routinepreferences.preferencelist.adapter.RoutinePreferencesListAdapter
import com.miravo.ui.home.profile.routinepreferences.preferencelist.model.RoutinePreferencesListModel
import com.miravo.utils.capitalizeWords

class PreferenceListFragment : BaseFragment() {

    private lateinit var viewModel: PreferenceListVM
    private lateinit var binding: FragmentRoutinePreferencesBinding
    /**
     * Stays null until setAdapter first runs; the calls made before that use the safe-call
     * operator, so they do nothing.
     */
    var routinePreferencesListAdapter: RoutinePreferencesListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With this fragment as owner, the provider returns the same view model for as long as the
        // fragment's store lives, so repeated calls here do not reset its state.
        viewModel = ViewModelProvider(this).get(PreferenceListVM::class.java)
        // The binding is a field, so it outlives a destroyed view; on a later onCreateView the old
        // root, with its RecyclerView and adapter, is handed back instead of being inflated again.
        if (::binding.isInitialized) {
            // Reuse the existing view, finishing any pending transition on its old parent
            (binding.root.parent as ViewGroup?)?.endViewTransition(binding.root)
            return binding.root
        }
        binding = FragmentRoutinePreferencesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAdapter()
        setOnClickListeners()
        // A null device, or one that toSupportedDevice cannot map, fails the comparison and logs
        // the general screen name.
        if (viewModel.lastKnownDefaultDevice?.let { deviceModel ->
                deviceModel.toSupportedDevice()?.deviceType
            } == DeviceType.THERAFACE) {
            AnalyticsLogger.logScreenEvent("Routine TF Preferences")

        } else {
            AnalyticsLogger.logScreenEvent("Routine Preferences")
        }
    }

    private fun setOnClickListeners() {
        binding.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    /**
     * Runs only from setAdapter's first-time branch. When a reused view is returned, the title and
     * rows are not rebuilt, even if the default device has changed since.
     */
    private fun setDeviceTypeBaseViews() {

        if (viewModel.lastKnownDefaultDevice?.let { deviceModel ->
                deviceModel.toSupportedDevice()?.deviceType
            } == DeviceType.THERAFACE) {
            binding.tvTitle.text =
                getString(R.string.tf_rp_title)
            routinePreferencesListAdapter?.setList(getTFRoutinePreferencesList())

        } else {

            binding.tvTitle.text =
                getString(R.string.profile_routine_preferences).capitalizeWords()
            routinePreferencesListAdapter?.setList(getRoutinePreferencesList())
        }

    }

    private fun setAdapter() {
        binding.apply {
            // onViewCreated runs again for a reused view; without this guard a second adapter and
            // a second divider decoration would be added on each return.
            if (rvRoutinePreferences.adapter == null) {
                rvRoutinePreferences.layoutManager = LinearLayoutManager(rvRoutinePreferences.context)
                routinePreferencesListAdapter = RoutinePreferencesListAdapter(requireContext())
                rvRoutinePreferences.adapter = routinePreferencesListAdapter
                // This must come after the adapter is assigned, because it fills the list through
                // routinePreferencesListAdapter; called earlier, setList would be skipped on null.
                setDeviceTypeBaseViews()
                rvRoutinePreferences.addItemDecoration(DividerItemDecoration(rvRoutinePreferences.context, DividerItemDecoration.VERTICAL).apply {
                    // If the drawable cannot be loaded, the decoration keeps its default divider.
                    ContextCompat.getDrawable(rvRoutinePreferences.context, R.drawable.item_divider_white_gray)?.let { divider ->
                        setDrawable(divider)
                    }
                })
                // Routing matches the tapped row's title against the same string resources that
                // the two list builders use, so a title must be identical in both places. An
                // unmatched title returns before navigateHandle is reached.
                routinePreferencesListAdapter?.setOnClickListener {
                    if (viewModel.lastKnownDefaultDevice?.let { deviceModel ->
                            deviceModel.toSupportedDevice()?.deviceType
                        } == DeviceType.THERAFACE) {
                        // Breaks, mode and transitions lead to the same actions in both branches;
                        // only the analytics labels differ.
                        navigateHandle(
                            when (it.title) {

                                // The THERAFACE audio row goes to the same destination as the
                                // TheraMind audio row in the other branch.
                                requireActivity().getString(R.string.tf_rp_routine_audio_title) -> {
                                    AnalyticsLogger.logButtonTapEvent("Routine TF Audio Preference")

                                    PreferenceListFragmentDirections.actionToTmAudioPreferenceFragment()
                                }
                                requireActivity().getString(R.string.routine_preferences_breaks) -> {
                                    AnalyticsLogger.logButtonTapEvent("Routine TF Breaks Preference")

                                    PreferenceListFragmentDirections.actionToBreakFragment()
                                }
                                requireActivity().getString(R.string.routine_preferences_mode) -> {
                                    AnalyticsLogger.logButtonTapEvent("Routine TF Mode Preference")

                                    PreferenceListFragmentDirections.actionToModeFragment()
                                }
                                requireActivity().getString(R.string.routine_preferences_transitions) -> {
                                    AnalyticsLogger.logButtonTapEvent("Routine TF Transitions Preference")

                                    PreferenceListFragmentDirections.actionToTransitionsFragment()
                                }

                                else -> {
                                    return@setOnClickListener
                                }
                            }
                        )


                    } else {
                        navigateHandle(
                            when (it.title) {
                                requireActivity().getString(R.string.theramind_audio_off_on_info_title) -> {
                                    AnalyticsLogger.logButtonTapEvent("Routine TheraMind Audio Preference")

                                    PreferenceListFragmentDirections.actionToTmAudioPreferenceFragment()
                                }
                                requireActivity().getString(R.string.routine_preferences_breaks) -> {
                                    AnalyticsLogger.logButtonTapEvent("Routine Breaks Preference")

                                    PreferenceListFragmentDirections.actionToBreakFragment()
                                }
                                requireActivity().getString(R.string.routine_preferences_mode) -> {
                                    AnalyticsLogger.logButtonTapEvent("Routine Mode Preference")

                                    PreferenceListFragmentDirections.actionToModeFragment()
                                }
                                requireActivity().getString(R.string.routine_preferences_transitions) -> {
                                    AnalyticsLogger.logButtonTapEvent("Routine Transitions Preference")

                                    PreferenceListFragmentDirections.actionToTransitionsFragment()
                                }
                                // This row never navigates: it saves the row's current
                                // isStretching value and returns. For example, if the row holds
                                // true and the request fails, the flag becomes false and the list
                                // is redrawn. The THERAFACE list has no such row, so only the
                                // other branch handles it.
                                requireActivity().getString(R.string.routine_preferences_stretching_exercises) -> {
                                    AnalyticsLogger.logButtonTapEvent("Routine Stretching Preference")

                                    showLoading()
                                    updateStretchStepPreference(it.isStretching) { success ->
                                        // Revert the toggle when the update fails
                                        if (!success) {
                                            it.isStretching = !it.isStretching
                                            // The non-null assertion holds because this callback
                                            // comes from a listener registered on that same
                                            // adapter.
                                            routinePreferencesListAdapter!!.notifyDataSetChanged()
                                        }
                                    }
                                    return@setOnClickListener
                                }
                                else -> {
                                    return@setOnClickListener
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * The view model's result is observed with viewLifecycleOwner, so emissions stop once the view
     * is destroyed. Every emission hides the loading state, including those that match neither
     * Success nor Error, but only Success and Error call the listener. The default listener does
     * nothing.
     */
    private fun updateStretchStepPreference(isStretchStepsEnabled: Boolean, onCompleteListener: (success: Boolean) -> Unit = {}) {
        showLoading()
        viewModel.updateStretchStepPreference(isStretchStepsEnabled).observe(viewLifecycleOwner) {
            hideLoading()
            when (it) {
                is ApiResponse.Success -> {
                    onCompleteListener(true)
                }
                is ApiResponse.Error -> {
                    onCompleteListener(false)
                    // The listener runs first, so the toggle is already reverted when the error
                    // message appears.
                    showSnackbarMessage(it.message, true)
                }
                else -> {}
            }
        }
    }

    /**
     * A missing device counts as a Theragun, so the audio row still shows when nothing is known. A
     * null device gives true; a device mapping to another type, or one toSupportedDevice cannot
     * map, gives false.
     */
    private fun isTheragun(): Boolean{
        return viewModel.lastKnownDefaultDevice == null || viewModel.lastKnownDefaultDevice?.toSupportedDevice()?.deviceType == DeviceType.THERAGUN
    }


    /**
     * Four rows in the order audio, breaks, transitions, mode, all built with the model's default
     * flags.
     */
    private fun getTFRoutinePreferencesList(): List<RoutinePreferencesListModel> {
        return mutableListOf<RoutinePreferencesListModel>().apply {

            add(
                RoutinePreferencesListModel(
                    title = requireActivity().getString(R.string.tf_rp_routine_audio_title),
                    subTitle = requireActivity().getString(R.string.tf_rp_routine_audio_subtitle)
                )
            )

            add(
                RoutinePreferencesListModel(
                    title = requireActivity().getString(R.string.routine_preferences_breaks),
                    subTitle = requireActivity().getString(R.string.routine_preferences_breaks_sub_title)
                )
            )
            add(
                RoutinePreferencesListModel(
                    title = requireActivity().getString(R.string.routine_preferences_transitions),
                    subTitle = requireActivity().getString(R.string.routine_preferences_transitions_sub_title)
                )
            )

            add(
                RoutinePreferencesListModel(
                    title = requireActivity().getString(R.string.routine_preferences_mode),
                    subTitle = requireActivity().getString(R.string.routine_preferences_mode_sub_title)
                )
            )
        }
    }

    /**
     * The stored stretch setting is read here to seed the toggle, so the row shows the saved value
     * each time the list is built. With isTheragun false, the list holds four rows instead of
     * five.
     */
    private fun getRoutinePreferencesList(): List<RoutinePreferencesListModel> {
        val commonRoutinePreference = RoutinePreferenceRepo.getCommonRoutinePreference()
        return mutableListOf<RoutinePreferencesListModel>().apply {

            if (isTheragun()) {
                add(
                    RoutinePreferencesListModel(
                        title = requireActivity().getString(R.string.theramind_audio_off_on_info_title),
                        subTitle = requireActivity().getString(R.string.theramind_audio_off_on_info_sub_title)
                    )
                )
            }

            add(
                RoutinePreferencesListModel(
                    title = requireActivity().getString(R.string.routine_preferences_breaks),
                    subTitle = requireActivity().getString(R.string.routine_preferences_breaks_sub_title)
                )
            )
            add(
                RoutinePreferencesListModel(
                    title = requireActivity().getString(R.string.routine_preferences_transitions),
                    subTitle = requireActivity().getString(R.string.routine_preferences_transitions_sub_title)
                )
            )
            // The only row built with isBackArrow false, and the only one carrying a stretching
            // state.
            add(
                RoutinePreferencesListModel(
                    title = requireActivity().getString(R.string.routine_preferences_stretching_exercises),
                    subTitle = requireActivity().getString(R.string.routine_preferences_stretching_exercises_sub_title),
                    isBackArrow = false,
                    isStretching = commonRoutinePreference.stretchEnabled
                )
            )
            add(
                RoutinePreferencesListModel(
                    title = requireActivity().getString(R.string.routine_preferences_mode),
                    subTitle = requireActivity().getString(R.string.routine_preferences_mode_sub_title)
                )
            )
        }
    }

    /**
     * This runs on every resume, including a return from a detail screen, so the bottom navigation
     * stays hidden while this screen is visible.
     */
    override fun onResume() {
        super.onResume()
        isShowBottomNavigation(false)
    }


}
