/*
 * Shows a product's details by chaining four server requests for the product id from the intent,
 * each started only from the success callback of the one before: details, comments, suggested
 * products, then special offers. The ProductDetails from the first response is kept in
 * productsDetails, filled in by the later steps and handed to the view only when the last request
 * succeeds. A progress view covers the screen from the start of the chain.
 */
package com.elmerio.controller.activities

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.api.data.componets.products.ApiFetchCommentsByProduct
import com.elmerio.api.data.componets.products.ApiFetchMaybeYouLikeProducts
import com.elmerio.api.data.componets.products.ApiFetchProductsDetails
import com.elmerio.api.data.componets.products.ApiFetchSpecialOffer
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.components.ProductDetails
import com.elmerio.view.productDetailsView.ProductDetailsView

class ProductDetailsActivity : AppCompatActivity(){
    private val theView : ProductDetailsView by lazy {
        ProductDetailsView(this).apply {
            setBackgroundColor(Color.GREEN)
            layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL , LayoutParamsType.FILL)
        }
    }
    /**
     * The "product_id" extra is required; if it is missing, the !! throws on first access, which
     * is in fetchProductsDetails during onCreate.
     */
    private val productId : String by lazy {
        intent.getStringExtra("product_id")!!
    }
    /**
     * Null until the details request succeeds; the later steps write into it only through let.
     */
    private var productsDetails : ProductDetails?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(theView)
        // 1- fetch Products Details
        fetchProductsDetails()
    }
    private fun fetchProductsDetails(){
        // The progress view is hidden when a request in the chain fails, or in the callback of the
        // last one.
        theView.showProgressWithContainer()
        // All four requests pass the same fixed first argument together with productId.
        ApiFetchProductsDetails.Start.fetchDetails("comic" , productId){
            if(it.status==ServerStatus.Success){
                productsDetails = it.productDetails
                // 2- fetch comments
                fetchComments()
            } else theView.hideProgressWithContainer()
        }
    }
    private fun fetchComments(){
        ApiFetchCommentsByProduct.Start.fetchComments("comic" , productId){
            if(it.status==ServerStatus.Success){
                // Comments are attached to the object from the first response and the next request
                // starts only from here.
                productsDetails?.let { pDetails ->
                    pDetails.comments = it.comments
                    // 3- fetch maybe you like
                    fetchMaybeYouLikeProducts()
                }
            } else theView.hideProgressWithContainer()
        }
    }
    private fun fetchMaybeYouLikeProducts(){
        ApiFetchMaybeYouLikeProducts.Start.fetchMaybeYouLikeProducts("comic" , productId){
            if(it.status==ServerStatus.Success){
                productsDetails?.let { pDetails ->
                    pDetails.suggestProducts = it.products
                    // 4- fetch products special offer
                    fetchSpecialOffer()
                }
            } else theView.hideProgressWithContainer()
        }
    }
    private fun fetchSpecialOffer(){
        ApiFetchSpecialOffer.Start.fetchOffers("comic" , productId){
            // Progress is hidden before the status check, so it goes away whether this last
            // request succeeds or fails.
            theView.hideProgressWithContainer()
            if(it.status==ServerStatus.Success){
                productsDetails?.let { pDetails ->
                    pDetails.specialOffer = it.specialOffers
                    // The view gets data only after all four requests have succeeded.
                    theView.setData(pDetails)
                }
            }
        }
    }
}
