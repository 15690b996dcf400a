/*
 * Builds the icon-less form of a settings row: a white RelativeLayout holding a name label and a
 * trailing arrow. The init block creates both children, adds them, and then attaches their params.
 * The label spans from the parent's start to the arrow, which it finds through the arrow's id 2.
 * setData only sets the label text and does not read the item's icon.
 */
package com.elmerio.view.settingsView.subItemView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.SettingAbout
import com.elmerio.view.commonViews.ArrowIcon

@SuppressLint("ViewConstructor")
class ItemWithoutIconView (context: Context):RelativeLayout(context){


    private val tvName:TextView
    private val arrowIcon: ArrowIcon
    init {
        tvName = TextView(context).apply {
            id=0
            setTextColor(0xff333333.toInt())
            textSize=16F
            gravity=Gravity.START or Gravity.CENTER_VERTICAL
            setAutomateTypeface()
        }

        arrowIcon= ArrowIcon(context).apply {
            id=2
            gravity=Gravity.CENTER
        }

        addView(tvName)
        addView(arrowIcon)
        setBackgroundColor(Color.WHITE)
        initTvNameParams()
        initArrowIconParam()

        layoutParams= Dimension.getRLayoutParams(LayoutParamsType.FILL, null,0,getSizeInDP(50F))
    }

    private fun initTvNameParams(){
        val params=Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL)
        params.addRule(RelativeLayout.ALIGN_PARENT_START)
        // This rule reads arrowIcon.id, so it relies on id 2 being set in the apply block before
        // this method runs.
        params.addRule(RelativeLayout.START_OF, arrowIcon.id)

        // The same margin is used on both sides because no icon comes before the label. The icon
        // row instead uses 15 before its label and 5 after it.
        val margin = getSizeInDP(15F)
        params.setMargins(margin,0,margin,0)

        tvName.layoutParams=params
    }

    private fun initArrowIconParam(){
        val params=Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL)
        params.addRule(RelativeLayout.ALIGN_PARENT_END)

        params.setMargins(getSizeInDP(20F),0,0,0)

        arrowIcon.layoutParams=params
    }

    internal fun setData(item: SettingAbout) {
        tvName.text = item.name
    }
}
