/*
 * Opens ProductDetailsActivity for one product id through the intent extra "product_id" and checks
 * what is drawn. Product "101" shows details, comments, offers and suggestions. Product "102" has
 * no sale price. The unknown id "999" must not leave a loading indicator on screen.
 */
package com.elmerio.controller.activities

import android.content.Intent
import android.widget.TextView
import com.elmerio.AppTest
import com.elmerio.view.customProgress.CustomProgress
import com.elmerio.view.productDetailsView.productInfoView.PriceRowView2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ProductDetailsTest : AppTest() {

    @Test
    fun aProductShowsItsDetailsCommentsOffersAndSuggestions() {
        val intent = Intent(app, ProductDetailsActivity::class.java).putExtra("product_id", "101")
        val screen = launch(ProductDetailsActivity::class.java, intent).window.decorView
        // Waits until the comment reply is drawn, so the check below runs only after that request
        // has finished.
        host.runUntil { screen.texts().contains("Thank you, Omar!") }
        val texts = screen.texts()
        // The full text list is the failure message, so a failed check shows everything that was
        // on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Comic #1", "Great art.", "Add 2 issues, get the 3rd free", "Comic #3")))
    }

    @Test
    fun aProductWithNoSalePriceShowsItsPriceAsTheCurrentOne() {
        val intent = Intent(app, ProductDetailsActivity::class.java).putExtra("product_id", "102")
        val screen = launch(ProductDetailsActivity::class.java, intent).window.decorView
        host.runUntil { screen.texts().contains("Comic #2") }
        val prices = screen.first<PriceRowView2>()!!
        // Without a sale price the first field of the price row stays blank.
        assertEquals("", (prices.getChildAt(0) as TextView).text.toString())
        // The regular price goes into the second field as the current price.
        assertEquals("25.00 ر.س", (prices.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun anUnknownProductStopsTheLoading() {
        val intent = Intent(app, ProductDetailsActivity::class.java).putExtra("product_id", "999")
        val screen = launch(ProductDetailsActivity::class.java, intent).window.decorView
        host.runFor(500)
        // A failed load must remove the progress view from the view tree.
        assertNull(screen.first<CustomProgress>())
    }
}
