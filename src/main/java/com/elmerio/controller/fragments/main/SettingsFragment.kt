/*
 * Shows the settings screen and sends its user actions to the host fragment's callback. setupViews
 * builds the view, connects its click lambdas and starts two independent requests, one for the
 * about settings and one for the currencies. Pull to refresh reloads only the about settings.
 * Choosing a currency saves it and posts a NotificationToken event, which this fragment also
 * receives through onTokenRefresh. isCurrencyChange lets that handler ignore the event the
 * fragment posted itself.
 */
package com.elmerio.controller.fragments.main

import android.net.Uri
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmerio.accessories.DevPrint
import com.elmerio.accessories.getCurrency
import com.elmerio.accessories.getToken
import com.elmerio.accessories.savePreferences
import com.elmerio.accessories.setLog
import com.elmerio.api.data.ApiFetchCurrencies
import com.elmerio.api.data.ApiFetchSettingsAbout
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.appTool.AppCenterEvents
import com.elmerio.appTool.SharedPreferencesKeys
import com.elmerio.model.Currency
import com.elmerio.model.SettingAbout
import com.elmerio.model.TransactionFragmentParams
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.enums.TransactionFragmentParamsType
import com.elmerio.model.eventBus.NotificationToken
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.settingsView.SettingsView
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingsFragment : MainFragment(),SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created on first access and attached to mainLayout. If context is null at that moment, the
     * null result is kept, so the view is never created afterwards. Mode NONE adds no locking, so
     * the first access must come from a single thread.
     */
    private val theView :SettingsView? by lazy(LazyThreadSafetyMode.NONE) {
        context?.let {
            SettingsView(it).apply {
                mainLayout?.addView(this)
            }
        }
    }
    private var isCurrencyChange = false
    override fun setupViews(arg: Bundle) {
        super.setupViews(arg)
        // A stored token means the user is logged in; no token shows the logged-out state.
        theView?.switchUserStatus(context?.getToken() != null)
        theView?.setListener(this)
        handleOnLoginClick()
        handleOnPagesClick()
        handleOnExternalLinksClick()
        handleOnCurrencySelectClick()
        loadData()
        loadCurrencyData()
    }

    private fun handleOnLoginClick() {
        theView?.argOnLoginClick = {
            onLoginBtnClick()
        }
    }
    private fun onLoginBtnClick() {
        context?.setLog(AppCenterEvents.CLICK_AUTH_BTN_SETTINGS)
        callback?.onDoFunction(FragmentFunctionType.OnAuthHandle)
    }
    private fun handleOnPagesClick() {
        theView?.argOnClickPages = {
            if (it?.url != null){
                // Percent-encodes non-ASCII characters such as Arabic page slugs, and spaces, while
                // the URL's own delimiters and escapes stay as they are.
                val url = Uri.encode(it.url!!, ":/?#[]@!$&'()*+,;=%")
                val args = TransactionFragmentParams(url,TransactionFragmentParamsType.Url)
                callback?.transactionFragment(args)
            }else {
                DevPrint.print("url not found in pages")
            }
        }
    }
    private fun handleOnExternalLinksClick() {
        theView?.argOnClickExternalLinks = {
            if (it?.url != null){
                callback?.onDoFunction(FragmentFunctionType.OpenUrl,it.url!!)
            }else {
                // With no url, the link is built from appBaseURL followed by the item's _id. For
                // example, base "B/" and _id "p1" give "B/p1". If either value is null, the click
                // does nothing.
                it?._id?.let {url->
                    AppSettingsHolder.getInstance().appBaseURL?.let {strUrl->
                        val baseUrl = String.format("%s%s",strUrl,url)
                        val urlAsObj = TransactionFragmentParams(baseUrl,TransactionFragmentParamsType.Url)
                        callback?.transactionFragment(urlAsObj)
                    }
                }
            }
        }
    }
    private fun handleOnCurrencySelectClick() {
        theView?.argOnSelectCurrency = {
            if (it?.code != null){
                val currency = it.code
                // the token event posted below must not toggle the user status
                isCurrencyChange = true
                theView?.argSelectedCurrency = currency
                context?.savePreferences()?.putString(SharedPreferencesKeys.CURRENCY,currency)?.apply()
                EventBus.getDefault().post(NotificationToken(context?.getToken()))
            }
        }
    }
    private fun loadData(){
        theView?.showProgressWithContainer()
        // Nothing is requested when appStoreId is null.
        AppSettingsHolder.getInstance().appStoreId?.let {
            ApiFetchSettingsAbout.Start.fetchSettingsAbout(it){response->
                theView?.hideProgressWithContainer()
                if (response.status== ServerStatus.Success){
                    // A successful response is assumed to carry settings; null here throws.
                    theView?.setData(response.settings!!)
                }else {
                    callback?.onDoFunction(FragmentFunctionType.ShowErrorApi)
                }
            }
        }
    }

    override fun onRefresh() {
        // The pull indicator is stopped at once, and loadData shows its own container progress
        // while it reloads.
        theView?.stopIndicator()
        loadData()
    }

    private fun loadCurrencyData() {
        theView?.showProgressWithContainer()
        AppSettingsHolder.getInstance().appStoreId?.let {
            ApiFetchCurrencies.Start.fetchCurrencies(it){response->
                theView?.hideProgressWithContainer()
                if (response.status== ServerStatus.Success){
                    // The stored currency is set before the list, so it is already known when
                    // setCurrencies fills the view.
                    theView?.argSelectedCurrency = context?.getCurrency()
                    theView?.setCurrencies(response.currencies!!)
                }else {
                    callback?.onDoFunction(FragmentFunctionType.ShowErrorApi)
                }
            }
        }
    }
    /**
     * Delivered on the main thread because the handler touches the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenRefresh(notificationToken: NotificationToken) {
        // Skips exactly one event, the one posted right after a currency selection, and clears the
        // flag. Any later token event updates the user status again.
        if (!isCurrencyChange){
            theView?.switchUserStatus(notificationToken.token != null)
        }else {
            isCurrencyChange = false
        }

    }
}
