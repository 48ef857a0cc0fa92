/*
 * Drives a RecyclerView of LibraryCard tiles for the feed. setList swaps in the backing list and
 * redraws every row. onBindViewHolder fills each row with the card's title and image, an icon and
 * label picked from the activity type, an optional provider logo, and a transition name for
 * shared-element animation. Taps go to whichever listener setOnClickListener last stored; until
 * one is set, taps do nothing.
 */
package com.miravo.ui.home.theragunwave.foryou

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.ItemForyouFeedBinding
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.utils.setGlideUrlImage

class ForYouFeedAdapter(internal var context : Context) : RecyclerView.Adapter<ForYouFeedAdapter.MyViewHolder>() {
    class MyViewHolder(b: ItemForyouFeedBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemForyouFeedBinding = b
    }

    /**
     * Empty until setList is called, so getItemCount starts at zero.
     */
    private var syncList: MutableList<LibraryCard> = ArrayList()
    /**
     * The click lambda in onBindViewHolder reads this field at tap time, so a listener set after
     * binding still receives taps.
     */
    private var onItemClickListener: (LibraryCard, Int, ItemForyouFeedBinding) -> Unit= { _,_,_ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val b = ItemForyouFeedBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(b)
    }

    fun setList(cardList: List<LibraryCard>) {
        // Keeps a reference to the caller's list rather than a copy, so later changes the caller
        // makes are seen on the next bind.
        syncList = cardList as MutableList<LibraryCard>
        // Rebinds every visible row, because there is no per-item diff.
        notifyDataSetChanged()
    }

    fun setOnClickListener(onItemClicksListener: (LibraryCard, Int, ItemForyouFeedBinding) -> Unit) {
        onItemClickListener = onItemClicksListener
    }

    override fun getItemCount(): Int {
        return syncList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val card = syncList[holder.adapterPosition]
        holder.binding.txtCardTitle.text = card.title

        val imgCardView = holder.binding.imgCardView

        imgCardView.setGlideUrlImage(card.cardImage)


        val iconTitleActivityType = getIconTitleActivityType(card.activityType)

        holder.binding.imgTitleLogo.setImageResource(iconTitleActivityType.first)
        holder.binding.txtTitle.text = iconTitleActivityType.second

        // Passes the position captured at bind time together with the card and the row binding, so
        // the receiver can animate this row's views.
        holder.itemView.setOnClickListener {

            onItemClickListener(card, position, holder.binding)

        }
        // Including the position keeps the name unique even when titles repeat: position 3 with
        // title "Morning" gives "imgUniqueKey_3_Morning".
        val uniqueKey = "imgUniqueKey_${position}_${card.title}"
        ViewCompat.setTransitionName(holder.binding.imgCardView, uniqueKey)

        // show the app logo based on the activity provider
        val appLogoInt = getAppLogoBaseOnActivityProvider(card.activityProvider)

        // 0 is the no-logo value from getAppLogoBaseOnActivityProvider. GONE removes the view from
        // layout instead of leaving an empty gap.
        if (appLogoInt != 0) {
            holder.binding.imgAppLogo.visibility = View.VISIBLE
            holder.binding.imgAppLogo.setImageResource(appLogoInt)
        } else {
            holder.binding.imgAppLogo.visibility = View.GONE
        }
    }


    /**
     * Returns a drawable id and a localized label. Any type outside the four cases keeps the
     * defaults, which equal the "card-activity" pair. For example, "card-time" gives ic_feed_time
     * and feed_routine_card_time.
     */
    private fun getIconTitleActivityType(activityType: String): Pair<Int, String> {

        var icon = R.drawable.ic_feed_activities
        var title = App.applicationContext().getString(R.string.feed_routine_card_activities)

        when (activityType) {
            "card-activity" -> {
                title = App.applicationContext()
                    .getString(R.string.feed_routine_card_activities)
                icon = R.drawable.ic_feed_activities

            }
            "card-body" -> {
                title = App.applicationContext()
                    .getString(R.string.feed_routine_card_body)
                icon = R.drawable.ic_feed_body

            }
            "card-time" -> {
                title = App.applicationContext()
                    .getString(R.string.feed_routine_card_time)
                icon = R.drawable.ic_feed_time

            }
            "card-solution" -> {
                title = App.applicationContext()
                    .getString(R.string.feed_routine_card_solutions)
                icon = R.drawable.ic_feed_solutions

            }
        }
        return Pair(icon, title)
    }

    /**
     * Matching is exact and case-sensitive, so "strava" gets 0, and the caller then hides the
     * logo.
     */
    private fun getAppLogoBaseOnActivityProvider(activityProvider: String): Int {
        return when(activityProvider) {
            "Strava" -> {
                R.drawable.ic_strava
            }
            "Apple Health" -> {
                R.drawable.ic_feed_apple_health
            }
            "Google Fit" -> {
                R.drawable.ic_google_fit
            }
            else -> {
                0
            }
        }
    }
}
