/*
 * Shows the home screen for a Recovery Air device, with device-specific banner images, a list of
 * routine modes and a list of promo tiles. Whenever the view is set up or the shared device-dialog
 * state changes, setUpViews reads the view model's last known default device. A change of model id
 * rebuilds the banner and the mode list; the promo tiles are fetched once through getAllLibrary
 * and filtered for that device. selectedDeviceId and the inflated binding persist in the fragment,
 * so a recreated view reuses the old layout and skips device setup when the model id has not
 * changed. Tapping a mode stores it in SupportedRecoveryAirRoutines.selectedModel and then
 * navigates to the pre-routine screen.
 */
package com.miravo.ui.home.recoveryair.routine

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentRaHomeBinding
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.TheragunWaveLibrary
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.recoveryair.RABleModeDetail
import com.miravo.datarepo.consts.recoveryair.SupportedRecoveryAirRoutines
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.HomeActivity
import com.miravo.ui.base.BaseHomeFragment
import com.miravo.ui.home.recoveryair.routine.adapter.RAProRoutineAdapter
import com.miravo.ui.home.theragunwave.routines.adapter.ParentRoutinesAdapter
import com.miravo.utils.setMargin
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.toPx
import com.miravo.utils.ScrollStateHolder
import com.miravo.utils.TheraBodyUtils

class RAHomeFragment : BaseHomeFragment() {

    private lateinit var binding: FragmentRaHomeBinding
    private lateinit var scrollStateHolder: ScrollStateHolder
    private lateinit var viewModel: RAHomeVM
    private lateinit var parentRoutinesAdapter: ParentRoutinesAdapter
    private lateinit var raProRoutineAdapter: RAProRoutineAdapter
    /**
     * Model id that the banner and mode list were last built for; empty until the first default
     * device is seen, so the first setUpViews always builds them.
     */
    private var selectedDeviceId = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The scroll holder and view model are set up on every call, even when the existing
        // binding is returned below.
        scrollStateHolder = ScrollStateHolder(savedInstanceState)
        viewModel = ViewModelProvider(this)[RAHomeVM::class.java]
        // Reuses the already inflated layout when the view is recreated, so adapters, decorations
        // and images set on it earlier stay in place.
        if (::binding.isInitialized) return binding.root
        binding = FragmentRaHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setOnClickListeners()
        observerDeviceDialogState()

