/*
 * Builds one list row holding a single text label that is inset from both sides; setData fills the
 * label from a StoreCategory's name or, when given null, from the show_all string resource.
 */
package com.elmerio.view.collapseListView.subItemView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.StoreCategory

class ItemView(context: Context): RelativeLayout(context){

    private val tvName: TextView

    init {
        tvName = TextView(context).apply {
            id = 1
            textSize = 16F
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setTextColor(Color.parseColor("#333333"))
            setAutomateTypeface()
        }
        addView(tvName)

        initTvNameParams()
        // The row's own layout params come from Dimension, pairing FILL with a 40 dp size from
        // getSizeInDP, so each row keeps that size whatever its text is.
        layoutParams = Dimension.getRLayoutParams(LayoutParamsType.FILL,null, 0, getSizeInDP(40F))
    }

    private fun initTvNameParams(){
        val params = Dimension.getRLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
        params.addRule(ALIGN_PARENT_START)
        // The same 15 dp value is used for the left and right margins, with none above or below,
        // so the text never touches either side of the row.
        getSizeInDP(15F).let {
            params.setMargins(it,0, it,0)
        }
        tvName.layoutParams = params
    }

    // A null item stands for the "show all" entry
    internal fun setData(item: StoreCategory?){
        if (item != null) tvName.text = item.name
        else tvName.text = context.getString(R.string.show_all)
    }
}
