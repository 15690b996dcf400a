/*
 * Base fragment that builds a vertical layout with an app bar on top and an AssBar search bar
 * below, and returns it as the fragment's view. Subclasses add their own content to mainLayout.
 * setupViews registers with EventBus and wires both bars. App bar buttons go to host callbacks.
 * For views that are not sub views and support it, the search bar fetches suggestions from
 * ApiSearch as the text changes and turns return presses and chosen suggestions into fragment
 * transactions. EventBus is unregistered in onDetach. Cart notifications come in on the main
 * thread through an overridable hook.
 */
package com.elmerio.controller.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getCurrency
import com.elmerio.api.data.ApiSearch
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.TransactionFragmentParams
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.enums.TransactionFragmentParamsType
import com.elmerio.model.eventBus.NotificationCart
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.appBarView.AppBarView
import com.elmerio.view.assBar.AssBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.view.View

open class MainFragment : BaseFragment() {
    internal val appBar by lazy(LazyThreadSafetyMode.NONE) { activity?.let { AppBarView(it) } }

    internal val assBar by lazy(LazyThreadSafetyMode.NONE) { context?.let { AssBar(it) } }

    /**
     * Built on first access in this order, so any view a subclass adds appears below the app bar
     * and the search bar.
     */
    internal val mainLayout by lazy(LazyThreadSafetyMode.NONE) {
        context?.let {
            LinearLayout(it).apply {
                orientation = LinearLayout.VERTICAL
                addView(appBar)
                addView(assBar)
                layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Null when there is no context, so then the fragment has no view.
        return mainLayout
    }

    private fun initAppBar(arg: Bundle) {
        appBar?.passBundleArgs(arg)
        appBar?.btnRightIconAction = {
            callback?.onDoFunction(FragmentFunctionType.OpenSlide)
        }
        // The toggle result is null when assBar is null. It is then treated as false when choosing
        // the left icon.
        appBar?.btnLeftIconAction = {
            val isInCategoryProduct = assBar?.toggleSearchBarVisibility(isAssBarOfTypeCategoryBar())
            appBar?.switchLeftIconToCloseIcon(arg, isInCategoryProduct ?: false)
        }
        appBar?.btnBackAction = {
            callback?.onDoFunction(FragmentFunctionType.Back)
        }

        // Sub views hide the left icon, so they cannot open the search bar.
        if (isSubView()) appBar?.hideLeftIcon()
    }

    private fun initAssBar(arg: Bundle) {
        // Unsupported bars and sub views skip all search wiring. The bar is then left as added to
        // mainLayout.
        if (!isSubView() && isAssBarSupport()) {
            assBar?.passBundleArgs(arg)

            // Autocomplete is wired only when a store id is set. The return press and selection
            // handlers below are wired either way.
            AppSettingsHolder.getInstance().appStoreId?.let { storeId ->
                // Fetches autocomplete suggestions whenever the search text changes
                assBar?.setSearchBarWithAutocompleteOnChangeListener {
                    assBar?.showProgress()

                    // "SAR" is used when there is no context or getCurrency gives null.
                    val currency = context?.getCurrency() ?: "SAR"

                    // Each text change starts a new request. The progress shown above is hidden on
                    // every response. Only Success replaces the suggestions, and other statuses
                    // keep the earlier list.
                    ApiSearch.Start.getProducts(storeId, it, currency) { response ->

                        assBar?.hideProgress()


                        when (response.status) {
                            ServerStatus.Success -> assBar?.setItemsAutoComplete(response.searchProducts!!)
                            else -> {
                            }
                        }
                    }
                }
            }
            assBar?.setSearchBarWithAutocompleteOnReturnPress {
                callback?.transactionFragment(
                    TransactionFragmentParams(
                        it,
                        TransactionFragmentParamsType.SearchPress
                    )
                )
            }
            assBar?.setOnSelectedItem {
                callback?.transactionFragment(
                    TransactionFragmentParams(
                        it,
                        TransactionFragmentParamsType.SearchSelectedId
                    )
                )
            }
        }
    }

    override fun setupViews(arg: Bundle) {
        // Paired with the unregister in onDetach. This relies on setupViews running once per
        // attach.
        EventBus.getDefault().register(this)

        initAppBar(arg)
        initAssBar(arg)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Does nothing by default. Subclasses override it to react to cart changes on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onAddNewCartItem(notificationCart: NotificationCart) {
    }
}
