/*
 * Builds a vertical column of two icon buttons, share above favourite, which ImageSliderView
 * places over the image's bottom-start corner. Each is a CustomButton: a grey icon-font glyph
 * centred on a white, slightly transparent 40dp square background.
 */
package com.elmerio.view.productDetailsView.imageSliderView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.iconCode

class SocialMediaButtons(context: Context) : LinearLayout(context) {
    private val btnShare = CustomButton(context).apply {
        text = 0xef1e.iconCode()
    }
    private val btnFav = CustomButton(context).apply {
        text = 0xeca1.iconCode()
    }

    init {
        orientation = VERTICAL
        addView(btnShare)
        addView(btnFav)
    }

    class CustomButton(context: Context) : TextView(context) {
        init {
            textSize = 18f
            typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
            gravity = Gravity.CENTER
            setTextColor(Color.GRAY)
            // A 20dp corner radius is half the 40dp side, so the white background has fully
            // rounded sides.
            background =
                Shaper.getShape(cornerRadius = getSizeInDPAsFloat(20f), bgColor = Color.WHITE)
            // At 0.8 alpha, some of the image behind shows through the whole button.
            alpha = 0.8f
            layoutParams =
                Dimension.getLLayoutParams(
                    height = getSizeInDP(40f),
                    width = getSizeInDP(40f)
                ).also {
                    val margin = getSizeInDP(10f)
                    // Margins are 10dp at the sides and bottom and 5dp on top. Stacked, the two
                    // buttons sit 15dp apart: the first one's 10dp bottom margin plus the second
                    // one's 5dp top margin.
                    it.setMargins(margin, getSizeInDP(5f), margin, margin)
                }
        }
    }
}
