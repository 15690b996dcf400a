/*
 * Lays out a product's details as a fixed list of seven rows in a RecyclerView: image slider,
 * info, web content, special offers, comments header, comments and suggested products. Each row's
 * position is also its view type, so getItemViewType returns the position itself.
 * onCreateViewHolder builds the matching custom view for that type. onBindViewHolder switches on
 * position and casts itemView back to that same view. All rows read the shared productDetails
 * field, which the owner assigns before calling a notify method; until then, rows are bound with
 * null.
 */
package com.elmerio.view.productDetailsView

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elmerio.model.components.ProductDetails
import com.elmerio.view.productDetailsView.commentsHeader.CommentsHeader
import com.elmerio.view.productDetailsView.commentsView.CommentsView
import com.elmerio.view.productDetailsView.imageSliderView.ImageSliderView
import com.elmerio.view.productDetailsView.productInfoView.ProductInfoView
import com.elmerio.view.productDetailsView.specialOffersView.SpecialOffersView
import com.elmerio.view.productDetailsView.suggestionsProductsView.SuggestionsProductsView
import com.elmerio.view.productDetailsView.webContentView.WebContentView

/**
 * The context is used to construct every row view in onCreateViewHolder.
 */
class ProductDetailsAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until assigned, and each bind reads it at that moment, so while it is unset the OFFERS,
     * COMMENT and SUGGESTIONS_PRODUCTS rows receive null sub-fields through the safe calls.
     */
    internal var productDetails: ProductDetails? = null


    /**
     * viewType comes from getItemViewType, so, for example, 3 yields a SpecialOffersView wrapped
     * in a SpecialOffersViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            IMAGE_SLIDER_VIEW -> {
                return ImageSliderViewHolder(ImageSliderView(context))
            }
            INFO_VIEW -> {
                return ProductInfoViewHolder(ProductInfoView(context))
            }
            CONTENT_DETAILS -> {
                return WebContentViewHolder(WebContentView(context))
            }
            OFFERS -> {
                return SpecialOffersViewHolder(SpecialOffersView(context))
            }
            COMMENT_HEADER -> {
                return CommentsHeaderHolder(CommentsHeader(context))
            }
            COMMENT -> {
                return CommentsViewHolder(CommentsView(context))
            }
            SUGGESTIONS_PRODUCTS -> {
                return SuggestionsProductsViewHolder(SuggestionsProductsView(context))
            }
            else -> {
                // Any type outside 0..6, such as the -1 from getItemViewType, gets an empty plain
                // View that is never given data.
                return SimpleViewHolder(View(context))
            }
        }
    }

    /**
     * Switches on position rather than holder.itemViewType; the casts match because position N was
     * given view type N. COMMENT_HEADER has no branch, so that row's view is created but receives
     * no data here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            IMAGE_SLIDER_VIEW -> {
                (holder.itemView as ImageSliderView).setData(productDetails)
            }
            INFO_VIEW -> {
                (holder.itemView as ProductInfoView).setData(productDetails)
            }
            CONTENT_DETAILS -> {
                (holder.itemView as WebContentView).setData(productDetails)
            }
            // Only the specialOffer part of ProductDetails is passed, not the whole object.
            OFFERS -> {
                (holder.itemView as SpecialOffersView).setData(productDetails?.specialOffer)
            }

            COMMENT -> {
                (holder.itemView as CommentsView).setData(productDetails?.comments)
            }

            SUGGESTIONS_PRODUCTS -> {
                (holder.itemView as SuggestionsProductsView).setData(productDetails?.suggestProducts)
            }
        }
    }

    /**
     * Fixed at seven, one row per constant 0..6, whether or not productDetails is set or its lists
     * are empty.
     */
    override fun getItemCount(): Int {
        return 7
    }

    /**
     * Identity mapping from position to type, which keeps onCreateViewHolder and onBindViewHolder
     * in step.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            IMAGE_SLIDER_VIEW -> {
                IMAGE_SLIDER_VIEW
            }
            INFO_VIEW -> {
                INFO_VIEW
            }
            CONTENT_DETAILS -> {
                CONTENT_DETAILS
            }
            OFFERS -> {
                OFFERS
            }
            COMMENT_HEADER -> {
                COMMENT_HEADER
            }
            COMMENT -> {
                COMMENT
            }
            SUGGESTIONS_PRODUCTS -> {
                SUGGESTIONS_PRODUCTS
            }
            else -> -1
        }
    }


    /**
     * Holder for the fallback plain View made for unknown view types.
     */
    class SimpleViewHolder(theView: View) : RecyclerView.ViewHolder(theView)

    class ImageSliderViewHolder(theView: ImageSliderView) : RecyclerView.ViewHolder(theView)

    class ProductInfoViewHolder(theView: ProductInfoView) : RecyclerView.ViewHolder(theView)

    class WebContentViewHolder(theView: WebContentView) : RecyclerView.ViewHolder(theView)

    class SpecialOffersViewHolder(theView: SpecialOffersView) : RecyclerView.ViewHolder(theView)

    class CommentsHeaderHolder(theView: CommentsHeader) : RecyclerView.ViewHolder(theView)

    class CommentsViewHolder(theView: CommentsView) : RecyclerView.ViewHolder(theView)

    class SuggestionsProductsViewHolder(theView: SuggestionsProductsView) : RecyclerView.ViewHolder(theView)


    /**
     * Each value is both a row's adapter position and its view type, so changing a number moves
     * that row's creation, type and binding together.
     */
    companion object {
        const val IMAGE_SLIDER_VIEW = 0
        const val INFO_VIEW = 1
        const val CONTENT_DETAILS = 2
        const val OFFERS = 3
        const val COMMENT_HEADER = 4
        const val COMMENT = 5
        const val SUGGESTIONS_PRODUCTS = 6
    }
}
