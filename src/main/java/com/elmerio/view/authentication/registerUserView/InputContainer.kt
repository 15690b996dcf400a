/*
 * Builds one form row: an icon-font glyph, a thin gray divider and a borderless text field. They
 * are laid out horizontally and share the width by layout weight. Callers read or set the entry
 * through etInput.
 */
package com.elmerio.view.authentication.registerUserView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.setAutomateTypeface

class InputContainer(context: Context, iconCode: Int, hintTitle: String) : LinearLayout(context) {

    private val tvIcon = TextView(context).apply {
        typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
        text = iconCode.iconCode()
        setTextColor(Color.GRAY)
        gravity = Gravity.CENTER
        // A width of 0 with weights 0.1, 0.003 and 0.827 splits the row width by ratio. The
        // weights sum to 0.93, so the icon gets about 10.8%, the divider about 0.3% and the field
        // about 88.9%.
        layoutParams =
            Dimension.getLLayoutParams(heightType = LayoutParamsType.FILL, width = 0, weight = 0.1f)
                .apply { setMargins(getSizeInDP(5f), 0, getSizeInDP(5f), 0) }
    }

    private val separateLine = TextView(context).apply {
        // The divider is inset 5dp at the top and bottom, so it is shorter than the row.
        setBackgroundColor(Color.parseColor("#DDDDDD"))
        layoutParams =
            Dimension.getLLayoutParams(heightType = LayoutParamsType.FILL, width = 0, weight = 0.003f)
                .apply { setMargins(0, getSizeInDP(5f), 0, getSizeInDP(5f)) }
    }

    internal val etInput = EditText(context).apply {
        hint = hintTitle
        setHintTextColor(Color.GRAY)
        textSize = 12f
        // With no visible cursor and a null background, the field shows no underline and blends
        // into the row.
        isCursorVisible = false
        background = null
        setTextColor(Color.GRAY)
        setAutomateTypeface()
        layoutParams =
            Dimension.getLLayoutParams(heightType = LayoutParamsType.FILL, width = 0, weight = 0.827f)
                .apply { setMargins(0, 0, getSizeInDP(10f), 0) }
    }

    init {
        addView(tvIcon)
        addView(separateLine)
        addView(etInput)
    }
}
