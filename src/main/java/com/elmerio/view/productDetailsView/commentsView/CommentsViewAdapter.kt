/*
 * Binds the comment at each position to an ItemView row held by a plain ViewHolder. It reads
 * straight from the list it was given, so it sees every change made to that list.
 */
package com.elmerio.view.productDetailsView.commentsView

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.components.Comment

class CommentsViewAdapter (val items: ArrayList<Comment>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SimpleViewHolder(
            ItemView(parent.context)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemView rows.
        val comment = items[position]
        (holder.itemView as ItemView).setData(comment)
    }

    override fun getItemId(position: Int): Long {
        // The id is the hash of the comment's id; comments without an id all map to 0L.
        return items[position].id?.hashCode()?.toLong() ?: 0L
    }
    override fun getItemCount() = items.size

    class SimpleViewHolder(theView: ItemView) : RecyclerView.ViewHolder(theView)
}
