/*
 * Draws one category row: the name, an arrow at the end side, and below them a nested list of
 * sub-categories that is visible only while the category is open. setData must run on every bind.
 * It sets the name color, refills the row-owned sub-item array, passes argOnClickSubItem to the
 * sub-adapter, and sets arrow and list visibility from isOpen. Because argOnClickSubItem is copied
 * during setData, it must be set before setData runs. switchArrow is also called straight after a
 * tap so the arrow turns at once, while the nested list changes on the rebind that follows.
 */
package com.elmerio.view.collapseListView.headerView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.StoreCategory
import com.elmerio.view.collapseListView.subItemView.SubCategoryAdapter
import com.elmerio.view.commonViews.ArrowIcon
import com.elmerio.view.commonViews.recyclerViewItemDecorations.EqualSpacingItemDecoration

@SuppressLint("ViewConstructor")
class ItemView(context: Context): RelativeLayout(context) {

    //****************************************************** Declaration *************************************************
    private val items                           = ArrayList<StoreCategory>()
    //********************************************************************************************************************

    //******************************************** listeners methods *****************************************************
    internal var argOnClickSubItem : ((StoreCategory) -> Unit)? = null
    //********************************************************************************************************************

    //******************************************** UI ********************************************************************
    private val tvName: TextView            = TextView(context).apply {
        // Fixed ids 1 and 2 let the RelativeLayout rules below point at these children. They only
        // need to be unique within this row.
        id = 1
        textSize = 16f
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        // The default color, which setData restores for every category except offers.
        setTextColor(0xFF333333.toInt())
        setAutomateTypeface()
        setPadding(0, 0, 0, getSizeInDP(2f))
    }
    private val arrowIcon: ArrowIcon        = ArrowIcon(context).apply {
        id = 2
        gravity = Gravity.CENTER
    }
    private val subCategoryAdapter: SubCategoryAdapter =
        SubCategoryAdapter(items).apply { setHasStableIds(true) }

    private val recyclerView: RecyclerView  = RecyclerView(context).apply {
        setBackgroundColor(0xFFF8F8F8.toInt())
        setHasFixedSize(true)
        setItemViewCacheSize(20)
        adapter = subCategoryAdapter

        // The same 10 dp value fills the first two of the decoration's four spacing slots; the
        // other two are 0.
        val spacing = getSizeInDP(10f)
        //set spacing item decoration
        addItemDecoration(
            EqualSpacingItemDecoration(intArrayOf(spacing, spacing, 0, 0), RecyclerView.VERTICAL)
        )

        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
    //********************************************************************************************************************

    //************************************************* init method ******************************************************
    init {
        addView(tvName)
        addView(arrowIcon)
        addView(recyclerView)

        setBackgroundColor(Color.WHITE)

        // set layout params
        initTvNameParams()
        initArrowIconParam()
        initRecyclerViewParam()

        layoutParams = Dimension.getRLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)
    }
    //********************************************************************************************************************

    //******************************************* Layout params methods **************************************************
    private fun initTvNameParams() {
        // The name starts at the parent's start edge and ends at the arrow's start edge, so a long
        // name stops short of the arrow. The fixed 45 dp height sets the height of the header
        // line.
        tvName.layoutParams = Dimension.getRLayoutParams(LayoutParamsType.WRAP, height = getSizeInDP(45f)).apply {
            addRule(ALIGN_PARENT_START)
            addRule(START_OF, arrowIcon.id)
            val margin = getSizeInDP(15f)
            setMargins(margin, 0, margin, 0)
        }
    }

    private fun initArrowIconParam() {
        // It has the same 45 dp height as the name so both sit on one header line. The 20 dp start
        // margin keeps a gap from the name.
        arrowIcon.layoutParams = Dimension.getRLayoutParams(LayoutParamsType.WRAP, height = getSizeInDP(45f)).apply {
            addRule(ALIGN_PARENT_END)
            setMargins(getSizeInDP(20f), 0, 0, 0)
        }
    }

    private fun initRecyclerViewParam() {
        recyclerView.layoutParams = Dimension.getRLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP).apply {
            // Because the nested list sits below the name, the row grows when the list becomes
            // VISIBLE and shrinks back when it is GONE.
            addRule(BELOW, tvName.id)
        }
    }
    //********************************************************************************************************************

    //******************************************* inner methods **********************************************************
    @SuppressLint("SetTextI18n")
    internal fun setData(item: StoreCategory) {
        tvName.text = item.name

        // the offers category has its own title color
        if(item.id == "offers") {
            tvName.setTextColor(0xFFF55157.toInt())
        } else {
            // Rows are recycled, so without this branch a row that once showed the offers category
            // would keep the offers color for later categories.
            tvName.setTextColor(0xFF333333.toInt())
        }

        if(item.items?.isNotEmpty() == true) {
            arrowIcon.visibility = VISIBLE
            items.clear()
            // The !! cannot fail here because of the isNotEmpty check just above.
            items.addAll(item.items!!)
            subCategoryAdapter.notifyDataSetChanged()
            subCategoryAdapter.argOnClickSubItem = argOnClickSubItem
        } else {
            // For a category without sub-items, the previous sub-items stay in items, but the
            // visibility check below keeps the list hidden.
            arrowIcon.visibility = GONE
        }

        // Example: isOpen is true but there are no sub-items, so the result is still GONE and a
        // leaf never shows an empty list.
        recyclerView.visibility = if(!item.isOpen || item.items.isNullOrEmpty()) GONE else VISIBLE
        switchArrow(item.isOpen)
    }

    internal fun switchArrow(isOpen: Boolean) {
        // Called from setData with the stored flag, and from StoreCategoryAdapter's tap handler
        // with the value that argOnClickItem returned.
        if(isOpen)
            arrowIcon.changeArrowDown()
        else
            arrowIcon.changeArrowNormal()
    }
    //********************************************************************************************************************

}
