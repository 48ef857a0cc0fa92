/*
 * Shows saved routine cards in a RecyclerView and reports taps on a card or on its option button
 * to one registered listener. The adapter keeps the list that setList hands it, and removeItem and
 * clear change that same list and then redraw every row. MyViewHolder.bind fills each row. It
 * picks the icon and the time line by whether the card is a preset, then wires both click handlers
 * to the card it was bound with.
 */
package com.miravo.ui.home.goggles.saved

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemSavedRoutineBinding
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.consts.SupportedGenreTypes
import com.miravo.datarepo.consts.goggles.GogglesModes
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.toPx
import com.miravo.utils.TheraBodyUtils
import unnamed.getSpannableStringWithImages
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class GogglesSavedListAdapter(internal var context: Context) :
    RecyclerView.Adapter<GogglesSavedListAdapter.MyViewHolder>() {
    /**
     * Stays null until setOnClickListener is called; until then taps do nothing, because bind's
     * handlers use safe calls.
     */
    private var onItemClickListener: OnItemClickListener? = null
    private var savedList = ArrayList<GogglesRoutineCard>()

    fun setOnClickListener(itemClickListener: OnItemClickListener) {
        onItemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            ItemSavedRoutineBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    /**
     * Stores the caller's list itself rather than a copy, so later removeItem and clear calls also
     * change the caller's list.
     */
    fun setList(cardList: ArrayList<GogglesRoutineCard>) {
        this.savedList = cardList
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, not a snapshot.
     */
    fun getAllList(): List<GogglesRoutineCard> {
        return this.savedList
    }

    /**
     * Removes the first card equal to the given one; if none matches, the list stays the same but
     * every row is still redrawn.
     */
    fun removeItem(card: GogglesRoutineCard) {
        this.savedList.remove(card)
        notifyDataSetChanged()
    }

    fun clear() {
        this.savedList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return savedList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val currentModel = savedList[holder.bindingAdapterPosition]
        holder.bind(currentModel, onItemClickListener)


    }

    class MyViewHolder(internal var binding: ItemSavedRoutineBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            itemData: GogglesRoutineCard,
            onItemClickListener: GogglesSavedListAdapter.OnItemClickListener?
        ) {
            binding.lblTitle.text = itemData.title

            // The image is center-cropped and then given 8 dp corners converted to pixels; the
            // rounded placeholder drawable is shown if loading fails.
            binding.ivIcon.setGlideUrlImage(
                url = itemData.getImageUrl(),
                customErrorBg = R.drawable.ic_radius_no_image_dark_8,
                transformation = listOf(
                    CenterCrop(),
                    RoundedCorners(8.toPx().toInt())
                )
            )

            // Both branches set imgCenterIcon visibility and the time text, so a recycled row
            // keeps nothing from the card it showed before.
            if (itemData.isPreset) {
                binding.apply {
                    imgCenterIcon.isVisible = true
                    imgCenterIcon.setImageResource(GogglesModes.getModeInfoByCMSId(itemData.presetMode).modeIcon)
                    // A preset without gogglePresetMode uses a default time of 0, so the row still
                    // shows a minutes value.
                    txtCombineTimeIconGenre.text =
                        root.context.getString(
                            R.string.ra_my_stats_monthly_statistics_total_time_min,
                            TheraBodyUtils.getMinFromMilliseconds(
                                TheraBodyUtils.getMilliseconds(
                                    1,
                                    (itemData.gogglePresetMode?.defaultTime ?: 0).toLong()
                                )
                            ).toString()
                        )
                }
            } else {
                binding.apply {
                    imgCenterIcon.isVisible = false
                    // The track duration is converted to minutes and formatted the same way as the
                    // preset time.
                    val minutes = root.context.getString(
                        R.string.ra_my_stats_monthly_statistics_total_time_min,
                        TheraBodyUtils.getMinFromMilliseconds(
                            TheraBodyUtils.getMilliseconds(
                                2,
                                itemData.track.duration
                            )
                        ).toString()
                    )
                    // A card with a track id gets the minutes followed by the [dotIcon] and
                    // [icon1] tokens and, when the genre has a string resource, the genre name;
                    // all of it goes to getSpannableStringWithImages with one drawable.
                    val label = if (itemData.track.id.isNotEmpty()) {
                        // A genre with no resource falls through the elvis operator to the same
                        // text without the genre name.
                        SupportedGenreTypes.getGenreStringResource(itemData.track.genre)?.let {
                            getSpannableStringWithImages(
                                txtCombineTimeIconGenre.context,
                                minutes + " [dotIcon] [icon1] " +
                                        txtCombineTimeIconGenre.context.getString(it),
                                arrayListOf(R.drawable.ic_theramind_18)
                            )
                        } ?: getSpannableStringWithImages(
                            txtCombineTimeIconGenre.context,
                            minutes + " [dotIcon] [icon1]",
                            arrayListOf(R.drawable.ic_theramind_18)
                        )
                    } else {
                        // A card with an empty track id shows only the plain minutes string.
                        minutes
                    }
                    txtCombineTimeIconGenre.text = label
                }
            }

            binding.apply {
                // These are reset on every bind, whatever the card type.
                flextBottomContent.isVisible = false
                txtCombineTimeIconGenre.isVisible = true

                // layoutPosition is read when the tap happens, so the listener gets the row's
                // position at that moment, not at bind time.
                ivOption.setOnClickListener {
                    onItemClickListener?.onOptionClick(layoutPosition, itemData)
                }
                root.setOnClickListener {
                    onItemClickListener?.onItemClick(layoutPosition, itemData)
                }
            }
        }
    }

    /**
     * Both callbacks get the position and the card captured when the row was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, libraryCard: GogglesRoutineCard)
        fun onOptionClick(position: Int, libraryCard: GogglesRoutineCard)
    }

}
