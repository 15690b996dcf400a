/*
 * Binds top-level store categories to ItemView rows, reading a list that CollapseListView owns and
 * refills. Each bind passes argOnClickSubItem to the row, then fills the row, then installs a tap
 * handler. The tap handler asks argOnClickItem whether the category is now open and turns the
 * arrow to match; if no callback is set, the category counts as closed.
 */
package com.elmerio.view.collapseListView.headerView

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.StoreCategory

internal class StoreCategoryAdapter(val items: ArrayList<StoreCategory>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //******************************************** listeners methods *****************************************************
    internal var argOnClickItem : ((StoreCategory) -> Boolean)? = null
    /**
     * Read at bind time and passed down to each row, so a value set later only reaches rows bound
     * after that.
     */
    internal var argOnClickSubItem : ((StoreCategory) -> Unit)? = null
    //********************************************************************************************************************

    //******************************************** Adapter methods *******************************************************
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(ItemView(parent.context))
    }

    /**
     * The same theId gives the same id across refills, which lets RecyclerView match rows before
     * and after a data change.
     */
    override fun getItemId(position: Int): Long = items[position].theId.hashCode().toLong()
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as ItemView).also {
            val selectedItem = items[position]
            it.argOnClickSubItem = argOnClickSubItem
            it.setData(selectedItem)
            // selectedItem is captured per bind, so a recycled row's listener refers to the
            // category it currently shows.
            it.setOnClickListener { _ ->
                val isOpen = argOnClickItem?.invoke(selectedItem) ?: false
                it.switchArrow(isOpen)
            }
        }
    }
    //********************************************************************************************************************

    //******************************************* view holders classes ***************************************************
    class ItemViewHolder(theView: ItemView): RecyclerView.ViewHolder(theView)
    //********************************************************************************************************************
}
