/*
 * Shows the push and e-mail notification settings as a two-row list and sends each toggle to the
 * server. Every resume reruns setupViews. It shows a warning banner when the system blocks this
 * app's notifications, then rebuilds the rows from OptInSubscriptionRepo.optInSubscribeCache. Only
 * the first run creates the adapter and asks the view model for the server's current state. A tap
 * goes through setObserverOptsSubscribe, which writes the new value into the row and the shared
 * cache only after a successful response. Rows are told apart by comparing their titles with
 * string resources.
 */
package com.miravo.ui.home.profile.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentNotificationBinding
import com.miravo.datarepo.OptInSubscriptionRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.profile.notification.adapter.NotificationAdapter
import com.miravo.ui.home.profile.notification.adapter.NotificationModel
import com.miravo.utils.setMargin
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView

class NotificationFragment : BaseFragment() {

    private lateinit var binding: FragmentNotificationBinding
    private lateinit var viewModel: NotificationViewModel
    /**
     * Null until the first setupRecyclerViews run creates it; later runs reuse it and only replace
     * its list.
     */
    private var notificationAdapter: NotificationAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNotificationBinding.inflate(inflater)
        viewModel = ViewModelProvider(this)[NotificationViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set once per view; the state-dependent setup runs in onResume instead, so
        // it refreshes after the user returns from system settings.
        setOnClickListeners()
        AnalyticsLogger.logScreenEvent("Notification Settings")
    }

    private fun setupViews() {
        // Reflects the system-level switch for this app's notifications, not the server opt-in
        // shown in the rows.
        val permissionEnabled = isPushNotificationsEnabled()
        if (permissionEnabled.not()) {
            binding.containerWarningMsg.isVisible = true
            binding.tvMsgTitle.text =
                getString(R.string.notification_settings_disabled_state_title)
            // With the banner shown, the list gets an 8 dp top margin and the title 24 dp bottom
            // padding; without it they get 0 dp and 8 dp, converted to pixels.
            binding.rvNotifications.setMargin(top = 8.toPx().toInt())
            binding.tvTitle.updatePadding(bottom = 24.toPx().toInt())
        } else {
            binding.containerWarningMsg.isGone = true
            binding.rvNotifications.setMargin(top = 0.toPx().toInt())
            binding.tvTitle.updatePadding(bottom = 8.toPx().toInt())
        }
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        // The adapter check makes the server fetch and the listener setup happen once per view,
        // even though onResume calls this every time.
        if (binding.rvNotifications.adapter == null) {
            // Started before the adapter exists; its callback updates whatever rows the adapter
            // holds when the response arrives, and skips them while the adapter is still null.
            getObserverOptsSubscribe()
            binding.rvNotifications.layoutManager = LinearLayoutManager(binding.rvNotifications.context)
            notificationAdapter = NotificationAdapter(binding.rvNotifications.context)
            binding.rvNotifications.adapter = notificationAdapter
            notificationAdapter?.setOnClickListener(object : NotificationAdapter.OnClickListener {
                override fun onItemClickListener(item: NotificationModel, position: Int) {
                    // Push changes are sent at once in either direction.
                    if (item.title == getString(R.string.push_notifications)) {
                        if (item.isEnabled) {
                            setObserverOptsSubscribe(item, position, false)
                        } else {
                            setObserverOptsSubscribe(item, position, true)
                        }

                    } else {
                        // Opting out of e-mail needs confirmation: the alert's submit action sends
                        // the opt-out and its cancel action does nothing, while opting in is sent
                        // directly.
                        if (item.isEnabled) {
                            // Ask for confirmation before opting out of e-mails
                            val alertView = AlertView(activity)
                            alertView.showAlertNew(
                                getString(R.string.notification_settings_email_confirm_model_subtitle),
                                getString(R.string.notification_settings_email_confirm_model_title),
                                getString(R.string.notification_settings_email_confirm_model_submit),
                                {
                                    setObserverOptsSubscribe(item, position, false)
                                },
                                activity?.getString(R.string.notification_settings_email_confirm_model_cancel),
                                {})
                        } else {
                            setObserverOptsSubscribe(item, position, true)
                        }
                    }
                }
            })
        }
        // Runs on every resume, replacing the rows with fresh ones built from the cache; a cached
        // push value of true shows that row enabled.
        notificationAdapter?.list = getListOfNotificationType()
    }

