/*
 * Builds a product card as a vertical stack holding an image, a title, a promotion subtitle, one
 * of two price views, and either an add-to-cart button or a ran-out label. A discount badge is
 * added beside that stack in the outer view. The init block creates and styles every child, fills
 * subContainer, then gives the outer view a bordered background. setItem later binds a Product by
 * changing text and visibility, and hands the no-sale case to setPrice. Because setItem writes
 * only the values that are present, a reused cell keeps earlier text or images for absent fields.
 */
package com.elmerio.view.productCell

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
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

class ProductCell2(context: Context) : BaseView<LinearLayout>(context, LinearLayout(context), false) {

    /**
     * All of these views are built once in init; afterwards only their text, image and visibility
     * change.
     */
    private val productImage: RoundRectCornerImageView
    private val tvTitleProduct: TextView
    private val tvSubTitleProduct: TextView
    private val tvLblDiscount: TextView
    private val tvPrice: TextView
    private val priceRowView: PriceRowView
    private val btnAddToCart: TextView
    private val tvRanout: TextView


    init {

        productImage = RoundRectCornerImageView(context, getSizeInDPAsFloat(5f)).also {

            it.adjustViewBounds = true
            // FIT_XY inside a full-width, 220dp-high box stretches every image to that box
            // whatever its aspect ratio.
            it.scaleType = ImageView.ScaleType.FIT_XY
            val dimen = it.getSizeInDP(5f)
            it.setPadding(dimen, dimen, dimen, dimen)
            it.layoutParams = Dimension.getLLayoutParams(
                LayoutParamsType.FILL,
                height = it.getSizeInDP(220f)
            )
        }
        tvLblDiscount = TextView(context).also {

            it.setAutomateTypeface()
            it.setTextColor(Color.WHITE)
            it.textSize = 14f
            it.maxLines = 1
            it.ellipsize = TextUtils.TruncateAt.END
            // only the right-hand corners are rounded
            it.background = Shaper.getShape(bgColor = finalAutomateColor()).also { drawable ->
                val radius = it.getSizeInDPAsFloat(7f)
                // Radii come in x/y pairs ordered top-left, top-right, bottom-right, bottom-left,
                // so the four middle values carry the 7dp radius.
                drawable.setCornerRadii(floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f))
            }
            it.gravity = Gravity.CENTER
            val dimen = it.getSizeInDP(10f)
            // Padding is 16dp left, 10dp right, none on top and 5dp at the bottom.
            it.setPadding(it.getSizeInDP(16f), 0, dimen, it.getSizeInDP(5f))
            // Frame params are used because the badge is added to the outer view, not to the
            // LinearLayout stack; TOP|END gravity plus a 12dp top margin fix its corner.
            it.layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.WRAP,
                                                             gravity = Gravity.TOP or Gravity.END)
                .also { params -> params.setMargins(0, it.getSizeInDP(12f), 0, 0) }
        }
        tvTitleProduct = TextView(context).also {

            it.setAutomateTypeface()
            it.setTextColor(Color.parseColor("#333333"))
            it.textSize = 14f
            it.maxLines = 2
            it.ellipsize = TextUtils.TruncateAt.END
            val dimen = it.getSizeInDP(10f)
            it.setPadding(dimen, 0, dimen, 0)
            it.gravity = Gravity.START
            it.layoutParams = Dimension.getLLayoutParams(
                LayoutParamsType.FILL,
                LayoutParamsType.WRAP
            )
        }

        tvSubTitleProduct = TextView(context).also {

            it.setAutomateTypeface()
            it.setTextColor(Color.GRAY)
            it.textSize = 12f
            it.gravity = Gravity.START
            it.maxLines = 2
            it.ellipsize = TextUtils.TruncateAt.END
            val dimen = it.getSizeInDP(10f)
            it.setPadding(dimen, 0, dimen, 0)
            it.layoutParams = Dimension.getLLayoutParams(
                LayoutParamsType.FILL,
                LayoutParamsType.WRAP
            )
        }

        // tvPrice and priceRowView fill the same 35dp slot; both start GONE, and setItem makes
        // exactly one of them visible for any non-null item.
        tvPrice = TextView(context).also {

            it.visibility = View.GONE
            it.setAutomateTypeface(Typeface.BOLD)
            it.setAutomateTextColor()
            it.textSize = 12f
            it.isSingleLine = true
            it.ellipsize = TextUtils.TruncateAt.END
            it.maxLines = 1
            it.setPadding(0, 0, it.getSizeInDP(10f), 0)
            it.layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL,
                                                         height = it.getSizeInDP(35f))
        }
        priceRowView = PriceRowView(context).also {

            it.visibility = View.GONE
            it.setPadding(0, 0, 0, it.getSizeInDP(5f))
            it.layoutParams = Dimension.getLLayoutParams(
                LayoutParamsType.FILL,
                height = it.getSizeInDP(35f)
            )

        }
        // The button starts visible and tvRanout starts GONE; setItem swaps the two according to
        // availability.
        btnAddToCart = TextView(context).also {

            it.setAutomateTypeface()
            it.text = context.getText(R.string.add_to_cart_2)
            it.setTextColor(Color.WHITE)
            it.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
            // only the bottom corners are rounded
            it.background = Shaper.getShape(bgColor = finalAutomateColor()).also { drawable ->
                val radius = it.getSizeInDPAsFloat(5f)
                drawable.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius))
            }

            it.layoutParams = Dimension.getLLayoutParams(
                LayoutParamsType.FILL,
                height = it.getSizeInDP(35f)
            )
        }
        tvRanout = TextView(context).also {

            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            it.visibility = View.GONE
            it.setTextColor(Color.parseColor("#F55157"))
            it.text = context.getString(R.string.ranout)
            it.setAutomateTypeface(Typeface.BOLD)
            it.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
            it.setPadding(0, 0, 0, it.getSizeInDP(5f))
            it.layoutParams = Dimension.getLLayoutParams(
                LayoutParamsType.FILL,
                height = it.getSizeInDP(40f)
            )
        }
        // A null container fails construction here instead of leaving an empty cell.
        subContainer?.also {

            it.orientation = LinearLayout.VERTICAL
            it.addView(productImage)
            it.addView(tvTitleProduct)
            it.addView(tvSubTitleProduct)
            it.addView(tvPrice)
            it.addView(priceRowView)
            it.addView(btnAddToCart)
            it.addView(tvRanout)
        } ?: throw NullPointerException()

        // The container is added before the badge, so under the default child drawing order the
        // badge is drawn over the image.
        addView(subContainer)
        addView(tvLblDiscount)

        background = Shaper.getShape(
            borderWidth = getSizeInDP(1.5f),
            borderColor = Color.parseColor("#F8F8F8"),
            cornerRadius = getSizeInDPAsFloat(5f)
        )

        layoutParams = Dimension.getFrameLayoutParams(
            LayoutParamsType.FILL,
            LayoutParamsType.WRAP
        )
    }

    /**
     * A null item is ignored, leaving whatever the cell showed before. A null name or image URL
     * likewise keeps the previous title or image, which matters when the same cell is bound to
     * several products in turn.
     */
    internal fun setItem(item: Product?) {
        item?.let {
            it.name?.also { name -> tvTitleProduct.text = name }
            it.image?.let { img ->
                img.url?.also { url ->
                    productImage.loadImageByPicasso(url)
                }
            }
            // With no promotion, the discount label and subtitle are hidden.
            it.promotion?.let { promotion ->

                if (promotion.title != null) {
                    tvLblDiscount.text = promotion.title
                    tvLblDiscount.visibility = View.VISIBLE
                } else
                    tvLblDiscount.visibility = View.GONE

                if (promotion.subTitle != null) {
                    tvSubTitleProduct.text = promotion.subTitle
                    tvSubTitleProduct.visibility = View.VISIBLE
                } else
                    tvSubTitleProduct.visibility = View.GONE
            } ?: run {
                tvLblDiscount.visibility = View.GONE
                tvSubTitleProduct.visibility = View.GONE
            }

            // isAvailable is nullable, and null counts as unavailable, so the ran-out label
            // replaces the button.
            if (it.isAvailable == true) {
                tvRanout.visibility = View.GONE
                btnAddToCart.visibility = View.VISIBLE
            } else {
                tvRanout.visibility = View.VISIBLE
                btnAddToCart.visibility = View.GONE
            }

            // Sale mode needs a positive sale amount. For example, salePrice.amount = 0.0 or null
            // takes the else branch and shows only the regular price.
            if (it.salePrice?.amount != null && it.salePrice?.amount!! > 0) {
                tvPrice.visibility = View.GONE
                priceRowView.visibility = View.VISIBLE

                // When price or its amount is null, the row stays visible but setPrices is
                // skipped, so it keeps whatever values it held before.
                it.price?.let { price ->
                    price.amount?.let { amount ->
                        priceRowView.setPrices(
                            amount,
                            it.salePrice!!.amount!!
                        )
                    }
                }

            } else {
                // A null amount here still makes tvPrice visible, showing its previous or empty
                // text.
                setPrice(it.price?.amount)
            }

        }
    }

    /**
     * Always swaps the single price view in and the row out, even when price is null; only the
     * text update depends on having a value.
     */
    private fun setPrice(price: Double?) {

        tvPrice.visibility = View.VISIBLE
        priceRowView.visibility = View.GONE

        price?.let {
            // Locale.ENGLISH keeps '.' as the decimal separator and Latin digits; for example,
            // 12.5 becomes "12.50" followed by a space and the fixed suffix.
            tvPrice.text = String.format(Locale.ENGLISH, "%.2f %s", price, "ر.س")
        }
    }

}
