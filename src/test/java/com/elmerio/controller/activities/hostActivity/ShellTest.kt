/*
 * Drives the host activity's bottom tabs and per-tab page stacks. A category picked on the
 * Categories tab pushes a WebFragment onto stack 3, and back pops it. After that, back must be
 * pressed twice to finish, with a toast in between. Tapping the current tab again empties its
 * stack, and refreshing the category list closes an opened category's arrow.
 */
package com.elmerio.controller.activities.hostActivity

import com.elmerio.AppTest
import com.elmerio.R
import androidx.core.view.children
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmerio.accessories.iconCode
import com.elmerio.controller.fragments.main.WebFragment
import com.elmerio.view.collapseListView.CollapseListView
import com.elmerio.view.collapseListView.headerView.ItemView
import com.elmerio.view.commonViews.ArrowIcon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ShellTest : AppTest() {

    /**
     * Opens the Categories tab, expands Comics and taps Manga. The assert on currentFrgIndex ties
     * the Categories tab to index 3, which is why the page is read from stack 3.
     */
    private fun HostActivity.openManga(): WebFragment {
        bottomNavigation.click("Categories")
        assertEquals(3, currentFrgIndex)
        window.decorView.click("Comics")
        window.decorView.click("Manga")
        return arrayFragmentStack[3].peek() as WebFragment
    }

    private fun HostActivity.isCategoryTabShown() = supportFragmentManager.findFragmentByTag("Category")!!.isVisible

    @Test
    fun aCategoryOpensAPageThatBackLeavesAndTwoMoreBacksExit() {
        val home = home()
        val page = home.openManga()
        assertEquals("https://storefront.example/manga/c13", page.argUrl)
        assertTrue(page.isVisible)

        home.onBackPressed()
        host.runFor(100)
        assertTrue(home.arrayFragmentStack[3].isEmpty())
        assertTrue(home.isCategoryTabShown())
        home.onBackPressed()
        // The first back with the tab's stack empty only shows the double-to-exit toast; only the
        // second back finishes the activity.
        assertEquals(home.getString(R.string.double_to_exit), ShadowToast.getTextOfLatestToast())
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun tappingTheCurrentTabAgainClearsItsPages() {
        val home = home()
        home.openManga()
        home.bottomNavigation.click("Categories")
        assertTrue(home.arrayFragmentStack[3].isEmpty())
        assertTrue(home.isCategoryTabShown())
    }

    @Test
    fun anOpenedCategoryIsClosedWithItsArrowWhenTheListIsRefreshed() {
        val home = home()
        home.bottomNavigation.click("Categories")
        home.window.decorView.click("Comics")
        // This is a lambda so that each call finds the Comics row afresh after the refresh, rather
        // than keeping the old view. Its child at index 1 is cast to the arrow icon.
        val arrow = { (home.window.decorView.first<CollapseListView>()!!.children.first { "Comics" in it.texts() } as ItemView).getChildAt(1) }
        assertEquals(0xea62.iconCode(), (arrow() as ArrowIcon).text)

        (home.topFragment as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits for Manga, a child of Comics, to leave the screen before the arrow is read again.
        host.runUntil { !home.window.decorView.texts().contains("Manga") }
        assertEquals(0xea65.iconCode(), (arrow() as ArrowIcon).text)
    }
}
