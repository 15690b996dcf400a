/*
 * Shows store categories as a scrollable right-to-left row of text tabs, recolors tab text as tabs
 * gain or lose selection, and reports each selection through argOnTabSelected as an index into the
 * caller's list. setStyle stores the two text colors that both the listener and setData read, so
 * it has to run before setData for new tabs to use its unselected color. setData rebuilds every
 * tab with one extra leading item, which shifts all indices by one.
 */
package com.elmerio.view.assBar.menuBar

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.StoreCategory

class MenuBar(context:Context):TabLayout(context) {
    private var selectedItemTextColor:Int
    private var unSelectedItemTextColor:Int
    /**
     * Gets the index into the list passed to setData, so the leading item reports -1; while null,
     * selections are not reported.
     */
    internal var argOnTabSelected:((Int)->Unit)? = null

    init{
        // White until setStyle replaces it.
        selectedItemTextColor = Color.WHITE
        unSelectedItemTextColor = Color.BLACK
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        tabMode = TabLayout.MODE_SCROLLABLE
        addOnTabSelectedListener(object : BaseOnTabSelectedListener<Tab> {
            override fun onTabReselected(tab: Tab?) {}
            override fun onTabUnselected(tab: Tab?) {
                (tab?.customView as? TextView)?.setTextColor(unSelectedItemTextColor)
            }
            override fun onTabSelected(tab: Tab?) {
                tab?.let {
                    (tab.customView as? TextView)?.setTextColor(selectedItemTextColor)
                    // tab 0 is the extra menu-bar item added in setData
                    onSelectedTap(tab.position - 1)
                }
            }
        })
    }

    private fun onSelectedTap(position:Int){
        argOnTabSelected?.invoke(position)
    }

    /**
     * Only text colored afterwards picks up the new colors, through tab creation or a selection
     * change; existing tab text keeps its old color until then.
     */
    internal fun setStyle(bg:Int, selectedItemTextColor:Int, unSelectedItemTextColor:Int){
        this.selectedItemTextColor = selectedItemTextColor
        this.unSelectedItemTextColor = unSelectedItemTextColor
        setBackgroundColor(bg)
        setSelectedTabIndicatorColor(selectedItemTextColor)
    }

    internal fun setData(data:ArrayList<StoreCategory>) {
        // Copying keeps the extra item out of the caller's list. Example: data [A, B] gives tabs
        // [extra, A, B], and tapping B reports 2 - 1 = 1.
        val list = ArrayList(data)
        this.removeAllTabs()
        list.add(0, StoreCategory.getItemForMenuBar())
        for (sc: StoreCategory in list) {
            this.addTab(TextView(context).apply {
                textSize = 14f
                setTextColor(unSelectedItemTextColor)
                setAutomateTypeface()
                text = sc.name
                gravity = Gravity.CENTER
                getSizeInDP(5f).let { this.setPadding(it, 0, it, 0) }
                layoutParams = Dimension.getViewParams(LayoutParamsType.WRAP, LayoutParamsType.FILL)
            }.let { this.newTab().apply { customView = it } })
        }
        // The post runs after the current message, so tab 0 is selected once the rebuild has
        // finished; the !! holds because the inserted item means at least one tab exists.
        Handler().post { this.getTabAt(0)!!.select() }
    }
}
