/*
 * Lays out one horizontal row under a testimonial message: the item's userInfo text on one line,
 * ellipsized at the end, beside a StarsContainer built with 15f. Each child has width 0 and weight
 * 0.5, so the row's width is split evenly between the text and the stars.
 */
package com.elmerio.view.testimonialsView.cell

import android.content.Context
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.view.commonViews.StarsContainer
import com.elmerio.view.testimonialsView.TestimonialsView

class UserFeedContainer(context: Context, item: TestimonialsView.DemoTestimonial) : LinearLayout(context) {
    private val tvUserInfo: TextView = TextView(context).apply {
        setAutomateTypeface()
        setTextColor(0xFFABABAB.toInt())
        text = item.userInfo
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        textSize = 12f
        setPadding(0,0,this.getSizeInDP(10f),this.getSizeInDP(5f))
        // With width 0, only the weights decide how wide each child is. For example, a 300 px wide
        // row gives the text 150 px and the stars 150 px.
        layoutParams = Dimension.getLLayoutParams(
            heightType = LayoutParamsType.FILL,
            width = 0,
            weight = 0.5f
        )
    }
    private val starsContainer: StarsContainer = StarsContainer(context, 15f).apply container@{
        layoutParams = Dimension.getLLayoutParams(
            heightType = LayoutParamsType.FILL,
            width = 0,
            weight = 0.5f
        ).apply {
            // The stars get a 5 dp top margin, which matches the text's 5 dp bottom padding.
            setMargins(0,this@container.getSizeInDP(5f),0,0)
        }
    }
    init {
        addView(tvUserInfo)
        addView(starsContainer)
    }
}
