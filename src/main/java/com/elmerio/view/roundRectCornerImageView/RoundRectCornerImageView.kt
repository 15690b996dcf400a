/*
 * Draws an ImageView clipped to a rounded rectangle the size of the view, using corner radius
 * withRound in canvas pixels; fullRound picks between all four corners and the top two.
 */
package com.elmerio.view.roundRectCornerImageView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.widget.ImageView

@SuppressLint("ViewConstructor")
class RoundRectCornerImageView(context: Context, private val withRound: Float, private val fullRound: Boolean = false) : ImageView(context) {

    private val path: Path = Path()
    private lateinit var rect: RectF

    /**
     * The rect is rebuilt from the current width and height on every draw, so the clip follows
     * size changes, and the path is reset so earlier shapes don't accumulate. Clipping before
     * super.onDraw keeps the image itself inside the rounded shape.
     */
    override fun onDraw(canvas: Canvas?) {
        rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()

        // Without fullRound only the top corners are rounded.
        path.addRoundRect(
            rect,
            if (fullRound) floatArrayOf(withRound, withRound, withRound, withRound, withRound, withRound, withRound, withRound)
            else floatArrayOf(withRound, withRound, withRound, withRound, 0f, 0f, 0f, 0f),
            Path.Direction.CW
        )
        canvas?.clipPath(path)
        super.onDraw(canvas)
    }
}
