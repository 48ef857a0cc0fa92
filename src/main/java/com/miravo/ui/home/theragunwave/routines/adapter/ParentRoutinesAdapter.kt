/*
 * Renders the home library screen as a vertical list of rows. Each row is a promo tile, an
 * embedded view carried in the model, or a titled nested RecyclerView of cards. setList drops
 * hidden rows, reads the default device and resets the slide-in animation. getItemViewType picks a
 * layout from each row's class, card count and itemSize string, and onCreateViewHolder configures
 * the nested list once for that type, so binding only fills in data, padding and margins. Nested
 * rows keep their scroll offset through the shared ScrollStateHolder.
 * setOnItemCompletelyVisibleListener polls in a coroutine to report rows that become fully
 * visible.
 */
package com.miravo.ui.home.theragunwave.routines.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.miravo.R
import com.miravo.databinding.ItemParentRoutinesBinding
import com.miravo.databinding.ItemPromoTilesBinding
import com.miravo.databinding.ItemRoutineCustomViewBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.api.retrofit.model.LibraryRowCard
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.datarepo.api.retrofit.model.isRowHideOnHome
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.home.goggles.routines.model.GogglesRowCardList
import com.miravo.ui.home.theraface.routine.model.TFRowCardList
import com.miravo.ui.home.theragunwave.routines.adapter.model.LibraryCustomView
import com.miravo.utils.GravitySnapHelper
import com.miravo.utils.HorizontalItemDecoration
import com.miravo.utils.ScrollStateHolder
import com.miravo.utils.getValidUrl
import com.miravo.utils.safeLaunch
import com.miravo.utils.setBackgroundColorRes
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.toPx
import com.miravo.widget.WrappingLinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * The context is used only to load the slide-in animation. The same ScrollStateHolder is handed to
 * every nested-row holder, so their saved offsets live in one place.
 */
