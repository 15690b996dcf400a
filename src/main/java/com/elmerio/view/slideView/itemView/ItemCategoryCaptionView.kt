/*
 * Draws a fixed 50dp light-grey header row that shows the store-category caption in grey 15sp
 * text. The caption is wrapped to its content and offset 10dp from the top and 15dp from the right
 * edge.
 */
package com.elmerio.view.slideView.itemView

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.view.BaseView

class ItemCategoryCaptionView(context: Context) : BaseView<Unit>(context, null) {

    private val tvTitle: TextView

    init {
        tvTitle = TextView(context).apply {
            text = context.getString(R.string.store_category)
            setTextColor(Color.GRAY)
            textSize = 15.0f
            setAutomateTypeface()
            layoutParams = Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.WRAP)
                .apply {
                    setMargins(0, getSizeInDP(10f), getSizeInDP(15f), 0)
                }
        }

        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(50f))
        setBackgroundColor(0xFFF8F8F8.toInt())
        addView(tvTitle)
    }
}
