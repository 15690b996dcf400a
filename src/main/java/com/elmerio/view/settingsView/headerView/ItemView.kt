/*
 * Builds one settings section as a vertical LinearLayout: a grey header label sits above a
 * RecyclerView that lists the section's sub-items through SubItemAdapter. The view owns a single
 * items list that it shares with the adapter by reference, and setData refills that list in place
 * instead of replacing it. Callers must assign argOnClickPages and argOnClickExternalLinks before
 * calling setData, because setData copies them onto the adapter at that moment.
 */
package com.elmerio.view.settingsView.headerView

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.SettingAbout
import com.elmerio.view.settingsView.subItemView.SubItemAdapter

class ItemView(context: Context) : LinearLayout(context) {

    private val tvHeader: TextView
    internal var argOnClickPages: ((SettingAbout) -> Unit)? = null
    internal var argOnClickExternalLinks: ((SettingAbout) -> Unit)? = null


    /**
     * This is the same list instance that SubItemAdapter receives, so new rows reach the adapter
     * only by mutating this list.
     */
    private val items: ArrayList<SettingAbout>

    private val subItemAdapter: SubItemAdapter

    private val recyclerView: RecyclerView

    init {

        tvHeader = TextView(context).apply {

            setTextColor(0xFF8A8A8A.toInt())

            textSize = 16f

            setTextAlignment(TEXT_ALIGNMENT_TEXT_START)

            setAutomateTypeface()

            layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.WRAP, gravity = Gravity.BOTTOM or Gravity.RIGHT).apply {

                setMargins(0, 0, getSizeInDP(15f), getSizeInDP(10f))

            }

        }

        items = arrayListOf()

        subItemAdapter = SubItemAdapter(items).apply {
            // Stable ids are requested so that rows can be matched up across the
            // notifyDataSetChanged call in setData.
            setHasStableIds(true)
        }

        recyclerView = RecyclerView(context).apply {

            setHasFixedSize(true)

            setItemViewCacheSize(20)

            adapter = subItemAdapter

            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val drawable =
                    ContextCompat.getDrawable(context, R.drawable.line_divider_settings)!!

            dividerItemDecoration.setDrawable(drawable)

            addItemDecoration(dividerItemDecoration)


            layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)



            layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)


        }

        orientation = VERTICAL

        addView(tvHeader)

        addView(recyclerView)

        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)

    }

    internal fun setData(settingAbout: SettingAbout) {

        // A null name keeps whatever header text was already set.
        settingAbout.name?.let { tvHeader.text = it }

        // The previous rows are cleared first, so a null item list shows no rows.
        items.clear()

        settingAbout.items?.let {

            items.addAll(it)

        }

        // The callbacks are read here rather than when they are assigned, so any later change to
        // this view's callbacks reaches the adapter only on the next setData.
        subItemAdapter.argOnClickPages = argOnClickPages
        subItemAdapter.argOnClickExternalLinks = argOnClickExternalLinks
        subItemAdapter.notifyDataSetChanged()


    }


}
