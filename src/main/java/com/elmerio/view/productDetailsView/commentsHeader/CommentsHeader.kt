/*
 * Builds a fixed section header: a frame with a magenta background holding one gray title line
 * read from the customers_comments string resource. The shared Dimension helper sizes it to the
 * FILL width type and a 50 dp height.
 */
package com.elmerio.view.productDetailsView.commentsHeader

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface

class CommentsHeader (context: Context) : FrameLayout(context) {

    private val tvTitle = TextView(context).apply {
        setAutomateTypeface()
        setTextColor(Color.GRAY)
        textSize = 19f
        gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        text = context.getString(R.string.customers_comments)
    }

    init {
        setBackgroundColor(Color.MAGENTA)
        addView(tvTitle)
        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(50f))
    }
}
