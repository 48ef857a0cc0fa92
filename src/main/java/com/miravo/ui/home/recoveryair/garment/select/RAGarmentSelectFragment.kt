/*
 * Shows the recovery garments the user has marked as preferred and lets them choose one as the
 * primary garment. The view binding is created once and reused when the view is recreated.
 * onViewCreated sets up the list and buttons, and onResume refills the list from
 * UserDetailRepo.userPreferenceDetail. Tapping a row logs an analytics event and sends the choice
 * to the server through AttachmentVM. On a success with data, it updates the adapter's selection,
 * stores the new primary garment in preferences and shows a confirmation snackbar. The add button
 * opens the add-garment screen with an empty device id.
 */
package com.miravo.ui.home.recoveryair.garment.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentRaGarmentSelectBinding
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.attachment.AttachmentRequest
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.profile.attachment.AttachmentVM
import com.miravo.ui.home.recoveryair.garment.base.adapter.RAGarmentSelectListAdapter
import com.miravo.ui.home.recoveryair.garment.base.model.GarmentItemListModel
import com.miravo.utils.debugLog

class RAGarmentSelectFragment : BaseFragment() {
    private lateinit var viewModel: AttachmentVM
    private var binding: FragmentRaGarmentSelectBinding? = null
    private var rAGarmentSelectListAdapter: RAGarmentSelectListAdapter? = null
    // Lifecycle Methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(this)[AttachmentVM::class.java]
        // The binding is null only on the first call; later calls return the same root. Before
        // that root is returned again, endViewTransition ends any removal transition still pending
        // on its old parent.
        if (binding == null) {
            binding = FragmentRaGarmentSelectBinding.inflate(inflater)
        } else {
            if (binding!!.root.parent != null) {
                (binding!!.root.parent as ViewGroup).endViewTransition(binding!!.root)
            }
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAdapter()
        setOnClickListeners()
        AnalyticsLogger.logScreenEvent("Select Primary Garment")
    }

    // MARK: - Private Methods
    private fun setAdapter() {
        val rvRaGarmentSelect = binding!!.rvRaGarmentSelect
        // Because the binding and its RecyclerView are reused, this check makes setup run once per
        // binding, so the divider decoration and the click listener are not added a second time.
        if (rvRaGarmentSelect.adapter == null) {
            rvRaGarmentSelect.layoutManager = LinearLayoutManager(rvRaGarmentSelect.context)
            rAGarmentSelectListAdapter = RAGarmentSelectListAdapter(requireContext(), true)
            rvRaGarmentSelect.setHasFixedSize(true)
            rvRaGarmentSelect.adapter = rAGarmentSelectListAdapter
            val mDividerItemDecoration = DividerItemDecoration(rvRaGarmentSelect.context, DividerItemDecoration.VERTICAL)
            val drawable = ContextCompat.getDrawable(rvRaGarmentSelect.context, R.drawable.item_divider_white_gray)
            if (drawable != null) {
                mDividerItemDecoration.setDrawable(drawable)
            }
            rvRaGarmentSelect.addItemDecoration(mDividerItemDecoration)
            // The position argument is ignored; only the tapped item's attachment details are used
            // for the analytics event and the save request.
            rAGarmentSelectListAdapter?.setOnClickListener { itemData: GarmentItemListModel, _: Int ->
                AnalyticsLogger.logButtonTapEvent(
                    "Primary Garment", bundleOf(
                        "GarmentType" to DeviceAttachments.getAnalyticsGarmentName(itemData.attachmentDetails.attachmentID)))
                savePrimaryGarment(itemData.attachmentDetails)
            }
        }
    }

    private fun prepareList(): List<GarmentItemListModel> {
        val userDetail = UserDetailRepo.userPreferenceDetail
        val list: MutableList<GarmentItemListModel> = ArrayList()
        for (item in DeviceAttachments.getAllRecoveryAttachmentList()) {
            // Rows keep the order of getAllRecoveryAttachmentList, filtered to ids in
            // garmentPreference. For example, if the preference holds two ids, the list has two
            // rows, and only the row whose id equals primaryGarment is flagged true.
            if (userDetail.garmentPreference.contains(item.attachmentID)) {
                list.add(
                    GarmentItemListModel(
                        item,
                        isAttachmentEnabled(item, userDetail)
                    )
                )
            }
        }
        return list
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt on every resume, so it reflects preferences changed while another
        // screen was showing.
        rAGarmentSelectListAdapter?.setList(prepareList())
    }

    private fun isAttachmentEnabled(item: DeviceAttachments.RecoveryAttachment, userDetail: UserDetail): Boolean {
        return userDetail.primaryGarment == item.attachmentID
    }

    private fun setOnClickListeners() {
        binding!!.ivBack.setOnClickListener { findNavController().navigateUp() }
        binding!!.btnAddNewGarment.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Add New Garment")
            navigateHandle(RAGarmentSelectFragmentDirections.actionToRAGarmentAddFragment(""))
        }
    }

    /**
     * This changes the shared UserDetailRepo object in place and saves it as JSON under
     * "user_detail". commit() writes synchronously. If serialization throws, the exception is
     * swallowed and no new value is put for that key.
     */
    private fun savePrimaryGarmentLocally(primaryGarment: String) {
        val userPreferenceDetail = UserDetailRepo.userPreferenceDetail
        userPreferenceDetail.primaryGarment = primaryGarment
        val editor = PrefManager.preferences.edit()
        try {
            editor.putString("user_detail", PrefManager.obj_gson.toJson(userPreferenceDetail))
        } catch (ignored: Exception) {
        }
        editor.commit()
        UserDetailRepo.userPreferenceDetail = userPreferenceDetail
    }

    private fun savePrimaryGarment(itemData: DeviceAttachments.RecoveryAttachment) {
        showLoading()
        val request = AttachmentRequest()
        request.primary = itemData.attachmentID
        request.category = "recoveryair"
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
        // Loading is hidden in both branches. A success with null data shows no message and leaves
        // both the selection and the saved preferences unchanged.
        viewModel.saveAttachmentsPreferences(request).observe(viewLifecycleOwner) { response ->
            if (response is ApiResponse.Success<*>) {
                hideLoading()
                if (response.data != null) {
                    debugLog("Success...")
                    rAGarmentSelectListAdapter?.selectModeType(itemData.name)
                    savePrimaryGarmentLocally(itemData.attachmentID)
                    showSnackbarMessage(getString(R.string.garment_primary_updated), false)
                }
            } else {
                hideLoading()
                showSnackbarMessage(response.message, true)
            }
        }
    }
}
