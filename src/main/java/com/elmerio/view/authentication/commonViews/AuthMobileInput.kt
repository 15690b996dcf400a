/*
 * Builds a phone entry row inside the LinearLayout subContainer that BaseView supplies, with a
 * check icon, a phone-type EditText, a thin separator line and a fixed "+966" prefix label. The
 * children are created in property initializers, which run before init. Init then adds them to the
 * container in that order and attaches the container. Their weights share the row: 0.10 + 0.727 +
 * 0.003 + 0.17 = 1.0.
 */
package com.elmerio.view.authentication.commonViews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.View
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
import com.elmerio.view.BaseView

/**
 * Suppresses the lint warning about missing the standard View constructors, since this view takes
 * only a Context.
 */
@SuppressLint("ViewConstructor")
class AuthMobileInput(context: Context) : BaseView<LinearLayout>(context, LinearLayout(context)) {
    internal val tvCountryCode : TextView = TextView(context).apply {
        setTextColor(Color.GRAY)
        text = "+966"
        gravity = Gravity.CENTER
        textSize = 13f
        setAutomateTypeface()
        layoutParams = Dimension.getLLayoutParams(widthType = LayoutParamsType.WRAP, heightType = LayoutParamsType.FILL).apply {
            val margin = getSizeInDP(8f)
            setMargins(margin, 0, margin, 0)
        }
        layoutParams = Dimension.getLLayoutParams(heightType = LayoutParamsType.FILL, weight = 0.17F)
    }

    private val separateLine : TextView = TextView(context).apply {
        setBackgroundColor(0xFFDDDDDD.toInt())
        // A weight of 0.003 keeps the line a sliver of the row, and the 5dp top and bottom margins
        // stop it short of the row's edges.
        layoutParams = Dimension.getLLayoutParams(heightType = LayoutParamsType.FILL, weight = 0.003F).apply {
            val margin = getSizeInDP(5f)
            setMargins(0, margin, 0, margin)
        }
    }

    internal val etInput : EditText = EditText(context).apply {
        hint = "5xxxxxxxx"
        setHintTextColor(Color.GRAY)
        textSize = 12f
        requestFocus()
        isCursorVisible = false
        background = null
        inputType = InputType.TYPE_CLASS_PHONE
        setTextColor(Color.GRAY)
        setAutomateTypeface()
        // Text is aligned to the view's end, while gravity keeps it vertically centred.
        textAlignment = View.TEXT_ALIGNMENT_VIEW_END
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        layoutParams = Dimension.getLLayoutParams(heightType = LayoutParamsType.FILL, weight = 0.727F).apply {
            val margin = getSizeInDP(5f)
            setMargins(margin, 0, 0, 0)
        }
    }

    internal val tvCheckIcon : TextView = TextView(context).apply {
        typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
        text  = 0xea9b.iconCode()
        setTextColor(Color.GRAY)
        textSize = 16f
        gravity = Gravity.CENTER
        layoutParams = Dimension.getLLayoutParams(heightType = LayoutParamsType.FILL, weight = 0.10F).apply {
            setMargins(0, 0, getSizeInDP(5f), 0)
        }
    }

    init {
        // The !! throws if subContainer is null when init runs.
        subContainer!!.apply {
            addView(tvCheckIcon)
            addView(etInput)
            addView(separateLine)
            addView(tvCountryCode)
        }
        addView(subContainer)
    }

}
