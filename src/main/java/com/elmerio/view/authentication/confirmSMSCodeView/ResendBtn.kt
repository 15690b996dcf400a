/*
 * Builds a horizontal button made of a title TextView followed by an icon-font glyph, with 15dp
 * padding on both sides. Both texts start black and have no background until setStyle repaints the
 * background shape and both text colors together.
 */
package com.elmerio.view.authentication.confirmSMSCodeView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.setAutomateTypeface

class ResendBtn(context: Context, title: Int, icon: Int) : LinearLayout(context) {

    /**
     * Internal so the enclosing container can reach the title. It wraps its text width and fills
     * the button height, so Gravity.CENTER also centers it vertically.
     */
    internal val tvTitle = TextView(context).apply {
        textSize = 16f
        gravity = Gravity.CENTER
        text = context.getString(title)
        setTextColor(Color.BLACK)
        setAutomateTypeface()
        layoutParams =
            Dimension.getLLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL)
    }

    private val tvIcon = TextView(context).apply {
        textSize = 16f
        gravity = Gravity.CENTER
        text = icon.iconCode()
        setTextColor(Color.BLACK)
        typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
        // The 5dp left padding keeps the glyph from touching the title.
        setPadding(getSizeInDP(5f), 0, 0, 0)
        layoutParams =
            Dimension.getLLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL)
    }

    init {
        addView(tvTitle)
        addView(tvIcon)

        val horizontalPadding = getSizeInDP(15f)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
    }

    /**
     * Each call replaces the whole background drawable, built from a 1.5dp size, the border color,
     * a 4dp size and the fill color, then applies one text color to both labels.
     */
    fun setStyle(bgColor: Int, borderColor: Int, textColor: Int) {
        background = Shaper.getShape(getSizeInDP(1.5f), borderColor, getSizeInDPAsFloat(4f), bgColor)
        tvIcon.setTextColor(textColor)
        tvTitle.setTextColor(textColor)
    }
}
