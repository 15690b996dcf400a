/*
 * Builds one white settings row in code, with an icon-font glyph at the start, a name label in the
 * middle and an arrow at the end. The init block creates the three children with numeric ids, adds
 * them, and then gives each one its RelativeLayout params. The label's rules point at the icon's
 * and the arrow's ids, so those ids must be assigned before the params are built. setData fills
 * the row from a SettingAbout and needs its icon to be non-null.
 */
package com.elmerio.view.settingsView.subItemView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.SettingAbout
import com.elmerio.view.commonViews.ArrowIcon

@SuppressLint("ViewConstructor")
class ItemWithIconView (context: Context):RelativeLayout(context){


    private val tvName:TextView
    private val tvIcon:TextView
    private val arrowIcon: ArrowIcon
    init {
        tvName = TextView(context).apply {
            id=0
            setTextColor(0xff333333.toInt())
            textSize=16F
            gravity=Gravity.START or Gravity.CENTER_VERTICAL
            setAutomateTypeface()
        }

        tvIcon= TextView(context).apply {
            id=1
            // The icon text is a glyph code, so it only shows as an icon when this ELMERIO_ICONS
            // typeface is set.
            typeface=FontType.getFont(context, FontName.ELMERIO_ICONS)
            setTextColor(0xFF8A8A8A.toInt())
            textAlignment=View.TEXT_ALIGNMENT_CENTER
            textSize=20F
            gravity= Gravity.CENTER
            val sizeDp = getSizeInDP(5F)

            setPadding(sizeDp,0,sizeDp,0)
        }

        arrowIcon= ArrowIcon(context).apply {
            id=2
            gravity=Gravity.CENTER
        }

        addView(tvIcon)
        addView(tvName)
        addView(arrowIcon)
        setBackgroundColor(Color.WHITE)
        // The params are attached after addView, and each init method below replaces its child's
        // layout params with rules anchored on the ids set above.
        initTvIconParams()
        initTvNameParams()
        initArrowIconParam()

        layoutParams= Dimension.getRLayoutParams(LayoutParamsType.FILL, null,0,getSizeInDP(50F))
    }

    private fun initTvNameParams(){
        val params=Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL)
        // Bounded on both sides, the label ends before the arrow and starts after the icon. A long
        // name stays inside that span instead of overlapping either neighbour.
        params.addRule(RelativeLayout.START_OF, arrowIcon.id)
        params.addRule(RelativeLayout.END_OF, tvIcon.id)

        params.setMargins(getSizeInDP(15F),0,getSizeInDP(5F),0)

        tvName.layoutParams=params
    }

    private fun initArrowIconParam(){
        val params=Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL)
        params.addRule(RelativeLayout.ALIGN_PARENT_END)

        params.setMargins(getSizeInDP(20F),0,0,0)

        arrowIcon.layoutParams=params
    }

    private fun initTvIconParams(){
        val params=Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.FILL)
        params.setMargins(0,0,getSizeInDP(10F),0)
        params.addRule(RelativeLayout.ALIGN_PARENT_START)

        tvIcon.layoutParams=params
    }

    internal fun setData(item: SettingAbout) {
        tvName.text = item.name
        // The !! throws when icon is null. SubItemAdapter binds only items with a non-null icon to
        // this view.
        tvIcon.text= item.icon!!.iconCode()
    }
}
