/*
 * Shows store categories as a vertical list. Tapping a category that has sub-categories expands or
 * collapses it in place; tapping any other category, or any sub-category, hands it to
 * argOnItemClick. setData copies the incoming list into the array the adapter shares, then
 * installs the adapter callbacks. Open state is kept in each StoreCategory's isOpen flag rather
 * than in the view, so it survives rebinding and stays with the objects the caller passes in.
 */
package com.elmerio.view.collapseListView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.model.StoreCategory
import com.elmerio.view.collapseListView.headerView.StoreCategoryAdapter

@SuppressLint("ViewConstructor")
class CollapseListView(context: Context): RecyclerView(context) {

    //*********************************************** Declaration ********************************************************
    private val items                           = ArrayList<StoreCategory>()
    /**
     * Stable ids come from the adapter's getItemId, which hashes each category's theId.
     */
    private val storeCategoryAdapter            = StoreCategoryAdapter(items).apply { setHasStableIds(true) }
    //********************************************************************************************************************

    //******************************************** listeners methods *****************************************************
    internal var argOnItemClick : ((StoreCategory) -> Unit)? = null
    //********************************************************************************************************************

    //************************************************* init method ******************************************************
    init {
        setHasFixedSize(true)
        setItemViewCacheSize(20)
        adapter = storeCategoryAdapter

        //set divider item decoration
        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            // The !! throws if the divider drawable cannot be loaded.
            setDrawable(ContextCompat.getDrawable(context, R.drawable.line_divider_settings)!!)
        })

        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        setBackgroundColor(Color.WHITE)

        // CategoryView replaces these params with frame params right after construction.
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)
    }
    //********************************************************************************************************************

    //******************************************* Inner methods **********************************************************
    internal fun setData(newItems: ArrayList<StoreCategory>?) {
        // A null list is ignored and the current rows stay. An empty list clears them. For
        // example, setData(null) after 5 categories are shown still shows 5.
        if(newItems != null) {
            items.clear()
            items.addAll(newItems)
            storeCategoryAdapter.notifyDataSetChanged()
            // The callbacks are reinstalled on every refill. They read argOnItemClick only when
            // called, so a later change to argOnItemClick still takes effect.
            clickHandler()
        }
    }

    private fun clickHandler() {
        storeCategoryAdapter.apply {
            // invoked when a category is clicked: toggles it when it has subItems, otherwise passes it on
            argOnClickItem = { theCategory ->
                if(theCategory.items?.isNotEmpty() == true) {
                    // Flips the stored flag and returns the new value, which the adapter uses to
                    // turn the arrow. Example: a closed category with 3 sub-items becomes open and
                    // true is returned. notifyDataSetChanged then rebinds, which shows the nested
                    // list.
                    val isOpen = !theCategory.isOpen
                    theCategory.isOpen = isOpen
                    notifyDataSetChanged()
                    isOpen
                } else {
                    argOnItemClick?.invoke(theCategory)
                    // Categories without sub-items never open, so returning false keeps their
                    // arrow in the normal state.
                    false
                }
            }

            // invoked when a sub category is clicked
            argOnClickSubItem = { theCategory ->
                argOnItemClick?.invoke(theCategory)
            }
        }
    }
    //********************************************************************************************************************
}
