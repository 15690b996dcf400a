/*
 * Builds one tab of the bottom bar as a vertical stack: an `IconBadgeView` above an auto-shrinking
 * title. Both the icon and the title switch between a selected and an unselected colour.
 * `setSettings` must come before `setData`, because `setData` applies the stored unselected
 * colour. `onClick` and `resetFont` are the selection toggles the bar uses.
 */
package com.elmerio.view.bottomNavigationView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.ButtonItem

import me.grantland.widget.AutofitTextView

class ItemView(context: Context) : LinearLayout(context) {

    private val tvTitle = AutofitTextView(context).apply {
        id = View.generateViewId()
        gravity = Gravity.BOTTOM or Gravity.CENTER
        setAutomateTypeface()
        maxLines = 1
        setMaxTextSize(14f)
        setMinTextSize(9)
        // With `weightSum` 2, the title's weight of 1.1 gives it 55% of the height and the icon
        // 45%.
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL, weight = 1.1f)
    }

    private val iconBadgeView = IconBadgeView(context).apply {
        id = View.generateViewId()
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL, weight = 0.9f)
    }

    /**
     * White until `setSettings` replaces them, so calling `setData` first colours the tab white.
     */
    private var selectedColor: Int = Color.WHITE
    private var unSelectedColor: Int = Color.WHITE

    init {
        weightSum = 2f
        gravity = Gravity.BOTTOM
        orientation = VERTICAL
        addView(iconBadgeView)
        addView(tvTitle)
    }

    internal fun setSettings(fontFamily: String, selectedColor: Int, unSelectedColor: Int) {
        tvTitle.typeface = FontType.getFont(context, fontFamily)
        this.selectedColor = selectedColor
        this.unSelectedColor = unSelectedColor
    }

    internal fun setData(buttonItem: ButtonItem) {
        tvTitle.text = buttonItem.name
        iconBadgeView.setIconData(buttonItem.iconCode.iconCode())
        handleSwitchColor(unSelectedColor)
    }

    /**
     * Only recolours the tab; the bar resets the other tabs before calling this.
     */
    internal fun onClick() {
        handleSwitchColor(selectedColor)
    }

    internal fun resetFont() {
        handleSwitchColor(unSelectedColor)
    }

    /**
     * Keeps the icon and the title the same colour, so selection state is shown consistently.
     */
    private fun handleSwitchColor(color: Int) {
        tvTitle.setTextColor(color)
        iconBadgeView.setIconColorData(color)
    }

    /**
     * Badge calls are passed straight through, so the bar can address a tab by position.
     */
    internal fun hideNotificationView() {
        iconBadgeView.hideNotificationView()
    }

    internal fun showNotificationView(count: String) {
        iconBadgeView.showNotificationView(count)
    }

}
