/*
 * Lays out a section header row in the same way as SectionLabels: a bold name label at the start
 * edge, whose text callers set through tvSectionName, and an underlined show_all label at the end
 * edge. Here both labels use center gravity, so each text is centered within its own bounds
 * instead of sitting at the bottom.
 */
package com.elmerio.view.commonViews

import android.content.Context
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

class SectionLabels2(context: Context) : RelativeLayout(context){

    internal val tvSectionName: TextView
    private val tvShowAll: TextView

    init {
        tvSectionName = TextView(context).apply {
            setAutomateTypeface(Typeface.BOLD)
            setAutomateTextColor()
            gravity = Gravity.CENTER
            textSize = 18F
        }

        tvShowAll = TextView(context).apply {
            setAutomateTypeface()
            setAutomateTextColor()
            text = context.getString(R.string.show_all)
            textSize = 14F
            gravity = Gravity.CENTER
            setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
        }

        addView(tvShowAll)
        addView(tvSectionName)
        initTvShowAllParams()
        initTvSectionName()
    }

    private fun initTvShowAllParams(){
        val params = Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL)
        // Each label is placed only against an edge of the parent; no rule ties the two labels to
        // each other.
        params.addRule(ALIGN_PARENT_END)
        // The show-all label gets a 10 dp margin on its left and the name label gets one on its
        // right, which keeps a gap on the sides that face each other in a left-to-right layout.
        params.setMargins(getSizeInDP(10F),0,0,0)
        tvShowAll.layoutParams = params
    }

    private fun initTvSectionName(){
        val params = Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL)
        params.addRule(ALIGN_PARENT_START)
        params.setMargins(0,0, getSizeInDP(10F),0)
        tvSectionName.layoutParams = params
    }

}
