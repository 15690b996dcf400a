/*
 * Shows one special offer as a cyan title strip above a horizontal, left-to-right row of products,
 * stacked vertically in the base view's sub-container. The init block builds the adapter over this
 * view's own items list, then the RecyclerView and label, and attaches both. setData copies an
 * offer's message into the label and its products into that shared list, then tells the adapter to
 * redraw.
 */
package com.elmerio.view.productDetailsView.specialOffersView

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.model.components.Product
import com.elmerio.model.components.SpecialOffer
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.SectionOfferLabel
import com.elmerio.view.commonViews.recyclerViewItemDecorations.EqualSpacingItemDecoration
import com.elmerio.view.productViewerView.ProductViewerAdapter

class ProductViewerView2(context: Context) : BaseView<LinearLayout>(context, LinearLayout(context)) {

    private val recyclerView: RecyclerView
    /**
     * This same ArrayList instance is handed to the adapter, so it is changed in place and never
     * replaced.
     */
    private val items = arrayListOf<Product>()
    private val productViewerAdapter: ProductViewerAdapter
    private val sectionLabels: SectionOfferLabel

    init {
        // Stable ids are turned on before the adapter is assigned to the RecyclerView below,
        // because RecyclerView rejects this change once the adapter has observers.
        productViewerAdapter = ProductViewerAdapter(items).apply { setHasStableIds(true) }
        recyclerView = RecyclerView(context).apply {
            // Forces left-to-right order so the row lays out and scrolls the same way in
            // right-to-left locales.
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            adapter = productViewerAdapter
            addItemDecoration(EqualSpacingItemDecoration(
                this.getSizeInDP(15f).let { intArrayOf(it, it, it, it) }, RecyclerView.HORIZONTAL))
            layoutManager = LinearLayoutManager(
                context, RecyclerView.HORIZONTAL, false
            )
            layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, height = this.getSizeInDP(430f))
        }

        sectionLabels = SectionOfferLabel(context).apply {
            layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, height = this.getSizeInDP(45f))
            setBackgroundColor(Color.CYAN)
        }

        subContainer!!.orientation = LinearLayout.VERTICAL
        subContainer.addView(sectionLabels)
        subContainer.addView(recyclerView)
        addView(subContainer)
        // add style
        setBackgroundColor(Color.WHITE)
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)
    }

    /**
     * A null offer, message or product list leaves the earlier label text or products in place. A
     * recycled view therefore keeps what its previous offer showed for any field that is null.
     */
    internal fun setData(offer: SpecialOffer?) {
        offer?.let {
            it.message?.let { msg ->
                sectionLabels.tvSectionName.text = msg
            }

            it.products?.let { newProducts ->
                items.clear()
                items.addAll(newProducts)
                productViewerAdapter.notifyDataSetChanged()
            }
        }

    }
}
