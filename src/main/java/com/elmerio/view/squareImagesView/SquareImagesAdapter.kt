/*
 * Feeds ContentData items into a RecyclerView, creating one squareImagesView.ItemView per row and
 * binding it through setItem. The list is held by reference. SquareImagesView mutates that same
 * list and then calls notifyDataSetChanged.
 */
package com.elmerio.view.squareImagesView

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.components.ContentData

class SquareImagesAdapter(val context: Context, private val items: ArrayList<ContentData>): RecyclerView.Adapter<SquareImagesAdapter.SimpleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(ItemView(context))
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        holder.theView.setItem(items[position])
    }

    /**
     * Stable ids come from the hash of each item's id. Two items whose ids hash the same get the
     * same row id.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id.hashCode().toLong()
    }

    override fun getItemCount(): Int = items.size

    class SimpleViewHolder(val theView: ItemView) : RecyclerView.ViewHolder(theView)
}
