/*
 * Builds a screen that puts a collapsible store-category list inside a pull-to-refresh container,
 * then adds the base class's progress container after it. The owner registers its reload with
 * setListener and calls stopIndicator when the reload ends, so the spinner clears. The list is
 * exposed directly so the owner can give it data and an item-click callback.
 */
package com.elmerio.view.categoryView

import android.annotation.SuppressLint
import android.content.Context
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.view.BaseView
import com.elmerio.view.collapseListView.CollapseListView

@SuppressLint("ViewConstructor")
class CategoryView(context: Context): BaseView<Unit>(context, null, true) {

    //*************************************************** UI ***********************************************************
    private val swipeRefresh                    = SwipeRefreshLayout(context)
    /**
     * Frame-layout params that fill the parent. This apply runs after CollapseListView's own init,
     * so these params replace the linear-layout params that init sets.
     */
    internal val collapseListView               = CollapseListView(context).apply {
        layoutParams =  Dimension.getFrameLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
    }
    //******************************************************************************************************************

    //********************************************** init method *******************************************************
  init {
      // The list is the refresh layout's only child, so a pull at the top of the list is what
      // starts a refresh.
      swipeRefresh.addView(collapseListView)
      addView(swipeRefresh)
      addView(progressBarContainer)
  }
    //******************************************************************************************************************

    //******************************************** Listeners methods ***************************************************
    internal fun setListener(onRefresh: SwipeRefreshLayout.OnRefreshListener) {
        swipeRefresh.setOnRefreshListener(onRefresh)
    }
    //******************************************************************************************************************
    //******************************************** Inner methods *******************************************************
    internal fun stopIndicator() {
        // This only hides the spinner. The listener stays registered, so the next pull fires it
        // again.
        swipeRefresh.isRefreshing = false
    }
    //******************************************************************************************************************


}
