/*
 * Builds one list row: a round icon glyph on the left and, to its right, a single-line title over
 * a subtitle of up to three lines. The three text views get fixed styling once, and the init block
 * arranges them inside subContainer. setItem only swaps their text, so one instance can be rebound
 * to different ContentData. The numeric ids let the RelativeLayout rule in init place the text
 * column after the icon.
 */
package com.elmerio.view.storeFeatureView

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.finalAutomateColor
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.setAutomateTextColor
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.components.ContentData
import com.elmerio.view.BaseView

class ItemView(context: Context) : BaseView<RelativeLayout>(context, RelativeLayout(context), false) {

    // Rendered with the icon font, shown on a round background
    private val tvIcon = TextView(context).apply {
        id = 1
        typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
        textSize = 17f
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        // The radius is half the 45dp side set in initTvIconParams, so the square background draws
        // as a circle; changing one size without the other gives a rounded square instead.
        background = Shaper.getShape(
            cornerRadius = getSizeInDPAsFloat(45 / 2f),
            bgColor = finalAutomateColor()
        )

    }

    private val tvTitle = TextView(context).apply {
        id = 2
        setAutomateTextColor()
        setAutomateTypeface()
        textSize = 18f
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        layoutParams = Dimension.getRLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)
    }

    private val tvSubTitle = TextView(context).apply {
        id = 3
        setAutomateTypeface()
        textSize = 13f
        // A fixed color, unlike the title, which takes its color from setAutomateTextColor.
        setTextColor(0xFF616161.toInt())
        maxLines = 3
        ellipsize = TextUtils.TruncateAt.END
        setLineSpacing(0f, 1.2f)
        layoutParams = Dimension.getRLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)
    }


    init {

        subContainer!!.addView(tvIcon)

        initTvIconParams()

        subContainer.addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tvTitle)
            addView(tvSubTitle)
            layoutParams = Dimension.getRLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP).apply {
                // Together with the icon's 15dp end margin, this start margin puts 30dp between
                // the icon and the text column.
                setMargins(getSizeInDP(15f), 0, 0, 0)
                addRule(RelativeLayout.END_OF, tvIcon.id)
            }
        })

        addView(subContainer)
        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP).apply {
            val margin = getSizeInDP(8f)
            setMargins(0, margin, 0, margin)
        }
    }

    private fun initTvIconParams() {
        val size = getSizeInDP(45f)
        tvIcon.layoutParams = Dimension.getRLayoutParams(width = size, height = size).apply {
            val margin = getSizeInDP(15f)
            setMargins(margin, margin, margin, 0)
        }
    }

    internal fun setItem(newItem: ContentData?) {

        // A null item leaves all three texts unchanged, so a reused row keeps its previous
        // content; a null icon sets the icon text to null and clears it.
        newItem?.apply {
            tvIcon.text = icon?.iconCode()
            tvTitle.text = mainTitle
            tvSubTitle.text = this.subTitle
        }
    }
}
