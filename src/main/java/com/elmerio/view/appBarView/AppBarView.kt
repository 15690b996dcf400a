/*
 * Builds every child view hidden at construction, then shows one middle view and the wanted icons
 * once passBundleArgs reads a screen's arguments. The title, logo and search bar are added before
 * the icons, so the icons are drawn above them. Icon clicks go through lambdas that read the
 * action fields when tapped, so screens can set those actions at any time after construction.
 * switchLeftIconToCloseIcon reads the same Bundle again to restore the left glyph.
 */
package com.elmerio.view.appBarView

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.loadImageByPicasso
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.appTool.ArgumentsKey
import com.elmerio.model.appArchitecture.enums.NavigationBarType
import com.elmerio.view.commonViews.IconWithBadge
import com.elmerio.view.commonViews.SearchBar

/**
 * The bar at the top of a screen: a logo, a title or a search box in the middle, the left icon
 * (which toggles the search bar) or a back icon on sub pages, and the right icon (which opens the
 * slide menu). passBundleArgs styles it from the screen's "app_bar_*" arguments.
 */
@SuppressLint("ViewConstructor")
class AppBarView(activity: Activity) : RelativeLayout(activity) {

    /**
     * These are the Bundle keys that passBundleArgs and switchLeftIconToCloseIcon read.
     */
    companion object {
        const val TYPE = "app_bar_type"
        const val BG = "app_bar_bg"
        const val ICONS_COLOR = "app_bar_icons_color"
        const val LOGO = "app_bar_logo"
        const val SEARCH_BAR_HINT = "app_bar_search_bar_hint"
        const val TITLE_TEXT = "app_bar_title_text"
        const val TITLE_COLOR = "app_bar_title_color"
        const val LEFT_ICON_CODE = "app_bar_left_icon_code"
        const val RIGHT_ICON_CODE = "app_bar_right_icon_code"
        private const val CLOSE_ICON = 0xea47
        private const val BACK_ICON = 0xea65
    }

    var btnRightIconAction: (() -> Unit)? = null

    @JvmField
    var btnLeftIconAction: (() -> Unit)? = null

    var btnBackAction: (() -> Unit)? = null

    /**
     * The 48dp size is used both for each icon's square and for the side margins of the title and
     * search bar. This keeps the middle views clear of the icons.
     */
    private val iconSize = getSizeInDP(48f)

    /**
     * The left and back icons both align to the parent's left, so they share one spot. Because
     * backIcon is added later, it lies on top when both are shown. A null action makes a tap do
     * nothing.
     */
    private val leftIcon = icon(ALIGN_PARENT_LEFT) { btnLeftIconAction?.invoke() }
    private val backIcon = icon(ALIGN_PARENT_LEFT) { btnBackAction?.invoke() }
    private val rightIcon = icon(ALIGN_PARENT_RIGHT) { btnRightIconAction?.invoke() }

