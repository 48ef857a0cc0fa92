/*
 * Shows each SupportedLanguage as a row with a flag, a name and an optional translated name, and
 * highlights the row whose language code matches selectedLanguage. Both setList and the
 * selectedLanguage setter recompute previousIndex, the position just above the selected item, and
 * redraw every row. As a result, both the highlighted row and the row above it hide their
 * dividers. Row taps are forwarded to the callback given to setOnClickListener; the adapter never
 * changes the selection itself.
 */
package com.miravo.ui.home.profile.language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemLanguageBinding
import com.miravo.manager.localisation.model.SupportedLanguage

class LanguageListAdapter(
    context: Context,
    selectedLanguage: SupportedLanguage
) : RecyclerView.Adapter<LanguageListAdapter.MyViewHolder>() {

    // <editor-fold desc="Variables">

    private var previousIndex = 0
    internal var context: Context = context
    var selectedLanguage: SupportedLanguage = selectedLanguage
        set(value) {
            field = value
            // indexOf relies on SupportedLanguage equality. A selection at index 3 gives 2, while
            // one at index 0 or absent from the list gives -1 or -2, which match no row, so no
            // extra divider is hidden.
            previousIndex = list.indexOf(value) - 1
            notifyDataSetChanged()
        }
    /**
     * The list stays empty until setList is called, so getItemCount is zero at first.
     */
    private var list: List<SupportedLanguage> = ArrayList()
    private var onItemClickListener: (SupportedLanguage) -> Unit = {}

    // </editor-fold>

    // <editor-fold desc="Lifecycle Methods">

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemLanguageBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // </editor-fold>

    // <editor-fold desc="Public Methods">

    fun setList(cardList: List<SupportedLanguage>) {
        this.list = cardList
        previousIndex = cardList.indexOf(selectedLanguage) - 1
        notifyDataSetChanged()
    }

    fun setOnClickListener(onItemClicksListener: (SupportedLanguage) -> Unit) {
        onItemClickListener = onItemClicksListener
    }

    // </editor-fold>

    // <editor-fold desc="Override Methods">

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val language: SupportedLanguage = list[holder.adapterPosition]

        // The subtitle appears only for a non-empty translation other than "English".
        if (language.titleTranslation.isNotEmpty()
            && language.titleTranslation != "English"
        ) {
            holder.binding.txtTitle.visibility = View.VISIBLE
        } else {
            holder.binding.txtTitle.visibility = View.GONE
        }

        if (selectedLanguage.languageCode.equals(language.languageCode, true)) {
            holder.binding.constraintRow.background = ContextCompat.getDrawable(
                context, R.drawable.bg_fill_surface_tertiary_border_surface_brand_0dp
            )
            holder.binding.imgCheck.visibility = View.VISIBLE
            holder.binding.dividerView.visibility = View.INVISIBLE
        } else {
            // Every branch sets the background, check and divider explicitly because recycled rows
            // keep the state of the row they last showed.
            holder.binding.constraintRow.background = null

            if (previousIndex == holder.bindingAdapterPosition) {
                holder.binding.dividerView.visibility = View.INVISIBLE
            } else {
                holder.binding.dividerView.visibility = View.VISIBLE
            }

            holder.binding.imgCheck.visibility = View.GONE
        }

        holder.binding.txtHeader.text = language.title
        holder.binding.txtTitle.text = language.titleTranslation

        // The listener is set again on each bind so it captures the language this recycled row now
        // shows.
        holder.itemView.setOnClickListener {
            onItemClickListener(language)
        }

        holder.binding.ivFlag.visibility = View.VISIBLE
        holder.binding.ivFlag.setImageResource(language.languageFlagIcon)
    }

    // </editor-fold>

    // <editor-fold desc="Internal Classes">

    class MyViewHolder(b: ItemLanguageBinding) :
        RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemLanguageBinding = b
    }

    // </editor-fold>

}
