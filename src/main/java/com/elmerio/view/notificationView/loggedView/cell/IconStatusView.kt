/*
 * Draws the notification icon as a 45dp square TextView centred in a frame. Its icon font renders
 * the text as a glyph over a rounded background. setTitleBg replaces that background with one in
 * the given colour.
 */
package com.elmerio.view.notificationView.loggedView.cell

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat

class IconStatusView(context: Context): FrameLayout(context) {

    internal val title = TextView(context).apply {
        background = Shaper.getShape(cornerRadius = this.getSizeInDPAsFloat(22f), bgColor = Color.WHITE)
        setTextSize(16f)
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        typeface = FontType.getFont(context, FontName.ICOMOON)
        val size = this.getSizeInDP(45f)
        layoutParams = Dimension.getFrameLayoutParams(width =  size, height =  size, gravity =  Gravity.CENTER)
    }

    init {
        addView(title)
    }

    /**
     * The 22.5dp radius is half the 45dp side, so the background is a circle. Color.parseColor
     * throws IllegalArgumentException on a string it cannot parse.
     */
    fun setTitleBg(color: String){
        title.background = Shaper.getShape(cornerRadius = this.getSizeInDPAsFloat(22.5f), bgColor = Color.parseColor(color))
    }
}