    private val tvTitle = TextView(activity).apply {
        textSize = 17f
        gravity = Gravity.CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setAutomateTypeface(Typeface.BOLD)
        visibility = View.GONE
        // The title fills the bar between the icon margins and is centred there, with long text
        // cut off at the end on one line.
        layoutParams = Dimension.getRLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL).apply {
            setMargins(iconSize, 0, iconSize, 0)
        }
    }

    private val ivLogo = ImageView(activity).apply {
        visibility = View.GONE
        layoutParams = Dimension.getRLayoutParams(LayoutParamsType.WRAP, height = getSizeInDP(40f)).apply {
            addRule(CENTER_IN_PARENT)
        }
    }

    private val searchBar = SearchBar(activity).apply {
        visibility = View.GONE
        layoutParams = Dimension.getRLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(36f)).apply {
            addRule(CENTER_VERTICAL)
            setMargins(iconSize, 0, iconSize, 0)
        }
    }

    /**
     * The bar is 56dp high, set as LinearLayout params.
     */
    init {
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(56f))
        addView(tvTitle)
        addView(ivLogo)
        addView(searchBar)
        addView(leftIcon)
        addView(backIcon)
        addView(rightIcon)
    }

    /**
     * Every icon starts hidden, and only showIcon makes one visible.
     */
    private fun icon(side: Int, action: () -> Unit) = IconWithBadge(context).apply {
        visibility = View.GONE
        setOnClickListener { action() }
        layoutParams = Dimension.getRLayoutParams(width = iconSize, height = iconSize).apply {
            addRule(side)
            addRule(CENTER_VERTICAL)
        }
    }

    private fun showIcon(icon: IconWithBadge, code: Int, color: Int) {
        icon.setIconCode(code)
        icon.setIconColor(color)
        icon.visibility = View.VISIBLE
    }

    fun setBtnLeftIconAction(action: () -> Unit) {
        btnLeftIconAction = action
    }

    /**
     * The close icon the sign-in and map screens start with.
     */
    fun setLeftIconForAuthActivity() = showIcon(leftIcon, CLOSE_ICON, Color.WHITE)

    fun setTitleForAuthActivity(title: String) {
        tvTitle.setTextColor(Color.WHITE)
        addTextForTitle(title)
    }

    /**
     * Shows [text] as the title, in place of a logo or a search box.
     */
    fun addTextForTitle(text: String) {
        tvTitle.text = text
        tvTitle.visibility = View.VISIBLE
        ivLogo.visibility = View.GONE
        searchBar.visibility = View.GONE
    }

    fun passBundleArgs(bundle: Bundle) {
        setBackgroundColor(bundle.getInt(BG, Color.WHITE))
        val iconsColor = bundle.getInt(ICONS_COLOR, Color.BLACK)
        // A missing TYPE gives null and falls to the title branch. A string that is not a
        // NavigationBarType name makes valueOf throw. With type Logo but no LOGO string, no middle
        // view is shown.
        when (bundle.getString(TYPE)?.let { NavigationBarType.valueOf(it) }) {
            NavigationBarType.Logo -> bundle.getString(LOGO)?.let {
                ivLogo.visibility = View.VISIBLE
                ivLogo.loadImageByPicasso(it)
            }
            NavigationBarType.SearchBar -> {
                searchBar.hint = bundle.getString(SEARCH_BAR_HINT)
                searchBar.visibility = View.VISIBLE
            }
            else -> {
                // The title colour falls back to the icon colour, which itself falls back to
                // black.
                tvTitle.setTextColor(bundle.getInt(TITLE_COLOR, iconsColor))
                addTextForTitle(bundle.getString(TITLE_TEXT) ?: "")
            }
        }
        // containsKey is checked because getInt returns 0 for a missing key. Without it, a glyph
        // of code 0 would be shown.
        if (bundle.containsKey(LEFT_ICON_CODE)) showIcon(leftIcon, bundle.getInt(LEFT_ICON_CODE), iconsColor)
        if (bundle.containsKey(RIGHT_ICON_CODE)) showIcon(rightIcon, bundle.getInt(RIGHT_ICON_CODE), iconsColor)
        // The back icon appears on sub pages, in the same left spot as leftIcon.
        if (bundle.getBoolean(ArgumentsKey.IS_SUB_VIEW)) showIcon(backIcon, BACK_ICON, iconsColor)
    }

    /**
     * Shows the close icon while the search bar is open, and the screen's own left icon again
     * once it is closed.
     */
    fun switchLeftIconToCloseIcon(bundle: Bundle, isClose: Boolean) {
        // Only the glyph changes, while colour and visibility stay as they were. If the Bundle has
        // no LEFT_ICON_CODE, reopening sets code 0.
        leftIcon.setIconCode(if (isClose) CLOSE_ICON else bundle.getInt(LEFT_ICON_CODE))
    }

    fun hideLeftIcon() {
        leftIcon.visibility = View.GONE
    }
}
