/*
 * Feeds a list of special offers to a RecyclerView. Each holder gets a new ProductViewerView2,
 * each offer is bound into it by position, and item ids come from the hash of each offer's id.
 */
package com.elmerio.view.productDetailsView.specialOffersView

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.components.SpecialOffer

class SpecialOffersAdapter(val items: ArrayList<SpecialOffer>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ProductViewerHolder(theView: ProductViewerView2) : RecyclerView.ViewHolder(theView)

    override fun getItemId(position: Int): Long {
        return items[position].id.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProductViewerHolder(ProductViewerView2(parent.context))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as ProductViewerView2).setData(item)
    }
}
