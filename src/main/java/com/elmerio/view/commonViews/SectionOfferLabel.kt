/*
 * Lays out a row with a bold name label on a yellow background next to an underlined special_offer
 * label on a dark gray background. The offer label is pinned to the parent's end edge and the name
 * label sits just before it, so the name's position follows the offer label's width. Callers set
 * the name text through tvSectionName.
 */
package com.elmerio.view.commonViews

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTextColor
import com.elmerio.accessories.setAutomateTypeface

class SectionOfferLabel(context: Context) : RelativeLayout(context) {

    internal val tvSectionName: TextView
    private val tvSpecialOffer: TextView

    init {
        tvSectionName = TextView(context).apply {
            id = 1
            setAutomateTypeface(Typeface.BOLD)
            setAutomateTextColor()
            gravity = Gravity.RIGHT
            textSize = 12F
            setLineSpacing(0F,1.2F)
            setBackgroundColor(Color.YELLOW)
        }

        tvSpecialOffer = TextView(context).apply {
            // The START_OF rule in initTvSectionName finds the offer label by this id, so the id
            // must be set before that method runs.
            id = 2
            setAutomateTypeface()
            setAutomateTextColor()
            text = context.getString(R.string.special_offer)
            textSize = 12F
            setBackgroundColor(Color.DKGRAY)
            gravity = Gravity.CENTER
            setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
        }

        addView(tvSpecialOffer)
        addView(tvSectionName)
        initTvShowAllParams()
        initTvSectionName()
    }

    private fun initTvShowAllParams(){
        val params = Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL)
        params.addRule(ALIGN_PARENT_END)
        params.setMargins(getSizeInDP(10F),0,0,0)
        tvSpecialOffer.layoutParams = params
    }

    private fun initTvSectionName(){
        val params = Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL)
        params.addRule(START_OF,tvSpecialOffer.id)
        params.setMargins(0,0, getSizeInDP(10F),0)
        tvSectionName.layoutParams = params
    }

}
