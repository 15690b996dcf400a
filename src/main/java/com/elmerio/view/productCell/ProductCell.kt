/*
 * Builds a product card as a vertical stack of views: image, title, subtitle, price area, and then
 * either an add-to-cart button or an out-of-stock label. A discount badge is added beside that
 * stack with frame-style params that pin it to the top end corner. setItem copies a Product onto
 * these views and decides which price display and which bottom control is visible. setPrice is the
 * single-price path it falls back to. Views that depend on data start out GONE.
 */
package com.elmerio.view.productCell

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.finalAutomateColor
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.loadImageByPicasso
import com.elmerio.accessories.setAutomateTextColor
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.components.Product
import com.elmerio.view.BaseView
import com.elmerio.view.roundRectCornerImageView.RoundRectCornerImageView
import java.util.Locale

class ProductCell(context: Context): BaseView<LinearLayout>(context, LinearLayout(context), false) {

    private val productImage = RoundRectCornerImageView(context, getSizeInDPAsFloat(5f)).apply {
        // FIT_XY stretches the image to fill the view's bounds without keeping its aspect ratio.
        scaleType = ImageView.ScaleType.FIT_XY
        adjustViewBounds = true
        setPadding(getSizeInDP(5f), getSizeInDP(5f), getSizeInDP(5f), getSizeInDP(5f))
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL,null,0,getSizeInDP(220f))
    }

    // lbl discount
    private val  tvLblDiscount = TextView(context).apply {
        // Stays hidden until setItem finds a promotion with a title.
        visibility = View.GONE
        setAutomateTypeface()
        text = context.getText(R.string.discount)
        setTextColor(Color.WHITE)
        textSize = 14f
        ellipsize = TextUtils.TruncateAt.END
        maxLines = 1
        background = Shaper.getShape(bgColor = finalAutomateColor()).apply {
            val radius = getSizeInDPAsFloat(7f)
            // cornerRadii is x/y pairs for top-left, top-right, bottom-right, bottom-left, so only
            // the two right-hand corners are rounded.
            cornerRadii = floatArrayOf(0f, 0f, radius,radius,radius,radius, 0f, 0f)
        }
        gravity = Gravity.CENTER
        setPadding(getSizeInDP(16f), 0, getSizeInDP(10f), getSizeInDP(5f))
        // TOP|END gravity pins the badge to the card's top end corner, 12dp down from the top.
        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.WRAP, gravity = Gravity.TOP or Gravity.END).apply {
            setMargins(0,getSizeInDP(12f),0,0)
        }
    }


    // title
    private val  tvTitleProduct = TextView(context).apply {
        setAutomateTypeface()
        setTextColor(Color.rgb(51, 51, 51))
        textSize = 14f
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        setPadding(getSizeInDP(10f), 0,getSizeInDP(10f), 0)
        gravity = Gravity.START
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL,LayoutParamsType.WRAP)
    }

    // subtitle
    private val tvSubTitleProduct = TextView(context).apply {
        setAutomateTypeface()
        setTextColor(Color.GRAY)
        textSize = 12f
        gravity = Gravity.START
        maxLines=2
        ellipsize = TextUtils.TruncateAt.END
        setPadding(getSizeInDP(10f), 0, getSizeInDP(10f), 0)
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL,LayoutParamsType.WRAP)
    }

    // price
    private val tvPrice = TextView(context).apply {
        // setPrice shows this when there is no positive sale price; otherwise priceRowView takes
        // its place.
        visibility = View.GONE

        setAutomateTypeface(Typeface.BOLD)
        setAutomateTextColor()
        textSize = 12f
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
        maxLines =1
        setPadding(0,0,getSizeInDP(10f),0)
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL,null,0,getSizeInDP(35f))
    }


    // price row
    private val priceRowView = PriceRowView(context).apply {
        visibility = View.GONE
        setPadding(0,0,0,getSizeInDP(5f))
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL,null,0,getSizeInDP(35f))
    }

    // btn_add_to_cart
    private val btnAddToCart = TextView(context).apply {
        setAutomateTypeface()
        text = context.getText(R.string.add_to_cart_2)
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        background = Shaper.getShape(bgColor = finalAutomateColor()).apply {
            val radius = getSizeInDPAsFloat(5f)
            // Only the bottom-right and bottom-left corners get the radius, so the button rounds
            // off the bottom of the card.
            cornerRadii = floatArrayOf(0f, 0f, 0f,0f,radius,radius,radius,radius)
        }
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL,null,0,getSizeInDP(35f))
    }

    /**
     * setItem shows this label in place of btnAddToCart whenever isAvailable is not true.
     */
    private val  tvRanout = TextView(context).apply {
        textSize = 12f
        visibility = View.GONE
        setTextColor(Color.rgb(0xf5, 0x51, 0x57))
        text = context.getString(R.string.ranout)
        setAutomateTypeface(Typeface.BOLD)
        gravity = Gravity.CENTER
        setPadding(0, 0, 0, getSizeInDP(5f))
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL,null,0,getSizeInDP(40f))
    }


    init {
        // The addView order here sets the top-to-bottom order of the card's contents.
        subContainer!!.orientation = LinearLayout.VERTICAL
        subContainer.addView(productImage)
        subContainer.addView(tvTitleProduct)
        subContainer.addView(tvSubTitleProduct)
        subContainer.addView(tvPrice)
        subContainer.addView(priceRowView)
        subContainer.addView(btnAddToCart)
        subContainer.addView(tvRanout)


        addView(subContainer)
        // Added after subContainer, so the badge is the later child, placed over the top of the
        // stack.
        addView(tvLblDiscount)
        background = Shaper.getShape(getSizeInDP(1.5f), Color.rgb(0xf8, 0xf8, 0xf8), getSizeInDPAsFloat(5f))
        layoutParams = Dimension.getFrameLayoutParams(null,LayoutParamsType.WRAP,getSizeInDP(220f))
    }


    /**
     * A null item changes nothing. A null name or image URL leaves that view's current content as
     * it is.
     */
    internal fun setItem(item: Product?){
        item?.apply {
            name?.let { tvTitleProduct.text = it }
            image?.let {
                it.url?.let { it1 -> productImage.loadImageByPicasso(it1) }
            }
            // The badge and subtitle visibility change only when promotion is non-null.
            promotion?.apply {
                    if (title != null) {
                        tvLblDiscount.text = title!!
                        tvLblDiscount.visibility = View.VISIBLE
                    }else
                        tvLblDiscount.visibility = View.GONE

                    if (subTitle != null){
                        tvSubTitleProduct.text = subTitle
                        tvSubTitleProduct.visibility = View.VISIBLE
                    }else
                        tvSubTitleProduct.visibility = View.GONE
            }
            // isAvailable is nullable, and both null and false count as unavailable.
            if (isAvailable == true){
                tvRanout.visibility = View.GONE
                btnAddToCart.visibility = View.VISIBLE
            }else{
                tvRanout.visibility = View.VISIBLE
                btnAddToCart.visibility = View.GONE
            }

            // Example: price 100 and salePrice 80 show priceRowView with "100.00" struck through
            // and "80.00". A salePrice of 0 or null instead calls setPrice(100), which shows
            // "100.00" in tvPrice.
            if (salePrice?.amount != null) {
                if (salePrice?.amount!! > 0){
                    tvPrice.visibility = View.GONE
                    priceRowView.visibility = View.VISIBLE
                    // setPrices takes the original price first and the sale price second.
                    price?.amount?.let { priceRowView.setPrices(it,salePrice!!.amount!!) }
                }else{
                    setPrice(price?.amount)
                }
            }else
                setPrice(price?.amount)
        }

    }


    /**
     * Always switches to the single-price view. A null price leaves tvPrice's existing text but
     * still makes it visible.
     */
    private fun setPrice(price:Double?){
        tvPrice.visibility = View.VISIBLE
        priceRowView.visibility = View.GONE
        // Uses the same format, locale and suffix as PriceRowView.getFormatText.
        price?.let { tvPrice.text =  "%.2f %s".format(Locale.ENGLISH, it, "ر.س") }
    }

}
