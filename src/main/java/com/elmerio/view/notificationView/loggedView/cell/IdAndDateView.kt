/*
 * Lays out one horizontal row, 30dp high with a 15dp top margin, that holds a notification's id
 * text and date text; callers fill tvId and tvDate.
 */
package com.elmerio.view.notificationView.loggedView.cell

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface

class IdAndDateView(context: Context): LinearLayout(context) {

    internal val tvId = TextView(context).apply {
        setTextColor(0xFF333333.toInt())
        setTextSize(14.5f)
        setAutomateTypeface()
        setPadding(0,0, this.getSizeInDP(15f),0)
        layoutParams = Dimension.getLLayoutParams(heightType =  LayoutParamsType.FILL, width = 0, weight = 0.7f)
    }
    internal val tvDate = TextView(context).apply {
        setTextColor(0xFF999999.toInt())
        setTextSize(12.5f)
        gravity = Gravity.CENTER
        setAutomateTypeface()
        layoutParams = Dimension.getLLayoutParams(heightType =  LayoutParamsType.FILL, width = 0, weight = 0.3f)

    }

    init {
        // tvDate is added first, so in a left-to-right row it sits on the left with 30% of the
        // width and tvId takes the right 70%; a 300px row gives 90px and 210px.
        addView(tvDate)
        addView(tvId)
        val params = Dimension.getLLayoutParams(widthType =  LayoutParamsType.FILL, height =  this.getSizeInDP(30f))
        params.setMargins(0, this.getSizeInDP(15f),0,0)
        layoutParams = params
    }
}
