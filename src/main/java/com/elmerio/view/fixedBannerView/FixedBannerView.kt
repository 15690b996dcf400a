package com.elmerio.view.fixedBannerView

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.loadImageByPicasso
import com.elmerio.model.components.ContentData

/**
 * A component that displays a fixed banner image with fixed height.
 */
class FixedBannerView(context: Context) : FrameLayout(context) {

    private val imageView: ImageView

    init {
        // Configure image view
        imageView = ImageView(context).apply {
            // FIT_XY stretches the image to fill the fixed 160dp height without keeping its aspect
            // ratio.
            scaleType = ImageView.ScaleType.FIT_XY
            adjustViewBounds = true
            // The 10dp padding applies only horizontally, so the image spans the full banner
            // height.
            val padding = getSizeInDP(10f)
            setPadding(padding, 0, padding, 0)
        }
        addView(imageView)

        layoutParams = Dimension.getFrameLayoutParams(
            widthType = LayoutParamsType.FILL,
            height = getSizeInDP(160f)
        )
    }

    /**
     * Sets the banner data to be displayed in this fixed banner view.
     * 
     * @param contentData The ContentData containing banner information
     */
    internal fun setData(contentData: ContentData?) {
        // With a null ContentData or image, the previously loaded image stays in place.
        contentData?.image?.let { theImage ->
            imageView.loadImageByPicasso(theImage)
        }
    }
}
