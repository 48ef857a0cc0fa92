/*
 * Shows a dialog that asks for a routine name. Depending on an action code in its arguments, it
 * shares, edits or saves a SavedShareModel through RABaseSavedShareVM and passes the resulting
 * ApiResponse to a registered OnClickListener. newInstance packs the action, the starting text and
 * the model into arguments; initView reads them to label the dialog and fill the field, and a text
 * watcher re-validates the name on each change. The positive button sends the request for the
 * current action. Each request method shows loading, needs the last known default device with
 * details, observes the returned LiveData, then hides loading, notifies the listener and
 * dismisses. Dismissal reaches onDismiss, which also notifies the listener.
 */
package com.miravo.ui.home.recoveryair.saveshare.saveeditdialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.miravo.R
import com.miravo.databinding.DialogSaveEditRoutineBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.datarepo.db.table.isDeviceCollection
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.home.recoveryair.saveshare.save.RABaseSavedShareVM
import com.miravo.ui.home.recoveryair.saveshare.save.model.ResSavedRoutine
import com.miravo.ui.home.recoveryair.saveshare.save.model.ResShareRoutine
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedShareModel
import com.miravo.utils.KeyboardUtils

class SaveEditDialogFragment : DialogFragment() {
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it is shared by all four request
     * methods and lives as long as the dialog.
     */
    private lateinit var viewModel: RABaseSavedShareVM
    private lateinit var binding: DialogSaveEditRoutineBinding
    /**
     * Also set through setOnButtonClickListener; while null, responses and dismissal are dropped
     * without notice.
     */
    var onClickListener: OnClickListener? = null

    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks it
     * needs.
     */
    interface OnClickListener {
        fun onSharePositiveClick(response: ApiResponse<ResShareRoutine>) {}

        fun onDismiss() {}
        fun onSavePositiveClick(response: ApiResponse<ResSavedRoutine>) {}

