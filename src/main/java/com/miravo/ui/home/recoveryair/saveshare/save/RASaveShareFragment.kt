/*
 * Shows a paged list of saved or shared routines for the last known default device, with the flow
 * chosen by a boolean argument read through isShared(). onViewCreated builds the adapter, paging
 * listener and click handlers once, and onResume reloads from the page kept in SavedShareRepo.
 * getSavedShareList asks the view model for a page, and successCallBack feeds the adapter, the
 * paging listener and the repo cache, then switches between the list and an empty view. Edits,
 * deletes and shared saves started from a deep link change both the adapter and SavedShareRepo, so
 * the cached list keeps matching what is on screen.
 */
package com.miravo.ui.home.recoveryair.saveshare.save

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentRaSavedBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.recoveryair.SupportedRecoveryAirRoutines
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceEntity
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.datarepo.db.table.isDeviceCollection
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.RAModePreference
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.deeplinks.DeeplinkManager
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.recoveryair.saveshare.save.adapter.RASaveAdapter
import com.miravo.ui.home.recoveryair.saveshare.save.model.ResSavedRoutine
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedShareModel
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedSharedListModel
import com.miravo.ui.home.recoveryair.saveshare.saveeditdialog.SaveEditDialogFragment
import com.miravo.utils.CustomPagingListener
import com.miravo.utils.debugLog
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.alerts.recovery.DeleteSavedSharedAlertView
import java.util.Locale

/**
 * Every difference between the saved and shared flows goes through isShared(), which reads the
 * fragment arguments each time it is called.
 */
class RASaveShareFragment : BaseFragment() {

   private lateinit var viewModel: RASavedShareVM
   private lateinit var binding: FragmentRaSavedBinding
   /**
    * Created in setRecyclerViewPaging; getSavedShareList uses it, so it must be set before the
    * first load, which onViewCreated does before onResume.
    */
   private lateinit var customPagingListener: CustomPagingListener
   /**
    * Stays null when no default device is known at setup, so every later adapter call is skipped
    * and its item count is treated as 0.
    */
   private var rASaveAdapter: RASaveAdapter? = null

   override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {
      viewModel = ViewModelProvider(this).get(RASavedShareVM::class.java)
      // The binding is kept across view recreations, so the same root comes back with its adapter
      // attached, and setAdapter then skips its one-time setup.
      if (::binding.isInitialized) {
         return binding.root
      } else {
         binding = FragmentRaSavedBinding.inflate(inflater)
         return binding.root
      }
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      setAdapter()
   }

   private fun initSetUpView() {
      // Paging continues from the last page recorded in the repo for this flow, and that page is
      // requested with isCache true, which makes successCallBack clear the adapter before filling
      // it.
      customPagingListener.setStartingPage(if (isShared()) SavedShareRepo.currentSharePage else SavedShareRepo.currentSavedPage)
      getSavedShareList(
         if (isShared()) SavedShareRepo.currentSharePage else SavedShareRepo.currentSavedPage,
         true
      )
   }

   private fun createPagingListener(): CustomPagingListener {
      return object : CustomPagingListener(binding.rvRASave.layoutManager as LinearLayoutManager) {
         override fun loadMoreData(currentPage: Int) {
            // The listener reports the page already loaded, so the next one is requested; for
            // example, 2 leads to a request for page 3.
            getSavedShareList(currentPage + 1)
         }
      }
   }

   private fun setRecyclerViewPaging() {
      customPagingListener = createPagingListener()
      customPagingListener.pageSize = 8
      binding.rvRASave.addOnScrollListener(customPagingListener)
   }

   /**
    * True only for these two model ids; a null id gives false.
    */
   private fun isPrimeJetBoot(deviceModelId: String?): Boolean {
      return (deviceModelId == "jetboot" ||
         deviceModelId == "ra-prime")
   }

