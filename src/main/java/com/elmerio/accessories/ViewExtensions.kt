/*
 * Kotlin extensions for Android views: size conversion through Dimension, wrap-content layout
 * params for three parent layout types, app-wide font and colors taken from AppSettingsHolder, and
 * image loading with Glide. The styling helpers read the shared settings singleton each time they
 * are called, so they only take effect once that singleton holds a value.
 */
package com.elmerio.accessories

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.ViewTarget
import com.elmerio.model.singleton.AppSettingsHolder

/**
 * toInt truncates toward zero, so a converted 10.7 becomes 10; use getSizeInDPAsFloat where the
 * fraction matters.
 */
fun View.getSizeInDP(size: Float): Int =
    Dimension.getSystemSize(context, size, SizeUnit.DP).toInt()

fun View.getSizeInDPAsFloat(size: Float): Float =
    Dimension.getSystemSize(context, size, SizeUnit.DP)

fun View.wrapWrapRL(): RelativeLayout.LayoutParams =
    Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.WRAP)

fun View.wrapWrapLL(): LinearLayout.LayoutParams =
    Dimension.getLLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.WRAP)

fun View.wrapWrapFR(): FrameLayout.LayoutParams =
    Dimension.getFrameLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.WRAP)

/**
 * typeface is a style such as Typeface.BOLD, not a font; the result is null and the view is left
 * unchanged when no app font is set.
 */
fun TextView.setAutomateTypeface(typeface: Int = Typeface.NORMAL): Unit? =
    AppSettingsHolder.getInstance().appFont?.let {
        this.setTypeface(FontType.getFont(this.context, it), typeface)
    }

fun TextView.setAutomateTextColor(): Unit? =
    AppSettingsHolder.getInstance().appColor?.let {
        this.setTextColor(it)
    }

fun TextView.setAutomateAuthTextColor(): Unit? =
    AppSettingsHolder.getInstance().appAuthBg?.let {
        this.setTextColor(it)
    }

// Uses the local resource only when no remote source is given; one of them is required.
fun ImageView.loadImageByPicasso(source: String? = null, localSource: Int? = null): ViewTarget<ImageView, Drawable> =
    Glide.with(this.context)
        .load(source ?: localSource!!)
        .centerInside()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .into(this)
