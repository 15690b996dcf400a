/*
 * Drives the settings screen list. Position 0 is a login button or an empty spacer, and positions
 * 1 to items.size show one ItemView per section. The last three slots hold an optional currency
 * picker, an optional logout row and a version label. getItemViewType, onBindViewHolder and
 * getItemId each derive the same position layout from items.size, isLogin and currencyItems, so
 * all three must stay in agreement. Callbacks and the selected currency are stored on the adapter
 * and copied onto each row view when that row is bound.
 */
package com.elmerio.view.settingsView.headerView

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.Currency
import com.elmerio.model.SettingAbout
import com.elmerio.view.settingsView.extensionView.ItemLoginBtnView
import com.elmerio.view.settingsView.extensionView.ItemLogoutView
import com.elmerio.view.settingsView.extensionView.ItemVersionLabelView
import com.elmerio.view.settingsView.extensionView.itemCurrencyView.ItemCurrencyView

class SettingAdapter(
    val items: ArrayList<SettingAbout>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * These are the view type codes returned by getItemViewType and switched on in
         * onCreateViewHolder. Any type that is not matched there, HEADERS here, creates an
         * ItemView.
         */
        const val HEADERS = 2
        const val LOGIN_BTN = 1
        const val EMPTY = 0
        const val VERSION = 3
        const val LOGOUT = 4
        const val CURRENCY = 5


    }

    /**
     * Decides whether row 0 is empty (true) or a login button (false), and whether the row at
     * items.size + 2 is a logout row.
     */
    internal var isLogin:Boolean = false

    internal var argOnClickPages: ((SettingAbout) -> Unit)? = null
    internal var argOnClickExternalLinks: ((SettingAbout) -> Unit)? = null
    internal var argOnLoginClick: (() -> Unit)? = null
    internal var currencyItems: ArrayList<Currency>? = null
    internal var argOnSelectCurrency:((Currency)-> Unit)? = null
    internal var argSelectedCurrency:String? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val context = parent.context

        return when (viewType) {
            EMPTY -> EmptyViewHolder(View(context))

            LOGIN_BTN -> LoginBtnItemViewHolder(ItemLoginBtnView(context))
            VERSION -> VersionViewHolder(ItemVersionLabelView(context))
            LOGOUT -> ItemLogoutViewViewHolder(ItemLogoutView(context))
            CURRENCY -> ItemCurrencyViewViewHolder(ItemCurrencyView(context))
            else -> ItemViewHolder(ItemView(context))
        }


    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        // The casts below rely on getItemViewType having chosen the matching type for the same
        // position. For example, with isLogin false, position 0 is LOGIN_BTN, so the cast to
        // ItemLoginBtnView holds.
        if (position == 0) {

            if (!isLogin) {

                (holder.itemView as ItemLoginBtnView).loginBtn.setOnClickListener {

                    argOnLoginClick?.invoke()

                }
            }

        } else if (position - 1 < items.size) {

            (holder.itemView as ItemView).apply {
                argOnClickPages = this@SettingAdapter.argOnClickPages
                argOnClickExternalLinks = this@SettingAdapter.argOnClickExternalLinks
                setData(items[position - 1])
            }

        } else if (position == items.size + 1) {

            // When currencyItems is null this slot's type is EMPTY, a plain View, so skipping the
            // bind also skips the cast.
            if (currencyItems != null) {

                (holder.itemView as ItemCurrencyView).apply {
                    argSelectedCurrency = this@SettingAdapter.argSelectedCurrency
                    argOnSelectCurrency = this@SettingAdapter.argOnSelectCurrency
                    setData(currencyItems!!)

                }
            }

        } else if (position == items.size + 2 && isLogin) {

            (holder.itemView as ItemLogoutView).setOnClickListener {

                // The logout row invokes the same argOnLoginClick callback as the login button.
                argOnLoginClick?.invoke()

            }

        }



    }

    override fun getItemId(position: Int): Long =
            if (position == 0)
                EMPTY.hashCode().toLong()
            else if (position - 1 < items.size)
                /**
                 * Section rows take their id from the hash of the section's id, so the id follows
                 * the item rather than its position. The fixed slots use their position numbers
                 * instead: with 3 sections, the currency slot gets id 4 and the logout slot gets
                 * id 5.
                 */
                items[position - 1].id.hashCode().toLong()
            else if (position == items.size + 1)
                (items.size + 1).hashCode().toLong()
            else if (position == items.size + 2)
                (items.size + 2).hashCode().toLong()
            else
                items.size.hashCode().toLong()


    override fun getItemCount(): Int = items.size + 4 //Add One As Empty Header + One For Currency + One For Logout + One As version Label

    /**
     * Worked example: 2 sections with isLogin false give 6 rows. Row 0 is LOGIN_BTN, rows 1 and 2
     * are HEADERS, row 3 is CURRENCY or EMPTY, row 4 is EMPTY and row 5 is VERSION.
     */
    override fun getItemViewType(position: Int): Int {

        return if (position == 0) {

            //Empty Items which mean As Header //if is not login It will return login Button else return Nothing
            if (isLogin)
                EMPTY
            else
                LOGIN_BTN

        } else if (position - 1 < items.size)
            HEADERS
        else if (position == items.size + 1) {

            if (currencyItems != null) {

                CURRENCY

            } else {

                EMPTY
            }

        }
        else if (position == items.size + 2)
        {
            if (isLogin)
                LOGOUT
            else
                EMPTY
        }
        else
            VERSION
    }


    class ItemViewHolder(theView: ItemView) : RecyclerView.ViewHolder(theView)

    class LoginBtnItemViewHolder(theView: ItemLoginBtnView) : RecyclerView.ViewHolder(theView)

    class ItemLogoutViewViewHolder(theView: ItemLogoutView) : RecyclerView.ViewHolder(theView)

    class VersionViewHolder(theView: ItemVersionLabelView) : RecyclerView.ViewHolder(theView)


    internal class ItemCurrencyViewViewHolder(theView: ItemCurrencyView) : RecyclerView.ViewHolder(theView)


    class EmptyViewHolder(theView: View) : RecyclerView.ViewHolder(theView)


}
