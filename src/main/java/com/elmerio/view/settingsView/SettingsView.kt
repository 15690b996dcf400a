/*
 * Builds the settings screen: a pull-to-refresh vertical list of SettingAbout groups shown through
 * SettingAdapter, with BaseView's progress container added after it. Callers set the arg callbacks
 * and selected currency, then push state through setData, switchUserStatus and setCurrencies. Each
 * of these copies the current values into the adapter and asks it to redraw. A fixed login group
 * is kept at the head of the list or removed, depending on login state and on whether the slide
 * menu is supported.
 */
package com.elmerio.view.settingsView

import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.model.Currency
import com.elmerio.model.SettingAbout
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.recyclerViewItemDecorations.EqualSpacingItemDecoration
import com.elmerio.view.settingsView.headerView.SettingAdapter

class SettingsView(context: Context) : BaseView<LinearLayout>(context, LinearLayout(context), true) {

    /**
     * One instance lives as long as the view, so checkLoginState can recognise it at index 0 by
     * equality.
     */
    private val loginItemObject = SettingAbout().apply {
            name = ""
            items = SettingAbout.getLoginList(context)
        }
    /**
     * Shared with the adapter and only changed in place, never replaced, so the adapter sees every
     * change once notifyDataSetChanged runs.
     */
    private val items: ArrayList<SettingAbout> = ArrayList()
    private val settingAdapter: SettingAdapter = SettingAdapter(items)

    private val swipeRefresh: SwipeRefreshLayout = SwipeRefreshLayout(context)
    private val recyclerView: RecyclerView = RecyclerView(context)

    /**
     * These values reach the adapter only when setData, switchUserStatus or setCurrencies runs, so
     * they must be set before those calls to take effect.
     */
    internal var argOnLoginClick: (() -> Unit)? = null
    internal var argOnClickPages: ((aboutItem: SettingAbout?) -> Unit)? = null
    internal var argSelectedCurrency:String? = null
    internal var argOnSelectCurrency: ((currency: Currency?) -> Unit)? = null
    internal var argOnClickExternalLinks: ((aboutItem: SettingAbout?) -> Unit)? = null

    init {
        // Stable ids let RecyclerView keep and rebind item views across the full
        // notifyDataSetChanged calls below.
        settingAdapter.setHasStableIds(true)

        recyclerView.apply {

            setHasFixedSize(true)

            // Keeps up to 20 off-screen item views ready before they go back to the recycled pool.
            setItemViewCacheSize(20)

            adapter = settingAdapter

            // 10dp on the first two sides and 0 on the last two, for the vertical list.
            addItemDecoration(EqualSpacingItemDecoration(getSizeInDP(10f).run {
                intArrayOf(this, this, 0, 0)
            }, EqualSpacingItemDecoration.VERTICAL))

            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
        }

        swipeRefresh.addView(recyclerView)

        // The recycler sits inside the refresh layout, which sits inside BaseView's container;
        // subContainer is taken as non-null here.
        subContainer!!.addView(swipeRefresh)

        addView(subContainer)

        addView(progressBarContainer)

        setBackgroundColor(0xfff8f8f8.toInt())

    }

    /**
     * Replaces the contents in place, then re-applies the login entry from the adapter's stored
     * isLogin, so the head matches that state before the callbacks are copied and the list
     * redraws.
     */
    internal fun setData(newItems:ArrayList<SettingAbout>){
        items.clear()
        items.addAll(newItems)
        checkLoginState(settingAdapter.isLogin)
        settingAdapter.argOnLoginClick = argOnLoginClick
        settingAdapter.argOnClickPages = argOnClickPages
        settingAdapter.argSelectedCurrency = argSelectedCurrency
        settingAdapter.argOnClickExternalLinks = argOnClickExternalLinks
        settingAdapter.notifyDataSetChanged()
    }

    internal fun setListener(onRefresh: SwipeRefreshLayout.OnRefreshListener) {
        swipeRefresh.setOnRefreshListener(onRefresh)
    }

    /**
     * Updates the head entry before storing the flag. For example, logging in with the slide menu
     * off adds the login group at index 0, and logging out removes it again.
     */
    internal fun switchUserStatus(isLogin: Boolean) {
        checkLoginState(isLogin)
        settingAdapter.isLogin = isLogin
        settingAdapter.argSelectedCurrency = argSelectedCurrency
        settingAdapter.notifyDataSetChanged()
    }

    /**
     * An empty list is ignored, so the adapter keeps its previous currencies and currency
     * callbacks.
     */
    internal fun setCurrencies(currencies: ArrayList<Currency>) {
        if (currencies.isNotEmpty()){
            settingAdapter.currencyItems = currencies
            settingAdapter.apply {
                argOnSelectCurrency = this@SettingsView.argOnSelectCurrency
                argSelectedCurrency = this@SettingsView.argSelectedCurrency
            }.notifyDataSetChanged()
        }
    }
    /**
     * Hides the pull-to-refresh spinner once the refresh triggered through setListener has
     * finished.
     */
    internal fun stopIndicator() {
        swipeRefresh.isRefreshing = false
    }

    // Logged-in users without the slide menu get the login entries at the top of the list.
    private fun checkLoginState(isLogin: Boolean){
        // With no items nothing is inserted, so an empty list never shows the login entry alone.
        if (items.isNotEmpty()) {
            when (isLogin && !AppSettingsHolder.getInstance().isSlideMenuSupport) {
                true -> {
                    // Inserts only when the entry is not already at the head, so it shows once.
                    if (items[0] != loginItemObject) items.add(0,loginItemObject)
                }
                else -> {
                    // Only index 0 is checked because that is the only place the entry is ever
                    // inserted.
                    if (items[0] == loginItemObject) {
                        items.removeAt(0)
                    }
                }
            }
        }
    }
}