   private fun setAdapter() {
      binding.rvRASave.visibility = View.VISIBLE
      // Setup runs only while no adapter is attached, so a reused view does not get a second
      // divider or scroll listener.
      if (binding.rvRASave.adapter == null) {
         binding.rvRASave.layoutManager = LinearLayoutManager(binding.rvRASave.context)
         // The adapter is built only when a default device is known, and its third argument
         // depends on that device's model id.
         DeviceRepo.lastKnowDefaultDevice?.let {
            rASaveAdapter = RASaveAdapter(
               requireContext(),
               isShared(),
               isPrimeJetBoot(it.details?.deviceModelId)
            )
         }
         binding.rvRASave.setHasFixedSize(true)
         binding.rvRASave.adapter = rASaveAdapter

         val dividerDecoration =
            DividerItemDecoration(binding.rvRASave.context, DividerItemDecoration.VERTICAL)
         ContextCompat.getDrawable(
            binding.rvRASave.context,
            R.drawable.item_divider_transparent_16dp
         )?.let { divider ->
            dividerDecoration.setDrawable(divider)
         }
         binding.rvRASave.addItemDecoration(dividerDecoration)
         // Paging and click listeners are added in the same guarded branch, so each is added once;
         // setOnClickListener does nothing when the adapter is null.
         setRecyclerViewPaging()
         setOnClickListener()
      }
   }

   private fun setOnClickListener() {
      rASaveAdapter?.setOnClickListener(object : RASaveAdapter.OnClickListener {
         override fun onEditClickListener(item: SavedShareModel, position: Int) {
            AnalyticsLogger.logButtonTapEvent("Edit Saved Routine")
            editDialog(item)
         }

         override fun onDeleteClickListener(item: SavedShareModel, position: Int) {
            if (isShared()) {
               AnalyticsLogger.logButtonTapEvent("Delete Shared Routine")
            } else {
               AnalyticsLogger.logButtonTapEvent("Delete Saved Routine")
            }
            deleteSavedSharedRARoutine(item)
         }

         override fun onItemClickListener(item: SavedShareModel, position: Int) {
            if (isShared()) {
               AnalyticsLogger.logButtonTapEvent("Open Shared Routine")
               preRoutineNavigation(item, "NAVIGATION_FLOW_SHARED")
            } else {
               AnalyticsLogger.logButtonTapEvent("Open Saved Routine")
               preRoutineNavigation(item, "NAVIGATION_FLOW_SAVED")
            }
         }
      })
   }

   private fun preRoutineNavigation(item: SavedShareModel, navigationFlowShared: String) {
      // The adjusted model is stored in SupportedRecoveryAirRoutines.selectedModel and also passed
      // as a navigation argument, together with the flow string.
      SupportedRecoveryAirRoutines.selectedModel =
         SavedShareRepo.getPreparedRoutineDetails(adjustDeviceBaseValues(item))
      navigateHandle(
         RASaveShareTabFragmentDirections.actionToPreRoutineRAFragment(
            SupportedRecoveryAirRoutines.selectedModel,
            navigationFlowShared
         )
      )
   }

   /**
    * Changes the given model in place and returns the same object. On an RA3 device, a releaseTime
    * of 90 becomes 60, while 45 or a null value is left as it is (null compares as 0).
    */
   private fun adjustDeviceBaseValues(item: SavedShareModel): SavedShareModel {
      val details = viewModel.getLastKnownDefaultDevice()?.details
      if (SupportedDevices.isRA3Device(details?.deviceModelId)) {
         if (item.settings?.preferences?.releaseTime ?: 0 > 60) {
            item.settings?.preferences?.releaseTime = 60
         }
      }
      // Device preferences lock handling
      if (details?.deviceModelId == "ra-pro" && details != null) {
         getDevicePreference(details, item)
      }
      return item
   }

