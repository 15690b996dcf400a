/*
 * Gives the sign-in and registration forms one shared look. styleAsAuthRow frames a row and spaces
 * it 25dp below the one above. authButton builds a text button in that row shape and then fills it
 * with the app colour.
 */
package com.elmerio.view.authentication.commonViews

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.finalAutomateColor
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.setAutomateTypeface

/**
 * The framed, 50dp high rows of the sign-in and registration forms.
 */
internal fun View.styleAsAuthRow() {
    // The hex literal exceeds Int's range, so Kotlin types it as Long. toInt keeps its 32 bits as
    // an ARGB int for the grey stroke.
    background = Shaper.getShape(getSizeInDP(1f), 0xFFDDDDDD.toInt(), getSizeInDPAsFloat(5f))
    layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(50f)).apply {
        setMargins(0, getSizeInDP(25f), 0, 0)
    }
}

/**
 * The button that ends the sign-in and registration forms, in the app colour.
 */
internal fun authButton(context: Context, title: Int, onClick: () -> Unit) = TextView(context).apply {
    text = context.getString(title)
    textSize = 16f
    gravity = Gravity.CENTER
    setTextColor(Color.WHITE)
    setAutomateTypeface()
    setOnClickListener { onClick() }
    styleAsAuthRow()
    // The background is set after styleAsAuthRow, so the filled shape replaces the grey frame. The
    // row's 50dp height and top margin are kept.
    background = Shaper.getShape(cornerRadius = getSizeInDPAsFloat(5f), bgColor = finalAutomateColor())
}
