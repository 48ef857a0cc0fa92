/*
 * A bottom sheet that lets the user pick a sleep timer for the playing track. The caller builds it
 * through newInstance with a SleepTimerSettings object holding the track length, the time left,
 * the current choice and a listener. onViewCreated closes the sheet if no settings were given;
 * otherwise it fills the list with an off entry, five-minute steps and an end-of-track entry, and
 * marks the entry matching the current choice. Done reads the adapter's selected entry, writes it
 * back into the same settings object and calls the listener only when it changed, then closes the
 * sheet.
 */
package com.miravo.ui.home.sleepmask.player.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.DialogSleeptimerControllerBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseBottomSheetDialogFragment
import com.miravo.ui.home.profile.routinepreferences.tmaudio.TmAudioPreferenceVM
import com.miravo.utils.debugLog
import com.miravo.utils.getScreenHeight
import com.miravo.utils.TheraBodyUtils

/**
 * A [BaseBottomSheetDialogFragment] subclass.
 * Use the [SleepMaskSleepTimerBottomSheetFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SleepMaskSleepTimerBottomSheetFragment : BaseBottomSheetDialogFragment() {
    /**
     * Receives the chosen duration in seconds, with null meaning the timer is off.
     */
    interface SleepTimerStateChangedListener {
        fun onSleepTimerStateChanged(selectedDurationInSec: Int?)
    }

    /**
     * The fragment writes a new choice into selectedSleepDurationInSec of this same object, so the
     * caller that passed it in sees the update.
     */
    data class SleepTimerSettings(
        val trackDurationInSec: Int,
        var trackRemainingDurationInSec: Int,
        var selectedSleepDurationInSec: Int?,
        var sleeptimerStateListener: SleepTimerStateChangedListener
    )

    companion object {
        fun newInstance(sleepTimerSettings: SleepTimerSettings) = SleepMaskSleepTimerBottomSheetFragment().apply {
            this.sleepTimerSettings = sleepTimerSettings
        }
        const val TAG = "SleepTimerControllerBottomSheetFragment"
    }

    private lateinit var binding: DialogSleeptimerControllerBinding

    private var sleepTimerOptionsAdapter: SleepTimerOptionsAdapter? = null
    /**
     * Assigned only in newInstance. Reading it before assignment throws, so a sheet restored
     * without it is closed in onViewCreated.
     */
    private lateinit var sleepTimerSettings: SleepTimerSettings
    private lateinit var viewModel: TmAudioPreferenceVM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this).get(TmAudioPreferenceVM::class.java)
        binding = DialogSleeptimerControllerBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet the system restores was never given its settings, so it is closed.
        if (!this::sleepTimerSettings.isInitialized) {
            dismiss()
            return
        }
        AnalyticsLogger.logScreenEvent("Sleeptimer Controls", action = "sheet_view")
        setUpViews()
        setUpListeners()
    }

    private fun setUpViews() {
        // A fresh binding has no adapter, so the list is built here; the height check below runs
        // either way.
        if(binding.rvOptions.adapter == null){
            binding.rvOptions.apply {
                layoutManager = LinearLayoutManager(this.context)
                sleepTimerOptionsAdapter = SleepTimerOptionsAdapter(requireContext())
                adapter = sleepTimerOptionsAdapter

                val itemList = getOptionItemList()

                sleepTimerOptionsAdapter?.setList(itemList)
                sleepTimerOptionsAdapter?.setOnClickListener(object : SleepTimerOptionsAdapter.OnClickListener {
                    override fun onItemClickListener(item: SleepTimerOptionsAdapter.SleepTimerOptionItem, position: Int){
                        // A null duration, as on the off entry, is logged as the text "null".
                        setSelectedAnalyticsEvent(item.isSelected, item.duration.toString(), "SleepTimer")
                    }
                })

                // Replaces the default selection on the off entry with the entry whose duration
                // equals the stored choice.
                setSelectedOption()

            }
        }
        // Posting waits for layout, so top and bottom hold measured values; on overlap the list
        // gets 41% of the screen height, for example 820 px on a 2000 px screen.
        binding.rvOptions.post {
            "avt options top ${binding.rvOptions.top} bottom ${binding.txtDescription.bottom}".debugLog()
            // limit the list height when it overlaps the description
            if ((binding.rvOptions.top) < binding.txtDescription.bottom) {
                binding.rvOptions.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    this.height =
                        (requireActivity().getScreenHeight() * 0.41).toInt()

                }
            }
        }
    }


    private fun getOptionItemList(): MutableList<SleepTimerOptionsAdapter.SleepTimerOptionItem> {
        val itemList = mutableListOf<SleepTimerOptionsAdapter.SleepTimerOptionItem>()
        itemList.add(
            SleepTimerOptionsAdapter.SleepTimerOptionItem(
                duration = null,
                displayName = getString(R.string.goggles_off),
                isSelected = true
            )
        )

        val remainingMinutes = TheraBodyUtils.getMinFromMilliseconds(
            sleepTimerSettings.trackRemainingDurationInSec.toLong().times(1000), true)

        // With 12 minutes left the loop adds 5 and 10; with 30 left the cap of 21 gives 5, 10, 15
        // and 20; with exactly 20 left it stops at 15; with 5 or fewer it adds none.
        val remainingMinutesLimit = if (remainingMinutes > 20) 21 else remainingMinutes
        if (remainingMinutes > 5) {
            for (i in 5..<remainingMinutesLimit step 5) {
                itemList.add(
                    SleepTimerOptionsAdapter.SleepTimerOptionItem(
                        duration = i * 60, // in sec
                        displayName = "$i ${getString(R.string.activity_duration_min)}",
                    )
                )
            }
        }
        // drop the last option if it equals the full track duration
        val lastItem = itemList.lastOrNull()
        // For a 600 s track with a 10 minute option, that option equals the end-of-track duration
        // and is removed; the off entry has a null duration, so it is never removed.
        if(lastItem?.duration != null && lastItem.duration == sleepTimerSettings.trackDurationInSec) {
            itemList.removeLast()
        }
        // add EndTrack option at the end
        itemList.add(
            SleepTimerOptionsAdapter.SleepTimerOptionItem(
                duration = sleepTimerSettings.trackDurationInSec,
                displayName = getString(R.string.end_track_title),
            )
        )

        // Order is off first, minute steps ascending, then end of track.
        return itemList
    }

    private fun setSelectedOption() {
        sleepTimerOptionsAdapter?.getList()?.forEach {
            // A null choice selects the off entry, a choice equal to the track length selects end
            // of track, and a choice matching no entry leaves none selected.
            it.isSelected = sleepTimerSettings.selectedSleepDurationInSec == it.duration
        }
        // Every entry's selected flag may change, so the whole list is redrawn.
        sleepTimerOptionsAdapter?.notifyDataSetChanged()
    }

    /**
     * Both branches send the same event and differ only in the Select or Unselect prefix.
     */
    fun setSelectedAnalyticsEvent(isSelected: Boolean, idType: String, keyType: String) {
        val action: String
        if (isSelected) {
            action = "Select $idType"
            AnalyticsLogger.logEvent("button_tap", bundleOf("Action" to action, "Type" to keyType))
        } else {
            action = "Unselect $idType"
            AnalyticsLogger.logEvent("button_tap", bundleOf("Action" to action, "Type" to keyType))
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logged on every destroy, whether the sheet closed through the close icon, Done, the
        // early dismiss or otherwise.
        AnalyticsLogger.logButtonTapEvent("Close Theramind Controls")
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    private fun setUpListeners() {
        binding.ivClose.setOnClickListener {
           dismiss()
        }
        binding.btnDone.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("SleepTimer Selected")
            // With no selected entry nothing is sent, but the sheet is still dismissed.
            sleepTimerOptionsAdapter
                ?.getSelectedItem()
                ?.also { item ->
                    val newDuration = item.duration?.toInt()
                    val oldDuration = sleepTimerSettings.selectedSleepDurationInSec
                    // send update only if the selection changed
                    if (newDuration != oldDuration) {
                        // Stored before the listener runs, so the shared settings already hold the
                        // new value during the callback.
                        sleepTimerSettings.selectedSleepDurationInSec = newDuration
                        sleepTimerSettings.sleeptimerStateListener.onSleepTimerStateChanged(newDuration)
                    }
                }
            dismiss()
        }


    }

}
