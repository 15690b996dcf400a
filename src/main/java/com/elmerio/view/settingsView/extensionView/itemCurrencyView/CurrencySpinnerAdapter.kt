/*
 * Feeds a list of Currency objects to a Spinner, building a fresh ItemView for every row it is
 * asked for. Positions, count and ids are read straight from the ArrayList passed in, so the owner
 * can refill that same list and then call notifyDataSetChanged to update the spinner.
 */
package com.elmerio.view.settingsView.extensionView.itemCurrencyView

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.elmerio.model.Currency

internal class CurrencySpinnerAdapter(context: Context,val items: ArrayList<Currency>) : ArrayAdapter<Currency>(context , 0 , items) {

    private fun getItemView(position: Int, isArrowIconVisible: Boolean): ItemView {
        return ItemView(context).apply {
            setData(items[position],isArrowIconVisible)
        }
    }

    /**
     * convertView is never reused. The collapsed spinner row shows the arrow, while rows built by
     * getDropDownView hide it.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getItemView(position,true)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getItemView(position,false)
    }

    override fun getItem(position: Int): Currency {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return items[position].id.hashCode().toLong()
    }

    override fun getCount(): Int {
        return items.size
    }
}
