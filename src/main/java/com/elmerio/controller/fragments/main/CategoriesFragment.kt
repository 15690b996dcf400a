/*
 * Shows store categories in a CategoryView under the shared app and search bars, fed by a
 * CategoriesViewModel shared with the host activity. setupViews turns a category tap into a
 * SelectedId transaction carrying the item's url, then loads the current list and observes later
 * updates. Pull-to-refresh stops the indicator and asks the host to fetch categories again, unless
 * this is a sub view.
 */
package com.elmerio.controller.fragments.main

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmerio.model.StoreCategory
import com.elmerio.model.TransactionFragmentParams
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.enums.TransactionFragmentParamsType
import com.elmerio.model.singleton.CategoriesViewModel
import com.elmerio.view.categoryView.CategoryView

class CategoriesFragment : MainFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Null while the fragment has no activity.
     */
    private val categoriesModel by lazy(LazyThreadSafetyMode.NONE) { activity?.let { ViewModelProviders.of(it).get(CategoriesViewModel::class.java) } }
    private val itemsObserver = Observer<ArrayList<StoreCategory>> { catList -> catList?.let { theView?.collapseListView?.setData(it) } }
    /**
     * First access also appends the view to mainLayout below the bars; it stays null if there is
     * no context.
     */
    private val theView by lazy(LazyThreadSafetyMode.NONE) { context?.let { CategoryView(it).also { view -> mainLayout?.addView(view) } } }

    override fun setupViews(arg: Bundle) {
        super.setupViews(arg)

        theView?.setListener(this)
        theView?.collapseListView?.argOnItemClick = { item -> item?.url?.let { callback?.transactionFragment(TransactionFragmentParams(it, TransactionFragmentParamsType.SelectedId)) } }

        initModel()
    }

    private fun initModel() {
        // Shows any list that is already loaded before observing, so the view is filled at once.
        categoriesModel?.categories?.value?.let { theView?.collapseListView?.setData(it) }
        categoriesModel?.categories?.observe(viewLifecycleOwner, itemsObserver)
    }

    override fun onRefresh() {
        theView?.stopIndicator()

        if (!isSubView()) callback?.onDoFunction(FragmentFunctionType.FetchCategories)
    }
}
