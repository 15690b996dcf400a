package com.elmerio.view.fixedProductsInGridView

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.components.Product
import com.elmerio.view.productCell.ProductCell2

/**
 * Adapter for displaying products in a fixed grid layout with stable IDs.
 * Supports item click callbacks to handle user interactions with products.
 *
 * @param items The list of products to display
 */
class ProductItemAdapter(private val items: ArrayList<Product>) :
    RecyclerView.Adapter<ProductItemAdapter.SimpleViewHolder>() {
    /**
     * When this is null, taps on a cell do nothing.
     */
    var argOnItemClick: ((Product) -> (Unit))? = null

    /**
     * Create a new SimpleViewHolder containing a ProductCell2
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(ProductCell2(parent.context))
    }

    /**
     * Bind product data to the ProductCell2 view
     */
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        val product = items[position]

        holder.theView.setItem(product)

        // The listener is set again on every bind, so a recycled holder always reports the product
        // it currently shows.
        holder.itemView.setOnClickListener {
            argOnItemClick?.invoke(product)
        }
    }

    /**
     * Return the total number of products in the list
     */
    override fun getItemCount(): Int = items.size

    /**
     * Return a stable ID for the item at the given position
     */
    override fun getItemId(position: Int): Long {
        // The ID is the hash of the product id widened to Long. Products whose ids hash equally
        // therefore share one stable ID.
        return items[position].id.hashCode().toLong()
    }

    /**
     * ViewHolder for product items
     * Contains a ProductCell2 for displaying product information
     */
    class SimpleViewHolder(val theView: ProductCell2) : RecyclerView.ViewHolder(theView)
}
