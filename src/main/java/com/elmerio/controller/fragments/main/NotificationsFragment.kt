/*
 * Shows the signed-in user's notifications and keeps the screen in step with the login state. Both
 * setup and token-refresh events go through configUI. Without a token, the view is blurred and
 * shows a login button that asks the host to handle auth. With a token, notifications are fetched
 * and the refresh and item-click handlers are attached. Fetching and marking as seen each need the
 * app store id, a token and cookies, and do nothing if any of them is missing.
 */
package com.elmerio.controller.fragments.main

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmerio.accessories.getCookies
import com.elmerio.accessories.getToken
import com.elmerio.accessories.DevPrint
import com.elmerio.api.data.ApiFetchNotification
import com.elmerio.api.data.ApiNotificationSeen
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.Notification
import com.elmerio.model.TransactionFragmentParams
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.enums.TransactionFragmentParamsType
import com.elmerio.model.eventBus.NotificationToken
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.notificationView.NotificationView
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotificationsFragment : MainFragment() , SwipeRefreshLayout.OnRefreshListener {

    // Created on first access and attached to the main layout; null while detached from a context
    private val theView by lazy(LazyThreadSafetyMode.NONE) {
        context?.let {
            NotificationView(it).also { v ->
                v.getBlurView().setOnLoginClick {
                    onNotificationBtnLoginClick()
                }
                mainLayout?.addView(v)
            }
        }
    }

    override fun setupViews(arg: Bundle) {
        super.setupViews(arg)

        context?.let {
            configUI(it.getToken())
        }
    }

    private fun onNotificationBtnLoginClick(){
        callback?.onDoFunction(FragmentFunctionType.OnAuthHandle)
    }

    /**
     * The swipe indicator is stopped at once, because fetchNotification shows its own progress
     * container while loading.
     */
    override fun onRefresh() {
        theView?.stopIndicator()
        fetchNotification()
    }

    /**
     * A token passed in takes precedence over the one stored in the context, so a token delivered
     * by an event is used directly.
     */
    private fun fetchNotification(freshToken:String?=null){
        val appStoreId = AppSettingsHolder.getInstance().appStoreId ?: return

        val token: String? = freshToken ?: context?.getToken()
        val cookies: String? = context?.getCookies()

        if (token == null || cookies == null)
            return

        theView?.showProgressWithContainer()
        ApiFetchNotification.Start.fetchNotifications(token,cookies,appStoreId){
            theView?.hideProgressWithContainer()
            // On success the notifications list must be non-null or the !! throws; any other
            // status is handed to the host as an API error.
            if (it.status == ServerStatus.Success){
                theView?.set(it.notifications!!)
            }else{
                callback?.onDoFunction(FragmentFunctionType.ShowErrorApi)
            }
        }
    }

    /**
     * Delivered on the main thread because configUI changes views.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    fun onTokenRefresh(notificationToken: NotificationToken){
        configUI(notificationToken.token)
    }

    private fun configUI(token:String?){
        if (token ==  null)
            theView?.showBlurView()
        else {
            theView?.hideBlurView()
            fetchNotification(token)

            // The refresh and click listeners are attached again on every configUI call that has a
            // token.
            theView?.onRefresh(this)
            // Tapping an item opens its link, if it has one, as a URL fragment and then reports
            // the item as seen, if it has an id.
            theView?.handleListView { notification ->
                notification.link?.let { link ->
                    callback?.transactionFragment(
                        TransactionFragmentParams (
                            link,
                            TransactionFragmentParamsType.Url
                        ))
                }

                notification.id?.let {id->
                    val stringId: String =  String.format(
                        Locale.ENGLISH,"%.0f", id.toDouble())
                    changeNotificationStatusToSeen(stringId)
                }
            }
        }
    }

    private fun changeNotificationStatusToSeen(notificationId:String){
        val appStoreId = AppSettingsHolder.getInstance().appStoreId ?: return

        val token: String? = context?.getToken()
        val cookies: String? = context?.getCookies()

        if (token == null || cookies == null)
            return

        // Only the response status is logged; the list on screen is not updated here.
        ApiNotificationSeen.Start.changeNotificationStatus(token,cookies,appStoreId,notificationId){
            DevPrint.print("response status: ${it.status.name}")
        }
    }

}