class ParentRoutinesAdapter(
    internal var context: Context,
    private val scrollStateHolder: ScrollStateHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These values are returned by getItemViewType and switched on in onCreateViewHolder and
     * setItemDecoration. Promo tiles and custom views get their own holders; every other value
     * shares MyViewHolder.
     */
    companion object {
        val ITEM_TYPE_HORIZONTAL_CARD_FULL = 0
        val ITEM_TYPE_HORIZONTAL_CARD_NORMAL = 1
        val ITEM_TYPE_VERTICAL_CARD_FULL = 2
        val ITEM_TYPE_PROMO_TILE = 3
        val ITEM_TYPE_CUSTOM_VIEW = 4
        /**
         * Only TFRowCardList rows with two or fewer cards get this type.
         */
        val ITEM_TYPE_GRID_TWO_CARD = 5
    }

    /**
     * setList replaces this reference outright. list returns the same mutable instance, so edits
     * made through it change what is shown without any notify call.
     */
    private var cardsList: MutableList<BaseLibraryRowModel> = arrayListOf()
    val list: MutableList<BaseLibraryRowModel>
        get() = cardsList
    /**
     * Holds the highest position that has played the slide-in. setList resets it to -1 so every
     * row animates again after new data.
     */
    var animLastPosition = -1
    /**
     * Called with the tapped card, its position in the nested list and the parent row's position.
     * The default does nothing until setOnClickListener is called.
     */
    private var onItemClickListener: (
        cardModel: BaseLibraryCardModel, position: Int, parentPos: Int
    ) -> Unit = { _, _, _ -> }

    /**
     * Receives the promo row's externalUrl, which may be null.
     */
    private var onPromoItemClickListener: (String?) -> Unit = {}

    /**
     * Read from DeviceRepo on every setList and replaceable through updateDefaultDevice. Binding
     * reads it for promo margins and padding and for the nested list's size mode.
     */
    var defaultDevice: DeviceDetails? = null
        private set

    fun setOnClickListener(
        onItemClicksListener: (cardModel: BaseLibraryCardModel, position: Int, parentPos: Int) -> Unit
    ) {
        onItemClickListener = onItemClicksListener
    }

    fun setOnPromoTileClickListener(onPromoItemClickListener: (String?) -> Unit = {}) {
        this.onPromoItemClickListener = onPromoItemClickListener
    }

    fun setList(cardList: List<BaseLibraryRowModel>) {
        // The device is read before notifyDataSetChanged, so the full rebind that follows already
        // sees the new value.
        defaultDevice = DeviceRepo.getLastKnowDefaultDevice()
        cardsList = filterInvisibleCards(cardList)
        animLastPosition = -1
        notifyDataSetChanged()
    }

    /**
     * Only LibraryRowCard rows can be removed here; rows of every other class pass through
     * unchanged.
     */
    private fun filterInvisibleCards(cardList: List<BaseLibraryRowModel>): MutableList<BaseLibraryRowModel> {
        return cardList.filterNot { it is LibraryRowCard && it.isRowHideOnHome() }.toMutableList()
    }

    /**
     * This does not notify the adapter, so rows already on screen keep their old layout until they
     * are bound again.
     */
    fun updateDefaultDevice(newDefaultDevice: DeviceDetails) {
        defaultDevice=newDefaultDevice
    }

    /**
     * Sums routineCards.size over the three card-row classes, and any other row adds 0. For
     * example, a LibraryRowCard with 4 cards followed by a TFRowCardList with 2 gives 6.
     */
    fun getTotalChildCount(): Int {
        var count = 0

        cardsList.forEach {
            count += when (it) {
                is LibraryRowCard -> {
                    it.routineCards.size
                }

                is GogglesRowCardList -> {
                    it.routineCards.size
                }

                is TFRowCardList -> {
                    it.routineCards.size
                }

                else -> {
                    0
                }
            }
        }

        return count
    }

    /**
     * Promo tiles and custom views get their own bindings, and all other types share
     * ItemParentRoutinesBinding. RecyclerView reuses a holder only for the same view type, so
     * setup done in onCreated holds for the holder's whole life.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_TYPE_PROMO_TILE) {
            val binding = ItemPromoTilesBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )

            return PromoTileViewHolder(binding).also {
                it.onCreated(viewType)
            }
        } else if (viewType == ITEM_TYPE_CUSTOM_VIEW) {
            val binding = ItemRoutineCustomViewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )

            return CustomViewHolder(binding).also {
                it.onCreated(viewType)
            }
        } else {
            val binding = ItemParentRoutinesBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )

            return MyViewHolder(binding, scrollStateHolder).also {
                it.onCreated(viewType)
            }
        }
    }

    /**
     * The checks run in order and the first match wins. The promo check comes first, so a row
     * flagged as a promo tile becomes a tile whatever its class. A null itemSize becomes "-1",
     * which maps to the normal horizontal type.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)

        return when {
            cardsList[position].isPromoTileEntry() -> {
                ITEM_TYPE_PROMO_TILE
            }

            cardsList[position] is LibraryRowCard -> {
                getItemType((cardsList[position] as LibraryRowCard).itemSize ?: "-1")
            }

            cardsList[position] is GogglesRowCardList -> {
                getItemType((cardsList[position] as GogglesRowCardList).itemSize ?: "-1")
            }

            // Example: a TFRowCardList with 2 cards and itemSize "Full" gets
            // ITEM_TYPE_GRID_TWO_CARD. The same row with 3 cards gets
            // ITEM_TYPE_HORIZONTAL_CARD_FULL.
            cardsList[position] is TFRowCardList -> {
                if ((cardsList[position] as TFRowCardList).routineCards.size > 2)
                    getItemType((cardsList[position] as TFRowCardList).itemSize ?: "-1")
                else
                    ITEM_TYPE_GRID_TWO_CARD
            }

            cardsList[position] is LibraryCustomView -> {
                ITEM_TYPE_CUSTOM_VIEW
            }



            else -> {
                ITEM_TYPE_HORIZONTAL_CARD_NORMAL
            }
        }
    }

    /**
     * The strings must match exactly, including case. Anything else, including the "-1" fallback,
     * gives the normal horizontal type.
     */
    private fun getItemType(itemSize: String): Int {
        return if (itemSize == "Full Vertical")
            ITEM_TYPE_VERTICAL_CARD_FULL
        else if (itemSize == "Full")
            ITEM_TYPE_HORIZONTAL_CARD_FULL
        else
            ITEM_TYPE_HORIZONTAL_CARD_NORMAL
    }

    override fun getItemCount(): Int {
        return cardsList.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row is looked up by bindingAdapterPosition, while the animation, margins and
        // previous-type lookup use the position argument.
        val currentItem = cardsList[holder.bindingAdapterPosition]

        when (holder) {
            is MyViewHolder -> {
                // For position 0 the row's own type stands in for the previous one.
                val previousItemType =
                    if (position == 0) getItemViewType(position)
                    else getItemViewType(position - 1)

                // getItemViewType(0) is the type of the first row in the list, not of this row.
                // setBindingItems uses it to tell whether the list starts with a custom view.
                holder.onBind(
                    currentItem, onItemClickListener, this, getItemViewType(0), previousItemType
                )

                val view = holder.binding.constraintItemView
                playAnimation(position, view)
            }

            is PromoTileViewHolder -> {
                holder.onBind(
                    currentItem, onPromoItemClickListener, this
                )

                // Every tile starts with a 16dp top margin and no bottom margin. The top margin is
                // removed at position 0. At position 1 it is removed when the FSeriesRepo check
                // passes, or when the default device's model id and product code are
                // onboarding-supported. For example, a tile at position 1 with no default device
                // and the FSeriesRepo check false keeps its 16dp.
                val adjustContainerMargin =
                    holder.binding.container.layoutParams as RecyclerView.LayoutParams
                adjustContainerMargin.bottomMargin = 0
                adjustContainerMargin.topMargin = 16.toPx().toInt()
                if (position == cardsList.lastIndex) {
                    adjustContainerMargin.bottomMargin = 0
                }
                if (position == 0 || position == 1) {
                    if (position == 0 || FSeriesRepo.isGen5ProDevice()) {
                        adjustContainerMargin.topMargin = 0
                    } else {
                        if (SupportedDevices.isOnBoardingSupportedDevice(
                                defaultDevice?.details?.deviceModelId,
                                defaultDevice?.details?.productCode
                            )
                        ) {
                            adjustContainerMargin.topMargin = 0
                        }
                    }
                }
                // Rows with the default device of this type get 8dp padding on all sides; all
                // other tiles get horizontal padding only.
                if (defaultDevice?.toSupportedDevice()?.deviceType ==
                    SupportedDevices.DeviceType.RECOVERY_AIR
                ) {
                    holder.binding.container.setPadding(
                        8.toPx().toInt(), 8.toPx().toInt(), 8.toPx().toInt(), 8.toPx().toInt()
                    )
                } else {
                    holder.binding.container.setPadding(
                        8.toPx().toInt(), 0, 8.toPx().toInt(), 0
                    )
                }

                val view = holder.binding.cardContainer
                playAnimation(position, view)
            }
            is CustomViewHolder -> {
                holder.onBind(
                    currentItem
                )
            }
        }

    }

    /**
     * Only positions beyond the highest one animated so far play the slide-in, so scrolling back
     * up does not replay it. For example, after rows 0 to 4 have shown, animLastPosition is 4:
     * rebinding row 2 plays nothing, and row 5 animates and sets the value to 5.
     */
    private fun playAnimation(position: Int, view: View) {
        if (position > animLastPosition) {
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            view.startAnimation(animation)
            animLastPosition = position
        }
    }

    class PromoTileViewHolder(internal var binding: ItemPromoTilesBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onCreated(viewType: Int) {}

        /**
         * Every optional label has its visibility set on each bind, because a recycled holder
         * still shows whatever the previous tile set.
         */
        fun onBind(
            item: BaseLibraryRowModel, onItemClickListener: (String?) -> Unit,
            parentRoutinesAdapter: ParentRoutinesAdapter
        ) {

            // The thumbnail is center-cropped and then given 8dp rounded corners.
            binding.imgPromoImage.setGlideUrlImage(
                url = item.promoThumbnailURL?.getValidUrl(),
                transformation = listOf(
                    CenterCrop(), RoundedCorners(
                        8.toPx().toInt()
                    )
                )
            )
            binding.lblTitle.text = item.title
            binding.lblSubTitle.text = item.promoSecondaryTitle

            if (!item.discountOffer.isNullOrEmpty()) {
                binding.lblDiscount.visibility = View.VISIBLE
                binding.lblDiscount.text = item.discountOffer
                // The extra layout request is posted, so it runs after the current message, once
                // the new text and visibility are in place.
                binding.lblDiscount.post {
                    binding.lblDiscount.requestLayout()
                }
            } else {
                binding.lblDiscount.visibility = View.GONE
            }

            if (!item.discountedPrice.isNullOrEmpty()) {
                binding.lblDiscountedPrice.visibility = View.VISIBLE
                binding.lblDiscountedPrice.text = item.discountedPrice
            } else {
                binding.lblDiscountedPrice.visibility = View.GONE
            }

            // The original price is struck through in the secondary color only when a discounted
            // price is also shown. Otherwise paintFlags is reset to 0 and the primary color is
            // used, which clears a strike-through left by an earlier bind.
            if (!item.originalPrice.isNullOrEmpty()) {
                binding.lblActualPrice.visibility = View.VISIBLE
                binding.lblActualPrice.text = item.originalPrice
                if (!item.discountedPrice.isNullOrEmpty()) {
                    binding.lblActualPrice.setTextColor(
                        binding.lblActualPrice.context.getColor(
                            R.color.text_secondary
                        )
                    )
                    binding.lblActualPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    binding.lblActualPrice.setTextColor(
                        binding.lblActualPrice.context.getColor(
                            R.color.text_primary
                        )
                    )
                    binding.lblActualPrice.paintFlags = 0
                }
            } else {
                binding.lblActualPrice.visibility = View.GONE
            }

            // The whole card and the Shop Now button log the same analytics event and pass the
            // same URL.
            binding.cardContainer.setOnClickListener {
                AnalyticsLogger.logButtonTapEvent(
                    "Promo Tile",
                    parentRoutinesAdapter.getPromoTileAnalyticsBundle(item)
                )
                onItemClickListener.invoke(item.externalUrl)
            }
            binding.btnShopNow.setOnClickListener {
                AnalyticsLogger.logButtonTapEvent(
                    "Promo Tile",
                    parentRoutinesAdapter.getPromoTileAnalyticsBundle(item)
                )
                onItemClickListener.invoke(item.externalUrl)
            }
        }

    }

    /**
     * A null externalUrl is logged as "None"; the title is passed as is.
     */
    fun getPromoTileAnalyticsBundle(item: BaseLibraryRowModel): Bundle {
        return bundleOf(
            "Title" to item.title,
            "URL" to (item.externalUrl ?: "None")
        )
    }

    /**
     * Only nested-row holders have scroll state to save.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is MyViewHolder) {
            holder.onRecycled()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is MyViewHolder) {
            holder.onDetachedFromWindow()
        }
    }

    /**
     * Each instance owns a RecycledViewPool, so child card views are not shared between rows. It
     * implements ScrollStateKeyProvider so the holder can save and restore its nested list's
     * offset.
     */
    class MyViewHolder(
        internal var binding: ItemParentRoutinesBinding, private val scrollStateHolder: ScrollStateHolder
    ) : RecyclerView.ViewHolder(binding.root), ScrollStateHolder.ScrollStateKeyProvider {

        private val viewPool = RecyclerView.RecycledViewPool()
        /**
         * Only one of the two adapters is created per holder, chosen by the view type in
         * onCreated.
         */
        private lateinit var childRoutinesAdapter: ChildRoutinesAdapter
        private lateinit var verticalRoutinesAdapter: ChildRoutinesAdapter
        /**
         * Replaced in both prepare methods. It is kept because the snap helper needs it in
         * onDetachedFromWindow.
         */
        private var lytManager = LinearLayoutManager(binding.constraintItemView.context)
        private val snapHelper = GravitySnapHelper(Gravity.START)
        private val recyclerView = binding.rvParentRoutines

        /**
         * The layout manager and adapter must be set before the decoration, snap helper, pool and
         * scroll-state setup. A change duration of 0 makes card change animations finish at once.
         */
        fun onCreated(viewType: Int) {
            if (viewType == ITEM_TYPE_VERTICAL_CARD_FULL) {
                prepareVerticalList()
            } else {
                prepareHorizontalList()
            }
            setItemDecoration(viewType)
            recyclerView.itemAnimator?.changeDuration = 0L

            snapHelper.attachToRecyclerView(recyclerView)

            recyclerView.setRecycledViewPool(viewPool)
            scrollStateHolder.setupRecyclerView(recyclerView, this)
        }

        private fun prepareVerticalList() {
            lytManager = LinearLayoutManager(
                binding.constraintItemView.context, LinearLayoutManager.VERTICAL, false
            )
            recyclerView.apply {
                layoutManager = lytManager

                verticalRoutinesAdapter = ChildRoutinesAdapter(recyclerView.context).also {
                    adapter = it
                }
            }
        }

        private fun prepareHorizontalList() {
            lytManager = WrappingLinearLayoutManager(
                binding.constraintItemView.context, LinearLayoutManager.HORIZONTAL, false
            )
            recyclerView.apply {
                layoutManager = lytManager

                childRoutinesAdapter = ChildRoutinesAdapter(recyclerView.context).also {
                    adapter = it
                }
            }
        }
        /**
         * Binds the three card-row classes; any other row class binds no content. The scroll state
         * is restored after the new cards are set, so the saved offset applies to the current
         * list.
         */
        fun onBind(
            item: BaseLibraryRowModel,
            onItemClickListener: (
                cardModel: BaseLibraryCardModel, position: Int, parentPos: Int
            ) -> Unit,
            parentRoutinesAdapter: ParentRoutinesAdapter,
            itemViewType: Int,
            previousItemViewType: Int
        ) {
            when (item) {
                is LibraryRowCard -> {
                    setBindingItems(
                        item.title,
                        item.subTitle,
                        item.itemSize,
                        item.routineCards,
                        onItemClickListener,
                        isHideTitle = item.isHideTitle,
                        adapterPosition = bindingAdapterPosition,
                        deviceDetails = parentRoutinesAdapter.defaultDevice,
                        itemViewType = itemViewType,
                        previousItemViewType = previousItemViewType
                    )
                }

                is GogglesRowCardList -> {
                    // The two colors passed here equal setBindingItems' defaults.
                    setBindingItems(
                        item.title,
                        item.subTitle,
                        item.itemSize,
                        item.routineCards,
                        onItemClickListener,
                        R.color.surface_primary,
                        R.color.surface_primary,
                        item.isHideTitle,
                        bindingAdapterPosition,
                        deviceDetails = parentRoutinesAdapter.defaultDevice,
                        itemViewType = itemViewType,
                        previousItemViewType = previousItemViewType
                    )
                }

                is TFRowCardList -> {
                    setBindingItems(
                        item.title,
                        item.subTitle,
                        item.itemSize,
                        item.routineCards,
                        onItemClickListener,
                        isHideTitle = item.isHideTitle,
                        adapterPosition = bindingAdapterPosition,
                        deviceDetails = parentRoutinesAdapter.defaultDevice,
                        itemViewType = itemViewType,
                        previousItemViewType = previousItemViewType
                    )
                }
            }
            scrollStateHolder.restoreScrollState(recyclerView, this)
        }

        /**
         * The top padding branches run in order. Row 0 gets none unless it is "Full Vertical". Row
         * 1 gets none when the first row is a custom view and the device model id differs from the
         * literal checked. A row right after a promo tile gets 16dp, and all others get 26dp. For
         * example, row 3 following a tile gets 16dp.
         */
        private fun setBindingItems(
            title: String,
            subTitle: String,
            itemSize: String,
            routineCardList: List<BaseLibraryCardModel>,
            onItemClickListener: (
                cardModel: BaseLibraryCardModel, position: Int, parentPos: Int
            ) -> Unit,
            bgColorVerticalList: Int = R.color.surface_primary,
            bgColorHorizontalList: Int = R.color.surface_primary,
            isHideTitle: Boolean = false,
            adapterPosition: Int = 0,
            deviceDetails: DeviceDetails?,
            itemViewType: Int,
            previousItemViewType: Int
        ) {
            when {
                adapterPosition == 0 && itemSize != "Full Vertical" -> {
                    binding.titleConstraint.setPadding(0, 0, 0, 0)
                }
                adapterPosition == 1 && itemViewType == ITEM_TYPE_CUSTOM_VIEW &&
                    deviceDetails?.details?.deviceModelId != "Theragun Pro" -> {
                    binding.titleConstraint.setPadding(0, 0, 0, 0)
                }
                previousItemViewType == ITEM_TYPE_PROMO_TILE -> {
                    binding.titleConstraint.setPadding(0, 16.toPx().toInt(), 0, 0)
                }
                else -> {
                    binding.titleConstraint.setPadding(0, 26.toPx().toInt(), 0, 0)
                }
            }

            // The title block shows only for a non-empty title not marked hidden, and an empty
            // subtitle is hidden within it.
            if (title.isNotEmpty() && isHideTitle == false) {
                binding.titleConstraint.visibility = View.VISIBLE
                binding.txtTitle.text = title
                if (subTitle.isEmpty()) {
                    binding.txtSubTitle.visibility = View.GONE
                } else {
                    binding.txtSubTitle.visibility = View.VISIBLE
                    binding.txtSubTitle.text = subTitle
                }
            } else {
                binding.titleConstraint.visibility = View.GONE
                binding.txtSubTitle.visibility = View.GONE
            }
            // The isInitialized check matters for a TFRowCardList with two or fewer cards and
            // itemSize "Full Vertical". That row is typed GRID_TWO_CARD and so has only the
            // horizontal adapter; the check sends it to the else branch instead of touching the
            // uncreated vertical adapter.
            if (itemSize == "Full Vertical" && ::verticalRoutinesAdapter.isInitialized) {
                binding.constraintItemView.setBackgroundColorRes(bgColorVerticalList)
                recyclerView.setMargin(
                    24.toPx().toInt(), 0, 24.toPx().toInt(), 20.toPx().toInt()
                )
                verticalRoutinesAdapter.setList(routineCardList, itemSize)
                // The parent position is read from bindingAdapterPosition when the card is tapped,
                // not when the row is bound.
                verticalRoutinesAdapter.setOnClickListener { childCardModel, childPos ->
                    onItemClickListener.invoke(
                        childCardModel, childPos, bindingAdapterPosition
                    )
                }
            } else {
                binding.constraintItemView.setBackgroundColorRes(bgColorHorizontalList)
                recyclerView.setMargin(0, 0, 0, 0)
                // With at most two cards and that model id on the default device, the child
                // adapter gets the size "Custom" instead of the row's itemSize.
                if (routineCardList.size <= 2 && deviceDetails?.details?.deviceModelId == "Theraface") {
                    childRoutinesAdapter.setList(
                        routineCardList, "Custom"
                    )
                } else {
                    childRoutinesAdapter.setList(routineCardList, itemSize)
                }
                childRoutinesAdapter.setOnClickListener { childCardModel, childPos ->
                    onItemClickListener.invoke(
                        childCardModel, childPos, bindingAdapterPosition
                    )
                }
            }
        }

        /**
         * Saves under the key from getScrollStateKey.
         */
        fun onRecycled() {
            scrollStateHolder.saveScrollState(binding.rvParentRoutines, this)
        }

        /**
         * The key follows the row's position; row 2 gives "2_unique_key". A row that moves to a
         * new position therefore reads the state saved for that position.
         */
        override fun getScrollStateKey(): String {
            // Use a unique key to identify this RecyclerView's scroll state
            return "$bindingAdapterPosition" + "_unique_key"
        }

        /**
         * Used as the gap between cards in the horizontal decorations.
         */
        private fun getHorizontalPadding() =
            binding.constraintItemView.context.resources.getDimension(R.dimen.horizontal_card_padding)
                .toInt()


        /**
         * Decorations are added once, in onCreated; adding them on each bind would stack offsets.
         * Vertical lists get a transparent 16dp divider, and if that drawable is null the
         * divider's default drawable stays. Normal and two-card rows skip the gap before the first
         * card; full horizontal rows keep it.
         */
        private fun setItemDecoration(viewType: Int) {
            if (viewType == ITEM_TYPE_VERTICAL_CARD_FULL) {
                DividerItemDecoration(
                    binding.constraintItemView.context, DividerItemDecoration.VERTICAL
                ).also {
                    val drw = ContextCompat.getDrawable(
                        binding.constraintItemView.context, R.drawable.item_divider_transparent_16dp
                    )
                    if (drw != null) it.setDrawable(drw)
                    recyclerView.addItemDecoration(it)
                }
            } else if (viewType == ITEM_TYPE_HORIZONTAL_CARD_NORMAL || viewType == ITEM_TYPE_GRID_TWO_CARD) {
                HorizontalItemDecoration(
                    getHorizontalPadding(), showFirstItemOffset = false
                ).also {
                    recyclerView.addItemDecoration(it)
                }
            } else {
                HorizontalItemDecoration(
                    getHorizontalPadding(), showFirstItemOffset = true
                ).also {
                    recyclerView.addItemDecoration(it)
                }
            }

        }

        /**
         * If the nested list is still moving when the row leaves the window, it is jumped to its
         * snap target so it is not left between cards.
         */
        fun onDetachedFromWindow() {
            if (binding.rvParentRoutines.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                val snapView = snapHelper.findSnapView(lytManager)
                snapView?.let {
                    val snapDistance =
                        snapHelper.calculateDistanceToFinalSnap(lytManager, snapView)
                    // The distance holds x and y offsets; scrollBy runs only when either is
                    // non-zero.
                    if (snapDistance[0] != 0 || snapDistance[1] != 0) {
                        binding.rvParentRoutines.scrollBy(snapDistance[0], snapDistance[1])
                    }
                }
            }
        }
    }

    /**
     * Hosts a View instance carried in the row model rather than an inflated layout.
     */
    class CustomViewHolder(internal var binding: ItemRoutineCustomViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onCreated(viewType: Int) {}

        fun onBind(
            item: BaseLibraryRowModel
        ) {
            if(item is LibraryCustomView) {
                val view = item.view
                // A View may have only one parent, and addView throws if it already has one, so
                // the view is first taken from wherever it was last shown.
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
                // A recycled holder may still hold another row's view, so the old children are
                // cleared first.
                binding.root.removeAllViews()
                view.invalidate()
                view.requestLayout()
                binding.root.addView(view)
            }
        }

    }

    /**
     * At most one polling job runs, because each new call cancels the previous one.
     */
    private var completelyVisibleItemJob: Job? = null
    /**
     * The reported positions are removed from the caller's itemPositionList, and the loop stops
     * once that list is empty. With a NestedScrollView, each pending row's view is measured;
     * without one, the layout manager's completely visible range is tracked.
     */
    fun setOnItemCompletelyVisibleListener(
        viewLifecycleOwner: LifecycleOwner,
        recyclerView: RecyclerView,
        itemPositionList: MutableList<Int>,
        nestedScrollView: NestedScrollView? = null,
        onItemCompletelyVisible: (BaseLibraryRowModel) -> Unit,
    ) {
        // The range starts inverted, so the first positions observed set it. It only ever grows:
        // seeing rows 0 to 2 and later 3 to 5 yields 0 to 5, and every pending index inside it is
        // reported.
        var firstVisibleItemPosition = cardsList.size
        var lastVisibleItemPosition = 0

        val scrollBounds = Rect()
        if (nestedScrollView != null) {
            nestedScrollView.getGlobalVisibleRect(scrollBounds)
        }

        completelyVisibleItemJob?.cancel()
        completelyVisibleItemJob = viewLifecycleOwner.lifecycleScope.safeLaunch(Dispatchers.Main) {
            while (itemPositionList.size > 0) {
                delay(1000)
                try {
                    if (nestedScrollView != null) {
                        val iterator = itemPositionList.iterator()
                        while (iterator.hasNext()) {
                            val index = iterator.next()
                            // Rows with no laid-out holder are skipped and tried again in the next
                            // pass.
                            val viewHolder =
                                recyclerView.findViewHolderForAdapterPosition(index)
                                    ?: continue

                            val itemView = viewHolder.itemView

                            // getLocalVisibleRect writes the item's visible part into
                            // scrollBounds. The row counts as fully visible only when that height
                            // reaches the item's height; for example, 200px shown of a 300px row
                            // is not reported.
                            val isViewVisible = itemView.getLocalVisibleRect(scrollBounds)
                            if (isViewVisible && scrollBounds.height() >= itemView.height) {
                                onItemCompletelyVisible(cardsList[index])
                                iterator.remove()
                                // Each report pauses 300ms before the next one, which spaces out
                                // the callbacks.
                                delay(300)
                            }
                        }
                    } else {
                        var visibleRangeChanged = false
                        // The cast assumes a LinearLayoutManager. A failure here, or an index
                        // outside cardsList, is swallowed by the catch, and the pass is skipped.
                        val visibleItemPosition1 =
                            (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        // A result of -1 means no row is completely visible, and it is ignored by
                        // both comparisons.
                        if (visibleItemPosition1 >= 0 && visibleItemPosition1 < firstVisibleItemPosition) {
                            firstVisibleItemPosition = visibleItemPosition1
                            visibleRangeChanged = true
                        }
                        val visibleItemPosition2 =
                            (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                        if (visibleItemPosition2 > lastVisibleItemPosition) {
                            lastVisibleItemPosition = visibleItemPosition2
                            visibleRangeChanged = true
                        }
                        if (visibleRangeChanged) {
                            val iterator = itemPositionList.iterator()
                            while (iterator.hasNext()) {
                                val index = iterator.next()
                                if (firstVisibleItemPosition <= index && index <= lastVisibleItemPosition) {
                                    onItemCompletelyVisible(cardsList[index])
                                    iterator.remove()
                                    delay(300)
                                }
                            }
                        }
                    }
                } catch (ex: Throwable) {
                    // Failures in one pass are ignored
                }
                // The lifecycle is checked after each pass, so polling stops the first time the
                // owner is found not RESUMED and does not resume by itself.
                if (viewLifecycleOwner.lifecycle.currentState != Lifecycle.State.RESUMED) {
                    completelyVisibleItemJob?.cancel()
                    break
                }
            }
            completelyVisibleItemJob?.cancel()
        }
    }

}
