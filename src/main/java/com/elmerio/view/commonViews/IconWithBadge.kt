/*
 * Stacks an icon glyph and a small red counter badge inside one frame. The icon's code, color and
 * size are set through their own methods, while setBadgeCounter shows or hides the badge and can
 * bounce it. The badge starts hidden, so nothing appears until a nonzero count arrives.
 */
package com.elmerio.view.commonViews

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP

class IconWithBadge(context: Context): FrameLayout(context){
    internal val tvIcon: TextView
    private val tvBadge: TextView

    init {
        tvIcon = TextView(context).apply {
            textSize = 22f
            typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
            layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.WRAP, 0, 0, Gravity.CENTER)
        }

        tvBadge = TextView(context).apply {
            background = Shaper.getShape(bgColor= 0xFFD12424.toInt(), cornerRadius = 40F)
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            textSize = 10f
            visibility = View.GONE
            getSizeInDP(20f).let {
                layoutParams = Dimension.getFrameLayoutParams(null,null, it, it, Gravity.TOP)
                (layoutParams as LayoutParams).setMargins(0, getSizeInDP(5f), 0, 0)
            }
        }
        // FrameLayout draws later children on top, so the icon, added second, is drawn over the
        // badge wherever the two overlap.
        addView(tvBadge)
        addView(tvIcon)
    }

    internal fun setIconCode(iconCode: Int){
        tvIcon.text = String(Character.toChars(iconCode))
    }

    internal fun setIconColor(color: Int){
        tvIcon.setTextColor(color)
    }

    internal fun setIconSize(size: Float){
        tvIcon.textSize = size
    }

    internal fun setBadgeCounter(counter: Int, withAnimate: Boolean = true){
        // Zero hides the badge and clears its text; any other value, including a negative one, is
        // shown as written.
        if (counter == 0){
            tvBadge.visibility = View.GONE
            tvBadge.text = ""
        }else{
            tvBadge.visibility = View.VISIBLE
            tvBadge.text = counter.toString()

            if (withAnimate){
                // Translation values are in pixels: the badge moves from 40 above its place to 40
                // below, then back to 0, taking 300 ms in total.
                val anim1 = ObjectAnimator.ofFloat(tvBadge, View.TRANSLATION_Y, -40F, 40F)
                anim1.duration = 150
                val anim2 = ObjectAnimator.ofFloat(tvBadge, View.TRANSLATION_Y, 40F, 0F)
                anim2.duration = 150

                val set = AnimatorSet()
                set.playSequentially(anim1, anim2)
                set.start()
            }
        }
    }

}
