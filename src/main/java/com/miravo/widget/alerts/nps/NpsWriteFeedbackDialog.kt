/*
 * Collects free-text NPS feedback in a full-width dialog that cannot be cancelled, then submits it
 * along with the user's device model ids. Each text change re-runs updateUiStates, which enables
 * submit only for non-blank trimmed text and refreshes the character count. Submit hides the
 * keyboard, shows the host activity's loading indicator, reads the shared NpsViewModel's device
 * list once, and then observes the submit call. On success the dialog dismisses and shows a
 * thank-you alert whose callback runs onComplete. On error a snackbar appears on the dialog
 * window, and "Not now" runs onComplete and dismisses at once.
 */
package com.miravo.widget.alerts.nps

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.miravo.R
import com.miravo.databinding.DialogNpsWriteFeedbackBinding
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.ui.base.BaseActivity
import com.miravo.utils.KeyboardUtils
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.alerts.AlertView

class NpsWriteFeedbackDialog : DialogFragment() {

    companion object {
        /**
         * The callback is attached before show, so it is already set when either button can fire;
         * the fragment is tagged with the class name.
         */
        fun showDialog(parentFragmentManager: FragmentManager, onComplete: () -> Unit) {
            val npsWriteFeedbackDialog = NpsWriteFeedbackDialog()
            npsWriteFeedbackDialog.setOnCompleteListener(onComplete)
            npsWriteFeedbackDialog.show(parentFragmentManager, NpsWriteFeedbackDialog::class.java.name)
        }
    }

    private lateinit var binding: DialogNpsWriteFeedbackBinding
    private lateinit var viewModel: NpsViewModel

    private var onComplete: (() -> Unit)? = null

    override fun getTheme(): Int = R.style.AlertDialog_FullWidth

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DialogNpsWriteFeedbackBinding.inflate(layoutInflater, container, false)

        // Scoped to the activity, so this dialog shares one NpsViewModel instance with anything
        // else in that activity using the same scope.
        viewModel = ViewModelProvider(requireActivity())[NpsViewModel::class.java]

        // Resize the dialog when the keyboard is shown
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Back presses and outside taps do not close it, so dismissal comes only from "Not now" or
        // a successful submit.
        dialog?.setCancelable(false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpListeners()
        // Runs once before any typing, so the button starts in the state that matches the field's
        // current text.
        updateUiStates()
    }

    private fun setUpListeners() {
        binding.btnSubmit.setOnClickListener {

            // Close the keyboard
            KeyboardUtils.hideKeyboard(requireActivity())

            submitNpsRatingToServer()

        }

        binding.txtNotNow.setOnClickListener {
            onComplete?.invoke()
            dismiss()
        }

        binding.etFeedback.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateUiStates()
            }

        })

        // Set a touch listener to check for scrollable text view
        binding.etFeedback.setOnTouchListener { v, event ->
            if (binding.etFeedback.hasFocus()) {
                // While the field has focus, parents are stopped from intercepting drags so the
                // multi-line text scrolls itself; an ACTION_SCROLL event hands interception back
                // and is consumed, and returning false otherwise leaves normal EditText touch
                // handling intact.
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }
    }

    private fun updateUiStates() {
        // Trimming makes whitespace-only input such as "   " count as empty, so submit stays
        // disabled.
        val feedback = binding.etFeedback.text.toString().trim()
        if (feedback.isNotEmpty()) {
            binding.btnSubmit.isEnabled = true
            binding.btnSubmit.setTextColor(requireContext().getColor(R.color.white))
            binding.btnSubmit.backgroundTintList = ColorStateList.valueOf(
                requireContext().getColor(R.color.accent_black)
            )
        } else {
            binding.btnSubmit.isEnabled = false
            binding.btnSubmit.setTextColor(requireContext().getColor(R.color.accent_darker_grey))
            binding.btnSubmit.backgroundTintList = ColorStateList.valueOf(
                requireContext().getColor(R.color.accent_grey)
            )
        }

        // The counter shows the trimmed length, so "  hi " displays 2.
        binding.txtCharLimit.text = getString(R.string.review_char_limit, feedback.length)
    }

    //region Submit NPS rating to server

    private fun submitNpsRatingToServer() {
        (requireActivity() as BaseActivity).showLoading()

        // The text is read at click time, before the device list arrives.
        val feedback = binding.etFeedback.text.toString().trim()

        // Fetch all the devices. After that, derive a list of all device model ids which has
        // device but not default device.
        viewModel.allDevices.observe(viewLifecycleOwner) { devices ->
            viewModel.allDevices.removeObservers(viewLifecycleOwner)
            // Default devices are dropped, and a null list becomes empty, so submission still goes
            // ahead.
            val deviceModelIds = devices?.filter { !it.details.isDefault }?.map { it.details.deviceModelId }
                ?: emptyList()

            // Send the NPS data to the server

            viewModel.submitNpsDataToServer(deviceModelIds, null, feedback)
                .observe(this) { result ->

                    (requireActivity() as BaseActivity).hideLoading()

                    when (result) {
                        is ApiResponse.Loading -> {

                        }
                        is ApiResponse.Success -> {
                            // The alert is built on the activity, so it outlives this dismissed
                            // dialog; onComplete runs only from the alert's callback.
                            dismiss()
                            AlertView(requireActivity()).showThankYouDialog {
                                onComplete?.invoke()
                            }
                        }
                        is ApiResponse.Error -> {
                            // Attaching to the dialog's decor view shows the message above the
                            // dialog, which stays open after the error.
                            CustomSnackBar.showErrorMessage(
                                result.message,
                                requireActivity(),
                                rootView = dialog?.window?.decorView
                            ).show(requireActivity())
                        }
                    }
                }
        }
    }

    //endregion

    fun setOnCompleteListener(onComplete: () -> Unit) {
        // Only showDialog sets this before show; a dialog created any other way has a null
        // callback, so neither button runs anything.
        this.onComplete = onComplete
    }

}
