/*
 * Builds the product details screen: a vertical RecyclerView driven by ProductDetailsAdapter, with
 * an add-to-cart button pinned over its bottom edge. setData hands a ProductDetails to the adapter
 * and refreshes all of its rows. The button is internal, so other code in the module can reach it
 * directly.
 */
package com.elmerio.view.productDetailsView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.recyclerViewItemDecorations.EqualSpacingItemDecorationForDetails

@SuppressLint("ViewConstructor")
class ProductDetailsView(context: Context) : BaseView<Unit>(context, null, true) {

    private val productDetailsAdapter: ProductDetailsAdapter
    private val recyclerView: RecyclerView
    internal val btnAddToCart: TextView

     init {
        productDetailsAdapter = ProductDetailsAdapter(context)
        recyclerView = RecyclerView(context).apply {
            // A cache size of 20 exceeds the adapter's seven rows, so rows scrolled off screen are
            // kept and reused without rebinding.
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            adapter = productDetailsAdapter
            val spacing = getSizeInDP(10f)
            // The same 10dp spacing is passed for all four sides.
            addItemDecoration(EqualSpacingItemDecorationForDetails(intArrayOf(spacing, spacing, spacing, spacing), EqualSpacingItemDecorationForDetails.VERTICAL))
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
        }

         btnAddToCart = TextView(context).apply {

             gravity = Gravity.CENTER

             // When the flag is set, the joker color is used; otherwise the app color. If the
             // chosen getter returns null, ?.let skips the assignment and the button keeps no
             // custom background.
             if (!AppSettingsHolder.getInstance().isJokerColorSet) {
                 AppSettingsHolder.getInstance().getAppColor()
                     ?.let { background = Shaper.getShape(1, 0xFFDDDDDD.toInt(), getSizeInDPAsFloat(5f), it) }

             } else {
                 AppSettingsHolder.getInstance().getAppJokerColor()
                     ?.let { background = Shaper.getShape(1, 0xFFDDDDDD.toInt(), getSizeInDPAsFloat(5f), it) }

             }

             textSize = 15f
             setAutomateTypeface()
             setTextColor(Color.WHITE)
             text = context.getString(R.string.add_to_cart)
             setPadding(0, 0,0,2)
             // The button is 45dp tall and placed at the parent's bottom, with 15dp side margins
             // and a 5dp bottom margin, so it floats over the list's last rows.
             layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(45f), gravity = Gravity.BOTTOM).apply {
                 setMargins(getSizeInDP(15f), 0, getSizeInDP(15f), getSizeInDP(5f))
             }

         }

        // Children are added in this order so the button draws above the list and
        // progressBarContainer draws above both.
        addView(recyclerView)
         addView(btnAddToCart)
         addView(progressBarContainer)
    }

    /**
     * Replaces the adapter's data and calls notifyDataSetChanged, which rebinds all seven rows
     * without tracking per-row changes.
     */
    internal fun setData(productDetails: ProductDetails) {
        productDetailsAdapter.productDetails = productDetails
        productDetailsAdapter.notifyDataSetChanged()
    }

}
