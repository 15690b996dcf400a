/*
 * A text view drawn in the icon font that shows one of two glyph codes, switching between them
 * through changeArrowNormal and changeArrowDown.
 */
package com.elmerio.view.commonViews

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.iconCode

class ArrowIcon(context: Context): TextView(context){
    init {
        typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
        // It starts on the same code that changeArrowNormal sets.
        text = 0xea65.iconCode()
        textSize = 14f
        setTextColor(Color.parseColor("#DDDDDD"))
    }

    internal fun changeArrowNormal(){
        text = 0xea65.iconCode()
    }

    internal fun changeArrowDown(){
        text = 0xea62.iconCode()
    }
}
