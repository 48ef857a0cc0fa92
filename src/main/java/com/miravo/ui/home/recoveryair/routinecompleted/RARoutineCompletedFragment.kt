/*
 * Shows the screen after a recovery-air routine finishes, filling the title, the bookmark button
 * and the icon card from the shared `raRoutineVM.selectedRoutine`, and logging an analytics event
 * and a notification event. The `navigationFlow` argument picks several things: where the title
 * comes from, whether the bookmark button shows, the event label, and what happens after an
 * unbookmark. `raRoutineID` on the selected routine is the shared state that makes the bookmark
 * button either save through a dialog or delete the stored copy. System back is swallowed, so the
 * Done button's `navigateUp` is the way out.
 */
package com.miravo.ui.home.recoveryair.routinecompleted

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentTherawaveRoutineCompleteBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.notifications.AppNotificationManager
import com.miravo.ui.home.recoveryair.preroutine.RAPreRoutineFragment
import com.miravo.ui.home.recoveryair.routineplayer.base.RABaseFragment
import com.miravo.utils.setBackgroundColorRes
import com.miravo.utils.setTintColor
import com.miravo.utils.toPx
import com.ixreno.util.deepCopy

class RARoutineCompletedFragment : RABaseFragment(){
    private lateinit var binding: FragmentTherawaveRoutineCompleteBinding
    private val args by navArgs<RARoutineCompletedFragmentArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding outlives the view, so a later `onCreateView` call returns the same root with
        // its state instead of inflating a new layout.
        if (this::binding.isInitialized) {
            // Reuse the existing view, finishing any pending transition on its old parent
            if (binding.root.parent != null) {
                val parent = binding.root.parent as ViewGroup
                parent.endViewTransition(binding.root)
            }
        } else {
            binding = FragmentTherawaveRoutineCompleteBinding.inflate(inflater)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `initViews` sets the bookmark state before the listeners are attached. The back handler
        // needs `viewLifecycleOwner`, which exists only from this callback on.
        initViews()
        setOnBackPressHandler()
        setOnClickListeners()
    }

    private fun initViews() {
        // A flow string other than these three matches no branch, so the title and bookmark
        // visibility stay as the layout defines them.
        when(args.navigationFlow){
            "NAVIGATION_FLOW_NORMAL"->{
                // In the normal flow, `displayDetails.title` is a string resource id. The saved
                // and shared flows use the stored `raRoutineName` instead.
                binding.txtTitle.text =getString(R.string.routine_close_message,getString(raRoutineVM.selectedRoutine.displayDetails.title))
                binding.btnBookmark.visibility = View.VISIBLE

            }
            "NAVIGATION_FLOW_SAVED", "NAVIGATION_FLOW_SHARED"->{
                binding.txtTitle.text =getString(R.string.routine_close_message,raRoutineVM.selectedRoutine.raRoutineName)
                if(args.navigationFlow == "NAVIGATION_FLOW_SHARED"){
                    binding.btnBookmark.visibility = View.GONE
                }else{
                    binding.btnBookmark.visibility = View.VISIBLE
                }
            }
        }

        // The initial state comes from whether the routine already has a stored id. For example, a
        // saved routine with an id opens showing "Saved".
        setBookmarkView(raRoutineVM.selectedRoutine.raRoutineID !=null)


        // Resolved strings are compared, not resource ids. A routine whose title text equals the
        // custom-routine title gets the inverted card and icon colours.
        if(getString(raRoutineVM.selectedRoutine.displayDetails.title) == getString(R.string.ra_routine_custom_title)){

            binding.cardRoutineBg.setCardBackgroundColor(ContextCompat.getColor(App.applicationContext(),R.color.text_primary))
            binding.imgCenterIcon.setTintColor(R.color.surface_invert)
        }else{
            binding.cardRoutineBg.setCardBackgroundColor(ContextCompat.getColor(App.applicationContext(),R.color.surface_secondary))
            binding.imgCenterIcon.setTintColor(R.color.cerulean_frost)

        }

        binding.imgCenterIcon.visibility = View.VISIBLE
        // The icon is fixed at 100 dp, converted to pixels by `toPx`. The layout params are
        // changed in place, before the view is laid out.
        binding.imgCenterIcon.layoutParams.height = 100.toPx().toInt()
        binding.imgCenterIcon.layoutParams.width = 100.toPx().toInt()
        binding.imgCenterIcon.setImageResource(raRoutineVM.selectedRoutine.displayDetails.icon)
        binding.imgRoutineBg.visibility = View.INVISIBLE

        binding.btnContinue.text =getString(R.string.ra_firmware_update_restart_device_done)

        // Both keys carry the same routine API value.
        AnalyticsLogger.logScreenEvent("Routine Completed", bundleOf(
            "RoutineName" to raRoutineVM.selectedRoutine.routineDetail.id.apiValue,
            "ContentfulId" to raRoutineVM.selectedRoutine.routineDetail.id.apiValue,
        ))

        // Any flow other than saved or shared is reported as "Home". The device model and type are
        // null when no last known default device exists.
        AppNotificationManager.logRoutineCompletedEvent(
            raRoutineVM.selectedRoutine.routineDetail.id.apiValue,
            DeviceRepo.lastKnowDefaultDevice?.details?.deviceModelId,
            DeviceRepo.lastKnowDefaultDevice?.toSupportedDevice()?.deviceType?.value,
            when(args.navigationFlow){
                "NAVIGATION_FLOW_SAVED"  -> "Saved"
                "NAVIGATION_FLOW_SHARED" -> "Shared"
                else                     -> "Home"
            },
        )

    }


