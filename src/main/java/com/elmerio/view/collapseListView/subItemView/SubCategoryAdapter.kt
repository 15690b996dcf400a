/*
 * Turns a list of StoreCategory items into ItemView rows plus one extra leading row, so the count
 * is always the list size plus one. Each bind fills the row and sets a click handler that passes a
 * category to argOnClickSubItem: the leading row passes the first item's parent, and every other
 * row passes its own item.
 */
package com.elmerio.view.collapseListView.subItemView

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.StoreCategory

// Position 0 is the "show all" entry; the other positions map to items shifted by one
class SubCategoryAdapter(val items: ArrayList<StoreCategory>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Optional callback; while it is null, clicks on rows do nothing.
     */
    internal var argOnClickSubItem: ((clickedItem: StoreCategory) -> Unit)? = null

    class ItemViewHolder(theView: ItemView): RecyclerView.ViewHolder(theView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(ItemView(parent.context))
    }

    override fun getItemId(position: Int): Long {
        // Ids hash either the literal 0 for the leading row or the item's theId; for example,
        // position 3 uses items[2].theId.
        return (if (position == 0) 0 else items[position - 1].theId).hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return items.count() + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItemView = holder.itemView as ItemView
        if (position == 0) {
            currentItemView.setData(null)
        } else {
            currentItemView.setData(items[position - 1])
        }

        currentItemView.setOnClickListener {
            if (position == 0) {
                try {
                    // An empty list or a null parent raises an exception, which is caught and
                    // printed, so no callback runs.
                    argOnClickSubItem?.invoke(items[0].parent!!)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            } else {
                argOnClickSubItem?.invoke(items[position - 1])
            }
        }
    }
}
