/*
 * Stand-in for the GenericDialog library (dev.jai.genericdialog2), which no registry here serves.
 * Only the members the app calls: the Builder shows a real dialog with the given title, message,
 * font, theme and buttons; each button runs its GenericDialogOnClickListener and closes the dialog.
 */
package dev.jai.genericdialog2

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class GenericDialog private constructor(val dialog: Dialog) {

    class Builder(private val activity: Activity) {
        private var font: Typeface? = null
        private var theme = 0
        private var title = ""
        private var titleColor = Color.BLACK
        private var titleSize = 16f
        private var message = ""
        private var messageColor = Color.BLACK
        private var messageSize = 14f
        private var buttonOrientation = LinearLayout.HORIZONTAL
        private var cancelable = true
        private val buttons = ArrayList<Pair<Int, GenericDialogOnClickListener>>()

        fun setDialogFont(font: Typeface) = apply { this.font = font }
        fun setDialogTheme(theme: Int) = apply { this.theme = theme }
        fun setTitle(title: String) = apply { this.title = title }
        fun setTitleAppearance(color: Int, size: Float) = apply { titleColor = color; titleSize = size }
        fun setMessage(message: String) = apply { this.message = message }
        fun setMessageAppearance(color: Int, size: Float) = apply { messageColor = color; messageSize = size }
        fun setButtonOrientation(orientation: Int) = apply { buttonOrientation = orientation }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        /** The button takes its look, and its text, from the style [styleRes]. */
        fun addNewButton(styleRes: Int, listener: GenericDialogOnClickListener) =
            apply { buttons.add(Pair(styleRes, listener)) }

        /** Builds the dialog and shows it. */
        fun generate(): GenericDialog {
            val dialog = Dialog(activity, theme)
            val padding = (20 * activity.resources.displayMetrics.density).toInt()
            val content = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding / 2)
                addView(text(title, titleColor, titleSize, Typeface.BOLD))
                addView(text(message, messageColor, messageSize, Typeface.NORMAL))
            }
            val row = LinearLayout(activity).apply { orientation = buttonOrientation }
            buttons.forEach { (styleRes, listener) ->
                row.addView(Button(activity, null, 0, styleRes).apply {
                    font?.let { typeface = it }
                    setOnClickListener {
                        listener.onClick(it)
                        dialog.dismiss()
                    }
                }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
            content.addView(row)
            dialog.setContentView(content)
            dialog.setCancelable(cancelable)
            dialog.show()
            return GenericDialog(dialog)
        }

        private fun text(value: String, color: Int, size: Float, style: Int) = TextView(activity).apply {
            text = value
            setTextColor(color)
            textSize = size
            setTypeface(font, style)
            setPadding(0, 0, 0, (12 * activity.resources.displayMetrics.density).toInt())
        }
    }
}
