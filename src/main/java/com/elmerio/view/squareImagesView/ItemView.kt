/*
 * Builds one list card, 220dp tall: a rounded image, a black overlay at 20% alpha that darkens it,
 * and a centered bold white caption with a shadow. The children are stacked in a FrameLayout.
 * setItem fills the image and caption from a ContentData.
 */
package com.elmerio.view.squareImagesView

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elmerio.accessories.Dimension.getFrameLayoutParams
import com.elmerio.accessories.Dimension.getLLayoutParams
import com.elmerio.accessories.LayoutParamsType.FILL
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.loadImageByPicasso
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.components.ContentData
import com.elmerio.view.roundRectCornerImageView.RoundRectCornerImageView

class ItemView(context: Context):FrameLayout(context){

    /**
     * The image has 5dp corners, and the overlay below uses a matching 5dp radius so it does not
     * spill past the rounded image.
     */
    private val image = RoundRectCornerImageView(context, getSizeInDPAsFloat(5f), true).apply {
        layoutParams = getLLayoutParams(FILL, null, 0, this.getSizeInDP(220f))
        scaleType = ImageView.ScaleType.FIT_XY
    }

    private val tvCaption: TextView
    private val gradientView: View

    init {
        tvCaption = TextView(context)
        tvCaption.setAutomateTypeface(Typeface.BOLD)
        tvCaption.textSize = 20f
        tvCaption.gravity = Gravity.CENTER
        tvCaption.setTextColor(Color.WHITE)
        tvCaption.setShadowLayer(1F, 0F, 1F, Color.BLACK)
        tvCaption.layoutParams = getFrameLayoutParams(FILL, FILL, 0, 0, Gravity.CENTER)

        gradientView = View(context)
        gradientView.layoutParams = getLLayoutParams(FILL, null, 0, gradientView.getSizeInDP(220f))
        gradientView.alpha = 0.2f
        gradientView.background = Shaper.getShape(0, 0, gradientView.getSizeInDPAsFloat(5f), Color.BLACK)

        // FrameLayout draws later children above earlier ones. This order keeps the overlay over
        // the image and the caption over both.
        addView(image)
        addView(gradientView)
        addView(tvCaption)
        layoutParams = getLLayoutParams(FILL, null, 0, this.getSizeInDP(220f))
    }

    internal fun setItem(newItem: ContentData?){

        // A null item leaves the card unchanged. A null image or text likewise keeps whatever the
        // card showed before, including content from an earlier item when the adapter reuses this
        // view.
        if (newItem == null) return

        newItem.image?.let { image.loadImageByPicasso(it) }
        newItem.text?.let { tvCaption.text = it }
    }
}
