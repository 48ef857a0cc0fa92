/*
 * Adapter that shows a list of countries as rows, each with a name and a hidden dial code. It
 * highlights the row whose country code matches selectedCountry, ignoring case, and reports taps
 * through a replaceable click lambda. Setting either the list or the selection recomputes
 * previousIndex and rebinds every row, so the row just above the highlighted one hides its
 * divider.
 */
package com.miravo.ui.home.profile.country.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemLanguageBinding
import com.miravo.manager.country.model.CountryListModel

class CountryListAdapter(context: Context) : RecyclerView.Adapter<CountryListAdapter.MyViewHolder>() {
    internal var context: Context = context

    /**
     * Backing store for the list property, empty until a list is assigned.
     */
    private var countryListModel: List<com.miravo.manager.country.model.CountryListModel> = ArrayList()

    var list: List<com.miravo.manager.country.model.CountryListModel>
        get() = countryListModel
        set(value) {
            countryListModel = value
            // The selection may have been set before the list arrived, so the row above it is
            // found again here.
            previousIndex = countryListModel.indexOf(selectedCountry) - 1
            notifyDataSetChanged()
        }

    /**
     * Position of the row directly above the selected one. Example: selection at index 3 gives 2.
     * Selection at index 0 gives -1, and a selection not in the list gives -2, so neither case
     * matches any row.
     */
    private var previousIndex = 0
    /**
     * Called with the tapped row's model; it does nothing until setOnClickListener replaces it.
     */
    private var onItemClickListener: (com.miravo.manager.country.model.CountryListModel) -> Unit =
            {
                // default lambda fun, override it by calling setOnClickListener.
            }

    var selectedCountry: com.miravo.manager.country.model.CountryListModel =
        com.miravo.manager.country.model.CountryListModel()
        set(selectedCountryModel) {
            field = selectedCountryModel
            previousIndex = countryListModel.indexOf(selectedCountryModel) - 1
            notifyDataSetChanged()
        }

    fun setOnClickListener(onItemClicksListener: (com.miravo.manager.country.model.CountryListModel) -> Unit) {
        this.onItemClickListener = onItemClicksListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryListAdapter.MyViewHolder {
        val binding = ItemLanguageBinding.inflate(LayoutInflater.from(context), parent, false)
        return CountryListAdapter.MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return countryListModel.size
    }

    override fun onBindViewHolder(holder: CountryListAdapter.MyViewHolder, position: Int) {
        val countryModel = countryListModel[holder.adapterPosition]

        // The dial-code view is hidden on every row, even though its text is still filled in
        // below.
        holder.binding.txtTitle.visibility = View.GONE
        // The match is by country code ignoring case, not by object equality as in the indexOf
        // calls above.
        if (selectedCountry.countryCode.equals(countryModel.countryCode, true)) {
            holder.binding.constraintRow.background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_fill_surface_tertiary_border_surface_brand_0dp
            )
            holder.binding.imgCheck.visibility = View.VISIBLE
            // A highlighted row draws no divider of its own.
            holder.binding.dividerView.visibility = View.INVISIBLE

        } else {
            // Only rows that are not selected reach this branch, so at most the one row above the
            // selection loses its divider.
            if (previousIndex == holder.bindingAdapterPosition) {
                holder.binding.dividerView.visibility = View.INVISIBLE

            } else {
                holder.binding.dividerView.visibility = View.VISIBLE
            }

            holder.binding.constraintRow.background = null
            holder.binding.imgCheck.visibility = View.GONE
        }

        holder.binding.txtHeader.text = countryModel.countryName
        holder.binding.txtTitle.text = countryModel.countryDialCode
        // Captures the model read at bind time, so a tap reports that row's country.
        holder.itemView.setOnClickListener {
            onItemClickListener.invoke(
                countryModel
            )
        }
    }


    class MyViewHolder(b: ItemLanguageBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemLanguageBinding = b
    }
}
