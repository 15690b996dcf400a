/*
 * Hosts the app's main tabbed screen, built entirely in code from the parsed AppData. Each
 * configured screen gets one root fragment, a tag and an empty per-tab stack of sub-fragments, and
 * a bottom navigation bar plus an optional slide menu switch between the tabs. Fragments request
 * work through onDoFunction and push new screens through transactionFragment, which stacks them on
 * the current tab. onBackStack and onTabSelected pop those stacks and show either the stack top or
 * the tab's root fragment, and a broadcast carrying a tab index also switches tabs.
 * currentFrgIndex, cartPosition and isUserFinishPayment together decide when leaving a payment
 * fragment first asks for confirmation.
 */
package com.elmerio.controller.activities.hostActivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.elmerio.appTool.AppCenterEvents
import com.elmerio.appTool.ArgumentsKey
import com.elmerio.appTool.SharedPreferencesKeys
import com.elmerio.view.appBarView.AppBarView
import com.elmerio.view.assBar.AssBar
import com.fxn.cue.enums.Type
import com.elmerio.R
import com.elmerio.accessories.DevPrint
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FetchMockData
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.changeDeviceButtonsColor
import com.elmerio.accessories.getAppData
import com.elmerio.accessories.isGuestMode
import com.elmerio.accessories.openExternalUrl
import com.elmerio.accessories.openMobileNumber
import com.elmerio.accessories.savePreferences
import com.elmerio.accessories.setLog
import com.elmerio.accessories.showAlert
import com.elmerio.accessories.showErrorToastApi
import com.elmerio.accessories.showToastWith
import com.elmerio.controller.activities.AuthenticationActivity
import com.elmerio.controller.activities.BaseActivity
import com.elmerio.controller.activities.ProductDetailsActivity
import com.elmerio.controller.fragments.main.CategoriesFragment
import com.elmerio.controller.fragments.main.NotificationsFragment
import com.elmerio.controller.fragments.main.PaymentFragment
import com.elmerio.controller.fragments.main.SettingsFragment
import com.elmerio.controller.fragments.main.ShoppingFeedFragment
import com.elmerio.controller.fragments.main.WebFragment
import com.elmerio.model.ButtonItem
import com.elmerio.model.TransactionFragmentParams
import com.elmerio.model.appArchitecture.AppData
import com.elmerio.model.appArchitecture.AppNavigationBar
import com.elmerio.model.appArchitecture.AssistantBar
import com.elmerio.model.appArchitecture.Screen
import com.elmerio.model.appArchitecture.TabBar
import com.elmerio.model.appArchitecture.enums.AssistantBarType
import com.elmerio.model.appArchitecture.enums.ScreenType
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.enums.TransactionFragmentParamsType
import com.elmerio.model.eventBus.NotificationCart
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.model.singleton.CategoriesViewModel
import com.elmerio.view.bottomNavigationView.BottomNavigationView
import com.elmerio.view.slideView.SlideView

import dev.jai.genericdialog2.GenericDialogOnClickListener

