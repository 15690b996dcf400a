/*
 * Tests the Feed tab. A swipe moves the photo slider one page, and scrolling the list binds lower
 * components. The slider's paging timer goes on from a swiped page, wraps, and is cancelled once
 * the banner leaves its parent. Robolectric draws no frames, so swipe sends touch events by hand,
 * and tick runs the view's private update Runnable and computes the pager's scroll itself.
 */
package com.elmerio.controller.fragments.main

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elmerio.AppTest
import com.elmerio.accessories.savePreferences
import com.elmerio.controller.activities.LoaderActivity
import com.elmerio.controller.activities.hostActivity.HostActivity
import com.elmerio.view.slideBannerView.SlideBannerAdapter
import com.elmerio.view.slideBannerView.SlideBannerView
import com.elmerio.view.testimonialsView.TestimonialsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.TimerTask

class ShoppingFeedTest : AppTest() {

    /** Drags [pager] from its right edge to its left, as a finger does. */
    private fun swipe(pager: ViewPager) {
        val start = SystemClock.uptimeMillis()
        val y = pager.height / 2f
        // Four points run from near the right edge to 10 px, 20 ms apart: a down, two moves and an
        // up.
        val xs = listOf(pager.width - 10f, pager.width * 0.7f, pager.width * 0.4f, 10f)
        xs.forEachIndexed { i, x ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; xs.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20L, action, x, y, 0))
        }
        host.runFor(500)
    }

    /**
     * Runs one tick of the paging timer of [view], as it falls due, and lets the move of its
     * [pager] settle: Robolectric draws no frames, so the pager's scroll is computed here.
     */
    private fun tick(view: View, pager: ViewPager) {
        (view.javaClass.getDeclaredField("update").apply { isAccessible = true }.get(view) as Runnable).run()
        host.advance(1)
        repeat(2) { pager.computeScroll() }
        host.advance(1)
    }

    private fun openFeed(): View {
        app.savePreferences().putString("store_id", "comic").apply()
        // The host is launched with the intent that LoaderActivity starts next, after store_id has
        // been saved.
        val home = launch(HostActivity::class.java, nextActivity(launch(LoaderActivity::class.java)))
        host.runFor(300)
        home.bottomNavigation.click("Feed")
        return home.topFragment.view!!.also { feed -> host.runUntil { feed.texts().contains("Free shipping") } }
    }

    @Test
    fun theFeedTabShowsTheServedComponentsAndItsPhotoSliderSwipes() {
        val feed = openFeed()
        val slider = feed.first<SlideBannerView>()!!.first<ViewPager>()!!
        val page = slider.currentItem
        swipe(slider)
        assertEquals(page + 1, slider.currentItem)

        // Position 4 is scrolled into view so that the lower components get bound.
        feed.first<RecyclerView>()!!.scrollToPosition(4)
        host.runFor(100)
        assertTrue(feed.texts().containsAll(listOf("New arrivals", "City of Ink")))
    }

    @Test
    fun theSliderTimerGoesOnFromASwipedPageWrapsForwardAndStopsOffScreen() {
        val banner = openFeed().first<SlideBannerView>()!!
        val slider = banner.first<ViewPager>()!!
        swipe(slider)
        val count = (slider.adapter as SlideBannerAdapter).realCount
        // Pages run from 1 to count. For count 3 and a swipe to page 2, ticks give 3, then 1
        // instead of 4, and the tick after that gives 2.
        for (page in slider.currentItem + 1..count + 1) {
            tick(banner, slider)
            assertEquals(if (page == count + 1) 1 else page, slider.currentItem)
        }
        tick(banner, slider)
        assertEquals(2, slider.currentItem)

        (banner.parent as ViewGroup).removeView(banner)
        // java.util.Timer throws IllegalStateException on schedule once it is cancelled, so this
        // shows that removing the banner cancels its timer.
        assertThrows(IllegalStateException::class.java) { banner.timer.schedule(object : TimerTask() { override fun run() {} }, 1000) }
    }

    @Test
    fun theTestimonialsTimerMovesOnFromTheFirstPage() {
        val testimonials = TestimonialsView(app)
        val pager = testimonials.getChildAt(0) as ViewPager
        // The view is built on its own and never attached; one tick must take it to item 2.
        tick(testimonials, pager)
        assertEquals(2, pager.currentItem)
    }
}
