/*
 * Builds a fixed 50dp white row showing a red glyph, drawn with the icon font, followed by the
 * grey logout caption. Both TextViews are added first and positioned afterward. The caption's rule
 * depends on the icon's id, so initIconParams and initTvCaptionParams rely on the ids assigned in
 * the apply blocks.
 */
package com.elmerio.view.slideView.itemView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.setAutomateTypeface

class ItemLogoutView(context: Context) : RelativeLayout(context) {

    private val tvCaption : TextView
    private val icon: TextView

    init {
        tvCaption = TextView(context).apply {
            // Ids 1 and 2 let RelativeLayout rules reference the children; they only need to be
            // unique within this row.
            id = 1
            setTextColor(Color.GRAY)
            textSize = 16.0f
            gravity = Gravity.CENTER
            text = context.getString(R.string.logout)
            setAutomateTypeface()
        }

        icon = TextView(context).apply {
            id = 2
            typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
            setTextColor(0xfff55157.toInt())
            gravity = Gravity.CENTER
            text = 0xee9a.iconCode()
            textAlignment = TEXT_ALIGNMENT_CENTER
            textSize = 20.0f
        }

        addView(icon)
        addView(tvCaption)

        initIconParams()
        initTvCaptionParams()

        setBackgroundColor(Color.WHITE)
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(50f))
    }

    private fun initIconParams() {

        // The icon fills the row height and gets 10dp of margin on its left and right sides.
        icon.layoutParams = Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL).apply {
            getSizeInDP(10f).let {
                setMargins(it, 0, it, 0)
            }
        }
    }

    private fun initTvCaptionParams() {

        tvCaption.layoutParams = Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL).apply {
            // Places the caption after the icon in the layout direction, so it sits on the icon's
            // far side in both LTR and RTL.
            addRule(END_OF, icon.id)
        }
    }
}
