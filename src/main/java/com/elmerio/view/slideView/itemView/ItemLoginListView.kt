/*
 * Shows SettingAbout entries as a white vertical list with a custom divider drawn between rows.
 * The SubItemAdapter is built over this view's own items list, so setData refills that same list
 * in place instead of handing the adapter a new one.
 */
package com.elmerio.view.slideView.itemView

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.model.SettingAbout
import com.elmerio.view.settingsView.subItemView.SubItemAdapter

class ItemLoginListView(context: Context): RecyclerView(context) {

    private val items = ArrayList<SettingAbout>()
    private val subItemAdapter = SubItemAdapter(items).apply {
        setHasStableIds(true)
    }
    internal var argOnLoginItemClick: ((SettingAbout) -> Unit)? = null

    init {
        setHasFixedSize(true)
        setItemViewCacheSize(20)
        adapter = subItemAdapter
        DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            .apply {
                // The `!!` throws NullPointerException if the divider drawable cannot be loaded,
                // which fails construction of the view.
                ContextCompat.getDrawable(context, R.drawable.line_divider_settings)!!
                    .let {
                        setDrawable(it)
                        addItemDecoration(this)
                    }
            }

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        setBackgroundColor(Color.WHITE)
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)
    }

    internal fun setData(newItems: ArrayList<SettingAbout>?) {
        // A null argument leaves the current rows untouched, but the click callback is still
        // pushed and the list is still redrawn.
        newItems?.let {
            items.clear()
            items.addAll(it)
        }

        // The callback is read at setData time, so argOnLoginItemClick must be assigned before
        // this call to take effect.
        subItemAdapter.argOnClickExternalLinks = argOnLoginItemClick
        subItemAdapter.notifyDataSetChanged()
    }
}
