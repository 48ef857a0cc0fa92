package com.miravo.ui.home.shop

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miravo.datarepo.api.retrofit.model.shopdevices.ImageSize
import com.miravo.datarepo.api.retrofit.model.shopdevices.ProductItem
import com.miravo.datarepo.api.retrofit.model.shopdevices.ShopViewItem

/**
 * Space around the product cells of the shop grid: small products sit two to a row, the others
 * fill the row. Headers get none. With includeEdge the outer edges get the same space.
 */
class ShopSpacingItemDecoration(
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val getItem: (Int) -> ShopViewItem
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val item = getItem(position) as? ProductItem ?: return
        val edge = if (includeEdge) spacing else 0
        if (item.imageSize == ImageSize.SMALL) {
            val column = (view.layoutParams as? androidx.recyclerview.widget.GridLayoutManager.LayoutParams)?.spanIndex ?: 0
            outRect.left = if (column == 0) edge else spacing / 2
            outRect.right = if (column == 0) spacing / 2 else edge
        } else {
            outRect.left = edge
            outRect.right = edge
        }
        outRect.bottom = spacing
    }
}
