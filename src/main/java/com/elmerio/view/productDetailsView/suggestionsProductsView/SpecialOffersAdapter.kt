/*
 * Binds a list of products to a RecyclerView, with one ProductCell per holder and stable ids taken
 * from each product's id hash. Despite sharing its class name with the offers adapter, it holds
 * products, not offers.
 */
package com.elmerio.view.productDetailsView.suggestionsProductsView

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.components.Product
import com.elmerio.view.productCell.ProductCell

class SpecialOffersAdapter(val items: ArrayList<Product>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ProductViewerHolder(theView : ProductCell) : RecyclerView.ViewHolder(theView)

    override fun getItemId(position: Int): Long {
        return items[position].id.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProductViewerHolder(ProductCell(parent.context))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as ProductCell).setItem(item)
    }
}
