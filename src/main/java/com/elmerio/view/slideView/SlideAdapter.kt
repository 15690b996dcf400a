/*
 * Builds a fixed six-row side panel whose rows depend on whether user is set. Row 0 is the profile
 * header, row 3 the category caption and row 4 the collapsible category list. Rows 1, 2 and 5 hold
 * login padding, the login settings list and logout only when a user is set, and blank views
 * otherwise. getItemViewType picks each row's type by position, onCreateViewHolder builds the
 * matching view, and onBindViewHolder casts by position and passes in the callbacks and data. The
 * adapter reads user, items and loginItems when it binds, so changes to them show only in rows
 * that are bound again.
 */
package com.elmerio.view.slideView

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.SettingAbout
import com.elmerio.model.StoreCategory
import com.elmerio.model.User
import com.elmerio.view.collapseListView.CollapseListView
import com.elmerio.view.slideView.itemView.ItemCategoryCaptionView
import com.elmerio.view.slideView.itemView.ItemLoginListView
import com.elmerio.view.slideView.itemView.ItemLogoutView
import com.elmerio.view.slideView.itemView.ItemPaddingLoginListView
import com.elmerio.view.slideView.itemView.ItemProfileView

class SlideAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //types
    companion object {
        const val EMPTY = 0
        const val PROFILE = 1
        const val CATEGORY_ITEMS = 2
        const val CATEGORY_CAPTION = 3
        const val PADDING_LOGIN_LIST = 4
        const val LOGIN_LIST = 5
        const val LOGOUT = 6
    }

    internal var user : User? = null
    internal var items : ArrayList<StoreCategory>? = null
    internal var loginItems : ArrayList<SettingAbout>? = null

    internal var argOnCloseClick : (() -> Unit)? = null
    internal var argOnLogoutClick : (() -> Unit)? = null
    internal var argOnLoginClick : (() -> Unit)? = null
    internal var argOnLoginItemClick : ((setting : SettingAbout) -> Unit)? = null
    internal var argOnCategoryItemClick : ((item : StoreCategory) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            PROFILE -> ItemProfileViewHolder(ItemProfileView(context))
            EMPTY -> EmptyViewHolder(View(context))
            CATEGORY_CAPTION -> ItemCategoryCaptionViewHolder(ItemCategoryCaptionView(context))
            LOGOUT -> ItemLogoutViewHolder(ItemLogoutView(context))
            LOGIN_LIST -> ItemLoginListViewHolder(ItemLoginListView(context))
            PADDING_LOGIN_LIST -> ItemPaddingLoginListViewHolder(ItemPaddingLoginListView(context))
            else -> CollapseListViewHolder(CollapseListView(context))
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Binding switches on position, not on view type, so each cast below holds only while
        // getItemViewType gives every position the type expected here.
        when (position) {
            0 -> {
                (holder.itemView as ItemProfileView).apply {
                    exitButton.setOnClickListener {
                        argOnCloseClick?.invoke()
                    }
                    loginBtn.setOnClickListener {
                        argOnLoginClick?.invoke()
                    }
                    setData(user)
                }
            }
            // padding and caption rows need no binding
            1, 3 -> {
            }
            2 -> {
                // This mirrors the check in getItemViewType. With no user, row 2 holds a plain
                // View, so the cast would throw a ClassCastException.
                if(user != null) {
                    (holder.itemView as ItemLoginListView).apply {
                        // The qualified this is needed because, inside apply, the bare name would
                        // resolve to the view's own argOnLoginItemClick.
                        argOnLoginItemClick = this@SlideAdapter.argOnLoginItemClick
                        setData(loginItems)
                    }
                }
            }
            5 -> {
                // Row 5 is a plain View when there is no user, so the cast is guarded the same way
                // as row 2.
                if(user != null) {
                    (holder.itemView as ItemLogoutView).setOnClickListener {
                        argOnLogoutClick?.invoke()
                    }
                }
            }
            else -> {
                (holder.itemView as CollapseListView).apply {
                    // The right side resolves to the adapter's field, because the list view's own
                    // property has a different name.
                    argOnItemClick = argOnCategoryItemClick
                    setData(items)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        when(position) {
            1 -> {
                if(user != null) return PADDING_LOGIN_LIST
            }
            2 -> {
                if(user != null) return LOGIN_LIST
            }
            3 -> {
                return CATEGORY_CAPTION
            }
            5 -> {
                if(user != null) {
                    return LOGOUT
                }
            }
            0 -> {
                return PROFILE
            }
            else -> return CATEGORY_ITEMS
        }
        // This is reached only for rows 1, 2 and 5 when user is null, and it gives a blank row.
        return EMPTY
    }

    override fun getItemCount(): Int {
        // The count is fixed. Rows for a signed-in user stay in the list as blank views, so the
        // position of every other row never shifts.
        return 6
    }


    /**
     * Wraps the plain View used for rows that have nothing to show.
     */
    class EmptyViewHolder(theView: View) : RecyclerView.ViewHolder(theView)

    class ItemProfileViewHolder(theView: ItemProfileView) : RecyclerView.ViewHolder(theView)

    class CollapseListViewHolder(theView: CollapseListView) : RecyclerView.ViewHolder(theView)

    class ItemCategoryCaptionViewHolder(theView: ItemCategoryCaptionView) : RecyclerView.ViewHolder(theView)

    class ItemLogoutViewHolder(theView: ItemLogoutView) : RecyclerView.ViewHolder(theView)

    class ItemLoginListViewHolder(theView: ItemLoginListView) : RecyclerView.ViewHolder(theView)

    class ItemPaddingLoginListViewHolder(theView: ItemPaddingLoginListView) : RecyclerView.ViewHolder(theView)

}
