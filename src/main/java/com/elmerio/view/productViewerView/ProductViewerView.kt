/*
 * Shows a titled, horizontally scrolling row of products: a section label sits above a
 * RecyclerView inside a vertical LinearLayout on a white background. The product list is owned
 * here and shared by reference with the adapter, so setData refills that same list in place and
 * then calls notifyDataSetChanged for the adapter to redraw.
 */
package com.elmerio.view.productViewerView

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.model.components.ContentData
import com.elmerio.model.components.Product
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.SectionLabels
import com.elmerio.view.commonViews.recyclerViewItemDecorations.EqualSpacingItemDecoration

class ProductViewerView(context: Context):BaseView<LinearLayout>(context, LinearLayout(context)) {

    private val items = ArrayList<Product>()

    // Views Initiation
    private val sectionLabels = SectionLabels(context).also {
        it.layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, height = it.getSizeInDP(45f)) }

    private val productViewerAdapter = ProductViewerAdapter(items).also {
        it.setHasStableIds(true)
    }

    private val recyclerView = RecyclerView(context).also {
        it.layoutDirection = View.LAYOUT_DIRECTION_LTR
        it.setHasFixedSize(true)
        it.setItemViewCacheSize(20)
        it.adapter = productViewerAdapter
        // The same 15dp spacing goes to all four slots, with a horizontal orientation that matches
        // the layout manager set below.
        it.addItemDecoration(EqualSpacingItemDecoration(it.getSizeInDP(15f).let {size-> intArrayOf(size,size,size,size) },LinearLayoutManager.HORIZONTAL))
        it.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        it.layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, height = it.getSizeInDP(430f))
    }

    init {
        // subContainer is typed as the LinearLayout passed up to BaseView, and it is made vertical
        // so the label stacks above the list.
        subContainer!!.orientation = LinearLayout.VERTICAL
        subContainer.addView(sectionLabels)
        subContainer.addView(recyclerView)

        addView(subContainer)
        setBackgroundColor(Color.WHITE)
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)
    }

    // SetData
    internal fun setData(feed: ContentData?){
        // A null feed or title keeps the current label text. A null product list keeps the current
        // items, while an empty list clears the row.
        feed?.title?.let { sectionLabels.tvSectionName.text = it }
        feed?.products?.let { items ->
            this.items.clear()
            this.items.addAll(items)
            productViewerAdapter.notifyDataSetChanged()
        }
    }
}
