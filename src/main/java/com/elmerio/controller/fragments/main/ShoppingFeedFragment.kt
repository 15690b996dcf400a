/*
 * Shows a shopping feed of components on a white full-size view. The feed is fetched when the
 * views are set up and again on every pull to refresh. A container progress indicator covers each
 * request, and only a successful response fills the view.
 */
package com.elmerio.controller.fragments.main

import android.graphics.Color
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.api.data.componets.ApiFetchComponents
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.view.shoppingFeedView.ShoppingFeedView
import kotlin.LazyThreadSafetyMode

class ShoppingFeedFragment : MainFragment(),SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built from the activity rather than the context. If the activity is null on first access,
     * null is kept for the fragment's lifetime.
     */
    private val theView: ShoppingFeedView? by lazy(LazyThreadSafetyMode.NONE) {
        activity?.let {
            ShoppingFeedView(it).apply {
                layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
                mainLayout?.addView(this)
            }
        }
    }

    override fun setupViews(arg: Bundle) {
        super.setupViews(arg)
        theView?.setBackgroundColor(Color.WHITE)
        theView?.setListener(this)
        fetchShoppingFeed()
    }

    private fun fetchShoppingFeed() {
        theView?.showProgressWithContainer()
        // Requests components for the fixed key "comic". A failed response only hides the progress
        // and leaves the current content in place.
        ApiFetchComponents.Start.fetchComponents("comic") {
            theView?.hideProgressWithContainer()
            if (it.status == ServerStatus.Success) {
                // A successful response is assumed to carry homeFeeds; null here throws.
                theView?.set(it.homeFeeds!!)
            }
        }
    }

    override fun onRefresh() {
        // The pull indicator is stopped as soon as the request starts, not when it completes.
        fetchShoppingFeed()
        theView?.stopIndicator()
    }
}
