/*
 * A plain colored view used as a dividing line. Its color and alpha come from the constructor,
 * with alpha fully opaque by default, and its size is 1 dp from getSizeInDP.
 */
package com.elmerio.view.commonViews

import android.content.Context
import android.view.View
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP

class SeparatorLine(context: Context, color: Int, alpha: Float = 1F): View(context){

    init {
        layoutParams = Dimension.getRLayoutParams(LayoutParamsType.FILL,null,0, getSizeInDP(1F))
        this.alpha = alpha
        setBackgroundColor(color)
    }
}
