/*
 * Builds layout params for views made in code, for linear, relative and frame layouts, constraint
 * layouts and plain view groups, plus helpers for screen size, unit conversion and constraint
 * links. Every params builder resolves each side through size, so a caller gives either a
 * LayoutParamsType or a pixel count per side. The linear and frame builders also pass on weight
 * and gravity. getScreenSize and getSystemSize read the display metrics of the resources they are
 * given, and setConnectRules rewrites one link of a ConstraintLayout.
 */
package com.elmerio.accessories

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Layout params for views built in code. Each side takes a LayoutParamsType or, when that is null
 * or AUTO, a size in pixels.
 */
object Dimension {

    /**
     * A non-null type other than AUTO wins over the pixels. For example, size(FILL, 30) gives
     * FILL.value, while size(null, 30) and size(AUTO, 30) both give 30. With the defaults, a side
     * given neither a type nor a size is 0 pixels.
     */
    private fun size(type: LayoutParamsType?, pixels: Int): Int =
        if (type == null || type == LayoutParamsType.AUTO) pixels else type.value

    fun getLLayoutParams(
        widthType: LayoutParamsType? = null, heightType: LayoutParamsType? = null,
        width: Int = 0, height: Int = 0, weight: Float = 0f
    ): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(size(widthType, width), size(heightType, height), weight)

    fun getRLayoutParams(
        widthType: LayoutParamsType? = null, heightType: LayoutParamsType? = null,
        width: Int = 0, height: Int = 0
    ): RelativeLayout.LayoutParams =
        RelativeLayout.LayoutParams(size(widthType, width), size(heightType, height))

    /**
     * The default gravity leaves placement to the FrameLayout's own rules.
     */
    fun getFrameLayoutParams(
        widthType: LayoutParamsType? = null, heightType: LayoutParamsType? = null,
        width: Int = 0, height: Int = 0, gravity: Int = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
    ): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(size(widthType, width), size(heightType, height), gravity)

    fun getConstraintLayoutParams(
        widthType: LayoutParamsType? = null, heightType: LayoutParamsType? = null,
        width: Int = 0, height: Int = 0
    ): ConstraintLayout.LayoutParams =
        ConstraintLayout.LayoutParams(size(widthType, width), size(heightType, height))

    fun getViewParams(
        widthType: LayoutParamsType? = null, heightType: LayoutParamsType? = null,
        width: Int = 0, height: Int = 0
    ): ViewGroup.LayoutParams =
        ViewGroup.LayoutParams(size(widthType, width), size(heightType, height))

    /**
     * The screen's width and height in pixels.
     */
    fun getScreenSize(activity: Activity): Pair<Int, Int> =
        activity.resources.displayMetrics.let { Pair(it.widthPixels, it.heightPixels) }

    /**
     * The size in pixels of [size] given in [unit].
     */
    fun getSystemSize(context: Context, size: Float, unit: SizeUnit): Float =
        TypedValue.applyDimension(unit.value, size, context.resources.displayMetrics)

    /**
     * Connects [side] of view [viewId] to [targetSide] of [targetId] (0 is the parent).
     */
    fun setConnectRules(layout: ConstraintLayout, viewId: Int, targetId: Int, side: Int, targetSide: Int, margin: Int) {
        // A new ConstraintSet starts empty, so clone copies the layout's current constraints
        // first. applyTo then writes the whole set back, so the new link is added to the view's
        // other constraints instead of replacing them.
        ConstraintSet().apply {
            clone(layout)
            connect(viewId, side, targetId, targetSide, margin)
            applyTo(layout)
        }
    }
}
