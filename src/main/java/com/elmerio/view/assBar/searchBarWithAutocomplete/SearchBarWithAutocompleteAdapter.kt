/*
 * Lists SearchProduct rows, one ItemView each, and passes the tapped product to argOnItemClick.
 * Binding fills the ItemView from items and attaches a new click listener for that position's
 * product.
 */
package com.elmerio.view.assBar.searchBarWithAutocomplete

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elmerio.model.SearchProduct

class SearchBarWithAutocompleteAdapter(val items: ArrayList<SearchProduct>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var argOnItemClick: ((SearchProduct) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(theView = ItemView(context = parent.context))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items[position].let { currentItem ->
            (holder.itemView as ItemView)
                .apply {
                    setData(currentItem)
                    setOnClickListener {
                        // The callback is read when the click happens, not at bind time, so it can
                        // be set after rows are bound; while it is null, a tap does nothing.
                        argOnItemClick?.invoke(currentItem)
                    }
                }
        }
    }

    override fun getItemId(position: Int): Long {
        return items[position]._id.hashCode().toLong()
    }

    internal class ItemViewHolder(theView: ItemView) : RecyclerView.ViewHolder(theView)
}
