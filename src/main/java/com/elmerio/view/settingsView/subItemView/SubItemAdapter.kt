/*
 * Feeds a list of SettingAbout items to a RecyclerView and picks a row layout by whether each item
 * has an icon. getItemViewType tags each position, onCreateViewHolder builds the matching row
 * view, and onBindViewHolder fills that row and routes its clicks. Icon rows report to
 * argOnClickExternalLinks and plain rows report to argOnClickPages. Both callbacks are optional
 * and are read only when a click happens, so they can be set after binding.
 */
package com.elmerio.view.settingsView.subItemView

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.SettingAbout

class SubItemAdapter(val items:ArrayList<SettingAbout>):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val WITH_ICON = 1
        const val WITHOUT_ICON = 2
    }

    internal var argOnClickPages:((item: SettingAbout)->Unit)? =null
    internal var argOnClickExternalLinks:((item:SettingAbout) -> Unit)? =null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType){
            // Any view type other than WITH_ICON gets the plain row, so WITHOUT_ICON acts as the
            // default.
            WITH_ICON-> return ItemWithIconViewHolder(ItemWithIconView(parent.context))
            else->return ItemWithoutIconViewHolder(ItemWithoutIconView(parent.context))
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when(holder.itemViewType){
            WITH_ICON->{
                (holder.itemView as ItemWithIconView).apply {
                    setData(item)
                    // The listener is replaced on every bind, so a recycled view reports the item
                    // now at its position. A null callback makes the click do nothing.
                    setOnClickListener {
                        argOnClickExternalLinks?.invoke(item)
                    }
                }
            }
            WITHOUT_ICON->{
                (holder.itemView as ItemWithoutIconView).apply {
                    setData(item)
                    setOnClickListener {
                        argOnClickPages?.invoke(item)
                    }
                }
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // The row id is the hashCode of the item's id. Items whose id is null all report 0.
        items[position].id?.let {
            return it.hashCode().toLong()
        }

        return 0
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // For example, an item with an icon gets type 1 and an ItemWithIconView, while an item
        // without one gets type 2 and an ItemWithoutIconView.
        if(item.icon!=null)
            return WITH_ICON
        return WITHOUT_ICON
    }

    class ItemWithIconViewHolder(theView: ItemWithIconView):RecyclerView.ViewHolder(theView)
    class ItemWithoutIconViewHolder(theView: ItemWithoutIconView):RecyclerView.ViewHolder(theView)
}
