/*
 * Base frame layout that wraps an optional child and offers a loading indicator in two modes: the
 * bare progress bar, or a full-size transparent layer that holds the bar and blocks taps. The
 * constructor sets right-to-left layout and gives the child fill-parent params when it is a
 * ViewGroup. Callers switch the indicator with the show and hide pairs. Nothing here adds the
 * child or the layer to this view.
 */
package com.elmerio.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.view.customProgress.CustomProgress

open class BaseView<T>(context: Context, val subContainer: T? = null, withProgressContainer: Boolean = false) : FrameLayout(context) {

    internal val progressBar = CustomProgress(context)
    internal val progressBarContainer = FrameLayout(context).apply {
        setBackgroundColor(Color.TRANSPARENT)
        // swallow clicks so views underneath can't be touched while progress is shown
        setOnClickListener { }
        visibility = View.GONE
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
    }
    internal val subContainerParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)

    init {
        this.layoutDirection = View.LAYOUT_DIRECTION_RTL
        (subContainer as? ViewGroup)?.layoutParams = subContainerParams
        // Without this flag the bar is never put inside the layer, so showProgressWithContainer
        // shows only an empty overlay that still blocks taps.
        if(withProgressContainer) {
            progressBarContainer.addView(progressBar)
        }
    }

    internal fun showProgressWithContainer() {
        progressBarContainer.visibility = View.VISIBLE
    }

    internal fun hideProgressWithContainer() {
        progressBarContainer.visibility = View.GONE
    }

    /**
     * Changes only the bar and leaves the layer as it is, so touches still reach the views
     * underneath.
     */
    internal fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    internal fun hideProgress() {
        progressBar.visibility = View.GONE
    }
}