   /**
    * Reads the stored "ra_mode_preference" JSON. If parsing throws or returns null, an empty
    * RAModePreference is used, so no lock flag is changed.
    */
   private fun getDevicePreference(deviceDetails: DeviceEntity, item: SavedShareModel) {
      var devicePreference: RAModePreference?
      try {
         val json: String = PrefManager.preferences.getString("ra_mode_preference", "") ?: ""
         devicePreference =
            PrefManager.obj_gson.fromJson(json, RAModePreference::class.java)
      } catch (e: Exception) {
         e.printStackTrace()
         devicePreference = null
      }

      if (devicePreference == null) {
         devicePreference = RAModePreference()
      }
      // Each entry whose deviceID matches the device id overwrites isInterfaceLocked, so the last
      // match wins; with no match the flag keeps its current value.
      devicePreference.devicePreferences.forEach {
         if (it.deviceID == deviceDetails.id) {
            item.settings?.preferences?.zoneDetail?.isInterfaceLocked =
               it.isLockEnabled
         }
      }
   }

   private fun emptyViewHandle() {
      // A missing adapter counts as 0 items and shows the empty view.
      if ((rASaveAdapter?.itemCount ?: 0) <= 0) {
         setViewIfSavedNSharedRoutinesEmpty()
      } else {
         binding.progressBar.visibility = View.GONE
         binding.rvRASave.visibility = View.VISIBLE
         binding.viewNoRoutines.root.visibility = View.GONE
         binding.lblHeader.visibility = View.VISIBLE
         binding.viewNoRoutinesPrimeJetBoot.root.visibility = View.GONE
      }
   }

   /**
    * The spinner is shown only while the list is empty, so a later page loads under the visible
    * rows. When the cached list is known to be empty, the empty state is drawn at once. The
    * request is made only when a default device with details exists.
    */
   private fun getSavedShareList(currentPage: Int, isCache: Boolean = false) {
      if ((rASaveAdapter?.itemCount ?: 0) <= 0) {
         binding.progressBar.visibility = View.VISIBLE
      }
      if (SavedShareRepo.getSavedSharedList(isShared()) != null) {
         if (SavedShareRepo.getSavedSharedList(isShared())?.data?.routine?.size == 0) {
            successCallBack(SavedSharedListModel(), isCache, currentPage, fromServer = false)
         }
      }
      // Marks the paging listener busy so scrolling does not start another request while this one
      // is in flight.
      customPagingListener.setLoading()
      val lastKnowDefaultDevice = DeviceRepo.lastKnowDefaultDevice
      lastKnowDefaultDevice?.let {
         if (it.details != null) {
            viewModel.getMyProgramAndSharedRARoutines(
               currentPage, isShared(),
               lastKnowDefaultDevice.getCollectionIdElseDeviceId(), isCache,
               lastKnowDefaultDevice.isDeviceCollection()
            ).observe(viewLifecycleOwner) { resultCallBack ->
               if (resultCallBack is ApiResponse.Success) {
                  debugLog("Success...")
                  hideLoading()
                  // A success with null data only hides the loading state and leaves the list
                  // untouched.
                  if (resultCallBack.data != null) successCallBack(
                     resultCallBack.data,
                     isCache,
                     currentPage
                  )
               } else {
                  hideLoading()
                  customPagingListener.hideLoading()
                  // In the list request, error code 422 gets the device-not-found message; every
                  // other failure shows the server message.
                  if (resultCallBack.apiErrorCode == 422) {
                     showMessage(getString(R.string.ra_device_not_found_message), true)
                  } else {
                     showMessage(resultCallBack.message, true)
                  }
                  emptyViewHandle()
               }
            }
         }
      }
   }

