package com.elmerio.controller.activities

import android.content.Intent
import com.elmerio.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test

class ProductDetailsTest : AppTest() {

    @Test
    fun aProductShowsItsDetailsCommentsOffersAndSuggestions() {
        val intent = Intent(app, ProductDetailsActivity::class.java).putExtra("product_id", "101")
        val screen = launch(ProductDetailsActivity::class.java, intent).window.decorView
        host.runUntil { screen.texts().contains("Thank you, Omar!") }
        val texts = screen.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Comic #1", "Great art.", "Add 2 issues, get the 3rd free", "Comic #3")))
    }
}
