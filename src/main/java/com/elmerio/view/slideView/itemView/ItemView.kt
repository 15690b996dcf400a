/*
 * Shows a plain blue bar, full width and 50dp tall, with no content. BaseView gets no
 * sub-container (null), typed as Unit.
 */
package com.elmerio.view.slideView.itemView

import android.content.Context
import android.graphics.Color
import com.elmerio.accessories.Dimension.getFrameLayoutParams
import com.elmerio.accessories.LayoutParamsType.FILL
import com.elmerio.accessories.getSizeInDP
import com.elmerio.view.BaseView
import kotlin.Unit

class ItemView(context: Context): BaseView<Unit>(context, null){

    init {
        setBackgroundColor(Color.BLUE)
        layoutParams = getFrameLayoutParams(FILL, null, 0, getSizeInDP(50f), 0)
    }

}
