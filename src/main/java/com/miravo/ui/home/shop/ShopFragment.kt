/*
 * Shows shop products in a two-column grid and switches between the list, a no-internet layout and
 * an error message. onCreateView keeps one binding across view recreation. onViewCreated calls
 * setUpViews, which builds the adapter once when online or when ShopRepo already holds products.
 * initAdapter asks ShopViewModel for the list and sets up the grid, and the LiveDataResult
 * observer then fills the adapter or shows the error. The two retry buttons request the list again
 * with a forced update.
 */
package com.miravo.ui.home.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miravo.databinding.FragmentShopBinding
import com.miravo.datarepo.ShopRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.shopdevices.ImageSize
import com.miravo.datarepo.api.retrofit.model.shopdevices.ProductItem
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.ProgressUtils
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.setMargin
import com.miravo.utils.toPx

class ShopFragment : BaseFragment() {

    private lateinit var binding: FragmentShopBinding
    private lateinit var deviceAdapter: ShopDeviceAdapter
    private lateinit var viewModel: ShopViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model is assigned before the early return, so it is set even when an existing
        // view is reused.
        viewModel = ViewModelProvider(this)[ShopViewModel::class.java]
        // Reuse the existing view when coming back to this fragment
        if (this::binding.isInitialized) return binding.root
        binding = FragmentShopBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setClickListener()
        // The logo's top margin is the system-bar top inset plus 8 converted with toPx. The insets
        // are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.constraintLayout) { _, insets ->
            binding.imgLogo.setMargin(top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top + 8.toPx().toInt())
            insets
        }
        AnalyticsLogger.logScreenEvent("Shop")
    }

    override fun onResume() {
        super.onResume()
        isShowBottomNavigation(true)
    }

    private fun setUpViews() {
        // isNetworkConnected returns a nullable value, so a null result is treated as offline.
        if (isNetworkConnected() == true) {
            setInitViewOrCacheView()
        } else {
            // When offline, a non-empty ShopRepo list still lets the grid be built. Otherwise the
            // no-internet layout is shown and the error message is hidden.
            if (ShopRepo.shopDeviceList.isNotEmpty()) {
                setInitViewOrCacheView()
            } else {
                binding.lytNoInternet.visibility = View.VISIBLE
                binding.llErrorMessage.visibility = View.GONE
            }
        }
    }

    /**
     * Animated return to the top. If the first visible item is past index 3, the list first jumps
     * to 3 to shorten the distance. It then smooth-scrolls upward over 1500 ms and finally snaps
     * to position 0 once that time has passed.
     */
    fun setScrollToPosition() {
        val rvShopDevices = binding.rvShopDevices
        val layoutManager = rvShopDevices.layoutManager as GridLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstVisibleItemPosition > 3) {
            rvShopDevices.scrollToPosition(3)
        }
        rvShopDevices.smoothScrollBy(
            0, -rvShopDevices.height.toPx().toInt(), FastOutSlowInInterpolator(), 1500
        )
        binding.rvShopDevices.postDelayed({
            binding.rvShopDevices.scrollToPosition(0)
        }, 1500)
    }

    private fun setInitViewOrCacheView() {
        // The null check means a reused view keeps its existing adapter and list.
        if (binding.rvShopDevices.adapter == null) initAdapter()
    }

    private fun setClickListener() {
        binding.viewNoInternet.btnRetry.setOnClickListener {
            if (isNetworkConnected() == true) {
                // The list is only fetched here when an adapter exists. Otherwise setUpViews
                // builds the adapter, which fetches it.
                if (binding.rvShopDevices.adapter != null) {
                    getAllShopProductList(true)
                }
                setUpViews()
            }
        }

        binding.viewErrorContent.btnRetry.setOnClickListener {
            if (isNetworkConnected() == true) {
                // Rebuilds the layout manager and adapter with a forced update. Passing true skips
                // adding another item decoration on top of the one added in the first build.
                initAdapter(true)
                setUpViews()
            } else {
                binding.lytNoInternet.visibility = View.VISIBLE
                binding.llErrorMessage.visibility = View.GONE
            }
        }
    }

    private fun initAdapter(isForceUpdate: Boolean = false) {
        getAllShopProductList(isForceUpdate)
        val rvShopDevices = binding.rvShopDevices
        val layoutManager = GridLayoutManager(rvShopDevices.context, 2)
        // Small product images take one column, everything else the full row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With SMALL images spanning 1 of 2 columns, two such products share a row, and
                // any other item fills the row alone.
                val shopViewItem = deviceAdapter.getItem(position)
                return if (shopViewItem is ProductItem && shopViewItem.imageSize == ImageSize.SMALL) {
                    1
                } else {
                    2
                }
            }
        }
        rvShopDevices.layoutManager = layoutManager
        deviceAdapter = ShopDeviceAdapter()
        rvShopDevices.adapter = deviceAdapter
        if (!isForceUpdate) {
            rvShopDevices.addItemDecoration(
                ShopSpacingItemDecoration(8.toPx().toInt(), true) {
                    // The lambda reads deviceAdapter each time it runs, so it follows the newest
                    // adapter after a rebuild.
                    deviceAdapter.getItem(it)
                }
            )
        }
        // Saved scroll position is only restored once the adapter has items.
        deviceAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        deviceAdapter.setOnItemClickListener {
            AnalyticsLogger.logButtonTapEvent("Shop " + it.title)
            TheraBodyUtils.openUrlInWebBrowser(it.externalUrl, activity)
        }
    }

    private fun getAllShopProductList(isForceUpdate: Boolean = false) {
        // Each call attaches a new observer to the returned LiveData, bound to the view lifecycle.
        viewModel.getAllShopProductList(isForceUpdate).observe(viewLifecycleOwner) { result ->
            when (result) {
                is LiveDataResult.Success -> {
                    hideLoading()
                    result.data?.let {
                        // Only a non-empty list hides both overlays. A null or empty result shows
                        // the error message.
                        if (it.isNotEmpty()) {
                            binding.lytNoInternet.visibility = View.GONE
                            binding.llErrorMessage.visibility = View.GONE
                            deviceAdapter.setList(it)
                        } else {
                            binding.llErrorMessage.visibility = View.VISIBLE
                        }
                    } ?: run {
                        binding.llErrorMessage.visibility = View.VISIBLE
                    }
                }

                is LiveDataResult.Error -> {
                    hideLoading()
                    binding.llErrorMessage.visibility = View.VISIBLE
                }

                is LiveDataResult.Loading -> showLoading()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismisses any progress dialog still showing when the fragment stops.
        ProgressUtils.hideProgressDialog()
    }
}
