/*
 * Shows a full-screen launcher logo on the splash background color and gives the device's system
 * buttons that same color. The logo comes from the launcher image reference when getLauncherImage
 * returns one, loaded with Picasso, and otherwise from the bundled drawable via Glide with
 * resource disk caching.
 */
package com.elmerio.view.loaderView

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.changeDeviceButtonsColor
import com.elmerio.accessories.getLauncherImage
import com.elmerio.accessories.getSplashScreenBgColor
import com.elmerio.accessories.loadImageByPicasso

class LoaderView(context: Context) : FrameLayout(context) {
    
    private val logo: ImageView

    init {
        // Create logo ImageView
        logo = ImageView(context).apply {
            // The logo fills the whole frame in both dimensions.
            layoutParams = Dimension.getFrameLayoutParams(
                widthType = LayoutParamsType.FILL,
                heightType = LayoutParamsType.FILL
            )

            // Load launcher image if available, otherwise use default logo
            context.getLauncherImage()?.let { launcherImage ->
                this.loadImageByPicasso(launcherImage)
            } ?: Glide.with(context).load(R.drawable.asset_luncher)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(this)
        }
        
        // -1 is the int value of opaque white, so either branch yields the same value.
        val splashScreenBgColor = context.getSplashScreenBgColor().let {
            if (it == -1) { Color.WHITE } else { it }
        }
        // The next line casts the context to Activity, so building this view from a non-Activity
        // context throws ClassCastException.
        setBackgroundColor(splashScreenBgColor)
        (context as Activity).changeDeviceButtonsColor(splashScreenBgColor)
        
        addView(logo)
    }
}
