/*
 * Feeds a shared list of ContentData to a RecyclerView. It creates a fresh ItemView for each view
 * holder and fills it through setItem on bind. The list is read directly, so whoever owns it must
 * notify the adapter after changing it.
 */
package com.elmerio.view.storeFeatureView

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.components.ContentData

class StoreFeatureAdapter(
    private val items: ArrayList<ContentData>
) : RecyclerView.Adapter<StoreFeatureAdapter.SimpleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SimpleViewHolder(ItemView(parent.context))

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        holder.theView.setItem(items[position])
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int): Long {
        return items[position].id.hashCode().toLong()
    }

    class SimpleViewHolder(val theView: ItemView) : RecyclerView.ViewHolder(theView)
}
