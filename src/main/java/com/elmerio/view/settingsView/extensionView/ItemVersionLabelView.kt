/*
 * Shows one centred, light-grey version line in a full-width row 50dp high.
 */
package com.elmerio.view.settingsView.extensionView

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface

class ItemVersionLabelView(context: Context) : LinearLayout(context) {

    /**
     * The text is formatted from fixed strings in this code, so it does not follow the installed
     * build. LTR direction keeps its words in order under right-to-left locales.
     */
    private val tvVersion = TextView(context).apply {
        textSize = 16f
        gravity = Gravity.CENTER
        textDirection = View.TEXT_DIRECTION_LTR
        setAutomateTypeface()
        setTextColor(0xffdddddd.toInt())
        text = String.format("%s Version %s", "Demo Store", "1.9.5")
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)
    }

    init {
        addView(tvVersion)

        gravity = Gravity.CENTER
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(50f))

    }
}
