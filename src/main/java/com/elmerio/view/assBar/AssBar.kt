/*
 * Hosts an assistant bar that stacks a category menu, a tappable search placeholder and a full
 * autocomplete search field in one 60dp frame, showing only the parts its configuration asks for.
 * passBundleArgs reads the bar type and colours from a Bundle and decides which parts start
 * visible, while the bar itself starts GONE. Tapping the placeholder swaps in the real search
 * field, animates its weight and lets the bar fill its parent. Cancel or toggleSearchBarVisibility
 * swap back and restore the fixed height, and the remaining public methods forward data and
 * callbacks straight to the menu or search field.
 */
package com.elmerio.view.assBar

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.DevPrint
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.accessories.setLog
import com.elmerio.appTool.AppCenterEvents
import com.elmerio.model.SearchProduct
import com.elmerio.model.StoreCategory
import com.elmerio.model.appArchitecture.enums.AssistantBarType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.assBar.menuBar.MenuBar
import com.elmerio.view.assBar.searchBarWithAutocomplete.SearchBarWithAutocomplete

@SuppressLint("ViewConstructor")
class AssBar(context: Context) : FrameLayout(context) {

    /**
     * Collapsed height, 60dp converted to pixels; searchBarHide restores it after an opened search
     * made the bar fill its parent.
     */
    private val VIEW_HEIGHT = getSizeInDP(60F)
    internal val menuBar: MenuBar = MenuBar(context)
    private val searchBarWithAutocomplete: SearchBarWithAutocomplete = SearchBarWithAutocomplete(context).apply {
        visibility = View.GONE
        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
    }
    /**
     * Looks like a search field but only shows the hint; the click listener set in
     * onSearchBarPressed replaces it with the real search field.
     */
    private val searchBarPlaceHolder: TextView = TextView(context).apply {
        setTextColor(0xFFDDDDDD.toInt())
        textSize = 18f
        setAutomateTypeface()
        gravity = Gravity.START or Gravity.CENTER
        // With a joker colour set, Shaper gets a 1dp size and that colour, otherwise 0 and
        // transparent; the 5dp float and white are the same in both cases.
        background = if (AppSettingsHolder.getInstance().isJokerColorSet()) {
            Shaper.getShape(
                getSizeInDP(1F), AppSettingsHolder.getInstance().appJokerColor!!, getSizeInDPAsFloat(5F), Color.WHITE)
        } else {
            Shaper.getShape(0, Color.TRANSPARENT, getSizeInDPAsFloat(5F), Color.WHITE)
        }
        // Padding goes only on the right (15dp) and bottom (2dp), while the 8dp side margins below
        // keep the view off the bar's edges.
        setPadding(0, 0, getSizeInDP(15F), getSizeInDP(2F))
        layoutParams = Dimension.getFrameLayoutParams(
            LayoutParamsType.FILL, height = getSizeInDP(40F), gravity = Gravity.CENTER).apply {
            setMargins(getSizeInDP(8f), 0, getSizeInDP(8f), 0)
        }
    }

    companion object {
        /**
         * Bundle keys read by passBundleArgs; the same Bundle is also forwarded whole to the
         * search field.
         */
        const val TYPE = "ass_bar_type"
        const val HINT = "ass_bar_search_bar_hint"
        const val BG = "ass_bar_bg"
        const val CATEGORY_BAR_SELECTED_ITEM_COLOR = "ass_bar_category_bar_selected_item_color"
        const val CATEGORY_BAR_UNSELECTED_ITEM_COLOR = "ass_bar_category_bar_unselected_item_color"
    }

    init {

        // Stays hidden until passBundleArgs or toggleSearchBarVisibility shows it.
        this@AssBar.visibility = View.GONE
        // Listeners are wired once here and act on the child views only when clicked.
        onSearchBarPressed()
        onSearchBarCanceled()
        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, height = VIEW_HEIGHT)

