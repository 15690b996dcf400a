/*
 * Stand-in for the Cue toast library (com.fxn.cue), which no registry here serves. Only the members
 * the app calls: a real Toast showing the message in the given font, size and gravity, on a
 * background coloured by its Type.
 */
package com.fxn.cue

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.fxn.cue.enums.Duration
import com.fxn.cue.enums.Type

class Cue private constructor() {
    private lateinit var context: Context
    private var message = ""
    private var type = Type.INFO
    private var fontFace: String? = null
    private var gravity = Gravity.BOTTOM
    private var textSize = 14
    private var duration = Duration.LONG

    fun with(context: Context) = apply { this.context = context }
    fun setMessage(message: String) = apply { this.message = message }
    fun setType(type: Type) = apply { this.type = type }
    /** An asset path, such as "fonts/x.ttf". */
    fun setFontFace(fontFace: String) = apply { this.fontFace = fontFace }
    fun setGravity(gravity: Int) = apply { this.gravity = gravity }
    fun setTextSize(textSize: Int) = apply { this.textSize = textSize }
    fun setDuration(duration: Duration) = apply { this.duration = duration }

    fun show() {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val view = TextView(context).also {
            it.text = message
            it.textSize = textSize.toFloat()
            it.setTextColor(type.textColor)
            it.gravity = Gravity.CENTER
            it.setPadding(padding, padding / 2, padding, padding / 2)
            fontFace?.let { path -> it.typeface = Typeface.createFromAsset(context.assets, path) }
            it.background = GradientDrawable().apply {
                cornerRadius = padding.toFloat()
                setColor(type.color)
            }
        }
        Toast(context).apply {
            @Suppress("DEPRECATION")
            setView(view)
            setGravity(this@Cue.gravity or Gravity.FILL_HORIZONTAL, 0, padding)
            duration = this@Cue.duration.length
        }.show()
    }

    companion object {
        @JvmStatic
        fun init() = Cue()
    }
}
