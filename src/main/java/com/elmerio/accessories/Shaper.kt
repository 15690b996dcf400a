/*
 * Builds rectangular GradientDrawables with a configurable stroke, corner radius and optional fill
 * color.
 */
package com.elmerio.accessories

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

object Shaper {
    fun getShape(borderWidth: Int = 0, borderColor: Int = Color.WHITE, cornerRadius: Float = 0F, bgColor: Int = 0): GradientDrawable{
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.setStroke(borderWidth, borderColor)
        gradientDrawable.cornerRadius = cornerRadius
        // Zero means no fill is set, so a fully transparent fill (0) cannot be requested through
        // bgColor.
        if(bgColor != 0){
            gradientDrawable.color = ColorStateList.valueOf(bgColor)
        }
        return gradientDrawable
    }
}
