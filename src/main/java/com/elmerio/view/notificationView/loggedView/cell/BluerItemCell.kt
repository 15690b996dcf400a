/*
 * Builds a row with ItemCell's layout but no data, so the id, date and status texts stay empty.
 * They and the icon circle are painted light gray, which shows them as gray blocks. A vertical
 * column holds a horizontal row of the text column (0.85 weight) and the icon (0.15 weight),
 * followed by a separator line.
 */
package com.elmerio.view.notificationView.loggedView.cell

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.accessories.getSizeInDP
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.SeparatorLine

class BluerItemCell(context: Context): BaseView<LinearLayout>(context, LinearLayout(context)) {

    private val iconStatus = IconStatusView(context).apply {
        layoutParams = Dimension.getLLayoutParams(heightType =  LayoutParamsType.FILL, width = 0, weight = 0.15f)
    }
    private val idDateAndStatusContainer = IdDateAndStatusContainer(context)

    init {
        // Child views inherit this left-to-right direction, so the text column stays left of the
        // icon even under a right-to-left locale.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        // The `!!` throws NullPointerException if subContainer is null when init runs.
        subContainer!!.apply orientation@{
            orientation = LinearLayout.VERTICAL
            addView(LinearLayout(context).apply {
                addView(idDateAndStatusContainer)
                addView(iconStatus)
            })

            addView(SeparatorLine(context, 0xFFF8F8F8.toInt()))
        }
        setData()
        addView(subContainer)
        layoutParams = Dimension.getFrameLayoutParams(widthType =  LayoutParamsType.FILL, heightType =  LayoutParamsType.WRAP)
    }

    /**
     * Only backgrounds are set, so each empty TextView shows as a gray block sized by its layout
     * params, for example tvId's 70% share of the 30dp id/date row.
     */
    private fun setData(){
        iconStatus.setTitleBg("#F8F8F8")
        idDateAndStatusContainer.tvStatus.setBackgroundColor(0xFFF8F8F8.toInt())
        idDateAndStatusContainer.idAndDateView.tvId.setBackgroundColor(0xFFF8F8F8.toInt())
        idDateAndStatusContainer.idAndDateView.tvDate.setBackgroundColor(0xFFF8F8F8.toInt())
    }

    /**
     * Matches ItemCell.IdDateAndStatusContainer: a vertical column with the id/date row on top and
     * the status text below, taking 0.85 weight beside the icon's 0.15.
     */
    class IdDateAndStatusContainer(context: Context): LinearLayout(context){
        internal val idAndDateView = IdAndDateView(context)
        internal val tvStatus = TextView(context).apply textView@{
            setTextColor(0xFF999999.toInt())
            setTextSize(12.5f)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setAutomateTypeface()
            setPadding(0,0,this.getSizeInDP(18f),0)
            layoutParams = Dimension.getLLayoutParams(widthType =  LayoutParamsType.FILL, heightType =  LayoutParamsType.WRAP).apply { setMargins(0,0,0,this@textView.getSizeInDP(15f)) }
        }

        init {
            addView(idAndDateView)
            addView(tvStatus)
            orientation = VERTICAL
            layoutParams = Dimension.getLLayoutParams(heightType =  LayoutParamsType.FILL, width = 0, weight = 0.85f)
        }
    }

}
