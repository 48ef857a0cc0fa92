/*
 * Shows device history records as list rows, with an optional footer row at the end while loading
 * is on. The isLoading flag adds one position to the item count, and getItemViewType maps any
 * position at or past the list size to the footer type. So when the footer is present it is always
 * the last row. setList and setLoading each trigger a full refresh. Only record rows are bound;
 * the footer holder is inflated and left as is.
 */
package com.miravo.ui.home.recoveryair.usage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixreno.model.devicestate.RAHistoryRecordDetails
import com.miravo.R
import com.miravo.databinding.ItemDeviceUsageStatisticsBinding
import com.miravo.databinding.ItemPagingFooterBinding
import com.miravo.datarepo.consts.recoveryair.getNameStringResource
import com.miravo.utils.TheraBodyUtils

class DeviceUsageAdapter(
    internal var context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by setList. getList returns this copy, not the list the caller passed
     * in.
     */
    private var statisticsList: List<RAHistoryRecordDetails.RAHistoryRecord> = ArrayList()
    /**
     * Starts as true, so before any data arrives the adapter shows one item, the footer.
     */
    private var isLoading = true
    fun setList(_statisticsList: List<RAHistoryRecordDetails.RAHistoryRecord>) {
        // The list is copied, so later changes to the caller's list do not reach the adapter
        // without another setList call.
        statisticsList = _statisticsList.toList()
        notifyDataSetChanged()
    }

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        this.notifyDataSetChanged()
    }

    fun getList(): List<RAHistoryRecordDetails.RAHistoryRecord> {
        return statisticsList
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        // Any type other than VIEW_TYPE_RECORD gets the footer layout.
        if (viewType == VIEW_TYPE_RECORD) {
            val binding = ItemDeviceUsageStatisticsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
            holder = MyViewHolder(binding)
        } else {
            val binding = ItemPagingFooterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
            holder = LoaderHolder(binding)
        }

        return holder
    }

    override fun getItemCount(): Int {
        // For example, 3 records while loading give 4 items, and position 3 is the footer.
        return if (isLoading) {
            statisticsList.size + 1
        } else {
            statisticsList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position >= statisticsList.size) VIEW_TYPE_LOADER else VIEW_TYPE_RECORD
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Footer holders are skipped, so nothing is bound for them.
        if (holder is MyViewHolder) {
            val record = statisticsList[holder.adapterPosition]

            // Date and time both come from the same dateTimeInMillis and are formatted separately
            // with two patterns.
            holder.binding.lblDate.text = TheraBodyUtils.formatDateFromTimestamp(
                record.dateTimeInMillis,
                "MM/dd/yyyy"
            )
            // cycleTypes gives a string resource id, which is resolved with the adapter's context.
            holder.binding.lblCycle.text = record.cycleTypes.getNameStringResource()
                .let {
                    context.getString(it)
                }
            holder.binding.lblDuration.text = if (record.duration == 0) {
                "-"
            } else {
                record.duration.toString()
            }
            holder.binding.lblTime.text = TheraBodyUtils.formatDateFromTimestamp(
                record.dateTimeInMillis,
                "HH:mm"
            )
            holder.binding.lblPressure.text = if (record.pressure == 0) {
                "-"
            } else {
                record.pressure.toString()
            }

            // The background and text colours are set again on every bind, so a recycled row
            // always looks the same.
            holder.binding.container.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.surface_primary
                )
            )

            setTextColorNPaddingToValueViews(holder.binding.lblDate)
            setTextColorNPaddingToValueViews(holder.binding.lblCycle)
            setTextColorNPaddingToValueViews(holder.binding.lblDuration)
            setTextColorNPaddingToValueViews(holder.binding.lblTime)
            setTextColorNPaddingToValueViews(holder.binding.lblPressure)
        }
    }

    private fun setTextColorNPaddingToValueViews(view: TextView) {
        view.setTextColor(ContextCompat.getColor(view.context, R.color.text_primary))
    }


    /**
     * Keeps the generated binding, so onBindViewHolder can reach the row's labels directly.
     */
    class MyViewHolder(b: ItemDeviceUsageStatisticsBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemDeviceUsageStatisticsBinding

        init {
            this.binding = b
        }
    }

    class LoaderHolder(b: ItemPagingFooterBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemPagingFooterBinding

        init {
            this.binding = b
        }
    }

    /**
     * These values are returned by getItemViewType and tested in onCreateViewHolder.
     */
    companion object {
        const val VIEW_TYPE_RECORD = 0
        const val VIEW_TYPE_LOADER = 1
    }
}