        // In a FrameLayout later children draw on top, so the search field sits over the
        // placeholder, which sits over the menu.
        addView(menuBar)
        addView(searchBarPlaceHolder)
        addView(searchBarWithAutocomplete)

    }

    fun getMenuBar() = menuBar

    /**
     * Called after addSearchBar for CategoryBar, so it overrides the GONE set there: the bar
     * becomes visible with the menu shown and the placeholder hidden.
     */
    private fun addCategoryBar(bg: Int, selectedItemColor: Int, unselectedItemColor: Int) {
        this@AssBar.visibility = View.VISIBLE
        searchBarPlaceHolder.visibility = View.GONE
        menuBar.setStyle(bg, selectedItemColor, unselectedItemColor)
        menuBar.visibility = View.VISIBLE
    }

    /**
     * Returns false when this call hid something and true when it revealed something, so callers
     * can stop after a hide. With category support, an open search field or placeholder is closed,
     * the menu returns and false comes back; otherwise the placeholder replaces the menu and true
     * comes back. Without support the whole bar flips between GONE and VISIBLE, returning true
     * only on show.
     */
    internal fun toggleSearchBarVisibility(isCategoryBarSupport: Boolean): Boolean {

        var canContinueChecking = true

        if (isCategoryBarSupport) {

            when {
                searchBarWithAutocomplete.visibility == View.VISIBLE || searchBarPlaceHolder.visibility == View.VISIBLE -> {
                    searchBarHide()
                    searchBarPlaceHolder.visibility = View.GONE
                    menuBar.visibility = View.VISIBLE
                    canContinueChecking = false
                }
                else -> {
                    searchBarPlaceHolder.visibility = View.VISIBLE
                    menuBar.visibility = View.GONE
                }

            }

        } else {

            when {
                this@AssBar.visibility == View.GONE -> {
                    this@AssBar.visibility = View.VISIBLE
                }

                else -> {
                    this@AssBar.visibility = View.GONE
                    canContinueChecking = false
                }
            }

        }

        return canContinueChecking

    }

    /**
     * The bar's own visibility comes from the caller, so a hidden type still gets a ready
     * placeholder with its hint while the bar stays GONE.
     */
    private fun addSearchBar(hint: String, theVisibility: Int) {
        this@AssBar.setVisibility(theVisibility)
        menuBar.visibility = View.GONE
        searchBarPlaceHolder.text = hint
        searchBarPlaceHolder.visibility = View.VISIBLE
    }

    fun passBundleArgs(bundle: Bundle) {

        // Without a type key nothing changes; valueOf throws IllegalArgumentException if the
        // stored name matches no AssistantBarType constant.
        bundle.getString(TYPE)?.let { type ->
            val bg = bundle.getInt(BG)
            when (AssistantBarType.valueOf(type)) {
                AssistantBarType.None -> {
                    DevPrint.print("none")
                }
                AssistantBarType.SearchBar -> {
                    setBackgroundColor(bg)
                    // Only this case has no resource fallback for the hint; the other two fall
                    // back to R.string.search_hint.
                    addSearchBar(bundle.getString(HINT, ""), VISIBLE)
                    searchBarWithAutocomplete.passBundleArgs(bundle)
                }
                AssistantBarType.HiddenSearchBar -> {
                    setBackgroundColor(bg)
                    addSearchBar(bundle.getString(HINT, context.getString(R.string.search_hint)), GONE)
                    searchBarWithAutocomplete.passBundleArgs(bundle)
                }
                AssistantBarType.CategoryBar -> {
                    setBackgroundColor(bg)
                    addSearchBar(bundle.getString(HINT, context.getString(R.string.search_hint)), GONE)
                    searchBarWithAutocomplete.passBundleArgs(bundle)
                    addCategoryBar(bg, bundle.getInt(CATEGORY_BAR_SELECTED_ITEM_COLOR), bundle.getInt(
                        CATEGORY_BAR_UNSELECTED_ITEM_COLOR))
                }
                else -> {}
            }
        }

    }

    fun addItemToMenuBar(items: ArrayList<StoreCategory>) {
        menuBar.setData(items)
    }

    fun setItemsAutoComplete(newItems: ArrayList<SearchProduct>) {
        searchBarWithAutocomplete.setData(newItems)
    }

    /**
     * These setters only forward callbacks; the search field decides when each one fires.
     */
    fun setSearchBarWithAutocompleteOnChangeListener(onChange: ((String) -> Unit)) {
        searchBarWithAutocomplete.setOnTextChange(onChange)
    }

    fun setSearchBarWithAutocompleteOnReturnPress(onPress: ((String) -> Unit)) {
        searchBarWithAutocomplete.setOnReturnPress(onPress)
    }

    fun showProgress() {
        searchBarWithAutocomplete.showProgress()
    }

    fun hideProgress() {
        searchBarWithAutocomplete.hideProgress()
    }

    fun setOnSelectedItem(onSelect: ((String) -> Unit)) {
        searchBarWithAutocomplete.setOnSelectedItem(onSelect)
    }

    private fun onSearchBarPressed() {

        searchBarPlaceHolder.setOnClickListener {
            it.visibility = View.GONE
            searchBarWithAutocomplete.visibility = View.VISIBLE

            // Shrinks the search field's weight so the cancel button slides in
            ValueAnimator.ofFloat(1F, 0.8F).setDuration(150).run {
                // Each frame builds fresh LinearLayout params with a 40dp height, the current
                // weight and an 8dp right margin, then requests layout, so over 150ms the weight
                // runs from 1 to 0.8.
                addUpdateListener {
                    (searchBarWithAutocomplete.searchBarAndCancelBtn.searchBar).layoutParams = Dimension.getLLayoutParams(
                        height = getSizeInDP(40F),
                        weight = (it.animatedValue as Float)
                    ).apply {
                        this@apply.setMargins(0, 0, getSizeInDP(8f), 0)
                    }
                    (searchBarWithAutocomplete.searchBarAndCancelBtn.searchBar).requestLayout()
                }
                // The set wraps the single animator only so the accelerate-decelerate interpolator
                // can be applied.
                AnimatorSet().apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    play(this@run)
                }.start()
            }

            searchBarWithAutocomplete.showKeyboard()

            // While searching the bar fills its parent in both directions; searchBarHide shrinks
            // it back to VIEW_HEIGHT.
            this@AssBar.run {
                layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
            }
        }

    }

    private fun onSearchBarCanceled() {
        // Cancel closes the search field and logs the cancel event through setLog.
        searchBarWithAutocomplete.setOnCancelClickAction {
            searchBarHide()
            context?.setLog(AppCenterEvents.CLICK_CANCEL_SEARCH)
        }
    }

    /**
     * Returns to the collapsed state but leaves the menu and the bar's own visibility untouched;
     * toggleSearchBarVisibility sets the menu itself afterwards.
     */
    private fun searchBarHide() {
        searchBarWithAutocomplete.visibility = View.GONE
        searchBarPlaceHolder.visibility = View.VISIBLE
        this@AssBar.run {
            layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, height = VIEW_HEIGHT)
        }
    }
}
