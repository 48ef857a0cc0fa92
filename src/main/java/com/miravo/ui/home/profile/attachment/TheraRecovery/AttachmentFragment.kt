/*
 * Shows the attachments supported by the device passed in the navigation arguments and adapts its
 * controls to the navigation flow. onCreateView gets the view model, passes the flow to
 * setArgsValues and keeps the device. onViewCreated then sets up visibility, the back handler, the
 * list and the click listeners, in that order, and logs the screen event. Each later step branches
 * on navigationFlow from the base class, so setArgsValues must run before onViewCreated.
 */
package com.miravo.ui.home.profile.attachment.TheraRecovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miravo.databinding.FragmentAttachmentBinding
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.ui.home.profile.attachment.AttachmentVM
import com.miravo.ui.home.profile.attachment.BaseAttachmentFragment
import com.miravo.ui.home.profile.attachment.TheraRecovery.adapter.AttachmentListAdapter
import com.miravo.ui.home.profile.attachment.TheraRecovery.adapter.model.AttachmentItemListModel

import com.miravo.R

class AttachmentFragment : BaseAttachmentFragment() {
    private val args: AttachmentFragmentArgs by navArgs()
    private lateinit var binding: FragmentAttachmentBinding
    private var attachmentListAdapter: AttachmentListAdapter? = null
    private lateinit var viewModel: AttachmentVM
    /**
     * Parsed from the saved "user_detail" JSON. A null parse result or any parse exception falls
     * back to a default UserDetail, so this is never null.
     */
    var userDetail: UserDetail = try {
        PrefManager.obj_gson.fromJson(PrefManager.preferences.getString("user_detail", ""), UserDetail::class.java) ?: UserDetail()
    } catch (e: Exception) {
        e.printStackTrace()
        UserDetail()
    }
    var selectedDevice: DeviceDetails? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this).get(AttachmentVM::class.java)
        setArgsValues(args.navigationFlow)
        selectedDevice = args.selectedDevice
        // The binding outlives the view: when the fragment comes back from the back stack,
        // onCreateView runs again and returns the same inflated root instead of inflating a new
        // one.
        if (this::binding.isInitialized.not()) {
            binding = FragmentAttachmentBinding.inflate(inflater)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setOnBackPressHandler()
        setAdapter(binding.rvAttachment)
        setOnClickListeners()
        AnalyticsLogger.logScreenEvent(getScreenName())
    }

    // Navigation flows 1 and 2 show the onboarding variant of this screen
    private fun getScreenName(): String {
        return if (navigationFlow == NAVIGATION_FLOW_FTUF || navigationFlow == NAVIGATION_FLOW_DEVICE_MANAGEMENT) "Attachment Instructions v2" else "Attachments"
    }

    private fun initView() {
        binding.viewProgressBar.progressBar.visibility = View.INVISIBLE
        binding.viewProgressBar.txtSkip.visibility = View.INVISIBLE
        // The two onboarding flows show the sticky Continue bar and hide the back arrow. Skip is
        // shown only in the FTUF flow. Every other flow removes the Continue bar from the layout
        // entirely.
        if (navigationFlow == NAVIGATION_FLOW_FTUF || navigationFlow == NAVIGATION_FLOW_DEVICE_MANAGEMENT) {
            if (navigationFlow == NAVIGATION_FLOW_FTUF)
                binding.viewProgressBar.txtSkip.visibility = View.VISIBLE
            binding.btnContinue.text = getString(R.string.sign_up_continue)
            binding.btnContinue.visibility = View.VISIBLE
            binding.lyStickyView.visibility = View.VISIBLE
            binding.viewProgressBar.imgBack.visibility = View.INVISIBLE
            setOnBoardingProgress(false)
        } else {
            binding.btnContinue.visibility = View.GONE
            binding.lyStickyView.visibility = View.GONE
        }
    }

    private fun setOnClickListeners() {
        binding.viewProgressBar.imgBack.setOnClickListener {
            navigateBack()
        }

        binding.viewProgressBar.txtSkip.setOnClickListener {
            if (navigationFlow == NAVIGATION_FLOW_FTUF) {
                // The skip path may first show a push screen, and navigateToHome(true) runs only
                // from its completion callback.
                onSkipShowPushScreenIfRequired(screenName = getScreenName()) {
                    navigateToHome(true)
                }
            }
        }

        binding.btnContinue.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Attachments Done")
            // This check only matters defensively, because in other flows the button is GONE.
            if (navigationFlow == NAVIGATION_FLOW_FTUF || navigationFlow == NAVIGATION_FLOW_DEVICE_MANAGEMENT) {
                findNavController().navigate(AttachmentFragmentDirections.actionAttachmentToNewGenGetStartFragment())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the profile flow hides the bottom navigation, and it hides it again on each resume.
        // onDetach restores it in that same flow.
        if (navigationFlow == NAVIGATION_FLOW_PROFILE)
            isShowBottomNavigation(false)
    }

    fun setAdapter(rvAttachment: RecyclerView) {
        // The adapter is created once per fragment instance. Because the binding is reused, the
        // RecyclerView keeps this adapter when the view is recreated and the list is not rebuilt.
        if (attachmentListAdapter == null) {
            rvAttachment.layoutManager = LinearLayoutManager(rvAttachment.context)
            attachmentListAdapter = AttachmentListAdapter(requireContext(), navigationFlow)
            rvAttachment.adapter = attachmentListAdapter
            attachmentListAdapter?.list = prepareList()
        }
    }

    /**
     * Builds one row per attachment the device supports, in the order DeviceAttachments returns
     * them. Every row is built with the flag set to true.
     */
    private fun prepareList(): MutableList<AttachmentItemListModel> {
        val attachmentList = arrayListOf<AttachmentItemListModel>()
        val list = DeviceAttachments.getSupportedTheragunAttachmentsForDevice(selectedDevice)
        list.forEach {
            attachmentList.add(AttachmentItemListModel(DeviceAttachments.getAttachmentInfo(it), true))
        }
        return attachmentList
    }

    override fun onDetach() {
        if (navigationFlow == NAVIGATION_FLOW_PROFILE)
            isShowBottomNavigation(true)
        super.onDetach()
    }


    private fun navigateBack() {
        findNavController().navigateUp()
    }

    private fun setOnBackPressHandler() {
        try {
            // The callback is tied to the view lifecycle, so it is removed when the view is
            // destroyed. It is always enabled, so it consumes every back press. It navigates up
            // only in the profile flow, so in other flows the system back press does nothing.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (navigationFlow == NAVIGATION_FLOW_PROFILE)
                        navigateBack()
                }
            })
        }catch (e: Exception) {
            // requireActivity throws if the fragment is not attached. Any such failure is
            // reported, not rethrown.
            CrashReporter.notify(e)
        }
    }
}
