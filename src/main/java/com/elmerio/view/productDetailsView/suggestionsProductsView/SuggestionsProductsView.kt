/*
 * Shows a suggested-products section: a bold, gray, centered title from a string resource above a
 * horizontal, left-to-right row of product cells. The init block wires the adapter to this view's
 * items list, builds the RecyclerView and the title, then stacks both vertically in the base
 * view's sub-container. setData refills that list in place and asks the adapter to rebind.
 */
package com.elmerio.view.productDetailsView.suggestionsProductsView

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.components.Product
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.recyclerViewItemDecorations.EqualSpacingItemDecoration

class SuggestionsProductsView(context: Context) : BaseView<LinearLayout>(context, LinearLayout(context)) {

    private val recyclerView: RecyclerView
    private val items = arrayListOf<Product>()
    private val suggestionsAdapter: SpecialOffersAdapter
    private val sectionLabels : TextView

    init {
        sectionLabels = TextView(context).apply {
            text = context.getString(R.string.my_you_like)
            gravity = Gravity.CENTER
            setAutomateTypeface(typeface = Typeface.BOLD)
            // The float overload of setTextSize takes scaled pixels, so this is 18sp.
            textSize = 18f
            setTextColor(Color.GRAY)
            layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, height = this.getSizeInDP(45f))
        }

        // Stable ids must be enabled before the adapter is assigned below, because RecyclerView
        // throws once the adapter has observers.
        suggestionsAdapter = SpecialOffersAdapter(items).apply { setHasStableIds(true) }
        recyclerView = RecyclerView(context).apply {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            adapter = suggestionsAdapter
            addItemDecoration(EqualSpacingItemDecoration(
                this.getSizeInDP(15f).let { intArrayOf(it, it, it, it) }, RecyclerView.HORIZONTAL))
            layoutManager = LinearLayoutManager(
                context, RecyclerView.HORIZONTAL, false
            )
            // The height is a fixed 430 converted by getSizeInDP, the same value the offer rows
            // use. With setHasFixedSize, this keeps the row height independent of its content.
            layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, height = this.getSizeInDP(430f))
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
     * The parameter shadows the field, hence this.items. A null list leaves the current products
     * on screen and skips the notify.
     */
    internal fun setData(items: ArrayList<Product>?) {
        items?.let {
            this.items.clear()
            this.items.addAll(it)
            suggestionsAdapter.notifyDataSetChanged()
        }
    }
}
