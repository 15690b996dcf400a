/*
 * Fills its parent's width at a height of 20dp and uses the same light-grey background as the
 * category caption row.
 */
package com.elmerio.view.slideView.itemView

import android.content.Context
import android.widget.FrameLayout
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP

/**
 * Fixed-height grey spacer item.
 **/
class ItemPaddingLoginListView(context: Context) : FrameLayout(context) {

    init {
        setBackgroundColor(0xFFF8F8F8.toInt())
        layoutParams = Dimension.getRLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(20f))
    }
}
