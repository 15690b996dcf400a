/*
 * A horizontal price row that shows a gray struck-through original price next to a red current
 * price. Both prices are formatted to two decimals with a fixed suffix. The two labels are added
 * in init and then positioned: the current price is pinned at the start and the original price
 * sits after it. Callers fill either label or both through the setters.
 */
package com.elmerio.view.productDetailsView.productInfoView

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.accessories.wrapWrapRL
import java.util.Locale

class PriceRowView2(context: Context) : RelativeLayout(context) {

    private val tvPriceBeforeDiscount = TextView(context).apply {
        id = 1
        setAutomateTypeface(Typeface.BOLD)
        textSize = 17F
        gravity = Gravity.CENTER
        setTextColor(Color.GRAY)
        paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }
    /**
     * Id 2 is what the END_OF rule of the original-price label points at, so it must stay distinct
     * from id 1 within this row.
     */
    private val tvPriceAfterDiscount = TextView(context).apply {

        id = 2

        setAutomateTypeface(Typeface.BOLD)
        setTextColor(Color.parseColor("#f55157"))
        textSize = 17F
        gravity = Gravity.CENTER

    }

    init {
        this.addView(tvPriceBeforeDiscount)
        this.addView(tvPriceAfterDiscount)

        initTvPriceAfterDiscount()
        initTvPriceBeforeDiscount()
    }


    private fun initTvPriceBeforeDiscount() {
        wrapWrapRL().apply {
            addRule(END_OF, tvPriceAfterDiscount.id)
            setMargins(
                0,
                0,
                this@PriceRowView2.getSizeInDP(5F),
                0
            )
        }.also { tvPriceBeforeDiscount.layoutParams = it }
    }


    private fun initTvPriceAfterDiscount() {
        wrapWrapRL().apply {
            addRule(ALIGN_PARENT_START)
        }.also { tvPriceAfterDiscount.layoutParams = it }
    }


    /**
     * Sets both labels at once; the two single setters below each touch one label and leave the
     * other's text as it was.
     */
    internal fun setPrices(before: Double, after: Double) {
        tvPriceBeforeDiscount.text = getFormatText(before)
        tvPriceAfterDiscount.text = getFormatText(after)
    }

    internal fun setPricesAfter(after: Double) {
        tvPriceAfterDiscount.text = getFormatText(after)

    }

    internal fun setPricesBefore(before: Double) {
        tvPriceBeforeDiscount.text = getFormatText(before)
    }

    /**
     * Locale.ENGLISH keeps ASCII digits and a dot separator on any device locale, so 12.5 becomes
     * "12.50" followed by a space and the suffix.
     */
    private fun getFormatText(digit: Double): String =
        String.format(Locale.ENGLISH, "%.2f %s", digit, "ر.س")

}
