/*
 * Shows the screen that closes a finished video routine, driven entirely by navigation arguments.
 * onCreateView creates the view model and reuses an existing binding when there is one.
 * onViewCreated then reads the last known default device before initViews, because the completion
 * event needs that device. initViews picks the title and button text from the navigationFrom range
 * 0..3 versus anything else. It also loads the card image and sends both analytics events.
 * Continue closes the whole activity, and an always-enabled back callback consumes back presses.
 */
package com.miravo.ui.home.goggles.videocompletion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentTherawaveRoutineCompleteBinding
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.notifications.AppNotificationManager
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.setGlideUrlImage

class VideoRoutineCompletedFragment : BaseFragment() {
    private val args: VideoRoutineCompletedFragmentArgs by navArgs()
    private lateinit var binding: FragmentTherawaveRoutineCompleteBinding
    private lateinit var viewModel: VideoRoutineCompletedVM
    /**
     * Stays null when the repository has no default device, and then the completion event gets
     * null for device model and type.
     */
    private var defaultDevice: DeviceDetails? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[VideoRoutineCompletedVM::class.java]

        // The binding outlives the view, so a recreated view returns the same root; ending the
        // pending transition on its old parent lets that root be attached again.
        if (::binding.isInitialized) {
            (binding.root.parent as ViewGroup?)?.endViewTransition(binding.root)
            return binding.root
        } else {
            binding = FragmentTherawaveRoutineCompleteBinding.inflate(inflater)
            return binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read before initViews, which passes this device's details to the completion event.
        defaultDevice = viewModel.getLastKnownDefaultDevice()

        initViews()
        setOnBackPressHandler()
    }

    private fun initViews() {

        // Sources 0..3 are onboarding flows, anything else comes from home
        when (args.navigationFrom) {
            0,
            1,
            2,
            3 -> {
                binding.txtTitle.text = getString(
                    R.string.routine_completed_your_tutorial, args.gogglesLibraryCard.title
                )
            }

            else -> {
                binding.txtTitle.text = getString(
                    R.string.routine_close_message, args.gogglesLibraryCard.title
                )
            }
        }

        binding.imgRoutine.setGlideUrlImage(
            args.gogglesLibraryCard.getImageUrl(), customErrorBg = R.drawable.bg_fill_gray_round_corner_20dp
        )

        setUIStates()

        AnalyticsLogger.logScreenEvent(
            screenName = "Routine Completed", bundle = bundleOf(
                Pair("ContentfulId", args.gogglesLibraryCard.routineId),
                Pair("RoutineName", args.gogglesLibraryCard.title)
            )
        )

        AppNotificationManager.logRoutineCompletedEvent(
            args.gogglesLibraryCard.routineId,
            defaultDevice?.details?.deviceModelId,
            defaultDevice?.toSupportedDevice()?.deviceType?.value,
            if (args.navigationFrom.let {
                    it == 1 ||
                            it == 2 ||
                            it == 3 ||
                            it == 0
                }
            ) "Onboarding" else "Home",
        )
    }

    private fun setUIStates() {
        // Only the onboarding sources 0..3 relabel the button; any other source keeps the text set
        // in the layout.
        if (args.navigationFrom.let {
                it == 1 ||
                        it == 2 ||
                        it == 3 ||
                        it == 0
            }) {
            binding.btnContinue.text = getString(R.string.sign_up_continue)
        }

        // Hidden for every source, not just onboarding.
        binding.mainContainer.visibility = View.GONE

        // Finishes the hosting activity instead of popping the navigation stack, so every source
        // leaves the activity.
        binding.btnContinue.setOnClickListener {
            requireActivity().finish()
        }
    }

    private fun setOnBackPressHandler() {
        try {
            // Bound to viewLifecycleOwner, so the callback is removed when this view is destroyed
            // and is added again on each new view.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Back navigation is swallowed on this screen
                    }
                })
        } catch (exp: Exception) {
            // A failure such as requireActivity on a detached fragment is reported, and the screen
            // then has no back override.
            CrashReporter.notify(exp)
        }
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the bar colour is set again each time the screen returns to
        // the foreground.
        setUpNavigationBarTheme(customColor = R.color.surface_primary)
    }

}
