/*
 * Renders a list of cycle preference rows, one per RARPCycleListModel, and forwards taps on rows
 * or on their nested child options to callbacks set by the host. The host supplies data through
 * setList and callbacks through setOnClickListener and setOnChildClickListener. onBindViewHolder
 * hands each model and both callbacks to MyViewHolder.bind, which picks a layout by comparing the
 * row's resolved title text against known string resources. Child options are inflated by hand
 * into a vertical LinearLayout with divider views between them. selectModeType changes isEnabled
 * on the model objects the host passed in, not on copies.
 */
package com.miravo.ui.home.recoveryair.preferences.cycle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemRaCycleChildPreferencesBinding
import com.miravo.databinding.ItemRaCyclePreferencesBinding
import com.miravo.ui.home.recoveryair.preferences.cycle.model.RARPCycleListModel
import com.miravo.utils.setDrawableTint
import java.util.ArrayList

class RARPCycleListAdapter(internal var context: Context) :
    RecyclerView.Adapter<RARPCycleListAdapter.MyViewHolder>() {

    private var list: List<RARPCycleListModel> = ArrayList()
    /**
     * Highest position that has already played the entry animation; -1 means none has, so position
     * 0 animates first.
     */
    private var animLastPosition: Int = -1

    /**
     * No-op defaults let rows bind before the host registers any listener.
     */
    private var onItemClickListener: (RARPCycleListModel, Int) -> Unit = { _, _ -> }
    private var onChildItemClickListener: (RARPCycleListModel, Int, Int) -> Unit = { _, _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: ItemRaCyclePreferencesBinding =
            ItemRaCyclePreferencesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The adapter's context, not parent.context, goes to the holder and is used for every
        // string lookup and child inflation.
        return MyViewHolder(binding, context, parent)
    }

    fun setList(_list: List<RARPCycleListModel>) {
        this.list = _list
        // A full refresh with no diffing. animLastPosition is left as is, so positions that
        // already animated stay still after a new list.
        this.notifyDataSetChanged()
    }

    fun setOnClickListener(onItemClicksListener: (RARPCycleListModel, Int) -> Unit) {
        this.onItemClickListener = onItemClicksListener
    }

    fun setOnChildClickListener(onItemChildClicksListener: (RARPCycleListModel, Int, Int) -> Unit) {
        this.onChildItemClickListener = onItemChildClicksListener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[holder.adapterPosition]
        holder.bind(item, context, onItemClickListener, onChildItemClickListener)
        playAnimation(position, holder.binding)
    }

    /**
     * Here is the key method to apply the animation
     */
    private fun playAnimation(position: Int, binding: ItemRaCyclePreferencesBinding) {
        // Only positions beyond the highest one seen so far animate, so rows rebound while
        // scrolling back up appear without animation.
        if (position > animLastPosition) {
            val animation: Animation =
                AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // Stagger of 70 ms per position: position 3 starts after 210 ms and position 20 after
            // 1400 ms, because the offset grows with absolute position.
            animation.setStartOffset((position * 70).toLong())
            val item: View = binding.root
            item.startAnimation(animation)
            animLastPosition = position
        }
    }

    //Enable only the item whose title matches the given mode
    fun selectModeType(rpMode: String) {
        for (model in list) {
            // Matching uses resolved text, so rpMode must equal the title string in the current
            // locale. If nothing matches, every row is disabled; if several match, all of them are
            // enabled.
            model.isEnabled = context.getString(model.title) == rpMode
        }
        notifyDataSetChanged()
    }

    class MyViewHolder(
        b: ItemRaCyclePreferencesBinding,
        context: Context,
        parent: ViewGroup
    ) :
        RecyclerView.ViewHolder(b.root) {
        /**
         * Outer row binding; its parentView uses the child-row layout, which is why setUpViews
         * serves both header and children.
         */
        internal var binding: ItemRaCyclePreferencesBinding = b
        var context: Context
        /**
         * Used only as the layout-params root when inflating child rows; they are never attached
         * to it.
         */
        var parent: ViewGroup

        init {
            this.context = context
            this.parent = parent
        }

        /**
         * Each branch explicitly sets or clears listeners and visibility, because a recycled
         * holder would otherwise keep the previous row's state.
         */
        fun bind(
            itemData: RARPCycleListModel,
            context: Context,
            onItemClickListener: (RARPCycleListModel, Int) -> Unit,
            onItemChildClickListener: (RARPCycleListModel, Int, Int) -> Unit
        ) {
            val parentView = binding.parentView
            val title = context.getString(itemData.title)
            val subTitle = context.getString(itemData.subTitle)
            setUpViews(parentView, title, subTitle, itemData.isEnabled, itemData.seconds)
            if (itemData.isEnabled) {
                // The isolation and flow rows are recognised by their title text, not by id or
                // position.
                when (context.getString(itemData.title)) {
                    context.getString(R.string.ra_rp_cycle_isolation_title) -> {
                        binding.viewLine.visibility = View.GONE
                        getChildListViews(itemData, onItemChildClickListener)
                        binding.parentView.container.setOnClickListener {
                            // The header tap is forwarded only while the child container is not
                            // visible.
                            val visible = binding.childContainer.visibility == View.VISIBLE
                            if (!visible) {
                                onItemClickListener.invoke(itemData, adapterPosition)
                            }
                        }
                    }
                    context.getString(R.string.ra_rp_cycle_flow_title) -> {
                        binding.viewLine.visibility = View.GONE
                        // The flow row itself takes no taps; only its child options respond,
                        // through the child callback.
                        itemView.setOnClickListener(null)
                        binding.parentView.container.setOnClickListener(null)
                        getChildListViews(itemData, onItemChildClickListener)
                    }
                    else -> {
                        // Plain rows show the divider and hide any child options left over from a
                        // recycled isolation or flow row.
                        binding.viewLine.visibility = View.VISIBLE
                        binding.parentView.container.setOnClickListener(null)
                        binding.parentView.container.isClickable = false
                        binding.childContainer.visibility = View.GONE
                        // adapterPosition is read at click time, not captured at bind time.
                        itemView.setOnClickListener {
                            onItemClickListener.invoke(itemData, adapterPosition)
                        }
                    }
                }
            } else {
                // A disabled row takes the plain layout whatever its title, so its children stay
                // hidden.
                binding.viewLine.visibility = View.VISIBLE
                binding.parentView.container.setOnClickListener(null)
                binding.parentView.container.isClickable = false
                binding.childContainer.visibility = View.GONE
                itemView.setOnClickListener {
                    onItemClickListener.invoke(itemData, adapterPosition)
                }
            }
        }

        private fun getChildListViews(
            item: RARPCycleListModel,
            onItemChildClickListener: (RARPCycleListModel, Int, Int) -> Unit
        ) {
            binding.childContainer.visibility = View.VISIBLE
            // Clears the children from an earlier bind so that rebinding does not duplicate them.
            binding.rvRaChildCyclePreferences.removeAllViews()
            val linearLayout = getLinearLayout()
            item.childPreference.forEachIndexed { index, preference ->
                val view = ItemRaCycleChildPreferencesBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                val title = context.getString(preference.title)
                val subTitle = context.getString(preference.subTitle)
                setUpViews(view, title, subTitle, preference.isEnabled, preference.seconds)
                view.container.setOnClickListener {
                    // Reports the parent model, its row position and the child's index within
                    // childPreference.
                    onItemChildClickListener.invoke(item, adapterPosition, index)
                }
                linearLayout.addView(view.root) //Add view
                // Dividers go only between children: with three children, lines follow indices 0
                // and 1 but not 2, and a single child gets none.
                if (index != item.childPreference.size - 1 && item.childPreference.size > 1)
                    linearLayout.addView(drawLine()) //Add line
            }
            binding.rvRaChildCyclePreferences.addView(linearLayout)
        }

        private fun setUpViews(
            parentView: ItemRaCycleChildPreferencesBinding,
            title: String,
            subTitle: String,
            isEnabled: Boolean,
            seconds: Int
        ) {
            // The frequency option shows its seconds as text instead of a radio button. Other
            // options show a radio whose checked state and tint follow isEnabled.
            if (title == context.getString(R.string.ra_rp_cycle_flow_frequency_title)) {
                parentView.lblTimeValue.text = seconds.toString()
                parentView.lblTimeValue.visibility = View.VISIBLE
                parentView.radioDefault.visibility = View.GONE
            } else {
                parentView.radioDefault.visibility = View.VISIBLE
                parentView.lblTimeValue.visibility = View.GONE
                // The radio is display-only, so it does not consume touches and taps reach the
                // surrounding container.
                parentView.radioDefault.isClickable = false
                if (isEnabled) {
                    parentView.radioDefault.isChecked = true
                    // If buttonDrawable is null, only the checked state changes.
                    parentView.radioDefault.buttonDrawable?.setDrawableTint(
                        context, R.color.accent_black
                    )
                } else {
                    parentView.radioDefault.isChecked = false
                    parentView.radioDefault.buttonDrawable?.setDrawableTint(
                        context, R.color.surface_border
                    )
                }
            }
            parentView.lblTitle.text = title
            parentView.lblSubText.text = subTitle
        }

        private fun drawLine(): View {
            val view = View(context)
            // With wrap_content height, the divider's thickness comes from the background
            // drawable's minimum height.
            view.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            view.background = ContextCompat.getDrawable(
                context,
                R.drawable.item_divider_surface_border_1dp
            )
            return view
        }

        private fun getLinearLayout(): LinearLayout {
            // A new container on each bind holds all child rows and dividers on one rounded
            // surface background.
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            layout.background = ContextCompat.getDrawable(
                layout.context,
                R.drawable.bg_fill_surface_primary_round_corner_4dp
            )
            return layout
        }
    }
}
