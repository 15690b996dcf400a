/*
 * Builds a white 73dp logout row: a 20dp grey strip across the top, then a red icon glyph at the
 * start and the grey logout caption after it, both filling the height below the strip. The three
 * views are first added to BaseView's subContainer and then placed with RelativeLayout rules that
 * refer to one another by id. The ids are therefore set in the property initialisers, which run
 * before the init*Params calls.
 */
package com.elmerio.view.settingsView.extensionView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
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

@SuppressLint("ViewConstructor")
class ItemLogoutView(context: Context) : BaseView<RelativeLayout>(context, RelativeLayout(context)) {

    private val tvCaption = TextView(context).apply {
        // Ids 1 to 3 must differ from each other, because the END_OF and BELOW rules look up their
        // anchor views by id.
        id = 1
        setTextColor(0xff888888.toInt())
        textSize = 16f
        gravity = Gravity.CENTER
        text = context.getString(R.string.logout)
        setAutomateTypeface()
    }

    private val icon = TextView(context).apply {
        id = 2
        typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
        setTextColor(0xfff55157.toInt())
        gravity = Gravity.CENTER
        // The glyph is picked by code point from the ELMERIO_ICONS font set just above.
        text = 0xee9a.iconCode()
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        textSize = 20f
    }

    /**
     * Uses the same grey as the settings list background, so the row looks like it has a gap above
     * its white body.
     */
    private val paddingView = View(context).apply {
        id = 3
        setBackgroundColor(0xfff8f8f8.toInt())
    }

    init {
        subContainer!!.addView(icon)
        subContainer.addView(tvCaption)
        subContainer.addView(paddingView)

        addView(subContainer)

        initIconParams()
        initPaddingViewParams()
        initTvCaptionParams()

        setBackgroundColor(Color.WHITE)
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(73f))
    }

    /**
     * Places the caption after the icon and under the strip; its height fills the 53dp left below
     * it.
     */
    private fun initTvCaptionParams() {
        tvCaption.layoutParams = Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL).apply {
            addRule(RelativeLayout.END_OF, icon.id)
            addRule(RelativeLayout.BELOW, paddingView.id)
        }
    }

    /**
     * 10dp margins on both sides separate the icon from the row's start edge and from the caption.
     */
    private fun initIconParams() {
        icon.layoutParams = Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL).apply {
            val margin = getSizeInDP(10f)
            setMargins(margin, 0, margin, 0)
            addRule(RelativeLayout.ALIGN_PARENT_START)
            addRule(RelativeLayout.BELOW, paddingView.id)
        }
    }

    /**
     * Pinned to the top at 20dp; the icon and caption are laid out below it, which leaves 73 − 20
     * = 53dp for them.
     */
    private fun initPaddingViewParams() {
        paddingView.layoutParams = Dimension.getRLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(20f)).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
    }
}
