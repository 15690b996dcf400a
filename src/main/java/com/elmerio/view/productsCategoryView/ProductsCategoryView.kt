/*
 * Lays out a category page: a centered sorting button above a two-column staggered grid of
 * products, with BaseView's progress container added after them. The product list is owned here
 * and shared by reference with ProductItemAdapter, so setData clears and refills that list and
 * then notifies the adapter. The adapter is internal, so the rest of the module can reach it. The
 * sorting button's text colors depend on whether the app's joker color is set.
 */
package com.elmerio.view.productsCategoryView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.finalAutomateColor
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.components.Product
import com.elmerio.model.components.ProductsCategory
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.recyclerViewItemDecorations.SpacesItemDecoration
import com.elmerio.view.fixedProductsInGridView.ProductItemAdapter

/**
 * The progress-bar flag makes BaseView provide progressBarContainer, which is added in init.
 */
class ProductsCategoryView(context: Context): BaseView<LinearLayout>(context, LinearLayout(context), withProgressContainer = true) {

    private val items = ArrayList<Product>()

    // Views Initiation
    private val sortingView = SortingView(context).also { it.layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, height = it.getSizeInDP(35f)).also { params -> params.setMargins(0, it.getSizeInDP(5f), 0, it.getSizeInDP(5f)) }  }

    internal val productItemAdapter = ProductItemAdapter(items).also {
        it.setHasStableIds(true)
    }

    private val recyclerView = RecyclerView(context).also {
        it.layoutDirection = View.LAYOUT_DIRECTION_LTR
        it.setHasFixedSize(true)
        it.setItemViewCacheSize(20)
        it.adapter = productItemAdapter
        val vertical = it.getSizeInDP(8f)
        val horizontal = it.getSizeInDP(10f)
        // Vertical spacing of 8dp (bottom, top) is passed twice, followed by horizontal spacing of
        // 10dp (right, left) twice.
        it.addItemDecoration(SpacesItemDecoration(intArrayOf(vertical, vertical, horizontal, horizontal)))
        // The grid has two vertical columns, and the staggered manager lets cells of unequal
        // height pack under one another without row gaps.
        it.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        it.layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
    }

    init {
        subContainer!!.orientation = LinearLayout.VERTICAL
        subContainer.addView(sortingView)
        subContainer.addView(recyclerView)

        addView(subContainer)
        addView(progressBarContainer)
    }

    // SetData
    internal fun setData(productsCategory: ProductsCategory){
        // A null products list keeps what is shown, while an empty list clears the grid. Unlike
        // ProductViewerView, the category argument itself is non-null.
        productsCategory.products?.let { items ->
            this.items.clear()
            this.items.addAll(items)
            productItemAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A full-width bar that centers one 120dp-wide button, which fills the bar's height. The outer
     * view gives the bar a 35dp height with 5dp margins above and below.
     */
    class SortingView(context: Context): FrameLayout(context){

        // Views Initiation
        val sortingButton = SortingButton(context).also {
            it.layoutParams = Dimension.getFrameLayoutParams(heightType = LayoutParamsType.FILL, width = it.getSizeInDP(120f), gravity = Gravity.CENTER)
        }

        init {
            addView(sortingButton)
        }

        /**
         * A rounded button in which the icon takes 40% and the label 60% of the width, through
         * zero widths with weights 0.4 and 0.6.
         */
        class SortingButton(context: Context): LinearLayout(context) {

            // Views Initiation
            val tvSorting = TextView(context).also {
                it.setAutomateTypeface()
                it.text = context.getString(R.string.sorting)
                // A 2dp bottom padding raises the centered label slightly within its cell.
                it.setPadding(0, 0, 0, it.getSizeInDP(2f))
                it.gravity = Gravity.CENTER
                // When AppSettingsHolder reports a joker color, the text takes
                // finalAutomateColor(); otherwise it is white.
                it.setTextColor(if (AppSettingsHolder.getInstance().isJokerColorSet) finalAutomateColor() else Color.WHITE)
                it.layoutParams = Dimension.getLLayoutParams(heightType = LayoutParamsType.FILL, width = 0, weight = 0.6f)
            }

            val tvIcon = TextView(context).also {
                it.typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
                // Glyph 0xED32 of the icon font, turned into displayable text by iconCode().
                it.text = 0xED32.iconCode()
                it.gravity = Gravity.CENTER
                it.textSize = 20F
                it.setTextColor(if (AppSettingsHolder.getInstance().isJokerColorSet) finalAutomateColor() else Color.WHITE)
                it.layoutParams = Dimension.getLLayoutParams(heightType = LayoutParamsType.FILL, width = 0, weight = 0.4f)
            }

            init {
                // The icon is added first, so it sits at the start, to the left of the label in
                // left-to-right layouts.
                addView(tvIcon)
                addView(tvSorting)
                // The 20dp corner radius is more than half of the 35dp bar height that the button
                // fills.
                background = Shaper.getShape(
                    bgColor = finalAutomateColor(),
                    cornerRadius = this.getSizeInDPAsFloat(20f)
                )
            }
        }
    }
}
