/*
 * Shows a pair of prices side by side: a grey, struck-through original price and a red discounted
 * price, each written to two decimals with a fixed currency suffix. The constructor styles both
 * text views, adds them, then gives them layout params that put the original price after the
 * discounted one. setPrices is the only place either text is set.
 */
package com.elmerio.view.productCell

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

class PriceRowView: RelativeLayout {


    private  val tvPriceBeforeDiscount:TextView = TextView(context)
    private  val tvPriceAfterDiscount:TextView = TextView(context)

    constructor(context: Context) : super(context) {

        tvPriceBeforeDiscount.apply {
            id= 1
            setAutomateTypeface(Typeface.BOLD)
            textSize = 12f
            gravity= Gravity.CENTER
            setTextColor(Color.GRAY)
            // Assigning the property replaces any existing paint flags with just the
            // strike-through flag.
            paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        }
        tvPriceAfterDiscount.apply {
            // initTvPriceBeforeDiscount anchors its END_OF rule on this id, so it must differ from
            // the other view's id.
            id= 2
            setAutomateTypeface(Typeface.BOLD)
            setTextColor(Color.rgb(0xf5, 0x51, 0x57))
            textSize = 12f
            gravity= Gravity.CENTER
        }

        addView(tvPriceBeforeDiscount)
        addView(tvPriceAfterDiscount)

        initTvPriceAfterDiscount()
        initTvPriceBeforeDiscount()

    }

    private fun initTvPriceBeforeDiscount(){
        wrapWrapRL().apply {
            // END_OF follows the layout direction, so in right-to-left layouts the original price
            // sits to the left of the discounted one.
            addRule(RelativeLayout.END_OF, tvPriceAfterDiscount.id)
            setMargins(0,0, getSizeInDP(5f), 0)
        }.run {
            tvPriceBeforeDiscount.layoutParams = this
        }
    }
    private fun initTvPriceAfterDiscount(){

        wrapWrapRL().apply {
            setMargins(0,0, getSizeInDP(10f), 0)
            addRule(RelativeLayout.ALIGN_PARENT_START)
        }.run {
            tvPriceAfterDiscount.layoutParams = this
        }
    }

    internal fun setPrices(priceBeforeDiscount:Double, priceAfterDiscount:Double){
        tvPriceBeforeDiscount.text = getFormatText(priceBeforeDiscount)
        tvPriceAfterDiscount.text = getFormatText(priceAfterDiscount)
    }

   /**
    * Locale.ENGLISH keeps a decimal point and Latin digits whatever the device locale; e.g. 12.5
    * becomes "12.50", then a space and the suffix.
    */
   private fun getFormatText(digit:Double): String = "%.2f %s".format(Locale.ENGLISH, digit, "ر.س")




}