    private fun setOnClickListeners() {
        binding.btnContinue.setOnClickListener{
            findNavController().navigateUp()
        }

        binding.btnBookmark.setOnClickListener{
            // A non-null id means the routine is stored, so the tap deletes it. The trailing
            // lambda then either leaves the screen (saved or shared flow) or, in the normal flow,
            // clears the id so the next tap saves again.
            if(raRoutineVM.selectedRoutine.raRoutineID != null){
                deleteSavedSharedRARoutine(args.navigationFlow == "NAVIGATION_FLOW_SHARED") {
                    when (args.navigationFlow) {
                        "NAVIGATION_FLOW_SAVED", "NAVIGATION_FLOW_SHARED" -> {
                            navigateBack()
                        }

                        "NAVIGATION_FLOW_NORMAL" -> {
                            raRoutineVM.selectedRoutine.raRoutineID = null
                            setBookmarkView(false)
                        }

                    }

                }
            }else {
                showSaveDialog(getRoutineTitle(), isShared()) {
                    // The dialog result may be null. In that case the id becomes null and the name
                    // becomes empty.
                    raRoutineVM.selectedRoutine.raRoutineID = it?.id
                    raRoutineVM.selectedRoutine.raRoutineName = it?.name ?: ""

                    // A deep copy is stored so that later edits to `selectedRoutine` don't change
                    // the snapshot kept on `RAPreRoutineFragment`.
                    RAPreRoutineFragment.lastSavedModel = raRoutineVM.selectedRoutine.deepCopy()
                    setBookmarkView(true)
                    showMessage(requireActivity().getString(R.string.saved_routines_added), false)
                }
            }
        }
    }


    /**
     * This supplies the name offered in the save dialog. It uses the same source rule as the title
     * in `initViews`.
     */
    private fun getRoutineTitle(): String {
        return if(args.navigationFlow == "NAVIGATION_FLOW_NORMAL"){
            getString(raRoutineVM.selectedRoutine.displayDetails.title)
        }else{
            raRoutineVM.selectedRoutine.raRoutineName
        }
    }

    private fun setOnBackPressHandler() {
        try {
            // The callback is enabled and bound to the view lifecycle, so it blocks back only
            // while this view exists. Any exception is sent to `CrashReporter` rather than
            // crashing the screen.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // do nothing
                }
            })
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }

    fun isShared(): Boolean {
        return args.navigationFlow == "NAVIGATION_FLOW_SHARED"
    }


    /**
     * Sets the icon, text, colours and tag together. The tag holds the state as the strings "true"
     * or "false".
     */
    fun setBookmarkView(isSaved:Boolean) {
       if(isSaved){
            binding.btnBookmark.setIconResource(R.drawable.ic_bookmark_checked)
            binding.btnBookmark.text=getString(R.string.label_saved)
            binding.btnBookmark.tag = "true"
           binding.btnBookmark.iconTint = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.white))
           binding.btnBookmark.setTextColor(requireActivity().getColor(R.color.text_white))
            binding.btnBookmark.setBackgroundColorRes(R.color.surface_brand)
        }else{
           binding.btnBookmark.setIconResource(R.drawable.ic_bookmark_uncheck)
           binding.btnBookmark.iconTint = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.surface_brand))
           binding.btnBookmark.setTextColor(requireActivity().getColor(R.color.text_primary))
            binding.btnBookmark.text=getString(R.string.label_save)
            binding.btnBookmark.tag = "false"
            binding.btnBookmark.setBackgroundColorRes(R.color.surface_secondary)
        }

    }

    fun navigateBack() {
        // Rebuilds the stored-item details from the selected routine and its name. The delete runs
        // only when that yields an id.
        val savedDetails = SavedShareRepo.setPreparedRoutineDetails(
            raRoutineVM.selectedRoutine,
            raRoutineVM.selectedRoutine.raRoutineName,
            isShared())
        if(savedDetails.id != null){
            SavedShareRepo.deleteItem(isShared(),savedDetails)
        }
        // Pops back to `raSavedFragment` without removing it, so the saved list is shown next.
        findNavController().popBackStack(R.id.raSavedFragment,false)
    }

}
