/*
 * Stand-in for IndefinitePagerIndicator (com.rbrooks.indefinitepagerindicator), which no registry
 * here serves. Only the members ImageSliderView calls: a view that draws one dot per item of the
 * RecyclerView it is attached to, the dot of the item in view darker than the others.
 */
package com.rbrooks.indefinitepagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class IndefinitePagerIndicator(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * resources.displayMetrics.density
    private val step = 4 * radius
    private var recyclerView: RecyclerView? = null

    private val count: Int get() = recyclerView?.adapter?.itemCount ?: 0

    private val current: Int
        get() = (recyclerView?.layoutManager as? LinearLayoutManager)?.run {
            findFirstCompletelyVisibleItemPosition().takeIf { it >= 0 } ?: findFirstVisibleItemPosition()
        } ?: 0

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = invalidate()
        })
        recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = requestLayout()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = requestLayout()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = requestLayout()
        })
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This stub sizes itself to one dot per item with no cap and ignores the measure specs.
        // The library instead shows a bounded row of dots that shrink toward its ends for long
        // lists.
        setMeasuredDimension((count * step).toInt(), (3 * radius).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            paint.color = if (i == current) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(step / 2 + i * step, height / 2f, radius, paint)
        }
    }
}
