package com.elmerio.view.addToCartBar

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.finalAutomateColor
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.setAutomateTypeface

/**
 * The native bar under a product page: an add-to-cart button, and a favourite button whose fill
 * shows whether the product is in the wishlist.
 */
@SuppressLint("ViewConstructor")
class AddToCartBar(activity: Activity) : LinearLayout(activity) {

    /**
     * Starts false, so the button first shows the not-in-wishlist look. Only toggleFavBtn changes
     * it.
     */
    private var isFavorite = false

    /**
     * Gets the state the favourite button asks for: true to add the product, false to remove it.
     */
    internal var argOnFavoriteClick: ((Boolean) -> Unit)? = null

    internal val btnAddToCart = TextView(activity).apply {
        gravity = Gravity.CENTER
        textSize = 15f
        setAutomateTypeface()
        setTextColor(Color.WHITE)
        text = context.getString(R.string.add_to_cart)
        background = Shaper.getShape(cornerRadius = getSizeInDPAsFloat(5f), bgColor = finalAutomateColor())
        // Width 0 with weight 1 takes all the width the 50dp favourite button and its 10dp margin
        // leave.
        layoutParams = Dimension.getLLayoutParams(heightType = LayoutParamsType.FILL, weight = 1f)
    }

    private val btnFavorite = TextView(activity).apply {
        gravity = Gravity.CENTER
        textSize = 18f
        typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
        text = 0xeca1.iconCode()
        // Asks for the opposite of the shown state but does not change it. The look changes only
        // when toggleFavBtn is called, so a failed request leaves it as it was.
        setOnClickListener { argOnFavoriteClick?.invoke(!isFavorite) }
        layoutParams = Dimension.getLLayoutParams(heightType = LayoutParamsType.FILL, width = getSizeInDP(50f)).apply {
            setMargins(getSizeInDP(10f), 0, 0, 0)
        }
    }

    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.WHITE)
        getSizeInDP(8f).let { setPadding(it, it, it, it) }
        addView(btnAddToCart)
        addView(btnFavorite)
        // Draws the initial, not-in-wishlist state.
        showFavorite()
    }

    /**
     * Flips the favourite button between in and out of the wishlist.
     */
    internal fun toggleFavBtn() {
        isFavorite = !isFavorite
        showFavorite()
    }

    /**
     * In the wishlist: filled with the app colour and a white icon. Out of it: white, with a 1dp
     * app-colour border and an app-colour icon. The colour is read again on each call.
     */
    private fun showFavorite() {
        val color = finalAutomateColor()
        btnFavorite.setTextColor(if (isFavorite) Color.WHITE else color)
        btnFavorite.background = Shaper.getShape(getSizeInDP(1f), color, getSizeInDPAsFloat(5f), if (isFavorite) color else Color.WHITE)
    }
}
