package com.elmerio.view.commonViews

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.elmerio.accessories.FontType
import com.elmerio.accessories.iconCode

/**
 * Arrow glyph drawn from the icon font; its two methods swap between the two glyphs.
 */
class ArrowIcon(context: Context): TextView(context){
    init {
        typeface = FontType.getFont(context, "sallaicons.ttf")
        text = iconCode(0xea65)
        textSize = 14f
        setTextColor(Color.parseColor("#DDDDDD"))
    }

    internal fun changeArrowNormal(){
        // Restores the same glyph set in init.
        text = iconCode(0xea65)
    }

    internal fun changeArrowDown(){
        text = iconCode(0xea62)
    }
}