import java.net.URI
import java.net.URLEncoder
import java.util.Stack

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class HostActivity : BaseActivity()
{
    // data
    internal var notificationPosition: Int = -1
    /**
     * Tab index of the Cart screen, set in setupAppData; it stays 0 if no Cart screen is
     * configured. It is the badge slot for cart counts and decides which tab gets the payment
     * confirmation dialog.
     */
    internal var cartPosition: Int = 0
    /**
     * Last cart count shown in the badge; it is written inside the posted badge updates, so it
     * changes only once the bottom bar runs the posted block.
     */
    internal var cartItemsCount: Int = 0
    /**
     * Set when a payment completes so that the next back press from the payment fragment skips the
     * confirmation dialog; onBackStack clears it after every stack pop.
     */
    private var isUserFinishPayment: Boolean = false

    // fragments
    val mainFragments = arrayListOf<Fragment>()
    /**
     * Activity-scoped CategoriesViewModel, created on first access; LazyThreadSafetyMode.NONE does
     * no locking, so like the other lazy values here it must be touched only from the main thread.
     */
    internal val categoriesModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProviders.of(this).get(CategoriesViewModel::class.java) }

    /**
     * The order matters: setupAppData must fill mainFragments, the tag list and the per-tab stacks
     * before initLayout, because initBottomNavigation calls onTabSelected, which indexes all three
     * by the start screen. The receiver registered here is unregistered in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // register receiver
        registerReceiver(receiver, IntentFilter(ACTION_BROADCAST_NAME))

        // store important data in share preferences and setup main fragments
        storePrimaryData()
        setupAppData()

        // initialize layouts views
        initLayout()

        // make all important fetches
        isNotificationTokenSend()
        fetchUserProfile()
        fetchCartCount()
        fetchCategories()

        // set the theme style
        changeDeviceButtonsColor(appData.appColor.toInt())
    }

    /**
     * Persists the store username, launcher image and splash background colour through the editor
     * returned by savePreferences; apply() writes asynchronously. Reading appData here runs its
     * lazy parse if it has not run yet.
     */
    private fun storePrimaryData()
    {
        savePreferences()
                .putString(SharedPreferencesKeys.STORE_ID, appData.storeUsername)
                .putString(SharedPreferencesKeys.LAUNCHER_IMAGE, appData.launcherImage)
                .putInt(SharedPreferencesKeys.SPLASH_SCREEN_BG_COLOR, appData.splashScreenBGColor.toInt())
                .apply()
    }

    /**
     * Builds one root fragment per configured screen, in the order appData.screens lists them, and
     * registers each screen's type name as its tag. Web and Cart screens both get a WebFragment;
     * only Notification and Cart also record their tab index. mainFragments is filled in list
     * order while the stacks are inserted at it.position, so the lookups by tab index assume the
     * screens arrive sorted by position.
     */
    private fun setupAppData()
    {
        appData.screens.forEach {

            val fragmentTag = it.type.name
            addFragmentTag(fragmentTag)

            // Root fragments get the screen url with the sub-view, payment and profile flags all
            // false and PASS_INDEX -1.
            val bundle = setBundle(it.url, it)

            when (it.type)
            {
                ScreenType.Web ->
                {
                    val fragment = WebFragment()
                    fragment.arguments = bundle
                    mainFragments.add(fragment)
                }
                ScreenType.Category ->
                {
                    val fragment = CategoriesFragment()
                    fragment.arguments = bundle
                    mainFragments.add(fragment)
                }
                ScreenType.ShoppingFeed ->
                {
                    val fragment = ShoppingFeedFragment()
                    fragment.arguments = bundle
                    mainFragments.add(fragment)
                }
                ScreenType.Notification ->
                {
                    val fragment = NotificationsFragment()
                    fragment.arguments = bundle
                    mainFragments.add(fragment)

                    notificationPosition = it.position
                }
                ScreenType.Settings ->
                {
                    val fragment = SettingsFragment()
                    fragment.arguments = bundle
                    mainFragments.add(fragment)
                }
                ScreenType.Cart ->
                {
                    val fragment = WebFragment()
                    fragment.arguments = bundle
                    mainFragments.add(fragment)

                    cartPosition = it.position
                }
            }

            // Each tab starts with an empty stack; sub-fragments pushed by transactionFragment go
            // here, and an empty stack means the root fragment is what shows.
            arrayFragmentStack.add(it.position, Stack())
        }
    }

    // region layout views

    val appData by lazy(LazyThreadSafetyMode.NONE) {
        // When getAppData returns null, the lazy value is whatever FetchMockData.loadStoreData
        // returns, without going through AppData.parse; otherwise the stored data is parsed on
        // first access.
        val data = this@HostActivity.getAppData() ?: return@lazy FetchMockData.loadStoreData(this)
        return@lazy AppData.parse(data)
    }

    /**
     * Root view set as content: a horizontal row holding the main area and, when enabled, the
     * slide menu beside it; forcing left-to-right keeps that order fixed under right-to-left
     * locales.
     */
    private val masterLayout by lazy(LazyThreadSafetyMode.NONE) {
        LinearLayout(this).apply {
            layoutDirection = LinearLayout.LAYOUT_DIRECTION_LTR
            orientation = LinearLayout.HORIZONTAL
            layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
        }
    }
    /**
     * ConstraintLayout that places the host fragment above the guideline and the bottom bar below
     * it; it is also handed to the slide view as argMainViewsContainer.
     */
    private val mainViewsContainer by lazy(LazyThreadSafetyMode.NONE) {
        ConstraintLayout(this).apply {
            id = View.generateViewId()
            layoutParams = Dimension.getConstraintLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
        }
    }
    /**
     * Stacks blackView over mainViewsContainer in a FrameLayout, where the child added later draws
     * on top.
     */
    private val mainViewsAndBlackViewContainer by lazy(LazyThreadSafetyMode.NONE) {
        FrameLayout(this).apply {
            layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
        }
    }
    /**
     * Full-size black overlay that starts fully transparent (alpha 0); it is passed to the slide
     * view, and a tap on it hides the slide menu.
     */
    private val blackView by lazy(LazyThreadSafetyMode.NONE) {
        View(this).apply {
            setBackgroundColor(Color.BLACK)
            alpha = 0.0f
            layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
        }
    }
    /**
     * Horizontal guideline dividing the fragment area from the bottom bar; its position is set
     * later in initLayout as a fraction of the container height.
     */
    private val guideline93 by lazy(LazyThreadSafetyMode.NONE) {
        val guideline = Guideline(this)
        guideline.id = View.generateViewId()
        guideline.layoutParams = Dimension.getConstraintLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.WRAP).apply {
            orientation = ConstraintLayout.LayoutParams.HORIZONTAL
        }
        return@lazy guideline
    }

    /**
     * Created in initBottomNavigation during initLayout; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var bottomNavigation: BottomNavigationView
    /**
     * Null when the app settings do not enable the slide menu, which is why every use goes through
     * ?.; the setting is read once, on first access.
     */
    internal val slideView: SlideView? by lazy(LazyThreadSafetyMode.NONE) {
        val pref = AppSettingsHolder.getInstance()
        if (pref.isSlideMenuSupport) SlideView(this) else null
    }

    /**
     * With a container 2000 px tall, the 0.925 guideline sits at 1850 px, so the fragment gets the
     * top 1850 px and the bottom bar the last 150 px. The connect rules come after all three views
     * are added to mainViewsContainer.
     */
    private fun initLayout()
    {
        /** configure main views container */
        // 1 - add viewFragment
        mainViewsContainer.addView(hostFragment)
        // 2 - add guideline
        mainViewsContainer.addView(guideline93)
        // 3 - add bottom navigation View
        initBottomNavigation()
        // initBottomNavigation also selects the start tab, so the start screen's root fragment is
        // made visible while the layout is still being built.
        mainViewsContainer.addView(bottomNavigation)

        // 4 - place the guideline that separates the fragment from the bottom navigation
        guideline93.setGuidelinePercent(0.925f)

        // 5 - set the roles for main fragment and for bottom bar
        rolesForHostFragment()
        rolesForBottomBar()

        // blackView is added after the main container so it is drawn above it.
        mainViewsAndBlackViewContainer.addView(mainViewsContainer)
        mainViewsAndBlackViewContainer.addView(blackView)

        masterLayout.addView(mainViewsAndBlackViewContainer)

        // if the slide menu is supported
        val pref = AppSettingsHolder.getInstance()
        // The same setting decides whether slideView is null, so slideView exists when this branch
        // runs.
        if (pref.isSlideMenuSupport)
        {
            // initialize the slideView
            initSlideView()
            // add to main layout
            masterLayout.addView(slideView)
        }

        // masterLayout becomes the content view only after all of its children are attached.
        setContentView(masterLayout)
    }

    /**
     * Pins the host fragment's bottom to the guideline and its top to the parent (target id 0), so
     * it fills the area above the guideline.
     */
    private fun rolesForHostFragment()
    {
        // for fragment
        Dimension.setConnectRules(mainViewsContainer, hostFragment.id, guideline93.id, ConstraintLayout.LayoutParams.BOTTOM, ConstraintLayout.LayoutParams.BOTTOM, 0)
        Dimension.setConnectRules(mainViewsContainer, hostFragment.id, 0, ConstraintLayout.LayoutParams.TOP, ConstraintLayout.LayoutParams.TOP, 0)
    }

    /**
     * Ties the bar's start, end and bottom to the parent (id 0) and its top to the guideline, so
     * it spans the full width beneath the guideline.
     */
    private fun rolesForBottomBar()
    {
        // for bottom nav
        Dimension.setConnectRules(mainViewsContainer, bottomNavigation.id, 0, ConstraintLayout.LayoutParams.END, ConstraintLayout.LayoutParams.END, 0)
        Dimension.setConnectRules(mainViewsContainer, bottomNavigation.id, 0, ConstraintLayout.LayoutParams.START, ConstraintLayout.LayoutParams.START, 0)
        Dimension.setConnectRules(mainViewsContainer, bottomNavigation.id, 0, ConstraintLayout.LayoutParams.BOTTOM, ConstraintLayout.LayoutParams.BOTTOM, 0)
        Dimension.setConnectRules(mainViewsContainer, bottomNavigation.id, guideline93.id, ConstraintLayout.LayoutParams.TOP, ConstraintLayout.LayoutParams.TOP, 0)
    }

    /**
     * Wires the slide menu to the overlay, the main container and the click handlers. Its width is
     * 45% of the screen width: on a 1080 px wide screen the menu is 486 px wide.
     */
    private fun initSlideView()
    {
        // set views
        slideView?.argBlackView = blackView
        slideView?.argMainViewsContainer = mainViewsContainer

        // other data
        val viewWidth = Dimension.getScreenSize(this).first.toDouble() * 0.45

        // initialize the views
        slideView?.layoutParams = Dimension.getViewParams(heightType = LayoutParamsType.FILL, width = viewWidth.toInt())

        // A signed-in user opens the profile page under baseUrl; a guest is sent to the
        // authentication screen instead.
        slideView?.argOnLoginClick = {
            if (!isGuestMode)
            {
                setLog(AppCenterEvents.SHOW_PROFILE)
                openNewWebFragmentForSlideView("profile")
            }
            else
            {
                openAuthActivity()
                setLog(AppCenterEvents.SLIDE_LOGIN)
            }
        }

        // Logs the event, then leaves the sign-out to onLogoutUser.
        slideView?.argOnLogoutClick = {
            setLog(AppCenterEvents.SLIDE_LOGOUT)
            onLogoutUser()
        }

        // Items without an _id are ignored; otherwise the id is appended to baseUrl and opened as
        // a web page on the current tab.
        slideView?.argOnLoginItemClick = {
            it._id?.let { urlParam -> 
                setLog(AppCenterEvents.CLICK_ON_SLIDE_LOGIN_ITEM)
                openNewWebFragmentForSlideView(urlParam)
            } 
        }

        // A category with a url opens it as a SelectedId transaction on the current tab; the menu
        // is toggled even when the url is null.
        slideView?.argOnCategoryItemClick = {
            it?.url?.let { urlParam ->
                transactionFragment(
                        TransactionFragmentParams(
                                param = urlParam,
                                type = TransactionFragmentParamsType.SelectedId
                        )
                )
            }
            slideView?.toggleView()
        }

        // Tapping the dim overlay hides the slide menu.
        blackView.setOnClickListener {
            slideView?.hideSlide()
        }

        // hands the listeners on before the categories arrive
        slideView?.setData(null)
    }

    /**
     * Opens baseUrl plus the given path as a Url transaction, so it passes through checkUrl and
     * gains a trailing slash unless one of its exceptions applies; for example the path profile
     * becomes baseUrl followed by profile/. The menu is then toggled closed.
     */
    private fun openNewWebFragmentForSlideView(urlParam: String)
    {
        val url = String.format("%s%s", appData.baseUrl, urlParam)
        transactionFragment(
                TransactionFragmentParams(
                        param = url,
                        type = TransactionFragmentParamsType.Url
                )
        )
        slideView?.toggleView()
    }

    // endregion

    private fun initBottomNavigation()
    {
        // The font and colours come from the tab bar config, and the first tab icon's text colours
        // are used for every tab, so tabIcons must not be empty when a tab bar is present. Without
        // a tab bar, styling and items are skipped but startScreen is still selected.
        bottomNavigation = BottomNavigationView(this)

        appData.tabBar?.let {
            bottomNavigation.setSettings(
                    it.bg.toInt(),
                    appData.fontFamily,
                    it.tabIcons[0].selectedTextColor.toInt(),
                    it.tabIcons[0].unselectedTextColor.toInt()
            )
            bottomNavigation.setData(createButtonItemsList(appData.tabBar!!))
        }

        // Selecting startScreen through onTabSelected needs mainFragments and the stacks from
        // setupAppData already filled.
        bottomNavigation.setItemAt(appData.startScreen)
        onTabSelected(appData.startScreen)
    }

    /**
     * Maps each tab icon to a ButtonItem of its text and icon code, in order; both must be
     * non-null or the !! throws NullPointerException.
     */
    private fun createButtonItemsList(tabBar: TabBar): ArrayList<ButtonItem>
    {
        val buttonsList = arrayListOf<ButtonItem>()

        tabBar.tabIcons.forEach {
            buttonsList.add(ButtonItem(it.text!!, it.icon!!.code!!))
        }

        return buttonsList
    }

    /**
     * Packs everything a fragment needs into its arguments: url, flags, screen type name, app bar
     * and assistant bar settings, and PASS_INDEX. The screen must have an appBar, since the !!
     * throws otherwise. passObject defaults to -1, and only the SubItems transaction passes a real
     * index.
     */
    private fun setBundle(url: String?, screen: Screen, passObject: Int = -1, isSubView: Boolean = false, isBrowseProfile: Boolean = false, isPayment: Boolean = false): Bundle
    {
        val bundle = Bundle()

        bundle.putString(ArgumentsKey.URL, url)
        bundle.putBoolean(ArgumentsKey.IS_SUB_VIEW, isSubView)
        bundle.putBoolean(ArgumentsKey.IS_PAYMENT_VIEW, isPayment)
        bundle.putString(ArgumentsKey.SCREEN_TYPE, screen.type.name)

        val appBar = screen.appBar!!

        setBundleAppBar(bundle, appBar, isBrowseProfile)
        setBundleAssBar(bundle, screen.assistantBar, appBar)

        bundle.putInt(ArgumentsKey.PASS_INDEX, passObject)

        return bundle
    }

    /**
     * Colours are stored as Ints via toInt(); the optional parts (logo, hint, title, icon codes)
     * are written only when present, so readers must handle absent keys.
     */
    private fun setBundleAppBar(bundle: Bundle, appNavigationBar: AppNavigationBar, isBrowseProfile: Boolean)
    {
        bundle.putString(AppBarView.TYPE, appNavigationBar.type.name)
        bundle.putBoolean("app_bar_is_browse_profile", isBrowseProfile)
        bundle.putInt(AppBarView.BG, appNavigationBar.bg.toInt())
        bundle.putInt(AppBarView.ICONS_COLOR, appNavigationBar.iconColors.toInt())

        appNavigationBar.logo?.let { bundle.putString(AppBarView.LOGO, it) }
        appNavigationBar.searchBarHint?.let { bundle.putString(AppBarView.SEARCH_BAR_HINT, it) }
        appNavigationBar.title?.let {
            bundle.putString(AppBarView.TITLE_TEXT, it.text)
            bundle.putInt(AppBarView.TITLE_COLOR, it.color.toInt())
        }
        appNavigationBar.leftIconCode?.let { bundle.putInt(AppBarView.LEFT_ICON_CODE, it) }
        appNavigationBar.rightIconCode?.let { bundle.putInt(AppBarView.RIGHT_ICON_CODE, it) }
    }

    /**
     * With an assistant bar, its own settings are used. Without one, a screen whose app bar has a
     * left icon code still gets a HiddenSearchBar using the app bar's background; if neither
     * exists, no AssBar keys are written. Example: assistantBar null and leftIconCode set gives
     * TYPE HiddenSearchBar and BG equal to the app bar bg.
     */
    private fun setBundleAssBar(bundle: Bundle, assistantBar: AssistantBar?, appNavigationBar: AppNavigationBar)
    {
        if (assistantBar != null)
        {
            bundle.putInt(AssBar.BG, assistantBar.bg.toInt())
            bundle.putString(AssBar.TYPE, assistantBar.type.name)

            assistantBar.searchBarHint?.let { bundle.putString(AssBar.HINT, it) }
            assistantBar.categoryBar?.let {
                bundle.putInt(AssBar.CATEGORY_BAR_SELECTED_ITEM_COLOR, it.selectedItemColor.toInt())
                bundle.putInt(AssBar.CATEGORY_BAR_UNSELECTED_ITEM_COLOR, it.unselectedItemColor.toInt())
            }
        }
        else
        {
            if (appNavigationBar.leftIconCode != null)
            {
                bundle.putInt(AssBar.BG, appNavigationBar.bg.toInt())
                bundle.putString(AssBar.TYPE, AssistantBarType.HiddenSearchBar.name)
            }
        }
    }

    //region fragment Listener

    private fun onTabSelected(position: Int): Boolean
    {
        // define fragment Tag
        val fragTag = frgsTags[position]
        // tag and showFrg tell the hide calls which fragment to keep visible: showFrg -1 hides
        // every root fragment and tag "none" hides every sub-fragment.
        var tag = "none"
        var showFrg = -1

        if (currentFrgIndex != position) // this to pass when we select the same fragment again
        {
            //----------------------------------------------------------------------------------------------
            currentFrgIndex = position

            // A different tab with sub-fragments shows the top of its stack, so every root is
            // hidden and only that fragment's tag stays shown.
            if (arrayFragmentStack[position].isNotEmpty())
            {
                val frag = arrayFragmentStack[position].peek()
                showFragment(frag)
                showFrg = -1
                tag = frag.tag!!
            }
            else
            {
                // No sub-fragments: the root is shown, and its index is kept visible while all
                // sub-fragments are hidden.
                val frag = mainFragments[position]
                makeFragmentVisible(fragTag, frag)
                showFrg = currentFrgIndex
            }

            hideAllMainFragments(showFrg)
            hideAllSubFragments(tag)
            //----------------------------------------------------------------------------------------------
        }
        else // user select exist fragment
        {
            // Reselecting the current tab pops its whole stack back to the root; with an empty
            // stack nothing happens.
            if (arrayFragmentStack[position].isNotEmpty())
            {
                val newFragment = arrayFragmentStack[position].peek()
                val isPaymentFragment = newFragment is PaymentFragment

                // On the cart tab, a payment fragment on top needs confirmation; the stack is
                // cleared only if the positive button is pressed, and the negative button leaves
                // everything as it is.
                if (currentFrgIndex == cartPosition && isPaymentFragment)
                {
                    // ask before leaving the payment screen
                    val title = getString(R.string.warring)
                    val content = getString(R.string.cart_back_question)

                    showAlert(title, content)?.addNewButton(R.style.PositiveButton, GenericDialogOnClickListener {

                        // ensure no fragment for show
                        while (arrayFragmentStack[position].isNotEmpty())
                        {
                            removeFragment(arrayFragmentStack[position].pop())
                        }

                        val frg = mainFragments[position]
                        makeFragmentVisible(fragTag, frg)

                        hideAllMainFragments(currentFrgIndex)
                        hideAllSubFragments("none")

                    })?.addNewButton(R.style.NegativeButton, GenericDialogOnClickListener {
                        // no action
                    })?.generate()
                }
                else
                {
                    // ensure no fragment for show
                    while (arrayFragmentStack[position].isNotEmpty())
                    {
                        removeFragment(arrayFragmentStack[position].pop())
                    }

                    val frg = mainFragments[position]
                    makeFragmentVisible(fragTag, frg)

                    hideAllMainFragments(currentFrgIndex)
                    hideAllSubFragments("none")
                }
            }
        }

        // Always true, so the caller treats every selection as handled.
        return true
    }

    /**
     * Empties one tab's stack, removing each popped fragment; the root is redisplayed only if that
     * tab is the current one, otherwise it shows the next time the tab is selected.
     */
    internal fun resetFragmentFromStackSubFragments(fragmentPosition: Int)
    {
        // pop all fragments from stack
        while (arrayFragmentStack[fragmentPosition].isNotEmpty())
        {
            removeFragment(arrayFragmentStack[fragmentPosition].pop())
        }

        if (currentFrgIndex == fragmentPosition)
        {
            // then show fragment back
            val fragTag = frgsTags[fragmentPosition]
            val frg = mainFragments[fragmentPosition]
            makeFragmentVisible(fragTag, frg)

            hideAllMainFragments(currentFrgIndex)
            hideAllSubFragments("none")
        }
    }

    /**
     * Single entry point for fragment requests. The type of arg depends on the request: String for
     * TEL, OpenUrl, UpdateCart, ShowToast, OpenProductDetails and UserFinishPayment, and Int for
     * UpdateCartFromHtml. A wrong type throws at the cast, except in UpdateCart and ShowToast,
     * where the try block catches it.
     */
    override fun onDoFunction(fragmentFunctionType: FragmentFunctionType, arg: Any?)
    {
        when (fragmentFunctionType)
        {
            FragmentFunctionType.OpenSlide -> slideView?.toggleView()
            // A signed-in user is logged out; a guest is sent to authentication.
            FragmentFunctionType.OnAuthHandle -> if (!isGuestMode) onLogoutUser() else openAuthActivity()
            FragmentFunctionType.Back -> onBackStack()
            FragmentFunctionType.UserNotAuth -> openAuthActivity()
            FragmentFunctionType.UpdateProfile ->
            {
                fetchUserProfile()
                setLog(AppCenterEvents.UPDATE_PROFILE)
            }
            FragmentFunctionType.TEL -> openMobileNumber(arg as String)
            FragmentFunctionType.OpenUrl ->
            {
                openExternalUrl(arg as String)

                // type of this argument is String
                val mapData = HashMap<String, String>()
                mapData.put("url", arg.toString())
                setLog(AppCenterEvents.OPEN_EXTERNAL_URL, mapData)

            }
            FragmentFunctionType.FetchCategories -> fetchCategories()
            FragmentFunctionType.UpdateCartFromHtml ->
            {
                // The badge update is posted to the bottom bar's queue; a count of 0 or less
                // clears the badge text, so 3 shows "3" and 0 shows an empty badge.
                val items = arg as Int

                bottomNavigation.post {
                    bottomNavigation.setNotification(if (items > 0) "$items" else "", cartPosition)
                    cartItemsCount = items
                }
            }
            FragmentFunctionType.UpdateCart ->
            {
                // for log
                try
                {
                    // Expects JSON like {"details":{"items":3}}. The add-to-cart event is logged
                    // whenever details exists, and the badge update and NotificationCart event
                    // happen only when items is present. Parse errors are printed and otherwise
                    // ignored.
                    val jsonObject = JSONObject(arg as String)

                    if (jsonObject.has("details"))
                    {
                        setLog(AppCenterEvents.USER_ADD_CART)

                        val jsonDetails = jsonObject.getJSONObject("details")

                        if (jsonDetails.has("items"))
                        {
                            val items = jsonDetails.getInt("items")

                            EventBus.getDefault().post(NotificationCart(items, false))

                            bottomNavigation.post {
                                bottomNavigation.setNotification(if (items > 0) "$items" else "", cartPosition)
                                cartItemsCount = items
                            }
                        }
                    }
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }
            }

            FragmentFunctionType.DeleteCart ->
            {
                setLog(AppCenterEvents.USER_DELETE_CART)
                // Recounts the cart through fetchCartCount, passing true, rather than reading a
                // count from arg.
                fetchCartCount(true)
            }

            // Runs only with a non-null result URL. The payment fragment is popped, a WebFragment
            // for the checked URL is pushed beneath it, and the payment fragment is pushed back on
            // top. The next back press therefore skips the dialog, removes the payment page and
            // reveals the result page, which onBackStack adds under a new tag because it was never
            // added.
            FragmentFunctionType.UserFinishPayment -> if (arg != null)
            {
                setLog(AppCenterEvents.FINISH_PAYMENT)
                isUserFinishPayment = true

                // update cart count
                fetchCartCount()

                // take the payment fragment off the stack of the tab it was opened on
                val paymentFragment = arrayFragmentStack[currentFrgIndex].pop()

                val frg = WebFragment()
                val url = checkUrl(arg as String)
                // The result page reuses the current tab's screen for its bars.
                val screen = appData.screens[currentFrgIndex]
                frg.arguments = setBundle(url, screen, isSubView = true)

                arrayFragmentStack[currentFrgIndex].push(frg)
                arrayFragmentStack[currentFrgIndex].push(paymentFragment)
            }
            FragmentFunctionType.ShowToast ->
            {
                try
                {
                    // Reads details.message and details.alert-type, and both must be present;
                    // success maps to SUCCESS, error to DANGER and any other value to INFO.
                    val jsonObject = JSONObject(arg as String)

                    if (jsonObject.has("details"))
                    {
                        val jsonDetails = jsonObject.getJSONObject("details")

                        if (jsonDetails.has("message") && jsonDetails.has("alert-type"))
                        {
                            val alertType = jsonDetails.getString("alert-type")
                            val type = when (alertType)
                            {
                                "success" -> Type.SUCCESS
                                "error" -> Type.DANGER
                                else -> Type.INFO
                            }

                            val message = jsonDetails.getString("message")
                            showToastWith(message, type, appData.fontFamily)
                        }
                    }
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }
            }
            FragmentFunctionType.ShowErrorApi -> showErrorToastApi()
            // Starts ProductDetailsActivity with the product id under the "product_id" extra.
            FragmentFunctionType.OpenProductDetails ->
                startActivity(Intent(this, ProductDetailsActivity::class.java).putExtra("product_id", arg as String))
            else ->
            {
            }
        }
    }

    /**
     * The result comes back in onActivityResult under AUTH_REQUEST_CODE.
     */
    private fun openAuthActivity()
    {
        val intent = Intent(this@HostActivity, AuthenticationActivity::class.java)
        startActivityForResult(intent, AUTH_REQUEST_CODE)
    }

    override fun transactionFragment(params: TransactionFragmentParams)
    {
        // The tag joins the current tab's tag with a random number from 32 to 12288; for example,
        // "Web" at that index and 517 give "Web_517". Every branch below builds its bundle from
        // the current screen and marks it as a sub-view.
        val randomId = (32..12288).random()
        val newFragmentTag = String.format("%s_%d", frgsTags[currentFrgIndex], randomId)
        val fragment: Fragment
        val screen = appData.screens[currentFrgIndex]

        // SubItems expects an Int and opens a CategoriesFragment with it as PASS_INDEX and no url.
        if (params.type == TransactionFragmentParamsType.SubItems)
        {
            fragment = CategoriesFragment()
            fragment.arguments = setBundle(null, screen, params.param as Int, isSubView = true)
        }
        else if (params.type == TransactionFragmentParamsType.SelectedId)
        {
            fragment = WebFragment()
            val id = params.param as String

            val fullPath: String
            // The literal id offers is resolved against baseUrl. Any other id must already be a
            // full URI string, which toASCIIString percent-encodes into ASCII; a malformed one
            // throws URISyntaxException.
            if (id == "offers")
            {
                setLog(AppCenterEvents.PREVIEW_SELECTED_OFFERS)
                fullPath = String.format("%s%s", appData.baseUrl, id)
            }
            else
            {
                setLog(AppCenterEvents.PREVIEW_SELECTED_ITEM)
                fullPath = URI(id).toASCIIString()
            }

            // for debug
            DevPrint.print("## selected Url $fullPath ##")

            fragment.arguments = setBundle(fullPath, screen, isSubView = true)
        }
        else if (params.type == TransactionFragmentParamsType.SearchSelectedId)
        {
            setLog(AppCenterEvents.USER_TAP_SEARCH_ITEM)

            fragment = WebFragment()
            val id = params.param as String
            // Same URI handling as SelectedId, but logged as a tapped search result.
            val fullPath = URI(id).toASCIIString()
            fragment.arguments = setBundle(fullPath, screen, isSubView = true)
        }
        else if (params.type == TransactionFragmentParamsType.Payment)
        {
            // Payment URLs go through checkUrl and open in a PaymentFragment, which onBackStack
            // and onTabSelected guard with a confirmation dialog on the cart tab.
            val url = checkUrl(params.param as String)

            fragment = PaymentFragment()
            fragment.arguments = setBundle(url, screen, isSubView = true)
        }
        else if (params.type == TransactionFragmentParamsType.SearchPress)
        {
            setLog(AppCenterEvents.USER_SEARCH_ITEM)

            // The query is form-encoded, so "red shoes" becomes "red+shoes" and the URL is baseUrl
            // followed by search?q=red+shoes; checkUrl is not applied here.
            val chars = URLEncoder.encode(params.param as String, "UTF-8")
            val destination = String.format("%ssearch?q=%s", appData.baseUrl, chars)

            fragment = WebFragment()
            fragment.arguments = setBundle(destination, screen, isSubView = true)
        }
        else
        {
            // Url, UrlProfile and any other type are treated as a String URL; only UrlProfile sets
            // the browse-profile flag.
            val url = checkUrl(params.param as String)
            fragment = WebFragment()
            fragment.arguments = setBundle(url, screen, isSubView = true, isBrowseProfile = params.type == TransactionFragmentParamsType.UrlProfile)
        }

        // added to list
        arrayFragmentStack[currentFrgIndex].push(fragment)

        // add fragment
        addFragment(fragment, newFragmentTag)

        // hide all no appear fragments
        hideAllMainFragments(-1)
        // All roots are hidden (-1) and every sub-fragment except the new tag is hidden, so only
        // the new fragment stays in view.
        hideAllSubFragments(newFragmentTag)
    }

    override fun onBackStack(): Boolean
    {
        // An open slide menu takes priority and is only closed; otherwise the top of the current
        // tab's stack is popped. The method returns false only when the menu is closed and the
        // stack is empty.
        if (slideView?.isSlideViewOpen() == true)
        {
            slideView?.toggleView()
            return true
        }
        // get last element in current fragment array
        else if (arrayFragmentStack[currentFrgIndex].isNotEmpty())
        {
            val newFragment = arrayFragmentStack[currentFrgIndex].peek()
            val isPaymentFragment = newFragment is PaymentFragment

            // On the cart tab, an unfinished payment asks first. The pop happens in the positive
            // button, yet true is returned right away and isUserFinishPayment is cleared before
            // the user answers.
            if (currentFrgIndex == cartPosition && !isUserFinishPayment && isPaymentFragment)
            {
                // ask before leaving the payment screen
                val title = getString(R.string.warring)
                val content = getString(R.string.cart_back_question)

                showAlert(title, content)?.addNewButton(R.style.PositiveButton, GenericDialogOnClickListener {

                    val lastFragment = arrayFragmentStack[currentFrgIndex].pop()
                    removeFragment(lastFragment)

                    if (arrayFragmentStack[currentFrgIndex].isNotEmpty())
                    {
                        val peekFragment = arrayFragmentStack[currentFrgIndex].peek()

                        // A fragment pushed by the payment-finish path was never added, so it is
                        // added here under a new random tag instead of just shown.
                        if (peekFragment.isAdded)
                        {
                            showFragment(arrayFragmentStack[currentFrgIndex].peek())
                        }
                        else
                        {
                            val randomId = "newFragmentToAdd${(32..12288).random()}"

                            addFragment(peekFragment, randomId)

                            // hide all no appear fragments
                            hideAllMainFragments(-1)
                            hideAllSubFragments(randomId)
                        }
                    }
                    else
                    {
                        // With the stack emptied, the tab's root fragment is shown again.
                        val fragment = mainFragments[currentFrgIndex]
                        showFragment(fragment)
                    }

                })?.addNewButton(R.style.NegativeButton, GenericDialogOnClickListener {
                    // no action
                })?.generate()
            }
            else
            {
                // Without the dialog, the same pop-and-reveal steps run immediately.
                val lastFragment = arrayFragmentStack[currentFrgIndex].pop()
                removeFragment(lastFragment)

                if (arrayFragmentStack[currentFrgIndex].isNotEmpty())
                {
                    val peekFragment = arrayFragmentStack[currentFrgIndex].peek()

                    if (peekFragment.isAdded)
                    {
                        showFragment(arrayFragmentStack[currentFrgIndex].peek())
                    }
                    else
                    {
                        val randomId = "newFragmentToAdd${(32..12288).random()}"

                        addFragment(peekFragment, randomId)

                        // hide all no appear fragments
                        hideAllMainFragments(-1)
                        hideAllSubFragments(randomId)
                    }
                }
                else
                {
                    val fragment = mainFragments[currentFrgIndex]
                    showFragment(fragment)
                }
            }

            isUserFinishPayment = false
            return true
        }

        return false
    }

    /**
     * Appends a trailing slash unless the URL already ends in one or contains ?page= or search?q=;
     * for example shop/item becomes shop/item/, while shop/item?page=2 is left as is. The URL must
     * be non-empty, since its last character is read.
     */
    private fun checkUrl(url: String): String = if (url.contains("?page=") || url.contains("search?q=") || url[url.length - 1] == '/') url else "$url/"

    //endregion

    // receiver that handle the buttonBarClicked
    private val receiver = object : BroadcastReceiver()
    {
        override fun onReceive(context: Context, intent: Intent)
        {
            // Reads the tab index from the INDEX extra, defaulting to 0, and switches only when
            // the index is valid for mainFragments, the tag list and the stacks, so an
            // out-of-range index is ignored.
            val index = intent.getIntExtra(INDEX, 0)
            if (index in mainFragments.indices && index < frgsTags.size && index < arrayFragmentStack.size)
            {
                onTabSelected(index)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        // After a successful sign-in, the profile, device token and cart count are refreshed; a
        // cancelled or failed result does nothing.
        if (requestCode == AUTH_REQUEST_CODE && resultCode == RESULT_OK)
        {
            fetchUserProfile()
            getDeviceToken()
            fetchCartCount()
        }
    }

    override fun onDestroy()
    {
        // Pairs with the registration in onCreate.
        super.onDestroy()

        // un-register receiver
        unregisterReceiver(receiver)
    }

    companion object
    {
        const val ITEM_CLICKED = "itemClicked"
        // Action the receiver filters on; senders put the tab index under INDEX.
        const val ACTION_BROADCAST_NAME = "buttonBarClicked"
        const val INDEX = "index"
        // Request code linking openAuthActivity to the check in onActivityResult.
        const val AUTH_REQUEST_CODE = 100
    }
}
