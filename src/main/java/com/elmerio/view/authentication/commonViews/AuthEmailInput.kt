/*
 * Builds an email entry row from an icon and a borderless EditText, placed inside the LinearLayout
 * subContainer that BaseView supplies. Both children are created in property initializers, which
 * run before init, so they exist when init adds them. setOptionalInput swaps the default hint for
 * a string resource.
 */
package com.elmerio.view.authentication.commonViews

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.view.BaseView

class AuthEmailInput(context: Context) : BaseView<LinearLayout>(context, LinearLayout(context)) {
    internal val etInput : EditText = EditText(context).apply {
        hint = "your@email.com"
        setHintTextColor(Color.GRAY)
        textSize = 12f
        isCursorVisible = false
        background = null
        setTextColor(Color.GRAY)
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        setAutomateTypeface()
        // Weight 0.9 pairs with the icon's 0.1, so the two children split the row's space nine to
        // one.
        layoutParams = Dimension.getLLayoutParams(heightType = LayoutParamsType.FILL, weight = 0.9F).apply {
            setMargins(getSizeInDP(5f), 0, 0, 0)
        }
    }

    internal val tvIcon : TextView = TextView(context).apply {
        typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
        text  = 0xea9b.iconCode()
        setTextColor(Color.GRAY)
        textSize = 16f
        gravity = Gravity.CENTER
        layoutParams = Dimension.getLLayoutParams(heightType = LayoutParamsType.FILL, weight = 0.1F).apply {
            setMargins(0, 0, getSizeInDP(5f), 0)
        }
    }


    internal fun setOptionalInput() {
        etInput.hint = context.getString(R.string.optional_email)
    }


    init {
        // The !! throws if subContainer is null here; the icon is added first, then the input, and
        // the filled container is attached last.
        subContainer!!.apply {
            addView(tvIcon)
            addView(etInput)
        }
        addView(subContainer)
    }

}
