package com.miravo.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

/**
 * Requests the next page when a user drag scrolls forward to the end. The caller must report back
 * through updateStateAfterGetData. The RecyclerView's layout manager must be a
 * LinearLayoutManager, or the cast in checkLoadMore throws.
 */
abstract class CustomPagingListener(
    layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    var pageSize = 8
    private var startPage = 1
    var currentPage = 1
        private set
    private var currentItemCount = 0
    private var hasNextPage = true
    /**
     * Reading this throws until it is assigned. The init block assigns it through resetState.
     */
    private var loadingState by Delegates.notNull<Boolean>()
    private var isScrolling = false

    abstract fun loadMoreData(currentPage: Int)

    var layoutManager: RecyclerView.LayoutManager = layoutManager

    private val isLoading: Boolean
        get() = loadingState

    // Set flag to indicate that the list is loading more data
    private fun setLoading(isLoading: Boolean) {
        loadingState = isLoading
    }

    // Detect when user scrolled to bottom of the list (or near the bottom)
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        checkLoadMore(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            isScrolling = true
        }
    }

    // Call this method inside your activity/fragment to let the scroll listener know that you've loaded more data
    fun updateStateAfterGetData(totalPage: Int?) {
        setLoading(false)

        val adapterItemCount = layoutManager.itemCount
        // The page number advances only when the list grew, so an empty response leaves the same
        // page to be requested again.
        if (adapterItemCount > currentItemCount) {
            currentItemCount = adapterItemCount
            currentPage += 1
        }

        checkIsAtLastPage(totalPage)
    }

    // Check if we are at last page to stop infinity scroll
    private fun checkIsAtLastPage(totalPage: Int?) {
        // A null totalPage keeps paging open.
        if (totalPage != null && currentPage == totalPage) {
            hasNextPage = false
        }
    }

    private fun checkLoadMore(recyclerView: RecyclerView, dx: Int, dy: Int) {

        // Only forward scrolling can trigger a load.
        if (dx <= 0 && dy <= 0) {
            return
        }
        if (isLoading) {
            return
        }
        if (isDataEmpty()) {
            return
        }

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        // True once the last loaded item is within the visible range
        val endHasBeenReached =
            firstVisibleItemPosition + visibleItemCount >= totalItemCount

        // For example, first visible 10 plus 6 visible reaches 16 items, so the end is on screen.
        // isScrolling needs a fresh drag, so layout passes never fire a load and one drag fires at
        // most one.
        if (endHasBeenReached && hasNextPage && isScrolling) {
            setLoading()
            loadMoreData(currentPage)
            isScrolling = false
        }
    }

    private fun isDataEmpty(): Boolean = layoutManager.itemCount == 0

    fun resetState() {
        currentPage = startPage
        currentItemCount = 0
        setLoading(false)
        hasNextPage = true
    }

    /**
     * Runs after the property initializers above, so startPage is already 1 here.
     */
    init {
        resetState()
    }

    fun setLoading() {
        setLoading(true)
    }

    fun hideLoading() {
        setLoading(false)
    }

    /**
     * This also makes resetState return to this page.
     */
    fun setStartingPage(startingPage: Int) {
        this.currentPage = startingPage
        this.startPage = startingPage
    }
}