        /**
         * text is the field's content when the edit response arrives, not the text sent with the
         * request.
         */
        fun onEditPositiveClick(text: String, response: ApiResponse<SavedShareModel>) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this)[RABaseSavedShareVM::class.java]
        binding = DialogSaveEditRoutineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView runs before setupListeners, so the initial setText happens before the watcher
        // is attached; initView validates that starting text with its own call.
        initView()
        setupListeners()
        setupClickListeners()
    }

    private fun setupListeners() {
        // Only the key-up of Back is consumed; returning true stops the default cancel so
        // dismissDialog handles the dismissal.
        dialog?.setOnKeyListener { _, keyCode, keyEvent ->
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.action == KeyEvent.ACTION_UP)) {
                dismissDialog()
                return@setOnKeyListener true
            }
            false
        }

        binding.etxRoutineName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Validation reruns after every edit, so the button state always matches the
                // current text.
                setSharedActionViews()
            }

        })
    }

    /**
     * Has three outcomes. With "" the button is disabled and no error shows. With "Morning" (7
     * chars) the button is enabled. With 36 chars the button is disabled, the border turns to the
     * error drawable, the error text shows and the counter turns to the alert colour.
     */
    private fun setSharedActionViews() {
        val currentName = binding.etxRoutineName.text.toString()
        if (currentName.isNotEmpty() && (currentName.length <= 35)) {
            binding.etxRoutineName.background = ContextCompat.getDrawable(
                requireContext(), R.drawable.gray_border_filled
            )
            binding.btnPositive.isEnabled = true
            binding.txtError.visibility = View.INVISIBLE
            binding.txtCharLimit.setTextColor(
                requireActivity().getColor(R.color.text_secondary)
            )
        } else {
            binding.btnPositive.isEnabled = false
            if (currentName.isEmpty()) {
                binding.etxRoutineName.background = ContextCompat.getDrawable(
                    requireContext(), R.drawable.gray_border_filled
                )
                binding.txtError.visibility = View.INVISIBLE
                binding.txtCharLimit.setTextColor(
                    requireActivity().getColor(R.color.text_secondary)
                )
            } else {
                binding.etxRoutineName.background = ContextCompat.getDrawable(
                    requireContext(), R.drawable.etx_border_error
                )
                binding.txtError.visibility = View.VISIBLE
                binding.txtCharLimit.setTextColor(
                    requireActivity().getColor(R.color.handlers_surface_alert)
                )
            }
        }
        // The counter shows in every state and displays the length, for example 36 when the limit
        // is passed.
        binding.txtCharLimit.visibility = View.VISIBLE
        binding.txtCharLimit.text =
            getString(R.string.ra_character_limit_exceeded_value, currentName.length)
    }

    private fun setupClickListeners() {
        binding.btnPositive.setOnClickListener {
            KeyboardUtils.hideSoftInput(requireActivity())
            arguments?.let {
                // The action is read again on each click. Without arguments the click only hides
                // the keyboard, and an action other than the three listed does nothing.
                when (it.getInt(KEY_DIALOG_ACTION)) {
                    VALUE_SHARE -> {
                        it.getParcelable<SavedShareModel>(KYE_MODEL_VALUE)?.let {
                            // A null id sends the model through the plain share path. A model with
                            // an id goes through the path that takes the id as a separate
                            // argument.
                            if (it.id == null)
                                shareNormalRARoutines(it)
                            else
                                shareSavedRARoutines(it)

                        }
                    }

                    VALUE_EDIT -> {
                        // A missing model in the arguments makes the click a no-op for every
                        // action.
                        it.getParcelable<SavedShareModel>(KYE_MODEL_VALUE)?.let {
                            editSavedSharedRARoutines(it)
                        }
                    }

                    VALUE_SAVE -> {
                        it.getParcelable<SavedShareModel>(KYE_MODEL_VALUE)?.let {
                            saveRARoutines(it)
                        }
                    }
                }
            }

        }
        binding.btnNegative.setOnClickListener {
            KeyboardUtils.hideSoftInput(requireActivity())
            dismissDialog()
        }
    }

    private fun initView() {
        arguments?.let {
            when (it.getInt(KEY_DIALOG_ACTION)) {
                VALUE_SHARE -> {
                    binding.txtTitleSaveRoutine.text = getString(R.string.ra_share_your_program)
                    binding.etxRoutineName.hint = getString(R.string.ra_share_program_name)
                    binding.btnPositive.text = getString(R.string.ra_share)
                }

                // Edit and save only change the title, so the hint and positive text stay as in
                // the layout.
                VALUE_EDIT -> {
                    binding.txtTitleSaveRoutine.text = String.format(
                        getString(R.string.ra_edit_program_name), getString(R.string.ra_edit)
                    )
                }

                VALUE_SAVE -> {
                    binding.txtTitleSaveRoutine.text = String.format(
                        getString(R.string.ra_save_your_program), getString(R.string.ra_save)
                    )
                }
            }
        }
        // A missing default becomes empty, which leaves the positive button disabled until the
        // user types.
        val defaultValue = arguments?.getString(KYE_DEFAULT_VALUE) ?: ""
        binding.etxRoutineName.setText(defaultValue)
        setSharedActionViews()
        binding.etxRoutineName.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Selection is applied one second after focus. setSelectAllOnFocus makes later
                // focus changes select everything straight away.
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.etxRoutineName.setSelectAllOnFocus(true)
                    binding.etxRoutineName.selectAll()
                }, 1000L) //delay with a small time interval to select the text
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Window settings go here because the dialog window is in place by onStart, and they are
        // applied again on each start.
        initDialog()
    }

    private fun initDialog() {
        // Full width, height fitted to content and centred; the transparent background lets the
        // layout's own drawable form the visible shape.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    private fun dismissDialog() {
        // The listener is told from onDismiss once dismiss() runs.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Also runs after each successful request, so the listener gets onDismiss after its
        // positive callback.
        onClickListener?.onDismiss()
    }

    companion object {
        private const val KEY_DIALOG_ACTION = "KEY_DIALOG_ACTION"
        private const val KYE_DEFAULT_VALUE = "KYE_DEFAULT_VALUE"
        private const val KYE_MODEL_VALUE = "KYE_MODEL_VALUE"
        /**
         * The dialog action codes; VALUE_SHARE is 0, so it matches the Bundle.getInt result when
         * the key is absent.
         */
        const val VALUE_SHARE = 0
        const val VALUE_EDIT = 1
        const val VALUE_SAVE = 2
        const val TAG = "SaveRoutineDialogFragment"

        /**
         * Defaults to the save action with empty text; the model is always required.
         */
        fun newInstance(
            dialogAction: Int = VALUE_SAVE,
            defaultValue: String = "",
            item: SavedShareModel,
        ): SaveEditDialogFragment {
            return SaveEditDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_DIALOG_ACTION, dialogAction)
                    putString(KYE_DEFAULT_VALUE, defaultValue)
                    putParcelable(KYE_MODEL_VALUE, item)
                }
            }
        }
    }

    //callback functions
    fun setOnButtonClickListener(clickListener: OnClickListener) {
        onClickListener = clickListener
    }

    //api calls
    private fun editSavedSharedRARoutines(item: SavedShareModel) {
        (activity as? BaseActivity)?.showLoading()
        // Editing needs both a model id and a device with details; each early return hides the
        // loading it just showed.
        val device = DeviceRepo.lastKnowDefaultDevice
        if (item.id == null || device?.details == null) {
            (activity as? BaseActivity)?.hideLoading()
            return
        }
        // The request body carries only the typed name and the original shared flag, not the whole
        // item.
        val editSavedRoutinesModel = SavedShareModel().apply {
            name = binding.etxRoutineName.text.toString()
            shared = item.shared
        }

        // These nested checks repeat the guard above, so here they always pass.
        item.id?.let {
            if (device != null) {
                if (device.details != null) {

                    viewModel.editSavedSharedRARoutines(
                        device.getCollectionIdElseDeviceId(),
                        it,
                        device.isDeviceCollection(),
                        editSavedRoutinesModel
                    ).observe(viewLifecycleOwner) {
                        (activity as? BaseActivity)?.hideLoading()
                        // The observer can run on every emission, and the first one already
                        // dismisses the dialog.
                        onClickListener?.onEditPositiveClick(
                            binding.etxRoutineName.text.toString(), it
                        )
                        dismissDialog()
                    }
                }
            }
        }
    }

    private fun saveRARoutines(item: SavedShareModel) {
        (activity as? BaseActivity)?.showLoading()
        val device = DeviceRepo.lastKnowDefaultDevice
        if (device?.details == null) {
            (activity as? BaseActivity)?.hideLoading()
            return
        }
        // The name is written into the model read from the arguments before it is sent.
        item.name = binding.etxRoutineName.text.toString()
        if (device != null) {
            if (device.details != null) {

                viewModel.saveRARoutines(
                    device.getCollectionIdElseDeviceId(), device.isDeviceCollection(), item
                ).observe(viewLifecycleOwner) {
                    (activity as? BaseActivity)?.hideLoading()
                    onClickListener?.onSavePositiveClick(it)
                    dismissDialog()
                }
            }
        }
    }

    private fun shareNormalRARoutines(item: SavedShareModel) {
        (activity as? BaseActivity)?.showLoading()
        val device = DeviceRepo.lastKnowDefaultDevice
        if (device?.details == null) {
            (activity as? BaseActivity)?.hideLoading()
            return
        }
        item.name = binding.etxRoutineName.text.toString()

        if (device != null) {
            if (device.details != null) {

                viewModel.shareNormalRARoutines(
                    device.getCollectionIdElseDeviceId(), device.isDeviceCollection(), item
                ).observe(viewLifecycleOwner) {
                    (activity as? BaseActivity)?.hideLoading()
                    onClickListener?.onSharePositiveClick(it)
                    dismissDialog()
                }
            }
        }
    }

    private fun shareSavedRARoutines(item: SavedShareModel) {
        (activity as? BaseActivity)?.showLoading()
        // The id is kept before it is cleared below, because the request takes it as a separate
        // argument while the body goes without id and settings.
        val id = item.id
        val device = DeviceRepo.lastKnowDefaultDevice
        if (device?.details == null) {
            (activity as? BaseActivity)?.hideLoading()
            return
        }
        item.name = binding.etxRoutineName.text.toString()
        item.settings = null
        item.id = null
        if (device != null) {
            if (device.details != null) {
                // Always true here, since shareSavedRARoutines is called only for models with an
                // id.
                if (id != null) {

                    viewModel.shareSavedRoutines(
                        device.getCollectionIdElseDeviceId(),
                        id,
                        device.isDeviceCollection(),
                        item
                    ).observe(viewLifecycleOwner) {
                        (activity as? BaseActivity)?.hideLoading()
                        onClickListener?.onSharePositiveClick(it)
                        dismissDialog()
                    }
                }
            }
        }
    }

}