        ViewCompat.setOnApplyWindowInsetsListener(binding.constraintLayout) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pushes the header below the status bar by the system bar's top inset on each insets
            // pass.
            binding.includeHomeHeader.rootConstraintHome.setMargin(top = systemBars.top)
            insets
        }
        binding.includeHomeHeader.rootConstraintHome.setPadding(
            24.toPx().toInt(),
            12.toPx().toInt(),
            16.toPx().toInt(),
            20.toPx().toInt()
        )

        // Hands the routines list and its enclosing nested scroll view to the base fragment.
        setRecyclerViewReference(binding.rvRoutines, nestedScroll = binding.nestedScroll)
    }

    private fun setPromoTiles(){
        // A null adapter means the promo list has not been built yet, so the adapter is created
        // and the library fetched at most once per retained binding.
        if(binding.rvRoutines.adapter == null) {
            binding.rvRoutines.run {
                layoutManager = LinearLayoutManager(context)
                parentRoutinesAdapter = ParentRoutinesAdapter(requireContext(), scrollStateHolder)
                adapter = parentRoutinesAdapter
                parentRoutinesAdapter.setOnPromoTileClickListener {
                    TheraBodyUtils.openUrlInWebBrowser(it, activity)
                }
            }
            // Forces a network reload only when the view model reports that the current default
            // device needs a library refresh.
            getAllLibrary(isForceUpdate = viewModel.isLibraryRefreshRequire(viewModel.lastKnownDefaultDevice))
        }
    }

    private fun setUpViews() {
        hideLoading()
        // With no known default device, nothing on the screen is filled in.
        viewModel.lastKnownDefaultDevice?.let { defaultDevice ->
            if (selectedDeviceId != defaultDevice.details.deviceModelId) {
                selectedDeviceId = defaultDevice.details.deviceModelId
                when (defaultDevice.details.deviceModelId) {
                    "ra-pro" -> setPrimeJetBootsViews(false)
                    "ra-prime" -> {
                        binding.ivBackground.setGlideUrlImage(
                            "https://assets.therabody.com/public/v2/images/app/explore_banner_ra_3_background_v2.webp",
                            ColorDrawable(Color.TRANSPARENT)
                        )
                        binding.ivDevicesImage.setGlideUrlImage(
                            "https://assets.therabody.com/public/v2/images/app/explore_banner_ra_3_prime.png"
                        )
                        setPrimeJetBootsViews(true)
                    }

                    "jetboot" -> {
                        setPrimeJetBootsViews(true)
                        binding.ivBackground.setGlideUrlImage(
                            "https://assets.therabody.com/public/v2/images/app/explore_banner_ra_3_background_v2.webp",
                            ColorDrawable(Color.TRANSPARENT)
                        )
                        binding.ivDevicesImage.setGlideUrlImage(
                            "https://assets.therabody.com/public/v2/images/app/explore_banner_ra_3_jetboots.png"
                        )
                    }
                }
                // An unrecognised model id changes no banner views, and setAdapter then installs
                // no mode adapter for it.
                setAdapter(defaultDevice.details.deviceModelId)
                onHomeScreenReady(
                    device = viewModel.lastKnownDefaultDevice,
                    allDevices = viewModel.getAllDevices()
                )
            }

                // Runs whenever a default device exists, even when the model id is unchanged.
                setPromoTiles()
                setDMHeader()
        }
    }

    private fun setPrimeJetBootsViews(isPrimeJetBoots: Boolean) {
        if (isPrimeJetBoots) {
            // Prime and jet boot layouts drop the container's top padding and keep the other three
            // sides.
            binding.constraintLayout.setPadding(
                binding.constraintLayout.paddingLeft,
                0,
                binding.constraintLayout.paddingRight,
                binding.constraintLayout.paddingBottom
            )
            binding.ivBackground.visibility = View.VISIBLE
            binding.ivDevicesImage.visibility = View.VISIBLE
        } else {
            // The false branch only hides the images and leaves the padding as it was.
            binding.ivBackground.visibility = View.GONE
            binding.ivDevicesImage.visibility = View.GONE
        }
    }

    private fun observerDeviceDialogState() {
        // Each emitted device refreshes the views and header first; the library reload below
        // depends on the promo list already existing.
        HomeActivity.deviceDialogObservable.observe(viewLifecycleOwner) { deviceDetails ->
            setUpViews()
            setDMHeader()
            //only once the routines list has been set up
            if (binding.rvRoutines.adapter != null) {
                //force a library reload when a refresh is required for a Recovery Air device
                if (viewModel.isLibraryRefreshRequire(deviceDetails)) {
                    val deviceType = deviceDetails?.toSupportedDevice()?.deviceType
                    if (deviceType == SupportedDevices.DeviceType.RECOVERY_AIR) {
                        // Returns early so the forced reload is not followed by a second, unforced
                        // one.
                        getAllLibrary(true)
                        return@observe
                    }
                }
                parentRoutinesAdapter.run {
                    // Reloads without forcing when the defaultDevice resolved inside
                    // parentRoutinesAdapter.run has a different model id from the emitted device,
                    // and only if that device is non-null.
                    if (defaultDevice?.details?.deviceModelId != deviceDetails?.details?.deviceModelId
                    ) {
                        deviceDetails?.run {
                            getAllLibrary()
                        }
                    }
                }
            }
        }
    }

    private fun setAdapter(deviceModelId: String) {
        binding.rvRAMode.run {
            layoutManager = LinearLayoutManager(binding.rvRAMode.context)

            when (deviceModelId) {
                "ra-pro" -> {
                    // Each call replaces the mode adapter and its click listener with a new
                    // instance.
                    raProRoutineAdapter = RAProRoutineAdapter(requireContext())
                    adapter = raProRoutineAdapter
                    setItemClickListener(adapter as RAProRoutineAdapter)
                    raProRoutineAdapter.list =
                        getBLEDeviceRoutineList(SupportedRecoveryAirRoutines.getBLEDeviceRoutineList())
                }

                "ra-prime", "jetboot" -> {
                    // The same adapter type, switched to its prime/jet boot presentation and given
                    // the routine list for those models.
                    raProRoutineAdapter = RAProRoutineAdapter(requireContext(), isRAPrimeJetBoot = true)
                    adapter = raProRoutineAdapter
                    setItemClickListener(adapter as RAProRoutineAdapter)
                    raProRoutineAdapter.list =
                        getBLEDeviceRoutineList(SupportedRecoveryAirRoutines.getBLEPrimeJetBootDeviceRoutineList())
                }
            }

            setHasFixedSize(true)
            val decorator = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(
                binding.rvRAMode.context,
                R.drawable.item_divider_transparent_16dp
            )?.let { drawable -> decorator.setDrawable(drawable) }
            // The binding outlives view recreation, so this check stops a second transparent
            // divider from stacking on each rebuild.
            if (itemDecorationCount == 0) {
                addItemDecoration(decorator)
            }
        }
    }

    /**
     * Maps each routine through the view model's details lookup, keeping the input order; an empty
     * input yields an empty list.
     */
    private fun getBLEDeviceRoutineList(routineList: List<RABleModeDetail>): MutableList<RABleModeDetail> {
        val list = mutableListOf<RABleModeDetail>()
        for (routine in routineList) {
            list.add(viewModel.getRoutineDetails(routine))
        }
        return list
    }

    private fun setItemClickListener(adapter: RAProRoutineAdapter) {
        // Logs the routine's API value under both name and content-id keys before navigating.
        adapter.setOnClickListener { item: RABleModeDetail, _ ->
            AnalyticsLogger.logEvent(
                "button_tap", bundleOf(
                    "Action" to "Routine Carousel",
                    "RoutineName" to item.routineDetail.id.apiValue,
                    "ContentfulId" to item.routineDetail.id.apiValue
                )
            )
            // The selected routine is written to shared static state before navigation, so the
            // next screen can read it from there as well as from the action argument.
            SupportedRecoveryAirRoutines.selectedModel = viewModel.getRoutineDetails(item)
            val action = RAHomeFragmentDirections.actionToPreRoutineRAFragment(
                item,
                "NAVIGATION_FLOW_NORMAL"
            )
            navigateHandle(action)
        }
    }

    private fun getAllLibrary(isForceUpdate: Boolean = false) {
        // Each call shows the loader and adds another observer to the LiveData returned for this
        // request.
        showLoading()
        viewModel.getRALibrary(isForceUpdate).observe(viewLifecycleOwner) {
            when (it) {
                is ApiResponse.Success -> {
                    it.data?.let { response ->
                        val lib = response.copy()
                        val filterData: TheragunWaveLibrary? =
                            RoutineRepo.getPromoTileFilteredList(lib, viewModel.lastKnownDefaultDevice)
                        filterData?.let { library ->
                            val promoTileList = library.libraryRowCard.filter { it.isPromoTileEntry }
                            // The adapter gets the current default device before its list is
                            // replaced.
                            viewModel.lastKnownDefaultDevice?.let { parentRoutinesAdapter.updateDefaultDevice(it) }
                            parentRoutinesAdapter.setList(promoTileList.toMutableList())
                            // The visibility listener is attached again after each new list is
                            // set.
                            setListItemVisibilityListener(binding.rvRoutines, parentRoutinesAdapter, binding.nestedScroll)
                        }
                    }
                    // The loader is hidden even when the data or the filtered library is null, in
                    // which case the list is left unchanged.
                    hideLoading()
                }

                is ApiResponse.Error -> {
                    hideLoading()
                }

                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Uses the secondary surface colour for the status bar while visible; onPause resets it to
        // transparent.
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.SURFACE_SECONDARY)
        AnalyticsLogger.logScreenEvent("Home")
        isShowBottomNavigation(true)
        if(::parentRoutinesAdapter.isInitialized) {
            // Reattaches item visibility tracking only when promo tiles are already loaded.
            if (parentRoutinesAdapter.itemCount > 0) {
                setListItemVisibilityListener(binding.rvRoutines, parentRoutinesAdapter, binding.nestedScroll)
            }
        }
        // Rebuilds the mode list on each resume so entries pass through the view model's details
        // lookup again.
        setLastPreferenceData()
    }

    override fun onPause() {
        super.onPause()
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT)
    }

    private fun setLastPreferenceData() {
        viewModel.lastKnownDefaultDevice?.apply {
            // Depends on raProRoutineAdapter having been created by setAdapter for a matching
            // model id.
            when (details.deviceModelId) {
                "ra-pro" -> raProRoutineAdapter.list =
                    getBLEDeviceRoutineList(SupportedRecoveryAirRoutines.getBLEDeviceRoutineList())

                "ra-prime", "jetboot" -> {
                    raProRoutineAdapter.list =
                        getBLEDeviceRoutineList(SupportedRecoveryAirRoutines.getBLEPrimeJetBootDeviceRoutineList())
                }
            }
        }
    }

    private fun setOnClickListeners() {}

    private fun setDMHeader() {
        // Builds the shared device management header in its Recovery Air form.
        setupDeviceManagementHeaderView(
            view = binding.includeHomeHeader,
            isRAHome = true
        )
    }
}
