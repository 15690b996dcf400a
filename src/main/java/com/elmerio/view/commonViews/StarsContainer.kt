/*
 * Wraps a horizontal RecyclerView of stars inside a frame that aligns the list to its end edge.
 * The stars come from a StarsAdapter built with the given star size.
 */
package com.elmerio.view.commonViews

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.view.commonViews.recyclerViewItemDecorations.SpacesItemDecoration
import com.elmerio.view.productDetailsView.productInfoView.StarsAdapter

class StarsContainer(context: Context, starsSize:Float): FrameLayout(context) {

    private val starsAdapter: StarsAdapter
    private val starsRecyclerView: RecyclerView

    init {
        starsAdapter = StarsAdapter(context,starsSize)

        starsRecyclerView = RecyclerView(context).apply {
            // Tells RecyclerView that adapter changes never change its own size, so it can skip
            // measuring itself again when they happen.
            setHasFixedSize(true)
            adapter = starsAdapter
            // A fresh pool means recycled star views are not shared with any other list.
            setRecycledViewPool(RecyclerView.RecycledViewPool())
            getSizeInDP(3F).let {
                // SpacesItemDecoration receives four spacing values: 0, 0, and then 3 dp twice.
                addItemDecoration(SpacesItemDecoration(intArrayOf(0,0, it, it)))
            }
            layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false)
            layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.WRAP, 0, 0, Gravity.END)

        }
        addView(starsRecyclerView)
    }
}
