/*
 * Shows the feed as a vertical pull-to-refresh list whose items list is the same instance the
 * adapter reads. A pull calls the listener given to setListener. The spinner stays on until
 * stopIndicator is called.
 */
package com.elmerio.view.shoppingFeedView

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.model.components.FeedComponent
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.recyclerViewItemDecorations.EqualSpacingItemDecoration

import java.util.ArrayList

class ShoppingFeedView(context: Context) : BaseView<Unit>(context, null, true) {

    private val items: ArrayList<FeedComponent> = ArrayList()
    private val shoppingFeedAdapter = ShoppingFeedAdapter(context, items).apply {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged through the adapter's
        // getItemId.
        setHasStableIds(true)
    }
    private val swipeRefresh = SwipeRefreshLayout(context)
    private val recyclerView = RecyclerView(context).apply {
        setHasFixedSize(true)
        setItemViewCacheSize(20)
        adapter = shoppingFeedAdapter
        val spacing = getSizeInDP(10f)
        addItemDecoration(EqualSpacingItemDecoration(intArrayOf(spacing,spacing,0,0), EqualSpacingItemDecoration.VERTICAL))
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
    }

    internal fun setListener(onRefresh: SwipeRefreshLayout.OnRefreshListener) {
        swipeRefresh.setOnRefreshListener(onRefresh)
    }

    /**
     * Copies into the shared list rather than replacing it, because the adapter holds the original
     * instance; notifyDataSetChanged then rebinds every row.
     */
    internal fun set(newItems: ArrayList<FeedComponent>) {
        this.items.clear()
        this.items.addAll(newItems)
        shoppingFeedAdapter.notifyDataSetChanged()
    }

    internal fun stopIndicator() {
        swipeRefresh.isRefreshing = false
    }

    init {
        // Nesting the list inside the refresh layout makes pulling it down start a refresh.
        swipeRefresh.addView(recyclerView)
        addView(swipeRefresh)
        addView(progressBarContainer)
    }
}
