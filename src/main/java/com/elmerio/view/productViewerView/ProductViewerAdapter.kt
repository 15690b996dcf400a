/*
 * Adapts a product list into RecyclerView rows, each a ProductCell filled with the product at its
 * position. The list is held by reference, so the owner edits it in place and then notifies.
 */
package com.elmerio.view.productViewerView

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.components.Product
import com.elmerio.view.productCell.ProductCell

class ProductViewerAdapter(private val items: ArrayList<Product>) :

    RecyclerView.Adapter<ProductViewerAdapter.SimpleViewHolder>() {
    class SimpleViewHolder(val productCell: ProductCell) : RecyclerView.ViewHolder(productCell)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(ProductCell(parent.context))
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        holder.productCell.setItem(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Row ids come from the hash of the product id and serve as the stable ids the owning view
     * enables.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id.hashCode().toLong()
    }
}
