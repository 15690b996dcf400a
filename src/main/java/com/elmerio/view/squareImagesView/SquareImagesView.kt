/*
 * Shows a bold title above a vertical RecyclerView of image cards. The view owns the items list
 * and gives that same instance to SquareImagesAdapter. Because of this, setData must refill the
 * list in place and then notify the adapter; assigning a new list would leave the adapter showing
 * the old one.
 */
package com.elmerio.view.squareImagesView

import android.content.Context
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.accessories.Dimension.getLLayoutParams
import com.elmerio.accessories.LayoutParamsType.FILL
import com.elmerio.accessories.LayoutParamsType.WRAP
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTextColor
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.components.ContentData
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.recyclerViewItemDecorations.EqualSpacingItemDecoration

class SquareImagesView(context: Context) : BaseView<LinearLayout>(context, LinearLayout(context)){

    private val tvTitle: TextView
    private val recyclerView: RecyclerView
    private val items = ArrayList<ContentData>()
    private val squareImagesAdapter: SquareImagesAdapter

    init {
        tvTitle = TextView(context)
        tvTitle.setAutomateTypeface(Typeface.BOLD)
        tvTitle.setAutomateTextColor()
        tvTitle.textSize = 18f
        // Only the right side is padded, by 10dp.
        tvTitle.setPadding(0, 0, tvTitle.getSizeInDP(10f), 0)
        tvTitle.layoutParams = getLLayoutParams(FILL, null, 0, tvTitle.getSizeInDP(40f))

        squareImagesAdapter = SquareImagesAdapter(context, items)
        // With stable ids, the RecyclerView matches rows using the adapter's getItemId hash.
        squareImagesAdapter.setHasStableIds(true)

        recyclerView = RecyclerView(context)
        recyclerView.setHasFixedSize(true)
        // Up to 20 off-screen item views are kept bound before being recycled.
        recyclerView.setItemViewCacheSize(20)
        recyclerView.adapter = squareImagesAdapter
        val spacing = recyclerView.getSizeInDP(10f)
        // The decoration adds 10dp on all four sides of each item, in vertical mode.
        recyclerView.addItemDecoration(EqualSpacingItemDecoration(intArrayOf(spacing, spacing, spacing, spacing), EqualSpacingItemDecoration.VERTICAL))
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        subContainer!!.orientation = LinearLayout.VERTICAL
        subContainer!!.addView(tvTitle)
        subContainer!!.addView(recyclerView)
        addView(subContainer)


        layoutParams = getLLayoutParams(FILL, WRAP)
    }

    /**
     * A null title keeps the current title, and a null list keeps the current items. An empty list
     * clears all rows.
     */
    internal fun setData(newTitle: String?, newItems: ArrayList<ContentData>?){

        newTitle?.let{ tvTitle.text = it  }

        if (newItems != null){
            items.clear()
            items.addAll(newItems)
            squareImagesAdapter.notifyDataSetChanged()
        }

    }

}
