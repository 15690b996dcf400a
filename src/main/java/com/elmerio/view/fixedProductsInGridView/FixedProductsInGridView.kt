package com.elmerio.view.fixedProductsInGridView

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.model.components.ContentData
import com.elmerio.model.components.Product
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.SectionLabels2
import com.elmerio.view.commonViews.recyclerViewItemDecorations.SpacesItemDecoration

/**
 * A component that displays products in a grid layout.
 * Uses a staggered grid layout to show products in cells with a section label.
 *
 * @param context Context used to create the view
 */
class FixedProductsInGridView(context: Context) :
    BaseView<LinearLayout>(context, LinearLayout(context)) {
    
    private val sectionLabels = SectionLabels2(context)
    private val items = ArrayList<Product>()
    /**
     * Stable IDs come from the adapter's getItemId, which lets RecyclerView keep matching views
     * across notifyDataSetChanged calls.
     */
    private val productItemAdapter = ProductItemAdapter(items).apply {
        setHasStableIds(true)
    }
    private val recyclerView = RecyclerView(context).apply {
        // A value of 0 is LAYOUT_DIRECTION_LTR, so the two columns keep left-to-right order even
        // under an RTL locale.
        layoutDirection = View.LAYOUT_DIRECTION_LTR

        setHasFixedSize(true)
        // Keeping up to 20 off-screen holders lets short scrolls reuse already-bound product cells
        // instead of rebinding them.
        setItemViewCacheSize(20)

        this.adapter = productItemAdapter

        val verticalSpace = getSizeInDP(8f)
        val horizontalSpace = getSizeInDP(10f)
        addItemDecoration(
            SpacesItemDecoration(
                intArrayOf(
                    verticalSpace,
                    verticalSpace,
                    horizontalSpace,
                    horizontalSpace
                )
            )
        )
        // With two spans, cells of different heights stack in their own columns instead of
        // aligning by rows.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    init {
        sectionLabels.apply {
            layoutParams = Dimension.getLLayoutParams(
                widthType = LayoutParamsType.FILL,
                height = getSizeInDP(45f)
            )
        }

        layoutParams = Dimension.getLLayoutParams(widthType = LayoutParamsType.FILL, heightType = LayoutParamsType.WRAP)

        // The sub container is created by BaseView from the LinearLayout passed to its
        // constructor. The label sits above the grid.
        subContainer!!.apply {
            orientation = LinearLayout.VERTICAL

            addView(sectionLabels)
            addView(recyclerView)
        }
        addView(subContainer)
    }

    /**
     * Sets the data to be displayed in the grid view.
     * Updates the section label and product list.
     *
     * @param feed The ContentData containing product information
     */
    internal fun setData(feed: ContentData?) {
        // A null feed leaves the current title and products unchanged. A null title or product
        // list leaves only that part unchanged.
        feed?.let { data ->
            // Update section title
            data.title?.let { title ->
                sectionLabels.tvSectionName.text = title
            }

            // Update products list
            data.products?.let { products ->
                items.clear()
                // The adapter holds this same list instance, so it is changed in place rather than
                // replaced.
                items.addAll(products)
                // A full refresh is used because the list is replaced wholesale.
                productItemAdapter.notifyDataSetChanged()
            }
        }
    }
}
