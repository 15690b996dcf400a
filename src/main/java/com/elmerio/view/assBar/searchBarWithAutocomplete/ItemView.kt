/*
 * Builds one row of the search suggestions: a 50dp product image on the left, the product name
 * beside it and the price below the name, all inside a RelativeLayout. The fixed ids let the
 * END_OF and BELOW rules point at the image and the name. init adds the three views to the
 * container first, then sets their layout params, then attaches the container. setData fills the
 * views from a SearchProduct.
 */
package com.elmerio.view.assBar.searchBarWithAutocomplete

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.finalAutomateColor
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.loadImageByPicasso
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.SearchProduct
import com.elmerio.view.BaseView

internal class ItemView(context: Context):BaseView<RelativeLayout>(context, RelativeLayout(context)) {
    private val itemName:TextView = TextView(context).apply{
        // Ids 1 to 3 only need to be unique within this row, since the RelativeLayout rules look
        // them up among its own children.
        this.id=1
        setTextColor(Color.BLACK)
        gravity=Gravity.RIGHT
        setAutomateTypeface()
    }
    private val itemImage:ImageView = ImageView(context).apply {
        this.id=2
        adjustViewBounds=true
    }
    private val itemPrice:TextView = TextView(context).apply {
        this.id=3
        textSize = 14f
        setTextColor(finalAutomateColor())
        setAutomateTypeface()
        textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    }

    init{
        subContainer!!.apply {
            addView(itemImage)
            addView(itemName)
            addView(itemPrice)
        }
        initItemImageParams()
        initItemNameParams()
        initItemPriceParams()
        addView(subContainer)
    }

    private fun initItemImageParams(){
        val size50DP = getSizeInDP(50f)
        Dimension.getRLayoutParams(width = size50DP, height = size50DP).apply {
            // Gives 10dp on the left and 5dp above and below, so the 50dp image makes the row at
            // least 60dp tall.
            setMargins(getSizeInDP(10f), getSizeInDP(5f), 0, getSizeInDP(5f))
        }.let { itemImage.layoutParams = it }
    }

    private fun initItemNameParams(){
        Dimension.getRLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP).apply {
            addRule(RelativeLayout.END_OF, itemImage.id)
        }.let { itemName.layoutParams = it }
    }

    private fun initItemPriceParams(){
        Dimension.getRLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP).apply {
            // Price and name both start after the image, so their text lines up in one column.
            addRule(RelativeLayout.END_OF, itemImage.id)
            addRule(RelativeLayout.BELOW, itemName.id)
        }.let { itemPrice.layoutParams = it }
    }


    /**
     * A null name or imageUrl leaves whatever the view showed before, so filling the same view
     * again can show the old product's text or image. A null price clears the price text, because
     * the safe call passes null on to text.
     */
    internal fun setData(searchProduct:SearchProduct){
        searchProduct.name?.let {
            itemName.text=it
        }
        searchProduct.imageUrl?.let {
            itemImage.loadImageByPicasso(source = it)
        }
        itemPrice.text = searchProduct.price?.formatWithCheck()
    }
}
