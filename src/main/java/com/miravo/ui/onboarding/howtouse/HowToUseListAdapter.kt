/*
 * Shows the onboarding routine cards in a RecyclerView list, with each row marked as completed,
 * recommended or plain. Setting `list` swaps the backing data and redraws every row.
 * `onBindViewHolder` then passes each holder its card, the whole list, the click callback and the
 * version flag. On every bind the holder recounts played cards across the whole list to choose the
 * badge, hides the divider on the last row, and shows the optional label for optional
 * `LibraryCard` items.
 */
package com.miravo.ui.onboarding.howtouse

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemOnboardingRoutineBinding
import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.api.retrofit.model.base.getBaseCopy
import com.miravo.datarepo.api.retrofit.model.base.imageUrl
import com.miravo.datarepo.api.retrofit.model.base.getTitle
import com.miravo.datarepo.api.retrofit.model.isOptionalOnBoardingRoutine
import com.miravo.utils.setGlideUrlImage

/**
 * The version flag is fixed at construction; while it is false, no row ever shows the completed or
 * recommended badge, only the plain layout.
 */
class HowToUseListAdapter constructor(
    internal var context: Context,
    internal var isOnDeviceOnNewSupportedVersion: Boolean
) :
    RecyclerView.Adapter<HowToUseListAdapter.MyViewHolder>() {

    /**
     * Backing data starts empty, so `getItemCount` returns 0 until `list` is assigned.
     */
    private var libraryCards: List<BaseLibraryCardModel> = ArrayList()
    /**
     * Defaults to a no-op, so taps on rows bound before `setOnClickListener` is called do nothing.
     */
    private var onItemClickListener: (BaseLibraryCardModel) -> Unit = {}
    /**
     * Assigning replaces the whole list and triggers a full redraw through `notifyDataSetChanged`,
     * with no item-level change events.
     */
    var list: List<BaseLibraryCardModel>
        get() = this.libraryCards
        @SuppressLint("NotifyDataSetChanged")
        set(list) {
            this.libraryCards = list
            notifyDataSetChanged()
        }

    var animLastPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val binding =
            ItemOnboardingRoutineBinding.inflate(
                LayoutInflater.from(this.context),
                parent,
                false
            )

        return MyViewHolder(binding)
    }

    /**
     * Rows capture the callback when they are bound, so a new listener reaches only rows bound
     * after this call.
     */
    fun setOnClickListener(onItemClicksListener: ((BaseLibraryCardModel) -> Unit)) {
        this.onItemClickListener = onItemClicksListener
    }

    override fun getItemCount(): Int {
        return libraryCards.size
    }

    /**
     * The card is looked up by the holder's `bindingAdapterPosition`, not the `position` argument.
     * The whole list is passed too, because the badge depends on how many cards have been played.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(
            itemData = this.libraryCards[holder.bindingAdapterPosition],
            onItemClickListener = onItemClickListener,
            context = this.context,
            libraryCards = libraryCards,
            isOnDeviceOnNewSupportedVersion = isOnDeviceOnNewSupportedVersion
        )
    }

    /**
     * Each branch of `onBind` sets the label, check icon and play icon together, so a recycled row
     * carries no visibility left over from its previous card.
     */
    class MyViewHolder(b: ItemOnboardingRoutineBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemOnboardingRoutineBinding = b
        fun onBind(
            itemData: BaseLibraryCardModel,
            onItemClickListener: ((BaseLibraryCardModel) -> Unit),
            context: Context,
            libraryCards: List<BaseLibraryCardModel>,
            isOnDeviceOnNewSupportedVersion: Boolean
        ) {
            // A played card takes the completed badge first. The recommended branch applies only
            // to an unplayed card at the repo's next-recommended index. Once every card is played,
            // both badges hide; this also happens for an empty list, where 0 equals size 0.
            // Example: with 3 cards and 1 played, the count is 1, not all are done, so the played
            // row shows the completed label.
            if (itemData.isRoutinePlayed && !isAllRoutineCompleted(libraryCards) && isOnDeviceOnNewSupportedVersion) {
                binding.lblRecommended.text =
                    context.getString(R.string.how_to_use_routine_completed)
                binding.lblRecommended.setBackgroundResource(R.drawable.bg_fill_surface_tertiary_round_corner_360dp)
                binding.lblRecommended.setTextColor(
                    context.getColor(
                        R.color.text_primary
                    )
                )
                binding.lblRecommended.visibility = View.VISIBLE
                binding.ivCompleted.visibility = View.VISIBLE
                binding.ivPlay.visibility = View.GONE
            } else if (bindingAdapterPosition == OnBoardingRoutineRepo.nextRecommendRoutineIndex && !isAllRoutineCompleted(
                    libraryCards
                ) && isOnDeviceOnNewSupportedVersion
            ) {
                // With nothing played yet, the label reads as a plain recommendation. After at
                // least one routine is played, it reads as the recommended next one. Both cases
                // keep the play icon.
                if (getTotalCompletedRoutineCount(libraryCards = libraryCards) == 0) {
                    binding.lblRecommended.text =
                        context.getString(R.string.video_routine_attachment_suffix_recommended)
                    binding.lblRecommended.setBackgroundResource(R.drawable.bg_fill_performance_surface_primary_round_corner_360dp)
                    binding.lblRecommended.setTextColor(
                        context.getColor(
                            R.color.text_primary
                        )
                    )
                    binding.lblRecommended.visibility = View.VISIBLE
                    binding.ivCompleted.visibility = View.GONE
                    binding.ivPlay.visibility = View.VISIBLE
                } else {
                    binding.lblRecommended.text =
                        context.getString(R.string.how_to_use_routine_recommended_next)
                    binding.lblRecommended.setBackgroundResource(R.drawable.bg_fill_performance_surface_primary_round_corner_360dp)
                    binding.lblRecommended.setTextColor(
                        context.getColor(
                            R.color.text_primary
                        )
                    )
                    binding.lblRecommended.visibility = View.VISIBLE
                    binding.ivCompleted.visibility = View.GONE
                    binding.ivPlay.visibility = View.VISIBLE
                }
            } else {
                // Plain row: the label and check are hidden and the play icon is shown.
                binding.lblRecommended.visibility = View.GONE
                binding.ivCompleted.visibility = View.GONE
                binding.ivPlay.visibility = View.VISIBLE
            }

            // INVISIBLE rather than GONE keeps the divider's layout space on the last row.
            if (bindingAdapterPosition == libraryCards.lastIndex) {
                binding.dividerView.visibility = View.INVISIBLE
            } else {
                binding.dividerView.visibility = View.VISIBLE
            }

            binding.lblTitle.text = itemData.getTitle()
            binding.lblSubText.text = itemData.getBaseCopy()
            binding.ivIcon.setGlideUrlImage(itemData.imageUrl)
            // The listener captures this bind's `itemData`, so rebinding a recycled row replaces
            // it with the new card.
            binding.container.setOnClickListener {
                onItemClickListener(itemData)
            }

            // The optional label can appear only for `LibraryCard` items; other
            // `BaseLibraryCardModel` types always hide it.
            if (itemData is LibraryCard && itemData.isOptionalOnBoardingRoutine()) {
                binding.lblMiddleText.visibility = View.VISIBLE
            } else {
                binding.lblMiddleText.visibility = View.GONE
            }
        }

        // checks if all routines completed or not
        private fun isAllRoutineCompleted(libraryCards: List<BaseLibraryCardModel>): Boolean {
            // An empty list counts as all completed, since 0 equals size 0.
            return (getTotalCompletedRoutineCount(libraryCards = libraryCards) == libraryCards.size)
        }

        // gets total completed routine count
        private fun getTotalCompletedRoutineCount(libraryCards: List<BaseLibraryCardModel>): Int {
            // A linear pass over the full list, run up to twice per bind.
            var totalCompletedRoutine = 0
            libraryCards.forEach { libraryCard ->
                if (libraryCard.isRoutinePlayed) {
                    totalCompletedRoutine += 1
                }
            }
            return totalCompletedRoutine
        }
    }
}
