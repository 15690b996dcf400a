/*
 * Builds a horizontal tab bar with one equally weighted `ItemView` per `ButtonItem`. Each item's
 * view id is its position in the list. A click recolours every item to the unselected colour,
 * marks the clicked one as selected, and broadcasts that id as the "index" extra. `setSettings`
 * must run before `setData`, because font and colours are copied into each item only when it is
 * created.
 */
package com.elmerio.view.bottomNavigationView

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.model.ButtonItem

class BottomNavigationView(context: Context): LinearLayout(context), View.OnClickListener {

    companion object {
        const val ACTION_BROADCAST_NAME = "buttonBarClicked"
        const val INDEX = "index"
    }

    /**
     * Kept in the same order as the child views, so `items[i]` is the view whose id is `i`.
     */
    private val items = arrayListOf<ItemView>()
    private var fontFamily = FontName.DIN_NEXT
    private var selectedColor = Color.WHITE
    private var unSelectedColor = Color.WHITE

    init {
        id = View.generateViewId()
        orientation = HORIZONTAL
        layoutParams = Dimension.getLLayoutParams(width = 0, height = 0)
    }

    /**
     * Only `ItemView`s register this listener, so the cast holds. Example: with three items,
     * tapping the third sends an intent whose index is 2.
     */
    override fun onClick(v: View?) {
        items.forEach {
            it.resetFont()
        }
        val target = v as ItemView
        target.onClick()
        val intent = Intent(ACTION_BROADCAST_NAME)
        intent.putExtra(INDEX, target.id)
        context.sendBroadcast(intent)
    }

    /**
     * Items that already exist keep the old font and colours; only the background changes at once.
     */
    internal fun setSettings(backgroundColor: Int, fontFamily: String, selectedColor: Int, unSelectedColor: Int) {
        this.fontFamily = fontFamily
        this.selectedColor = selectedColor
        this.unSelectedColor = unSelectedColor
       setBackgroundColor(backgroundColor)
    }

    /**
     * New items are appended and ids restart at 0, so a second call gives duplicate ids.
     */
    internal fun setData(newItems: ArrayList<ButtonItem>) {
        newItems.forEachIndexed { index, it ->
            val itemView = initNewItemView(index, it)
            addView(itemView)
            items.add(itemView)
        }
    }

    private fun initNewItemView(index: Int, buttonItem: ButtonItem) = ItemView(context).apply {
        id = index
        setSettings(fontFamily, selectedColor, unSelectedColor)
        setData(buttonItem)
        this.setOnClickListener(this@BottomNavigationView)
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL, weight = 1f)
    }

    /**
     * Does nothing on an empty bar. Otherwise `index` must be in range, and it also sends the
     * broadcast, as a tap does.
     */
    fun setItemAt(index: Int) {
        if (items.isNotEmpty()) {
            onClick(items[index])
        }
    }

    /**
     * An empty count hides the badge; any other string is shown as is.
     */
    internal fun setNotification(count: String, position: Int) {
        if (count.isNotEmpty()) {
            items[position].showNotificationView(count)
        } else {
            items[position].hideNotificationView()
        }
    }
}
