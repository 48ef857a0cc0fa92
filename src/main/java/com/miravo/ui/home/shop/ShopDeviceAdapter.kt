/*
 * Shows a mixed list of shop section headers and product cards in a RecyclerView. getItemViewType
 * checks whether each entry is a ShopHeader to choose the holder type, and each holder then casts
 * its entry to the concrete type it expects. setList swaps in a new list and redraws every row.
 * The click callback stored by setOnItemClickListener is handed to each product card when it is
 * bound, so cards bound earlier keep the previous callback until they are rebound. Product cards
 * switch between a compact and a wide arrangement based on imageSize, and reset every layout
 * property they touch on each bind because holders are recycled.
 */
package com.miravo.ui.home.shop

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemShopDeviceBinding
import com.miravo.databinding.ItemShopHeaderBinding
import com.miravo.datarepo.api.retrofit.model.shopdevices.ImageSize
import com.miravo.datarepo.api.retrofit.model.shopdevices.ProductItem
import com.miravo.datarepo.api.retrofit.model.shopdevices.ShopHeader
import com.miravo.datarepo.api.retrofit.model.shopdevices.ShopViewItem
import com.miravo.utils.getValidUrl
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.toPx
import com.google.android.flexbox.JustifyContent

class ShopDeviceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the list passed to setList as is, starting empty so getItemCount is zero before any
     * data arrives.
     */
    private var shopViewList: List<ShopViewItem> = arrayListOf()
    /**
     * Starts as a no-op so binding and clicks work even if no listener was ever set.
     */
    private var onItemClickListener: ((item: ProductItem) -> Unit) = { _ -> }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_HEADER) {
            HeaderItemViewHolder(ItemShopHeaderBinding.inflate(LayoutInflater.from(parent.context)))
        } else {
            ItemViewHolder(ItemShopDeviceBinding.inflate(LayoutInflater.from(parent.context)))
        }
    }


    override fun getItemViewType(position: Int): Int {
        // Anything that is not a ShopHeader is treated as a product, so the list is expected to
        // hold only ShopHeader and ProductItem entries, or the cast in ItemViewHolder.onBind
        // fails.
        return if (shopViewList[position] is ShopHeader) VIEW_HEADER else VIEW_ITEM
    }

    class HeaderItemViewHolder(internal var binding: ItemShopHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: ShopViewItem) {
            // Casts the entry to ShopHeader and throws if it is not one, relying on
            // getItemViewType having routed only headers to this holder.
            item as ShopHeader
            binding.txtTitle.text = item.groupTitle
            // A null or empty subtitle is set to GONE rather than left blank, so it takes no
            // vertical space.
            if (!item.groupSubTitle.isNullOrEmpty()) {
                binding.txtSubTitle.visibility = View.VISIBLE
                binding.txtSubTitle.text = item.groupSubTitle
            } else {
                binding.txtSubTitle.visibility = View.GONE
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Dispatches by holder class; only product rows receive the click callback.
        if (holder is ItemViewHolder) {
            holder.onBind(shopViewList[position], onItemClickListener)
        } else if (holder is HeaderItemViewHolder) {
            holder.onBind(shopViewList[position])
        }
    }

    override fun getItemCount(): Int {
        return shopViewList.size
    }

    class ItemViewHolder(internal var binding: ItemShopDeviceBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: ShopViewItem, onItemClickListener: (item: ProductItem) -> Unit) {
            item as ProductItem
            binding.txtTitle.text = item.title
            binding.imgDevice.setGlideUrlImage(item.image?.getValidUrl())

            // "H,1:1" derives the image height from its width, so a SMALL card gets a square image
            // with 12dp padding, and any other size gets a 7:4 image with 16dp padding.
            if (item.imageSize == ImageSize.SMALL) {
                (binding.imgDevice.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "H,1:1"
                binding.mainCard.setContentPadding(12.toPx().toInt(), 12.toPx().toInt(), 12.toPx().toInt(), 12.toPx().toInt())
            } else {
                (binding.imgDevice.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "H,7:4"
                binding.mainCard.setContentPadding(16.toPx().toInt(), 16.toPx().toInt(), 16.toPx().toInt(), 16.toPx().toInt())
            }

            // Trimming hides the subtitle for whitespace-only descriptions as well as empty ones.
            if (item.description.trim().isNotEmpty()) {
                binding.txtSubTitle.visibility = View.VISIBLE
                binding.txtSubTitle.text = item.description
            } else {
                binding.txtSubTitle.visibility = View.GONE
            }

            if (!item.discountOffer.isNullOrEmpty()) {
                binding.lblDiscount.visibility = View.VISIBLE
                binding.lblDiscount.text = item.discountOffer

                // Re-measure the label on the next frame
                binding.lblDiscount.post { binding.lblDiscount.requestLayout() }
            } else {
                binding.lblDiscount.visibility = View.GONE
            }

            if (!item.discountedPrice.isNullOrEmpty()) {
                binding.lblDiscountedPrice.visibility = View.VISIBLE
                binding.lblDiscountedPrice.text = item.discountedPrice
            } else {
                binding.lblDiscountedPrice.visibility = View.GONE
            }

            // When both prices exist, for example an original of 200 and a discounted 150, the
            // original is grey and struck through. The else branch resets colour and flags because
            // a recycled view may still carry them from an earlier item.
            if (!item.originalPrice.isNullOrEmpty()) {
                binding.lblActualPrice.visibility = View.VISIBLE
                binding.lblActualPrice.text = item.originalPrice
                if (!item.discountedPrice.isNullOrEmpty()) {
                    binding.lblActualPrice.setTextColor(binding.lblActualPrice.context.getColor(R.color.text_secondary))
                    binding.lblActualPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    binding.lblActualPrice.setTextColor(binding.lblActualPrice.context.getColor(R.color.text_primary))
                    binding.lblActualPrice.paintFlags = 0
                }


            } else {
                binding.lblActualPrice.visibility = View.GONE
            }

            // Runs after the price blocks on purpose: compact cards hide the discount label and
            // discounted price even when set, and restyle the original price as plain text, so
            // they show at most the original price.
            if (item.imageSize == ImageSize.SMALL) {
                binding.lblDiscount.visibility = View.GONE
                binding.lblDiscountedPrice.visibility = View.GONE


                binding.lblActualPrice.setTextColor(binding.lblActualPrice.context.getColor(R.color.text_primary))
                binding.lblActualPrice.paintFlags = 0

                binding.lblActualPrice.setMargin(start = 0)
                binding.flexboxLayout.justifyContent = JustifyContent.FLEX_START

                // Compact arrangement: the price row spans the full width under the subtitle, and
                // the button sits below it, pinned to the card's bottom.
                binding.flexboxLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = binding.txtSubTitle.id
                    topMargin = 0.toPx().toInt()
                    marginStart = 0.toPx().toInt()
                    startToEnd = ConstraintLayout.LayoutParams.UNSET
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }

                binding.btnShopNow.updateLayoutParams<ConstraintLayout.LayoutParams> {

                    marginStart = 0.toPx().toInt()
                    topMargin = 8.toPx().toInt()

                    topToBottom = binding.flexboxLayout.id
                    topToTop = ConstraintLayout.LayoutParams.UNSET
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    verticalBias = 1f
                }

            } else {
                // Wide arrangement: prices are right-aligned in a row to the right of the button.
                binding.lblActualPrice.setMargin(start = 8.toPx().toInt())
                binding.flexboxLayout.justifyContent = JustifyContent.FLEX_END
                // Each constraint set in one branch is set or unset in the other, so a holder
                // reused across image sizes does not keep stale constraints.
                binding.flexboxLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topToBottom = binding.txtSubTitle.id
                    startToStart = ConstraintLayout.LayoutParams.UNSET
                    marginStart = 0.toPx().toInt()
                    topMargin = 10.toPx().toInt()
                    startToEnd = binding.btnShopNow.id
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }

                // The button is vertically centred on the price row by anchoring its top and
                // bottom to the flexbox with a 0.5 bias.
                binding.btnShopNow.updateLayoutParams<ConstraintLayout.LayoutParams> {

                    marginStart = 0.toPx().toInt()
                    topMargin = 0.toPx().toInt()

                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    topToTop = binding.flexboxLayout.id
                    bottomToBottom = binding.flexboxLayout.id
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    verticalBias = 0.5f
                }
            }

            // Tapping the card and tapping the button both report the same item.
            binding.root.setOnClickListener {
                onItemClickListener.invoke(item)
            }
            binding.btnShopNow.setOnClickListener {
                onItemClickListener.invoke(item)
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so there are no per-item change animations.
     */
    fun setList(productList: List<ShopViewItem>) {
        this.shopViewList = productList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClick: (item: ProductItem) -> Unit) {
        this.onItemClickListener = onItemClick
    }

    /**
     * Indexes the current list directly and throws for a position outside it.
     */
    fun getItem(position: Int): ShopViewItem {
        return shopViewList[position]
    }

    companion object {
        private const val VIEW_HEADER = 0
        private const val VIEW_ITEM = 1
    }


}
