/*
 * Base for garment-selection screens: it reads the user's saved garment preference from shared
 * preferences, lists every recovery attachment in a RecyclerView, and marks an item enabled when
 * its ID is in that preference. The adapter's enabled set is compared with the stored preference
 * to detect unsaved edits. Saving sends the chosen names through AttachmentVM with a computed
 * primary garment, then writes that primary back to preferences and UserDetailRepo before running
 * the caller's callback. The change check, button colour and last-item alert read the adapter, so
 * they see no items until setAdapter has built it.
 */
package com.miravo.ui.home.recoveryair.garment.base

import androidx.core.content.ContextCompat
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.attachment.AttachmentRequest
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.ui.MainActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.profile.attachment.AttachmentVM
import com.miravo.ui.home.recoveryair.garment.base.adapter.RAGarmentSelectListAdapter
import com.miravo.ui.home.recoveryair.garment.base.model.GarmentItemListModel
import com.miravo.utils.NoLastItemDividerDecoration
import com.miravo.utils.debugLog
import com.miravo.widget.alerts.AlertView
import com.google.android.material.button.MaterialButton

open class BaseRaGarmentFragment : BaseFragment() {
    private var rAGarmentSelectListAdapter: RAGarmentSelectListAdapter? = null
    var selectedDevice: SupportedDevice = SupportedDevices.getDeviceDetailById("other")

    // Stored user detail, falling back to an empty one when missing or unreadable
    var userDetail: UserDetail = run {
        var detail = UserDetail()
        try {
            // A missing key yields an empty string, which Gson parses to null, so the empty
            // default is kept.
            val json = PrefManager.preferences.getString("user_detail", "") ?: ""
            PrefManager.obj_gson.fromJson(json, UserDetail::class.java)?.let { detail = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        detail
    }

    fun setOnBoardingProgress(
        isVisibleProgress: Boolean = false,
        isBackArrowVisible: Boolean = true,
        progressValue: Int? = 5,
        setOnBackListener: (() -> Unit)? = null,
        isSkipVisible: Boolean = true,
        setOnSkipListener: (() -> Unit)? = null,
        onSkipNavigateToHome: Boolean = true
    ) {
        // The host activity is checked by type; any other activity type gets no call.
        if (activity is MainActivity) {
            (activity as? MainActivity)?.setOnBoardingProgress(
                isVisibleProgress, isBackArrowVisible, progressValue,
                setOnBackListener, isSkipVisible, setOnSkipListener, onSkipNavigateToHome
            )
        } else if (activity is NavigationActivity) {
            (activity as? NavigationActivity)?.setOnBoardingProgress(
                isVisibleProgress, isBackArrowVisible, progressValue,
                setOnBackListener, isSkipVisible, setOnSkipListener, onSkipNavigateToHome
            )
        }
    }

    fun setAdapter(rvAttachment: RecyclerView, isSelect: Boolean = false) {
        // Only the first call builds the adapter, so later calls do nothing and isSelect only
        // counts the first time.
        if (rAGarmentSelectListAdapter == null) {
            rvAttachment.layoutManager = LinearLayoutManager(rvAttachment.context)
            rAGarmentSelectListAdapter =
                RAGarmentSelectListAdapter(requireContext(), isSelect)
            rvAttachment.adapter = rAGarmentSelectListAdapter

            val dividerItemDecoration =
                NoLastItemDividerDecoration(rvAttachment.context, DividerItemDecoration.VERTICAL)
            // The custom drawable is applied only if the resource resolves; otherwise the
            // decoration keeps its default divider.
            ContextCompat.getDrawable(
                rvAttachment.context, R.drawable.item_divider_white_gray
            )
                ?.let { dividerItemDecoration.setDrawable(it) }

            rvAttachment.addItemDecoration(dividerItemDecoration)

            // Initial checked states come from userDetail as it was read at construction.
            val list = prepareList()
            rAGarmentSelectListAdapter?.setList(list)
        }
    }

    fun getAttachmentListAdapter(): RAGarmentSelectListAdapter? {
        return rAGarmentSelectListAdapter
    }

    private fun prepareList(): MutableList<GarmentItemListModel> {
        val list = mutableListOf<GarmentItemListModel>()
        for (attachment in DeviceAttachments.getAllRecoveryAttachmentList()) {
            val addon = GarmentItemListModel(
                attachment, isAttachmentEnabled(attachment)
            )
            list.add(addon)
        }
        return list
    }

    private fun isAttachmentEnabled(item: DeviceAttachments.RecoveryAttachment): Boolean {
        // Matching is by attachmentID, so the preference must hold IDs rather than display names.
        return userDetail.garmentPreference.contains(item.attachmentID)
    }

    fun isAnyUnsavedChanges(): Boolean {
        val enabledList = getAttachmentListAdapter()?.getAllEnabledAttachments() ?: listOf()
        val preferenceList = userDetail.garmentPreference
        // Containment is checked both ways, so order and duplicates are ignored: enabled [A, B]
        // against stored [B, A] counts as unchanged, while [A] against [A, B] counts as changed.
        // With no adapter the enabled list is empty, so any non-empty preference counts as
        // changed.
        return (!enabledList.containsAll(preferenceList) || !preferenceList.containsAll(enabledList))
    }

    fun saveAttachmentsPreference(
        viewModel: AttachmentVM,
        attachments: List<String>,
        onSuccess: (() -> Unit)? = null
    ) {
        // With nothing changed, no request is made and onSuccess runs at once.
        if (isAnyUnsavedChanges()) {
            showLoading()
            val primaryGarment = getPrimaryGarment(attachments)
            val request = AttachmentRequest().apply {
                name = attachments
                category = "recoveryair"
                primary = primaryGarment
            }
            // Observing with viewLifecycleOwner means results arrive only while the fragment's
            // view exists.
            viewModel.saveAttachmentsPreferences(request).observe(viewLifecycleOwner) {
                when (it) {
                    is ApiResponse.Success -> {
                        hideLoading()
                        // The local save and onSuccess run only when the success response carries
                        // non-null data.
                        it.data?.let { _ ->
                            debugLog("Success...")
                            savePrimaryGarmentLocally(primaryGarment)
                            onSuccess?.let { success -> success() }
                        }
                    }
                    else -> {
                        hideLoading()
                        // Every non-success state hides loading and shows its message as an error
                        // snackbar.
                        showSnackbarMessage(it.message, true)
                    }
                }
            }
        } else {
            onSuccess?.let {
                it()
            }
        }
    }

    fun setContinueColor(btnContinue: MaterialButton) {
        // Brand colours when at least one item is checked, grey otherwise; requestLayout follows
        // either change.
        if (getAttachmentListAdapter()?.isAnyItemChecked() == true) {
            btnContinue.backgroundTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.surface_brand)
            btnContinue.setTextColor(requireActivity().getColor(R.color.white))
            btnContinue.requestLayout()
        } else {
            btnContinue.backgroundTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.accent_grey)
            btnContinue.setTextColor(
                requireActivity().getColor(R.color.accent_darker_grey)
            )
            btnContinue.requestLayout()
        }
    }

