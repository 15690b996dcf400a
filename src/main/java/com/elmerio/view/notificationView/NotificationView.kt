/*
 * Builds the notifications screen: a white, divider-free ListView inside a SwipeRefreshLayout,
 * with a BlurView overlay added above it that can cover the list. The adapter reads the
 * notifications list, and set replaces that list's contents, refreshes the adapter and then
 * chooses the overlay's mode. showBlurView and hideBlurView switch between guest placeholders and
 * logged-in rows by flipping the adapter's isUserLogin flag. A caller wires pull-to-refresh with
 * onRefresh, clears the spinner with stopIndicator and receives taps through handleListView.
 */
package com.elmerio.view.notificationView

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.ListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.model.Notification
import com.elmerio.view.BaseView
import com.elmerio.view.notificationView.guestView.BlurView
import com.elmerio.view.notificationView.loggedView.adapter.NotificationAdapter
import org.json.JSONObject

class NotificationView(context: Context) :
    BaseView<LinearLayout>(context, LinearLayout(context), true) {


    /**
     * It is handed to the adapter at construction, and set only clears and refills it and never
     * reassigns it.
     */
    private val notifications: ArrayList<Notification> = ArrayList()
    private val notificationAdapter: NotificationAdapter
    private val swipeRefresh: SwipeRefreshLayout
    private val listView: ListView
    private val blurView: BlurView

    init {

        notificationAdapter = NotificationAdapter(context, notifications)
        swipeRefresh = SwipeRefreshLayout(context)
        listView = ListView(context).apply {
            dividerHeight = 0
            adapter = notificationAdapter
            setBackgroundColor(Color.WHITE)
            layoutParams = Dimension.getRLayoutParams(
                LayoutParamsType.FILL, LayoutParamsType.FILL
            )
        }

        blurView = BlurView(context).apply {
            // Swallow clicks so the list underneath stays untouchable
            setOnClickListener {}
            layoutParams = Dimension.getFrameLayoutParams(
                LayoutParamsType.FILL, LayoutParamsType.FILL
            )
        }

        subContainer!!.apply {
            orientation = LinearLayout.VERTICAL
            swipeRefresh.addView(listView)
            addView(swipeRefresh)
        }

        // The overlay is added last, after the list and the progress container, so it is drawn
        // above them.
        addView(subContainer)
        addView(progressBarContainer)
        addView(blurView)
    }


    internal fun getBlurView(): BlurView = blurView

    internal fun set(newItems: ArrayList<Notification>, guestMode: Boolean = false) {
        notifications.clear()
        notifications.addAll(newItems)
        notificationAdapter.notifyDataSetChanged()
        // The empty check comes first, so set(emptyList, true) shows the empty-list message rather
        // than the guest prompt.
        when {
            newItems.isEmpty() -> blurView.showEmptyListMode()
            guestMode -> blurView.showGuestMode()
            else -> blurView.hideBlurView()
        }
    }

    internal fun onRefresh(action: SwipeRefreshLayout.OnRefreshListener) {
        // This replaces any listener set earlier.
        swipeRefresh.setOnRefreshListener(action)
    }

    internal fun stopIndicator() {
        // Nothing else here resets the spinner that a pull starts, so the caller must call this
        // once its refresh work ends.
        swipeRefresh.isRefreshing = false
    }

    internal fun handleListView(onClickItem: (notification: Notification) -> Unit) {
        // The row is taken from the adapter and cast to Notification before it goes to the
        // callback.
        listView.setOnItemClickListener { parent, _, position, _ ->
            onClickItem(parent.getItemAtPosition(position) as Notification)
        }
    }

    /**
     * Ten placeholder rows built from empty JSON sit behind the guest overlay; isUserLogin is
     * cleared first so the adapter draws them in its guest form.
     */
    internal fun showBlurView() {
        notificationAdapter.isUserLogin = false
        // Fill the list with empty placeholder items to show behind the blur
        set(ArrayList<Notification>().apply {
            // Ten rows make the list non-empty, so set reaches the guestMode branch and shows the
            // login prompt.
            repeat(10) {
                add(Notification(JSONObject()))
            }
        }, true)
    }

    /**
     * The refresh is needed because the rows already on screen were drawn with isUserLogin false.
     */
    internal fun hideBlurView() {
        // The ten placeholder rows stay in the list until set is called again with real items.
        blurView.hideBlurView()
        notificationAdapter.isUserLogin = true
        notificationAdapter.notifyDataSetChanged()
    }


}
