package com.elmerio.view.slideBannerView

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.get
import androidx.viewpager.widget.ViewPager
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.finalAutomateColor
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.model.components.ContentData
import com.elmerio.view.BaseView
import java.util.Timer
import java.util.TimerTask

class SlideBannerView(context : Context) : BaseView<LinearLayout>(context, LinearLayout(context)) {

    internal lateinit var timer: Timer
    internal var currentPage = 1
    internal var isSwipeFromTimer = false
    private val update = Runnable {
        // currentPage is the next page to show. After the last real page comes the trailing edge
        // copy, which the page listener turns back to page 1; only past it does the counter restart.
        if(currentPage == items.size+2) {
            currentPage = 1
        }
        // This marks the coming page change as timer-driven, so onPageSelected does not restart
        // the timer.
        isSwipeFromTimer = true
        viewPager.setCurrentItem(currentPage++, true)
    }
    private val DELAY_MS: Long = 8000 //delay in milliseconds before task is to be executed
    private val PERIOD_MS: Long = 8000
    internal val items = ArrayList<ContentData>()
    private val pagerAdapter = SlideBannerAdapter(context, items)

    private val viewPager : ViewPager = ViewPager(context).apply {
        val dotsSize = getSizeInDPAsFloat(2f)
        val mainColor = finalAutomateColor()
        adapter = pagerAdapter
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            /*
             * once scrolling has settled on one of the extra edge pages,
             * jump without animation to the matching real page
             */
            private var jumpPosition = -1

            override fun onPageScrollStateChanged(state: Int) {
                // The silent jump waits until the swipe animation settles, so the visible move is
                // not cut short.
                if (jumpPosition >= 0 && state == ViewPager.SCROLL_STATE_IDLE) {
                    setCurrentItem(jumpPosition, false)
                    jumpPosition = -1
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                if(isSwipeFromTimer) {
                    isSwipeFromTimer = false
                } else {
                    // A manual swipe restarts the countdown and resyncs currentPage to the page
                    // after the one shown.
                    timer.cancel()
                    resetTimer()
                    currentPage = position + 1
                }
                //setup indicator
                if(items.isNotEmpty() && viewIndicator.childCount != 0) {
                    // Every dot is reset to grey before the active one is coloured, so only one
                    // dot stands out.
                    for (i in 0 until items.size) {
                        viewIndicator.get(i).background = Shaper.getShape(0, 0, dotsSize, 0xFFD3D3D3.toInt())
                    }
                }
                val realCount = pagerAdapter.realCount
                if (position == 0) {
                    // Edge page 0 is a copy of the last item. After settling, the pager jumps to
                    // the real last page and marks its dot.
                    jumpPosition = realCount
                    setIndicatorActiveBy(realCount-1)
                } else if (position == realCount + 1) {
                    // The trailing edge page is a copy of the first item, so the pager jumps back
                    // to page 1.
                    jumpPosition = 1
                    setIndicatorActiveBy(0)
                } else {
                    setIndicatorActiveBy(position - 1)
                }
            }

            private fun setIndicatorActiveBy(position: Int) {
                if (viewIndicator.childCount != 0) {
                    viewIndicator.get(position).background = Shaper.getShape(0, 0, dotsSize, mainColor)
                }
            }
        })
        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, LayoutParamsType.AUTO, Gravity.NO_GRAVITY, getSizeInDP(190f))
    }
    val viewIndicator = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, LayoutParamsType.AUTO, Gravity.NO_GRAVITY, getSizeInDP(25f), Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
        gravity = Gravity.CENTER
    }
    init {
        // Fixed left-to-right, so the page order and dot order stay the same under right-to-left
        // locales.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        setBackgroundColor(0xFFF8F8F8.toInt())

        subContainer!!.orientation = LinearLayout.VERTICAL
        subContainer!!.addView(viewPager)
        subContainer!!.addView(viewIndicator)

        setPadding(0, getSizeInDP(20f), 0, 0)
        addView(subContainer)
        resetTimer()
    }

    internal fun resetTimer() {
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    // The Timer runs on a background thread, so the page change is posted to the
                    // view's handler to run on the main thread.
                    handler.post(update)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, DELAY_MS, PERIOD_MS)
    }

    // The timer runs only while the banner is on screen.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        timer.cancel()
        resetTimer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer.cancel()
    }

    internal fun setData(newItems: ArrayList<ContentData>?){
        // The list is shared with pagerAdapter by reference. A null input empties it, and the
        // adapter is told either way.
        items.clear()
        newItems?.let {
            items.addAll(newItems)
        }
        pagerAdapter.notifyDataSetChanged()
    }

}
