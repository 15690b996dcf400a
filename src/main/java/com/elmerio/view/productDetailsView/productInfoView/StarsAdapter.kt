/*
 * Supplies a RecyclerView with one identical active-star image per item, and the item count is the
 * rating, so a rating of 3 shows three stars sized from starSize.
 */
package com.elmerio.view.productDetailsView.productInfoView

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.getSizeInDP

class StarsAdapter(
    private val context: Context,
    private val starSize: Float = 18F
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning this does not notify the adapter, so an attached RecyclerView shows the new count
     * only after a notify call.
     */
    internal var rating = 5

    class SimpleViewHolder(theView: CustomImageView) : RecyclerView.ViewHolder(theView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SimpleViewHolder(
            CustomImageView(
                parent.context,
                starSize
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as CustomImageView).setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.ic_star_active
            )
        )
    }

    override fun getItemCount(): Int = rating


    class CustomImageView(context: Context, starSize: Float) : ImageView(context) {
        init {
            // adjustViewBounds keeps the drawable's aspect ratio inside the square whose side
            // getSizeInDP derives from starSize, set as layout params from Dimension.
            adjustViewBounds = true
            (this.getSizeInDP(starSize)).let {
                layoutParams = Dimension.getLLayoutParams(
                    width = it, height = it
                )
            }
        }


    }
}
