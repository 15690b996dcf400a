/*
 * Shows the products of one category in a full-size ProductsCategoryView. setupViews wires product
 * clicks to open product details through callback. Then, if the arguments carry ITEM_ID, it
 * fetches that category's products, and a successful response fills the view and sets the app bar
 * title.
 */
package com.elmerio.controller.fragments.main

import android.os.Bundle
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.api.data.componets.categories.ApiFetchProductsByCategoryId
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.appTool.ArgumentsKey
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.view.productsCategoryView.ProductsCategoryView

class ProductsCategoryFragment : MainFragment() {

    ///////////////////////////////////////////////////////////////////////////
    // Compilation time variables
    ///////////////////////////////////////////////////////////////////////////

    internal val theView : ProductsCategoryView? by lazy(LazyThreadSafetyMode.NONE){
        // Built on first access when a context exists; mainLayout must already be set by then or
        // the access throws.
        context?.run {
            ProductsCategoryView(this).apply {
                layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL,LayoutParamsType.FILL)
                mainLayout!!.addView(this)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Life cycle
    ///////////////////////////////////////////////////////////////////////////

    override fun setupViews(arg: Bundle) {
        super.setupViews(arg)
        // Set before the fetch starts, so items shown by setData are already clickable; the
        // product id is forwarded as a string.
        theView?.productItemAdapter?.argOnItemClick = { theProduct ->
            callback?.onDoFunction(FragmentFunctionType.OpenProductDetails,theProduct.id.toString())
        }
        // With no ITEM_ID the fetch is skipped and the view stays empty.
        arg.getString(ArgumentsKey.ITEM_ID)?.apply {
            fetchProductsByCategoryId(this)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helpers methods
    ///////////////////////////////////////////////////////////////////////////

    // region Helper methods

    private fun fetchProductsByCategoryId(categoryId: String) {
        theView?.showProgressWithContainer()
        ApiFetchProductsByCategoryId.Start.fetchProductsByCategoryId("comic",categoryId){apiRes ->
            theView?.hideProgressWithContainer()
            // Progress is hidden for any status, but data and title are set only on Success, where
            // productsCategory must be non-null or this throws.
            if(apiRes.status == ServerStatus.Success) {
                val productsCategory = apiRes.productsCategory!!
                theView?.setData(productsCategory)
                // The title stays unchanged when the category or its pageTitle is null.
                productsCategory.category?.pageTitle?.apply {
                    appBar?.addTextForTitle(this)
                }
            }
        }
    }

    // endregion
}