    /**
     * Only the tapped channel's field is set in the request. The row, the shared cache and the
     * row's view change only on ApiResponse.Success; on error the row keeps its old state and a
     * snackbar shows the message. For example, turning e-mail off sends isEmailSubscribed = false
     * and, on success, sets both the e-mail row and the cache to false.
     */
    fun setObserverOptsSubscribe(item: NotificationModel, position: Int, isOptIn: Boolean) {
        showLoading()
        val optInSubscribe = if (item.title == getString(R.string.push_notifications)) {
            OptInSubscribe(isPushSubscribed = isOptIn)
        } else {
            OptInSubscribe(isEmailSubscribed = isOptIn)
        }
        viewModel.setOptsSubscribe(optInSubscribe).observe(viewLifecycleOwner) { response ->
            hideLoading()
            when (response) {
                is ApiResponse.Success -> {
                    item.isEnabled = isOptIn
                    if (item.title == getString(R.string.push_notifications)) {
                        // With no cached object nothing is written here and only the row changes.
                        OptInSubscriptionRepo.optInSubscribeCache?.isPushSubscribed = isOptIn

                    } else {
                        OptInSubscriptionRepo.optInSubscribeCache?.isEmailSubscribed = isOptIn
                    }
                    notificationAdapter?.notifyItemChanged(position)
                }

                is ApiResponse.Error -> {
                    showSnackBarErrorMessage(response.message)
                }

                else -> {

                }
            }
        }
    }

    private fun getObserverOptsSubscribe() {
        showLoading()
        viewModel.getOptsSubscribe().observe(viewLifecycleOwner) { response ->
            hideLoading()
            when (response) {
                is ApiResponse.Success -> {
                    // Copies the server flags into the existing row objects in place, and a
                    // missing value counts as false. The cache is not written here, so the next
                    // resume builds the rows from the cache again.
                    notificationAdapter?.list?.forEach { notificationModel: NotificationModel ->
                        if (notificationModel.title == getString(R.string.push_notifications)) {
                            notificationModel.isEnabled = response.data?.isPushSubscribed ?: false
                        } else if (notificationModel.title == getString(R.string.edit_profile_email)) {
                            notificationModel.isEnabled =
                                response.data?.isEmailSubscribed ?: false
                        }
                    }
                    // A full refresh, because both rows may have changed.
                    notificationAdapter?.notifyDataSetChanged()
                }

                is ApiResponse.Error -> {
                    showSnackBarErrorMessage(response.message)
                }

                else -> {

                }
            }
        }
    }

    private fun getListOfNotificationType(): List<NotificationModel> {
        // Push is row 0 and e-mail is row 1; without a cache both start disabled.
        return listOf(
            NotificationModel(
                title = getString(R.string.push_notifications),
                body = getString(R.string.notification_settings_push_subtitle),
                isEnabled = OptInSubscriptionRepo.optInSubscribeCache?.isPushSubscribed
                    ?: false,
            ),
            NotificationModel(
                title = getString(R.string.edit_profile_email),
                body = getString(R.string.notification_settings_email_subtitle),
                isEnabled = OptInSubscriptionRepo.optInSubscribeCache?.isEmailSubscribed
                    ?: false,
            )
        )
    }

    private fun isPushNotificationsEnabled(): Boolean {
        return NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    }

    private fun setOnClickListeners() {
        binding.imgBack.setOnClickListener { findNavController().navigateUp() }
        binding.btnWarningAction.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Update Notifications")
            // Leaves the app for its notification settings; the banner is rechecked by setupViews
            // in onResume when the user comes back.
            PermissionManager.openNotificationAppSettings(activity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Hidden on each resume and shown again in onDetach, so the bottom navigation stays hidden
        // while this screen is open.
        isShowBottomNavigation(false)
        setupViews()
    }

    override fun onDetach() {
        isShowBottomNavigation(true)
        super.onDetach()
    }
}
