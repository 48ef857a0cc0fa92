/*
 * Shows a full-width dialog that asks for a 0–10 score, but only when a saved prompt date and
 * count allow it. The companion reads UserDetail from PrefManager and decides whether to show the
 * dialog. It creates at most one instance at a time and reports back through onComplete. Once the
 * view exists, the dialog builds the score row and wires its buttons. It also saves the next
 * prompt date and a raised count through NpsViewModel, copying them into preferences when the call
 * succeeds. Submitting sends the score with non-default device model ids, then opens written
 * feedback or a store review depending on the score.
 */
package com.miravo.widget.alerts.nps

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.DialogNpsUserFeedbackBinding
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.ui.base.BaseActivity
import com.miravo.utils.GridSpacingItemDecoration
import com.miravo.utils.getUTCDateFormat
import com.miravo.utils.showReview
import com.miravo.utils.toPx
import com.miravo.widget.CustomSnackBar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class NpsUserFeedbackDialog: DialogFragment() {
    lateinit var binding: DialogNpsUserFeedbackBinding
    private lateinit var viewModel: NpsViewModel

    /**
     * Stays null until the post in setAdapter runs, so callers use ?. and fall back to -1, which
     * means no score is selected.
     */
    var mAdapter: NpsScoreListAdapter? = null

    private var onDialogDismissListener: OnDialogDismissListener? = null

    fun setOnDialogDismissListener(clickListener: OnDialogDismissListener) {
        this.onDialogDismissListener = clickListener
    }

    /**
     * Notifies the listener before dismissing. For dialogs created by the companion, that listener
     * clears the cached instance and calls onComplete(true).
     */
    private fun closeAlert() {
        onDialogDismissListener?.onDismiss()
        dismiss()
    }

    override fun getTheme(): Int {
        return R.style.AlertDialog_FullWidth
    }

    companion object {
        private const val RATING_COUNT_LIMIT = 8

        /**
         * Both fields are static, so they are shared by every instance. Once isNpsPromptShown is
         * set it stays true for the rest of the process, so later calls that fail the gate still
         * report true through onComplete.
         */
        private var npsUserFeedbackFragment: NpsUserFeedbackDialog? = null
        private var isNpsPromptShown: Boolean = false

        /**
         * If a date cannot be parsed, compareDatesInUTC returns 0, and this method counts that as
         * due. An exception while formatting today's date returns false instead.
         */
        private fun isShowNPSPrompt(dialogShowDate: String): Boolean {
            return try {
                // Get the current UTC date
                val todayDateInUTC = getUTCDateFormat().format(Calendar.getInstance().time)
                // Compare current UTC date with dialogShowDate
                val comparisonResult = compareDatesInUTC(todayDateInUTC, dialogShowDate)
                // Show prompt if today is on or after dialogShowDate
                comparisonResult >= 0
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        //todayDate is greater than dialogShowDate then 1
        // todayDate is smaller than dialogShowDate then -1
        // todayDate is equals to dialogShowDate then 0
        fun compareDatesInUTC(todayDate: String, dialogShowDate: String): Int {
            // Both strings are parsed as yyyy-MM-dd in UTC, so each becomes midnight of its day.
            // Date.compareTo then gives -1, 0 or 1; two equal day strings give 0.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return try {
                val firstDate = sdf.parse(todayDate)
                val secondDate = sdf.parse(dialogShowDate)
                firstDate?.compareTo(secondDate!!) ?: 0
            } catch (e: Exception) {
                0
            }
        }

        /**
         * Returns true only when this call creates a new dialog, and then onComplete runs later,
         * on dismissal. If the gate passes while an instance already exists, this returns false
         * and never calls onComplete.
         */
        fun showNpsUserFeedbackDialog(parentFragmentManager: FragmentManager, onComplete : (isDialogShown : Boolean) -> Unit): Boolean {
            var npsPromptShow = false
            val userDetail : UserDetail = PrefManager.getPrefData(UserDetail())

            val dialogShowDate = userDetail.npsPopupDate
            val showNPSPromptCount = userDetail.npsPopupCount

            // A missing date or count means no prompt is scheduled, so this reports false at once.
            if (!dialogShowDate.isNullOrEmpty() && showNPSPromptCount != null) {
                // The count is below 2 only for the first two prompts, because each display raises
                // it by one in updateNPSPromptShowDate.
                if (isShowNPSPrompt(dialogShowDate) && showNPSPromptCount < 2) {
                    // The instance is cleared when the dialog reports its dismissal.
                    if (npsUserFeedbackFragment == null) {
                        npsUserFeedbackFragment = NpsUserFeedbackDialog()
                        npsUserFeedbackFragment?.setOnDialogDismissListener(object : OnDialogDismissListener {

                            override fun onDismiss() {
                                super.onDismiss()
                                npsUserFeedbackFragment = null
                                onComplete(true)
                            }
                        })
                        npsUserFeedbackFragment?.show(parentFragmentManager, "")
                        isNpsPromptShown = true
                        npsPromptShow = true
                    }
                } else {
                    onComplete(isNpsPromptShown)
                }
            } else {
                onComplete(false)
            }
            return npsPromptShow
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogNpsUserFeedbackBinding.inflate(layoutInflater, container, false)
        viewModel = ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(NpsViewModel::class.java)
        // With cancel disabled, back presses and outside taps do nothing, so only Submit or Not
        // Now closes the dialog.
        dialog?.setCancelable(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setAdapter()
        setUpClickListeners()
        // Runs on every view creation, so the count goes up when the prompt is seen, not when it
        // is submitted. For example, count 0 becomes 1 with a date seven days ahead, and count 1
        // becomes 2 with an empty date, which fails the isNullOrEmpty check next time.
        updateNPSPromptShowDate()
    }

    private fun setUpClickListeners() {
        binding.btnSubmit.setOnClickListener {
            submitNpsRatingToServer()
        }

        binding.txtNotNow.setOnClickListener {
            closeAlert()
        }
    }

    private fun submitNpsRatingToServer() {
        (requireActivity() as BaseActivity).showLoading()
        // The observer removes itself on the first emission, so later changes to the device list
        // cannot submit again.
        viewModel.allDevices.observe(viewLifecycleOwner) { deviceList ->
            viewModel.allDevices.removeObservers(viewLifecycleOwner)

            // Default devices are left out, and a null list sends an empty id list.
            val deviceIds = deviceList?.filterNot { it.details.isDefault }?.map { it.details.deviceModelId } ?: emptyList()
            val selectedRating = mAdapter?.getSelectedRating() ?: -1
            viewModel.submitNpsDataToServer(deviceIds,selectedRating,null).observe(this) { response ->
                (requireActivity() as BaseActivity).hideLoading()
                if (response is ApiResponse.Success) {
                    // Writing count 2 and an empty date keeps the gate closed from now on,
                    // whatever the scheduled date was.
                    updateNpsDataToPref()
                    dismiss()
                    // Scores 0–8 lead to written feedback and 9–10 to the store review; both
                    // paths call the dismiss listener.
                    if (selectedRating <= RATING_COUNT_LIMIT) {
                        NpsWriteFeedbackDialog.showDialog(parentFragmentManager) {
                            closeAlert()
                        }
                    }
                    else {
                        // The dialog is already dismissed here, so the listener is called directly
                        // rather than through closeAlert.
                        onDialogDismissListener?.onDismiss()
                        showReview(requireActivity()) { }
                    }
                } else if (response is ApiResponse.Error) {
                    // On error the dialog stays open. Attaching the snackbar to the dialog
                    // window's decor view keeps it above the dialog.
                    CustomSnackBar.showErrorMessage(response.message, requireActivity(),rootView = dialog?.window?.decorView).show(requireActivity())
                }
            }
        }
    }

    private fun updateNpsDataToPref() {
        val userDetail = PrefManager.getPrefData(UserDetail())
        userDetail.npsPopupDate = ""
        userDetail.npsPopupCount = 2
        userDetail.setPrefData()
    }

    private fun setAdapter() {
        binding.rvScore.layoutManager = LinearLayoutManager(binding.rvScore.context, LinearLayoutManager.HORIZONTAL, false)

        (binding.roundedConstraint.post {
            val width = binding.roundedConstraint.width
            mAdapter = NpsScoreListAdapter(requireContext(),width){
                if (mAdapter?.getSelectedRating() == -1) {
                    binding.btnSubmit.isEnabled = false
                    binding.btnSubmit.setTextColor(requireContext().getColor(R.color.accent_darker_grey))
                    binding.btnSubmit.backgroundTintList = ColorStateList.valueOf(requireContext().getColor(R.color.accent_grey))
                } else {
                    binding.btnSubmit.isEnabled = true
                    binding.btnSubmit.setTextColor(requireContext().getColor(R.color.white))
                    binding.btnSubmit.backgroundTintList = ColorStateList.valueOf(requireContext().getColor(R.color.accent_black))
                }
            }

            binding.rvScore.adapter = mAdapter
            val spanCount = 11 // items per row
            // 5dp converted to pixels
            val spacingPx = 5.toPx().toInt()
            // false means no heading space
            binding.rvScore.addItemDecoration(GridSpacingItemDecoration(spanCount, spacingPx, false))

            // Eleven scores, 0 through 10, match the span count of 11, so they fill exactly one
            // row.
            mAdapter?.setList((0 .. 10).toMutableList())
        })
    }

    /**
     * The default argument is worked out on each call. If the date is null or the saved count is
     * null, nothing is sent. Preferences change only after the server reports success, so a failed
     * call leaves the local count where it was.
     */
    private fun updateNPSPromptShowDate(endDate: String? = get7DaysLaterNPSPromptShowDate()) {
        val userDetail = PrefManager.getPrefData(UserDetail())
        endDate?.let { dialogShowDate ->
            userDetail.npsPopupCount?.let { npsCount ->
                val showNPSPromptCount = npsCount + 1

                // Use an empty date when the count reaches 2
                val newDate = if (showNPSPromptCount == 2) {
                    ""
                } else {
                    dialogShowDate
                }

                viewModel.updateNpsDateCount(showNPSPromptCount,newDate).observe(viewLifecycleOwner) { response ->
                    if (response is ApiResponse.Success) {
                        userDetail.npsPopupDate = newDate
                        userDetail.npsPopupCount = showNPSPromptCount
                        userDetail.setPrefData()
                    }
                }
            }
        }

    }

    /**
     * Adds seven days to the current time and formats it with getUTCDateFormat. Returns null if
     * that throws, which makes updateNPSPromptShowDate skip its update.
     */
    private fun get7DaysLaterNPSPromptShowDate(): String? {
        try {
            val calendar = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, 7)
            }

            val dateFormat: SimpleDateFormat = getUTCDateFormat()
            return dateFormat.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * onDismiss has an empty default body, so implementations such as the one in the companion can
     * call super.onDismiss().
     */
    interface OnDialogDismissListener {
        fun onDismiss() {

        }
    }
}
