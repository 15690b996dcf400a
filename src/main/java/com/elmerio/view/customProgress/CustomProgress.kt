/*
 * Builds a fixed 110dp square card with a light-grey rounded background, stacking a 60dp
 * indeterminate spinner above a localized loading message. The spinner's accent is read from
 * AppSettingsHolder once, at construction: the joker color when one is set, otherwise the app
 * color. All setup happens in init and there is no method to change it later.
 */
package com.elmerio.view.customProgress

import android.content.Context
import android.graphics.PorterDuff
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.setAutomateTextColor
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.singleton.AppSettingsHolder

/**
 * A custom progress view that shows a circular progress bar and a loading message.
 * The progress bar's color is determined by the app's joker color or app color.
 */
class CustomProgress(context: Context) : LinearLayout(context) {
    
    private val progressBar: ProgressBar
    private val textView: TextView
    
    init {
        progressBar = ProgressBar(context).apply {
            val progressBarSize = getSizeInDP(60f)
            layoutParams = Dimension.getFrameLayoutParams(
                width = progressBarSize,
                height = progressBarSize,
                gravity = Gravity.CENTER
            )
            // ProgressBar has no gravity property, so inside this apply the name resolves to the
            // enclosing LinearLayout, which centers both children.
            gravity = Gravity.CENTER
            
            // Set color based on app settings
            val color = if (AppSettingsHolder.getInstance().isJokerColorSet()) {
                AppSettingsHolder.getInstance().getAppJokerColor()
            } else {
                AppSettingsHolder.getInstance().getAppColor()
            }
            
            // A null color leaves the spinner untinted; MULTIPLY blends the accent with the
            // drawable's own pixels.
            color?.let { accentColor ->
                indeterminateDrawable.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY)
            }
            
        }
        
        textView = TextView(context).apply {
            text = context.getString(R.string.loading_message)
            gravity = Gravity.CENTER
            textSize = 14f
            setAutomateTypeface()
            setAutomateTextColor()
        }
        
        // Vertical order follows the addView order: spinner on top, text below.
        orientation = VERTICAL
        addView(progressBar)
        addView(textView)
        
        background = Shaper.getShape(cornerRadius = getSizeInDPAsFloat(10f), bgColor = 0xFFD3D3D3.toInt())
        
        val size = getSizeInDP(110f)
        // Frame-layout params with CENTER gravity only position the card when its parent is a
        // FrameLayout.
        layoutParams = Dimension.getFrameLayoutParams(width = size, height = size, gravity = Gravity.CENTER)
    }
}