   /**
    * On a cache reload the adapter is cleared first. The loading footer is removed and added back
    * only when more pages remain: page 2 of 3 keeps a footer, page 3 of 3 does not. The page is
    * recorded per flow before the new rows are appended.
    */
   private fun successCallBack(data: SavedSharedListModel, isCache: Boolean, currentPage: Int, fromServer: Boolean = true) {
      if (isCache) {
         rASaveAdapter?.clearList()
      }
      rASaveAdapter?.removeLoading()
      if (currentPage < data.data.totalPages) {
         rASaveAdapter?.addLoading()
      }
      if (isShared()) {
         SavedShareRepo.currentSharePage = currentPage
      } else {
         SavedShareRepo.currentSavedPage = currentPage
      }
      // Paging Load Success Data
      customPagingListener.updateStateAfterGetData(data.data.totalPages)
      data.data.routine?.let { it1 -> rASaveAdapter?.updateList(it1) }
      customPagingListener.hideLoading()
      // The first response is stored whole; after that, the cached routine list is replaced with
      // the adapter's full contents, so it holds every page loaded so far.
      if (SavedShareRepo.getSavedSharedList(isShared()) == null) {
         SavedShareRepo.setSavedSharedList(isShared(), data)
      } else {
         updateCacheList()
      }
      emptyViewHandle()
      // For Deep Link Implementation
      if (isShared()) {
         // A link is handled with the server's list, not with the empty list shown before it: the
         // program the link saves would otherwise be cleared by that list's later answer.
         if (fromServer) handleDeepLinkIfRequire(data.data.totalItems, isCache)
      } else {
         // In the saved flow the screen event is skipped while a deep link with routeID 2 is
         // pending, or when isChinaBuild() is true; with no deep link it is always attempted.
         DeeplinkManager.deepLinkDetail?.let {
            if (it.routeID != 2 && !isChinaBuild()) {
               screenViewAnalyticsEvent("Saved My Programs", data.data.totalItems, isCache)
            }
         } ?: screenViewAnalyticsEvent(
            "Saved My Programs", data.data.totalItems, isCache
         )
      }
   }

   private fun screenViewAnalyticsEvent(screenName: String, totalItems: Int, isCache: Boolean) {
      // Only logged when the fragment is visible and the load is a cache reload, so paging loads
      // and hidden tabs add no events.
      if (isVisible && isCache) {
         AnalyticsLogger.logScreenEvent(
            screenName = screenName,
            bundleOf("RoutineCount" to totalItems.toString())
         )
      }
   }

   private fun isShared(): Boolean {
      // Without arguments the saved flow is used.
      return arguments != null && requireArguments().getBoolean(IS_SHARE_FLOW)
   }

