/*
 * Wraps one circular avatar image inside a LinearLayout, showing the guest drawable at the same
 * getSizeInDP(50f) value for width and height, so a parent can place it as one view.
 */
package com.elmerio.view.testimonialsView.cell

import android.content.Context
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.getSizeInDP
import de.hdodenhof.circleimageview.CircleImageView

class AvatarContainer(context: Context) : LinearLayout(context) {
    private val image: CircleImageView = CircleImageView(context).apply {
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_guest))
        val size = this.getSizeInDP(50f)
        layoutParams = Dimension.getLLayoutParams(height = size, width = size)
    }

    init {
        addView(image)
    }
}
