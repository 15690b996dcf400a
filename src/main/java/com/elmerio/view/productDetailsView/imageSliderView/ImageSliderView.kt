/*
 * Shows a product's images as a horizontal carousel that snaps to one page at a time, with
 * controls drawn over it. The RecyclerView and ImagesAdapter share one ArrayList of image strings.
 * setData refills that list in place and notifies the adapter, and the indicator tracks the
 * RecyclerView's scrolling. The overlay views go into subContainer, and each gets its placement
 * rules from an init helper. The promotion label stays hidden unless setData finds a promotion
 * subtitle.
 */
package com.elmerio.view.productDetailsView.imageSliderView

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.finalAutomateColor
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.accessories.wrapWrapRL
import com.elmerio.model.components.ProductDetails
import com.elmerio.view.BaseView

class ImageSliderView(context: Context) : BaseView<RelativeLayout>(context, RelativeLayout(context)) {

    /**
     * This is the same list instance imagesAdapter reads from, so it is changed in place and each
     * change must be followed by a notify call.
     */
    private val images = ArrayList<String>()

    private val imagesAdapter = ImagesAdapter(images)

    private val recyclerView = RecyclerView(context).apply {
        // With a fixed size, adapter changes don't trigger a resize. Up to 20 off-screen item
        // views are cached before recycling. The 375dp height matches each CustomImageView.
        setHasFixedSize(true)
        setItemViewCacheSize(20)
        adapter = imagesAdapter
        setRecycledViewPool(RecyclerView.RecycledViewPool())
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        layoutParams = Dimension.getLLayoutParams(
            LayoutParamsType.FILL, height = getSizeInDP(
                375f
            )
        )
    }

    private val indicatorView = IndefinitePagerIndicator(context)

    private val backArrow: TextView = TextView(context).apply {
        text = 0xea62.iconCode()
        typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
        setTextColor(Color.WHITE)
        textSize = 25f
    }

    private val socialMediaButtons = SocialMediaButtons(context)


    /**
     * The label starts gone. Padding is 16dp at the start, 10dp at the end and 5dp at the bottom,
     * with no top padding.
     */
    private val tvLblPromotion: TextView = TextView(context).apply {
        visibility = View.GONE
        setAutomateTypeface()
        text = context.getText(R.string.discount)
        setTextColor(Color.WHITE)
        textSize = 14f
        ellipsize = TextUtils.TruncateAt.END
        maxLines = 1
        background = Shaper.getShape(bgColor = finalAutomateColor()).apply {
            // The radii array holds x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so the 7dp value goes into slots 0-1 and 6-7.
            val cornerRadius = getSizeInDPAsFloat(7f)
            // only the top-left and bottom-left corners are rounded
            setCornerRadii(
                floatArrayOf(cornerRadius, cornerRadius, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius)
            )
        }
        gravity = Gravity.CENTER
        setPadding(
            getSizeInDP(16f),
            0,
            getSizeInDP(10f),
            getSizeInDP(5f)
        )
    }

    init {
        // Later children draw above earlier ones. The recyclerView is added before subContainer so
        // the overlay stays on top of the images, and the promotion label is the topmost overlay
        // child.
        subContainer!!.addView(backArrow)
        subContainer.addView(socialMediaButtons)
        subContainer.addView(indicatorView)
        subContainer.addView(tvLblPromotion)
        this.addView(recyclerView)
        this.addView(subContainer)
        // Snapping makes a fling settle on a single image instead of stopping between two.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        initBackArrowParams()
        initSocialMediaButtonsParams()
        initRecycleViewIndicatorParams()
        initTvLblPromotionParams()
        // The indicator is attached after the adapter and layout manager are set, so its dots
        // follow the carousel's pages.
        indicatorView.attachToRecyclerView(recyclerView)
    }

    /**
     * A null productDetails changes nothing, and a null images list keeps the old images. A
     * non-null list replaces them all: three old URLs followed by a two-item list leaves exactly
     * two pages. The label shows the subtitle when promotion and subTitle are both non-null, and
     * is hidden otherwise.
     */
    internal fun setData(productDetails: ProductDetails?) {
        productDetails?.let {
            productDetails.images?.let {
                images.clear() ; images.addAll(it) ; imagesAdapter.notifyDataSetChanged()
            }
            if (productDetails.promotion?.subTitle != null) {
                tvLblPromotion.visibility = View.VISIBLE
                tvLblPromotion.text=productDetails.promotion?.subTitle
            } else {
                tvLblPromotion.visibility = View.GONE
            }
        }
    }

    private fun initBackArrowParams() {
        backArrow.layoutParams = this.wrapWrapRL().apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.ALIGN_PARENT_END)
        }
    }

    private fun initRecycleViewIndicatorParams() {
        // The indicator is centred along the bottom edge and lifted 10dp from it.
        indicatorView.layoutParams = this.wrapWrapRL().apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            setMargins(0, 0, 0, getSizeInDP(10f))
        }
    }

    private fun initSocialMediaButtonsParams() {
        // The share and favourite column sits in the bottom-start corner, over the image.
        socialMediaButtons.layoutParams = this.wrapWrapRL().apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.ALIGN_PARENT_START)
        }
    }

    private fun initTvLblPromotionParams() {
        // With no vertical rule the label stays at the top, pushed down 30dp, and touches the
        // start edge, where its rounded corners face inward.
        tvLblPromotion.layoutParams = this.wrapWrapRL().apply {
            addRule(RelativeLayout.ALIGN_PARENT_START)
            setMargins(0, getSizeInDP(30f), 0, 0)
        }
    }
}
