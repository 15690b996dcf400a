/*
 * Supplies list rows from the notifications: a filled ItemCell for each item when isUserLogin is
 * true, otherwise a blank BluerItemCell.
 */
package com.elmerio.view.notificationView.loggedView.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.elmerio.model.Notification
import com.elmerio.view.notificationView.loggedView.cell.BluerItemCell
import com.elmerio.view.notificationView.loggedView.cell.ItemCell

class NotificationAdapter(context: Context, private val items: ArrayList<Notification>): ArrayAdapter<Notification>(context,0, items) {

    /**
     * getView reads this on every call, so a change shows only on rows built after it.
     */
    internal var isUserLogin = false

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = if(isUserLogin) ItemCell(context, items[position])
    else  BluerItemCell(context)

}