   private fun editDialog(item: SavedShareModel) {
      // Last fully visible index, used to restore the scroll position after the dialog closes
      val position =
         (binding.rvRASave.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
      // The dialog gets the edit mode, the current name (empty when null) and the model; it
      // reports the new text together with the update response.
      val newDialogFragment = SaveEditDialogFragment.newInstance(
         SaveEditDialogFragment.VALUE_EDIT,
         item.name ?: "",
         item
      )
      newDialogFragment.setOnButtonClickListener(object :
            SaveEditDialogFragment.OnClickListener {
            override fun onEditPositiveClick(text: String, response: ApiResponse<SavedShareModel>) {
               if (response is ApiResponse.Success) {
                  hideLoading()
                  if (response.data != null) {
                     debugLog("Success...")
                     // On success the model is renamed in place, then written to both the adapter
                     // and the repo.
                     item.name = text
                     editModel(item)
                     showMessage(requireActivity().getString(R.string.ra_saved_share_routine_update), false)
                  }
               } else {
                  hideLoading()
                  showMessage(response.message, true)
               }
            }

            override fun onDismiss() {
               // Scrolling is restored only when the remembered index is the adapter's last index,
               // and it is posted 100 ms later on the main looper rather than run at once.
               if (position == (rASaveAdapter?.itemCount ?: 0) - 1) {
                  val handler = Handler(Looper.getMainLooper())
                  handler.postDelayed({
                     customPagingListener.layoutManager.scrollToPosition(position)
                  }, 100)
               }
            }
         })
      newDialogFragment.show(requireActivity().supportFragmentManager, "SaveRoutineDialogFragment")
   }

   override fun onResume() {
      super.onResume()
      // Reloads on each resume while visible; a fragment that is not visible skips the request.
      if (isVisible) {
         initSetUpView()
      }
   }

   /**
    * Copies the adapter's current rows into the cached model, then stores that model again for
    * this flow.
    */
   private fun updateCacheList() {
      val savedSharedList = SavedShareRepo.getSavedSharedList(isShared())
      savedSharedList?.data?.routine = rASaveAdapter?.list?.toMutableList()
      savedSharedList?.let { SavedShareRepo.setSavedSharedList(isShared(), it) }
   }

   private fun editModel(savedModel: SavedShareModel) {
      rASaveAdapter?.updateItem(savedModel)
      SavedShareRepo.updateItem(savedModel, isShared())
   }

   /**
    * Adds the routine to both the view and the repo, then refreshes the empty state so a first
    * item hides the empty view.
    */
   private fun addModel(savedModel: SavedShareModel) {
      rASaveAdapter?.addItem(savedModel)
      SavedShareRepo.addItem(savedModel, isShared())
      emptyViewHandle()
   }

   /**
    * Removal from the adapter and the repo needs a non-null id, while the total update and the
    * next-page check run in every case.
    */
   fun deleteRoutine(item: SavedShareModel?) {
      item?.let {
         it.id?.let { it1 ->
            rASaveAdapter?.removeItem(it)
            SavedShareRepo.deleteItem(isShared(), it)
         }
      }
      onDeleteManageNetworkCall()
      emptyViewHandle()
   }

   private fun onDeleteManageNetworkCall() {
      val linearLayoutManager = binding.rvRASave.layoutManager as LinearLayoutManager
      var isEndReach = false
      // Treats the end as reached when the last fully visible position equals itemCount minus 2;
      // for example, 10 rows with position 8 fully visible.
      if ((linearLayoutManager.itemCount - 2) == linearLayoutManager.findLastCompletelyVisibleItemPosition()) {
         isEndReach = true
      }
      val savedSharedList = SavedShareRepo.getSavedSharedList(isShared())
      // The cached total goes down by one. If it stays above the adapter count, for example 20
      // becoming 19 with 16 rows loaded, and the end is reached, the next page is fetched to
      // refill the list.
      savedSharedList?.data?.totalItems = (savedSharedList?.data?.totalItems ?: 0) - 1
      if ((savedSharedList?.data?.totalItems ?: 1) > (rASaveAdapter?.itemCount
            ?: 0) && isEndReach
      ) {
         getSavedShareList(
            if (isShared()) SavedShareRepo.currentSharePage +
               1 else SavedShareRepo.currentSavedPage + 1
         )
      }
   }

   /**
    * By default the header and list are hidden and the generic empty view is shown. The shared
    * flow on a device that passes isPrimeJetBoot instead shows the alternate row with the
    * open-slot title and no edit, delete or minutes controls.
    */
   private fun setViewIfSavedNSharedRoutinesEmpty() {
      binding.progressBar.visibility = View.INVISIBLE
      binding.apply {
         lblHeader.visibility = View.INVISIBLE
         rvRASave.visibility = View.INVISIBLE
         viewNoRoutines.root.visibility = View.VISIBLE
         viewNoRoutinesPrimeJetBoot.root.visibility = View.GONE
      }
      if (isShared()) {
         DeviceRepo.lastKnowDefaultDevice?.let {
            if (isPrimeJetBoot(it.details?.deviceModelId)) {
               binding.apply {
                  viewNoRoutines.root.visibility = View.GONE
                  lblHeader.visibility = View.VISIBLE
                  viewNoRoutinesPrimeJetBoot.apply {
                     root.visibility = View.VISIBLE
                     imgEdit.visibility = View.GONE
                     imgDelete.visibility = View.GONE
                     txtMinutes.visibility = View.GONE
                     lblTitle.setPadding(0, 0, 0, 0)
                     lblTitle.text = getString(R.string.ra_share_open_slot)
                  }
               }
            } else {
               binding.apply {
                  viewNoRoutines.apply {
                     // Locale.ROOT keeps the lowercase conversion the same whatever the device
                     // locale is.
                     txtNoRoutines.text = String.format(
                        getString(R.string.ra_no_shared_saved_routines),
                        getString(R.string.ra_shared).lowercase(Locale.ROOT)
                     )
                     txtSubtitle.text = getString(R.string.ra_get_a_pro_device)
                  }
               }
            }
         }
      } else {
         binding.viewNoRoutines.apply {
            txtNoRoutines.text = String.format(
               getString(R.string.ra_no_shared_saved_routines),
               getString(R.string.ra_saved)
            )
            txtSubtitle.text = getString(R.string.ra_my_rouine_subtitle)
         }
      }
   }

   /**
    * Only models with an id can be deleted. The alert view makes the call through the view model,
    * and on a success with data the row is removed and a message naming the routine is shown.
    */
   private fun deleteSavedSharedRARoutine(item: SavedShareModel) {
      item.id?.let { it ->
         DeleteSavedSharedAlertView(requireActivity()).showDeleteSavedSharedAlert(
            true, viewModel, viewLifecycleOwner,
            item.name ?: "", it
         ) { resultCallBack ->
            if (resultCallBack is ApiResponse.Success) {
               if (resultCallBack.data != null) {
                  deleteRoutine(item)
                  if (isShared()) {
                     showMessage(
                        requireActivity().getString(
                           R.string.remove_shared_routine_aknowledge_message,
                           item.name
                        ), false
                     )
                  } else {
                     showMessage(
                        requireActivity().getString(
                           R.string.remove_routine_aknowledge_message,
                           item.name
                        ), false
                     )
                  }
               }
            } else {
               showMessage(resultCallBack.message, true)
            }
         }
      }
   }

   private fun showMessage(message: String?, isError: Boolean = false) {
      // A null message is passed on as an empty string.
      CustomSnackBar.showSnackBar(message ?: "", isError, requireActivity()).show(requireActivity())
   }

   /**
    * With no pending deep link only the screen event is logged. A link with routeID 2 builds a
    * shared model from its routine_id and routine_name arguments, then either offers to replace
    * the first entry or saves the new routine. The link is consumed whether or not a device is
    * known; other route ids are left pending.
    */
   private fun handleDeepLinkIfRequire(totalItems: Int, isCache: Boolean) {
      if (DeeplinkManager.deepLinkDetail == null) {
         screenViewAnalyticsEvent("Saved Shared Programs", totalItems, isCache)
      }
      DeeplinkManager.deepLinkDetail?.apply {
         if (routeID == 2) {
            val routineID = args.getInt("routine_id")
            val routineName = args.getString("routine_name", "")
            val model = SavedShareModel()
            model.name = routineName
            model.shared = true
            DeviceRepo.lastKnowDefaultDevice?.let { defaultDevice ->
               if ((rASaveAdapter?.list?.size ?: 0) > 0 && isPrimeJetBoot(defaultDevice.details?.deviceModelId)) {
                  screenViewAnalyticsEvent(screenName = "Saved Shared Programs", totalItems, isCache)
                  showShareProgramLimitDialog(
                     rASaveAdapter?.list?.get(0)?.name ?: "",
                     rASaveAdapter?.list?.get(0)?.id ?: -1,
                     routineName,
                     routineID
                  )
               } else {
                  saveSharedRARoutines(model, routineID, totalItems, isCache)
               }
            }
            DeeplinkManager.consumeCurrentDeepLink()
         }
      }
   }

   private fun showShareProgramLimitDialog(
      currentName: String,
      currentRoutineID: Int,
      newName: String,
      sharedRoutineID: Int
   ) {
      val newDialogFragment = RAProgramsLimitDialogFragment.newInstance(currentName, newName)
      // True replaces the routine and leaves the dialog open until the response arrives; false
      // only closes the dialog.
      newDialogFragment.setOnItemSelectedListener {
         if (it) {
            editSharedRARoutines(currentRoutineID, sharedRoutineID, newDialogFragment)
         } else {
            newDialogFragment.dismissDialog()
         }
      }
      newDialogFragment.show(
         requireActivity().supportFragmentManager,
         "RAProgramsLimitDialogFragment"
      )
   }

   private fun saveSharedRARoutines(
      item: SavedShareModel,
      routineID: Int,
      totalItems: Int,
      isCache: Boolean
   ) {
      // No call is made and no loading is shown when the device or its details are missing.
      DeviceRepo.lastKnowDefaultDevice?.let {
         if (it.details != null) {
            showLoading()
            viewModel.saveSharedRoutines(
               it.getCollectionIdElseDeviceId(),
               routineID,
               it.isDeviceCollection(),
               item
            ).observe(viewLifecycleOwner) { resultCallBack ->
               val savedSharedList = SavedShareRepo.getSavedSharedList(isShared())
               // The cached total and the logged count become totalItems + 1 only when a routine
               // was added.
               val added = if (resultCallBack is ApiResponse.Success && resultCallBack.data != null) 1 else 0
               savedSharedList?.data?.totalItems = (totalItems + added)
               screenViewAnalyticsEvent(
                  screenName = "Saved Shared Programs", totalItems + added, isCache
               )
               if (resultCallBack is ApiResponse.Success) {
                  onSuccessHandle(resultCallBack)
               } else {
                  errorMessage(resultCallBack)
               }
            }
         }
      }
   }

   /**
    * Builds a fresh model from the response's inner data, defaulting to an empty name and shared
    * false, and adds it. Loading is hidden even when the data is null.
    */
   private fun onSuccessHandle(resultCallBack: ApiResponse.Success<ResSavedRoutine>) {
      if (resultCallBack.data != null) {
         debugLog("Success...")
         val model = SavedShareModel()
         model.id = resultCallBack.data.data?.id
         model.name = resultCallBack.data.data?.name ?: ""
         model.settings = resultCallBack.data.data?.settings
         model.shared = resultCallBack.data.data?.shared ?: false
         addModel(model)
      }
      hideLoading()
   }

   private fun errorMessage(resultCallBack: ApiResponse<*>) {
      hideLoading()
      // Here error code 422 means the shared program has expired, which is different from its
      // meaning for the list request.
      if (resultCallBack.apiErrorCode == 422) {
         showMessage(getString(R.string.ra_shared_program_expired), true)
      } else {
         showMessage(resultCallBack.message, true)
      }
   }

   /**
    * Replaces the adapter's first entry with the shared routine. On success that entry is removed
    * (when it has an id) from the adapter and the repo, and the returned routine is added. The
    * dialog is closed on both success and failure.
    */
   private fun editSharedRARoutines(
      currentRoutineID: Int,
      sharedRoutineID: Int,
      dialog: RAProgramsLimitDialogFragment
   ) {
      val lastKnowDefaultDevice = DeviceRepo.lastKnowDefaultDevice
      val model = SavedShareModel()
      model.shared = true
      lastKnowDefaultDevice?.let {
         if (it.details != null) {
            showLoading()
            viewModel.editSharedRoutines(
               it.getCollectionIdElseDeviceId(),
               currentRoutineID, sharedRoutineID, it.isDeviceCollection(), model
            ).observe(viewLifecycleOwner) { resultCallBack ->
               if (resultCallBack is ApiResponse.Success) {
                  if (resultCallBack.data != null) {
                     val currentModel = rASaveAdapter?.list?.get(0)
                     debugLog("Success...")
                     currentModel?.let { model ->
                        model.id?.let {
                           rASaveAdapter?.removeItem(model)
                           SavedShareRepo.deleteItem(isShared(), model)
                        }
                     }
                  }
                  onSuccessHandle(resultCallBack)
                  dialog.dismissDialog()
               } else {
                  dialog.dismissDialog()
                  errorMessage(resultCallBack)
               }
            }
         }
      }
   }

   /**
    * The flag is stored under a private key; leaving the default of false gives the saved flow.
    */
   companion object {
      const val TAG = "RASaveShareFragment"
      private const val IS_SHARE_FLOW = "is_share_flow"
      fun newInstance(isShareFlow: Boolean = false): RASaveShareFragment {
         val fragment = RASaveShareFragment()
         val args = Bundle()
         args.putBoolean(IS_SHARE_FLOW, isShareFlow)
         fragment.arguments = args
         return fragment
      }
   }
}
