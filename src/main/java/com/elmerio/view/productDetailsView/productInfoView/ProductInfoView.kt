/*
 * A white product summary card built on a RelativeLayout sub-container. The purchase count sits at
 * the top start, with the title, promotion subtitle, price row and tax note stacked below it, and
 * a star strip sits at the top end. init adds the children to the sub-container first and only
 * then assigns each one's layout params, because the BELOW rules refer to sibling ids within that
 * container. setData fills the views from a ProductDetails and leaves a view as it was when its
 * source field is null, except the purchase count, which it hides.
 */
package com.elmerio.view.productDetailsView.productInfoView

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_PARENT_END
import android.widget.RelativeLayout.ALIGN_PARENT_START
import android.widget.RelativeLayout.ALIGN_PARENT_TOP
import android.widget.RelativeLayout.BELOW
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.accessories.wrapWrapRL
import com.elmerio.model.components.ProductDetails
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.StarsContainer
import java.util.Locale

class ProductInfoView(context: Context) :
    BaseView<RelativeLayout>(context, RelativeLayout(context)) {


    /**
     * Ids 1 to 5 identify the stacked children for the sibling BELOW rules; the star container has
     * none because nothing is placed relative to it.
     */
    private val tvNumberOfPurchases = TextView(context).apply {
        id = 1
        setTextColor(Color.BLACK)
        setAutomateTypeface(Typeface.BOLD)
        textSize = 16F
    }
    private val tvTitle = TextView(context).apply {
        id = 2
        setTextColor(Color.GRAY)
        setAutomateTypeface(Typeface.BOLD)
        textSize = 20F
    }
    private val tvPromotionSubTitle = TextView(context).apply {
        id = 3
        setAutomateTypeface()
        setTextColor(Color.GRAY)
        textSize = 16F

    }
    private val priceRowView = PriceRowView2(context).apply {
        id = 4

    }
    private val tvTaxLbl = TextView(context).apply {
        id = 5
        setAutomateTypeface()
        setTextColor(Color.GRAY)
        textSize = 16F
        text = context.getString(R.string.price_not_include_tax)
        background =
            Shaper.getShape(
                cornerRadius = this.getSizeInDPAsFloat(5F),
                bgColor = Color.parseColor("#F8F8F8")
            )
        (this.getSizeInDP(6F)).let { this.setPadding(it, it, it, it) }
    }

    private val starsContainer = StarsContainer(context, 18F)

    init {
        this.subContainer!!.addView(tvNumberOfPurchases)
        this.subContainer.addView(tvTitle)
        this.subContainer.addView(tvPromotionSubTitle)
        this.subContainer.addView(priceRowView)
        this.subContainer.addView(starsContainer)
        this.subContainer.addView(tvTaxLbl)

        this.setBackgroundColor(Color.WHITE)
        layoutParams = Dimension.getFrameLayoutParams(
            widthType = LayoutParamsType.FILL, heightType = LayoutParamsType.WRAP
        )
        addView(this.subContainer)


        initTvNumberOfPurchasesParams()
        initTvTitleParams()
        initTvPromotionSubTitleParams()
        initPriceRowViewParams()
        initStarsRecyclerViewParams()
        initTvTaxLblParams()

    }


    private fun initTvNumberOfPurchasesParams() {
        wrapWrapRL().apply {
            addRule(ALIGN_PARENT_TOP)
            addRule(ALIGN_PARENT_START)

        }.also { tvNumberOfPurchases.layoutParams = it }
    }

    private fun initTvTitleParams() {
        wrapWrapRL().apply {
            addRule(BELOW, tvNumberOfPurchases.id)
        }.also { tvTitle.layoutParams = it }
    }

    private fun initTvPromotionSubTitleParams() {
        wrapWrapRL().apply {
            addRule(BELOW, tvTitle.id)
        }.also { tvPromotionSubTitle.layoutParams = it }
    }

    private fun initPriceRowViewParams() {
        wrapWrapRL().apply {
            addRule(BELOW, tvPromotionSubTitle.id)
        }.also { priceRowView.layoutParams = it }
    }

    private fun initStarsRecyclerViewParams() {
        wrapWrapRL().apply {
            addRule(ALIGN_PARENT_END)
            addRule(ALIGN_PARENT_TOP)
            (this@ProductInfoView.getSizeInDP(10F)).let { setMargins(it, it, 0, 0) }
        }.also {
            starsContainer.layoutParams = it
        }
    }

    private fun initTvTaxLblParams() {
        wrapWrapRL().apply {
            addRule(BELOW, priceRowView.id)
            (this@ProductInfoView.getSizeInDP(10F)).let { setMargins(0, it, 0, it) }
        }.also { tvTaxLbl.layoutParams = it }
    }

    /**
     * A null productDetails leaves every view untouched.
     */
    internal fun setData(productDetails: ProductDetails?) {
        productDetails?.apply {
            // apply returns the non-null count, so the elvis branch runs only when soldQuantity is
            // null. A count of 0 or less also hides the label, and a count of 3 gives the prefix,
            // " 3 ", then the suffix.
            soldQuantity?.apply {
                if (soldQuantity!! > 0) {
                    tvNumberOfPurchases.visibility = View.VISIBLE
                    tvNumberOfPurchases.text =
                        String.format(
                            Locale.ENGLISH, "%s %d %s", "تم شراؤه", soldQuantity, "مره"
                        )
                } else tvNumberOfPurchases.visibility = View.GONE
            } ?: let {
                tvNumberOfPurchases.visibility = View.GONE
            }
            // A null name or promotion title keeps the label's earlier text instead of clearing
            // it.
            name?.let { name ->
                tvTitle.text = name
            }
            // Only one price is set per field. Without a sale price the price is the current one,
            // shown in the after-discount label and not struck through.
            price?.amount?.let { beforePrice ->
                if (salePrice?.amount == null) priceRowView.setPricesAfter(beforePrice)
                else priceRowView.setPricesBefore(beforePrice)
            }
            // This runs after the price branch, so a sale price always ends up in the red label.
            // Price 100 with sale 80 shows a struck-through 100.00 next to 80.00. Price 100 with
            // no sale shows 100.00 in red and leaves the struck-through label with its earlier
            // text.
            salePrice?.amount?.let { afterPrice ->
                priceRowView.setPricesAfter(afterPrice)
            }
            promotion?.title?.let {
                tvPromotionSubTitle.text = it
            }
            rating?.let { }

        }
    }

}
