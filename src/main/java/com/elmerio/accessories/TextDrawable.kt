/*
 * Drawable that renders one icon-font glyph, given as a code point, centered in its bounds. The
 * paint is set up once in init with the font, size and color. draw rebuilds the glyph string on
 * each call, and setAlpha changes only the paint's alpha.
 */
package com.elmerio.accessories

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class TextDrawable(val context: Context, private val iconCode: Int, color: Int, size: Float, fontFamily: String) : Drawable() {
    private val paint: Paint = Paint()

    init {
        paint.textSize = size
        paint.typeface = FontType.getFont(context, fontFamily)
        paint.isAntiAlias = true
        paint.isFakeBoldText = true
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        val text = String(Character.toChars(iconCode))
        val xPos: Float = bounds.centerX().toFloat()
        // ascent() is negative, so subtracting half of it moves the baseline down from the center,
        // which roughly centers the glyph vertically.
        val yPos: Float = bounds.centerY() - paint.ascent() / 2
        canvas.drawText(text, 0, text.length, xPos, yPos, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun getOpacity(): Int {
        // Reports TRANSLUCENT because only the glyph pixels are painted and the rest of the bounds
        // stays transparent.
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(cf: ColorFilter?) {
    }
}
