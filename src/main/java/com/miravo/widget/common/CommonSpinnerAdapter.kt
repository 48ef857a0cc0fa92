/*
 * Supplies a Spinner's items and, in the open drop-down, shades the row at the spinner's current
 * selection with a secondary surface color and every other row with the primary one.
 */
package com.miravo.widget.common

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.miravo.R

class CommonSpinnerAdapter<T>(
    context: Context,
    resource: Int,
    textViewResourceId: Int,
    objects: List<T>,
    private val spinner: Spinner
) :
    ArrayAdapter<T>(context, resource, textViewResourceId, objects) {

    override fun getDropDownView(
        position: Int,
        convertView: View?, parent: ViewGroup
    ): View {
        val v: View = super.getView(position, convertView, parent)
        // A color is set in both branches because convertView can be a recycled row that is still
        // highlighted.
        if (spinner.getSelectedItemPosition() == position) v.setBackgroundColor(
            context.getColor(
                R.color.surface_secondary
            )
        )
        else v.setBackgroundColor(context.getColor(R.color.surface_primary))
        return v
    }
}
