/*
 * Shows search results in a RecyclerView, one row per card, with an image, a title, an optional
 * tag and a duration line whose form depends on the card's runtime type. setList replaces the data
 * and redraws every row. setOnClickListener stores the callback that each bind hands to its row's
 * click handler. GogglesRoutineCard rows show preset or track minutes, LibraryCard rows show total
 * minutes with an icon for TheraMind routines, and any other card only hides the tag.
 */
package com.miravo.ui.home.theragunwave.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemSearchBinding
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.getTotalDuration
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.api.retrofit.model.base.getTitle
import com.miravo.datarepo.consts.SupportedGenreTypes
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.setGlideUrlImage
import unnamed.getSpannableStringWithImages

class SearchListAdapter(internal var context: Context) :
    RecyclerView.Adapter<SearchListAdapter.MyViewHolder>() {
    private var searchList: MutableList<BaseLibraryCardModel> = ArrayList()
    /**
     * Starts as a no-op, so clicks do nothing until a listener is set. The current value is
     * captured when a row is bound, so rows already bound keep the older listener until they are
     * rebound.
     */
    private var onItemClickListener: (BaseLibraryCardModel, Int, ItemSearchBinding) -> Unit =
        { _, _, _ -> }


    class MyViewHolder(b: ItemSearchBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemSearchBinding

        init {
            binding = b
        }

        fun onBind(
            itemData: BaseLibraryCardModel,
            onItemClick: (BaseLibraryCardModel, Int, ItemSearchBinding) -> Unit
        ) {

            with(binding) {
                val imgCardView: ImageView = this.imgCardView
                imgCardView.setGlideUrlImage(itemData.getImageUrl())

                txtTitle.text = itemData.getTitle()
                itemView.setOnClickListener {
                    // The position is read at click time, so it reflects moves since binding, and
                    // it can be RecyclerView.NO_POSITION (-1) if the row has been removed. The
                    // binding is passed along so the caller can reach the row's views.
                    onItemClick(itemData, this@MyViewHolder.bindingAdapterPosition, this@MyViewHolder.binding)
                }
                val iconRes = R.drawable.ic_theramind_18
                if (itemData is GogglesRoutineCard) {
                    txtCombineTimeIconGenre.visibility = View.VISIBLE
                    // The tag is shown only when displayTag has text and is hidden otherwise,
                    // because views are reused across rows.
                    if(itemData.displayTag.isNotEmpty()){
                        txtNewTag.visibility = View.VISIBLE
                    }else{
                        txtNewTag.visibility = View.GONE
                    }
                    // Preset cards take their minutes from the preset mode's defaultTime, falling
                    // back to 0L when the mode or its defaultTime is null.
                    if (itemData.isPreset) {
                        val min = TheraBodyUtils.getMinFromMilliseconds(
                            TheraBodyUtils.getMilliseconds(
                                1,
                                itemData.gogglePresetMode?.defaultTime?.toLong() ?: 0L
                            )
                        )
                        txtCombineTimeIconGenre.text = txtCombineTimeIconGenre.context.getString(
                            R.string.ra_my_stats_monthly_statistics_total_time_min,
                            min.toString()
                        )

                    } else {
                        val min = TheraBodyUtils.getMinFromMilliseconds(
                            TheraBodyUtils.getMilliseconds(
                                2,
                                itemData.track.duration
                            )
                        )
                        var txt = txtCombineTimeIconGenre.context.getString(
                            R.string.ra_my_stats_monthly_statistics_total_time_min,
                            min.toString()
                        )
                        // A track with an empty id shows only the minutes text. Otherwise the text
                        // gets the [dotIcon] and [icon1] placeholders and is handed, together with
                        // iconRes, to getSpannableStringWithImages.
                        txtCombineTimeIconGenre.text = if (itemData.track.id.isNotEmpty()) {

                            // When the genre has no string resource, this yields null, and the
                            // fallback below drops the genre name but keeps the placeholders.
                            val genre = SupportedGenreTypes.getGenreStringResource(itemData.track.genre)?.let {
                                getSpannableStringWithImages(
                                    txtCombineTimeIconGenre.context,
                                    "$txt [dotIcon] [icon1] ${
                                        txtCombineTimeIconGenre.context.getString(
                                            it
                                        )
                                    }",
                                    arrayListOf(iconRes)
                                )
                            }
                            genre ?: getSpannableStringWithImages(
                                txtCombineTimeIconGenre.context,
                                "$txt [dotIcon] [icon1]",
                                arrayListOf(iconRes)
                            )

                        } else {
                            txt
                        }
                    }
                } else {
                    if (itemData is LibraryCard) {
                        txtCombineTimeIconGenre.visibility = View.VISIBLE
                        if(itemData.displayTag.isNotEmpty()){
                            txtNewTag.visibility = View.VISIBLE
                        }else{
                            txtNewTag.visibility = View.GONE
                        }
                        // Library cards use the card's total duration. The first argument passed
                        // to getMilliseconds differs per branch: 1 for presets, 2 for tracks and 0
                        // here.
                        val min = TheraBodyUtils.getMinFromMilliseconds(
                            TheraBodyUtils.getMilliseconds(
                                0,
                                itemData.getTotalDuration().toLong()
                            )
                        )
                        val duration = txtCombineTimeIconGenre.context.getString(
                            R.string.ra_my_stats_monthly_statistics_total_time_min,
                            min.toString()
                        )
                        // Only routines that RoutineRepo judges to be TheraMind get the dot and
                        // icon after the duration.
                        if (!RoutineRepo.isTheraMindRoutine(itemData)) {
                            txtCombineTimeIconGenre.text = duration
                        } else {
                            txtCombineTimeIconGenre.text =
                                getSpannableStringWithImages(
                                    txtCombineTimeIconGenre.context,
                                    "$duration [dotIcon] [icon1]",
                                    arrayListOf(iconRes)
                                )
                        }

                    } else {
                        // Cards of any other type set neither the text nor the visibility of the
                        // duration view; only the tag is hidden.
                        txtNewTag.visibility = View.GONE
                    }

                }

            }
        }

    }

    fun setList(cardList: List<BaseLibraryCardModel>) {
        // An empty input is replaced with a fresh ArrayList. A non-empty one is cast, not copied,
        // so the adapter shares the caller's list object.
        searchList = if (cardList.isEmpty()) {
            arrayListOf()
        } else
            cardList as MutableList<BaseLibraryCardModel>

        // Every row is redrawn, because no finer change information is tracked.
        notifyDataSetChanged()
    }

    fun setOnClickListener(onItemClicksListener: (BaseLibraryCardModel, Int, ItemSearchBinding) -> Unit) {
        this.onItemClickListener = onItemClicksListener
    }

    override fun getItemCount(): Int {
        return searchList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(searchList[holder.bindingAdapterPosition], onItemClickListener)
    }

    /**
     * Rows are inflated from the adapter's own context, not the parent's, and are not attached to
     * the parent; RecyclerView attaches them later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: ItemSearchBinding =
            ItemSearchBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder((binding))
    }
}