    // Keeps the current primary garment if still selected, otherwise prefers "Recovery Boots", then the first item
    private fun getPrimaryGarment(list: List<String>): String {
        val userDetail = UserDetailRepo.getUserPreferenceDetail()
        // Example: list [Knee, Recovery Boots] with stored primary Hip gives Recovery Boots; list
        // [Knee] with primary Hip gives Knee; an empty list reaches list[0] and throws.
        return if (!list.contains(userDetail.primaryGarment) && list.contains("Recovery Boots")) {
            "Recovery Boots"
        } else if (!list.contains(userDetail.primaryGarment)) {
            list[0]
        } else userDetail.primaryGarment ?: "Recovery Boots"
    }

    private fun savePrimaryGarmentLocally(primaryGarment: String) {
        // Starts from the repo's copy, not this fragment's userDetail field.
        val userDetail = UserDetailRepo.getUserPreferenceDetail().apply {
            this.primaryGarment = primaryGarment
        }
        val editor = PrefManager.preferences.edit()
        try {
            // A serialization failure is swallowed and commit still runs; this is the same key the
            // userDetail initializer reads.
            editor.putString("user_detail", PrefManager.obj_gson.toJson(userDetail))
        } catch (e: Exception) {
        }
        editor.commit()
        // The repo is updated after the synchronous commit, so both hold the same primary garment.
        UserDetailRepo.setUserPreferenceDetail(userDetail)
    }

    fun getNavOptions(): NavOptions.Builder {
        // Returns the builder unbuilt so callers can add further options before building.
        return NavOptions.Builder()
            .setEnterAnim(R.anim.slide_left_enter)
            .setExitAnim(R.anim.slide_left_exit)
            .setPopEnterAnim(R.anim.slide_right_enter)
            .setPopExitAnim(R.anim.slide_right_exit)
    }

    fun showAlertLastAttachmentDisable(item: GarmentItemListModel) {
        // Meant to run after an item is unticked: if no item is left checked, that item is ticked
        // again, the list is redrawn and the alert is shown, so at least one garment stays
        // selected.
        if (rAGarmentSelectListAdapter != null && rAGarmentSelectListAdapter?.isAnyItemChecked() == false) {
            item.isEnabled = true
            rAGarmentSelectListAdapter?.notifyDataSetChanged()
            val view = AlertView(requireActivity())
            view.showAlert(getString(R.string.garment_profile_one_garment_alert))
        }
    }
}
