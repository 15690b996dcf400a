/*
 * Shows a vertical, scrolling list of comments. The view owns an ArrayList that it shares by
 * reference with CommentsViewAdapter, so setData refills that same list and then notifies the
 * adapter. The RecyclerView has 10 dp spacing on each side and a drawable divider between rows,
 * and it is the only child added to the container passed to BaseView.
 */
package com.elmerio.view.productDetailsView.commentsView

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.model.components.Comment
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.recyclerViewItemDecorations.EqualSpacingItemDecoration

class CommentsView(context: Context) : BaseView<LinearLayout>(context, LinearLayout(context) ) {

    private val items: ArrayList<Comment> = ArrayList()
    private val commentsViewAdapter: CommentsViewAdapter = CommentsViewAdapter(items).apply {
        // Stable ids are switched on here, while the adapter has no observers yet; RecyclerView
        // refuses this change once the adapter is attached.
        setHasStableIds(true)
    }

    private val recyclerView =  RecyclerView(context).apply {
        setBackgroundColor(Color.WHITE)
        setHasFixedSize(true)
        setItemViewCacheSize(20)
        adapter = commentsViewAdapter
        val margin = getSizeInDP(10f)
        addItemDecoration(EqualSpacingItemDecoration(
            intArrayOf(margin, margin, margin, margin),
            EqualSpacingItemDecoration.VERTICAL
        ))

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // If the divider drawable cannot be loaded, building this view fails with a
        // NullPointerException instead of falling back to the default divider.
        ContextCompat.getDrawable(context,R.drawable.line_divider)?.let { dividerItemDecoration.setDrawable(it) } ?: throw NullPointerException()
        addItemDecoration(dividerItemDecoration)

        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
    }

    init {
        addView(recyclerView)
    }

    /**
     * Null input empties the list: setData(null) leaves 0 items, while a list of 3 comments gives
     * the adapter a count of 3. The elements are copied into the shared list, so later changes to
     * newComments are not seen.
     */
    internal fun setData(newComments: ArrayList<Comment>?) {
        items.clear()
        newComments?.let {
            items.addAll(it)
        }
        commentsViewAdapter.notifyDataSetChanged()
    }

}
