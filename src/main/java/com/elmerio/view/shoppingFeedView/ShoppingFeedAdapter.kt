/*
 * Turns a list of feed components into RecyclerView rows, one custom view per component type.
 * getItemViewType maps each component's type to a code from the companion object, and
 * onCreateViewHolder builds the view for that code. onBindViewHolder then casts the holder's view
 * back to that class and passes it the component's data. The items list is held by reference, so
 * its owner must call a notify method after changing it.
 */
package com.elmerio.view.shoppingFeedView

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elmerio.accessories.DevPrint
import com.elmerio.model.components.FeedComponent
import com.elmerio.model.components.enums.ComponentType
import com.elmerio.view.backgroundImageWithTitleView.BackgroundImageWithTitleView
import com.elmerio.view.fixedBannerView.FixedBannerView
import com.elmerio.view.fixedProductsInGridView.FixedProductsInGridView
import com.elmerio.view.productViewerView.ProductViewerView
import com.elmerio.view.slideBannerView.SlideBannerView
import com.elmerio.view.squareImagesView.SquareImagesView
import com.elmerio.view.storeFeatureView.StoreFeatureView
import com.elmerio.view.testimonialsView.TestimonialsView

import java.util.ArrayList

class ShoppingFeedAdapter(val context: Context, val items: ArrayList<FeedComponent>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stable ids come from the hash of each component's id, so components whose ids hash alike
     * count as one row.
     */
    override fun getItemId(position: Int): Long = items[position].id.hashCode().toLong()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Codes with no branch here, such as -2 for a null type and YOUTUBE, get a bare View that
        // never receives data.
        return when (viewType) {
            STORE_FEATURE -> StoreFeatureHolder(StoreFeatureView(context))
            TESTIMONIALS -> TestimonialsHolder(TestimonialsView(context))
            FIXED_BANNER -> FixedBannerHolder(FixedBannerView(context))
            PHOTOS_SLIDER -> SlideBannerHolder(SlideBannerView(context))
            SQUARE_PHOTOS -> SquareImagesHolder(SquareImagesView(context))
            PRODUCTS_SLIDER -> ProductViewerHolder(ProductViewerView(context))
            PROMOTION -> BackgroundImageWithTitleHolder(BackgroundImageWithTitleView(context))
            GRID_PRODUCTS -> FixedProductsInGridHolder(FixedProductsInGridView(context))
            else -> EmptyHolder(View(context))
        }
    }

    /**
     * Each cast relies on getItemViewType having picked, for the same type, the code whose view
     * class onCreateViewHolder built; otherwise it throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items[position].apply {
            // Testimonial and youtube components fall to the empty branch, so their views get no
            // data here.
            when (type) {
                // An untyped component only logs a marker, and its row stays the empty View.
                null -> DevPrint.print("## NONE ##")
                ComponentType.store_features -> (holder.itemView as StoreFeatureView).setData(feeds)
                ComponentType.fixed_banner -> (holder.itemView as FixedBannerView).setData(feed)
                ComponentType.photos_slider -> (holder.itemView as SlideBannerView).setData(feeds)
                ComponentType.square_photos -> (holder.itemView as SquareImagesView).setData(title,feeds)
                ComponentType.products_slider -> (holder.itemView as ProductViewerView).setData(feed)
                ComponentType.promotion -> (holder.itemView as BackgroundImageWithTitleView).setData(feed)
                ComponentType.fixed_products -> (holder.itemView as FixedProductsInGridView).setData(feed)
                else -> {}
            }
        }
    }

    /**
     * With no else branch, this when must name every ComponentType constant, so a constant added
     * to the enum needs a branch here. Null gives -2, which matches no companion code.
     */
    override fun getItemViewType(position: Int) = when (items[position].type) {
        null -> -2
        ComponentType.store_features -> STORE_FEATURE
        ComponentType.youtube -> YOUTUBE
        ComponentType.testimonial -> TESTIMONIALS
        ComponentType.fixed_banner -> FIXED_BANNER
        ComponentType.photos_slider -> PHOTOS_SLIDER
        ComponentType.square_photos -> SQUARE_PHOTOS
        ComponentType.products_slider -> PRODUCTS_SLIDER
        ComponentType.promotion -> PROMOTION
        ComponentType.fixed_products -> GRID_PRODUCTS
    }

    /**
     * Binding reads holder.itemView directly, so these classes only carry the view's type when the
     * holder is created.
     */
    class StoreFeatureHolder(theView: StoreFeatureView) : RecyclerView.ViewHolder(theView)
    class TestimonialsHolder(theView: TestimonialsView) : RecyclerView.ViewHolder(theView)
    class FixedBannerHolder(theView: FixedBannerView) : RecyclerView.ViewHolder(theView)
    class SlideBannerHolder(theView: SlideBannerView) : RecyclerView.ViewHolder(theView)
    class SquareImagesHolder(theView: SquareImagesView) : RecyclerView.ViewHolder(theView)
    class ProductViewerHolder(theView: ProductViewerView) : RecyclerView.ViewHolder(theView)
    class BackgroundImageWithTitleHolder(theView: BackgroundImageWithTitleView) : RecyclerView.ViewHolder(theView)
    class FixedProductsInGridHolder(theView: FixedProductsInGridView) : RecyclerView.ViewHolder(theView)
    class EmptyHolder(theView: View) : RecyclerView.ViewHolder(theView)

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; they must stay distinct
     * from each other and from -2.
     */
    companion object {
        const val STORE_FEATURE = 0
        const val TESTIMONIALS = 1
        const val FIXED_BANNER = 2
        const val PHOTOS_SLIDER = 3
        const val SQUARE_PHOTOS = 4
        const val PRODUCTS_SLIDER = 5
        const val PROMOTION = 6
        const val GRID_PRODUCTS = 7
        const val YOUTUBE = 8
    }
}
