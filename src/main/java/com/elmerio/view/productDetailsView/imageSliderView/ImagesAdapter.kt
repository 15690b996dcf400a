/*
 * Feeds image URL strings to the carousel, one full-screen-wide, 375dp-tall CustomImageView per
 * entry. It reads the list it was given, so the item count follows whatever the owner puts in it.
 */
package com.elmerio.view.productDetailsView.imageSliderView

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.elmerio.accessories.Dimension
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.loadImageByPicasso

class ImagesAdapter(private val images: ArrayList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // class holder
    class SimpleViewHolder(theView: CustomImageView) : RecyclerView.ViewHolder(theView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SimpleViewHolder(CustomImageView(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * Every holder is a SimpleViewHolder wrapping a CustomImageView, so the cast holds. The
         * image at this position is loaded by Picasso into the reused view.
         */
        images[position].let { (holder.itemView as CustomImageView).loadImageByPicasso(it) }
    }

    override fun getItemCount(): Int = images.size

    class CustomImageView(context: Context) : ImageView(context) {
        init {
            adjustViewBounds = true
            // The cast needs parent.context to be an Activity. The width comes from the first
            // value of Dimension.getScreenSize.
            layoutParams = Dimension.getLLayoutParams(
                height = getSizeInDP(375f),
                width = Dimension.getScreenSize(context as Activity).first
            )
        }
    }
}
