package com.elmerio.controller.fragments.main

import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elmerio.AppTest
import com.elmerio.accessories.savePreferences
import com.elmerio.controller.activities.LoaderActivity
import com.elmerio.controller.activities.hostActivity.HostActivity
import com.elmerio.view.slideBannerView.SlideBannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ShoppingFeedTest : AppTest() {

    /** Drags [pager] from its right edge to its left, as a finger does. */
    private fun swipe(pager: ViewPager) {
        val start = SystemClock.uptimeMillis()
        val y = pager.height / 2f
        val xs = listOf(pager.width - 10f, pager.width * 0.7f, pager.width * 0.4f, 10f)
        xs.forEachIndexed { i, x ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; xs.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20L, action, x, y, 0))
        }
        host.runFor(500)
    }

    @Test
    fun theFeedTabShowsTheServedComponentsAndItsPhotoSliderSwipes() {
        app.savePreferences().putString("store_id", "comic").apply()
        val home = launch(HostActivity::class.java, nextActivity(launch(LoaderActivity::class.java)))
        host.runFor(300)
        home.bottomNavigation.click("Feed")
        val feed = home.topFragment.view!!
        host.runUntil { feed.texts().contains("Free shipping") }

        val slider = feed.first<SlideBannerView>()!!.first<ViewPager>()!!
        val page = slider.currentItem
        swipe(slider)
        assertEquals(page + 1, slider.currentItem)

        feed.first<RecyclerView>()!!.scrollToPosition(4)
        host.runFor(100)
        assertTrue(feed.texts().containsAll(listOf("New arrivals", "City of Ink")))
    }
}
