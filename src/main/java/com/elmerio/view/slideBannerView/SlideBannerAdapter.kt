/*
 * Supplies full-size ImageView pages for a ViewPager banner and adds one extra copy at each end so
 * the pager can wrap around. Page 0 shows the last item, page size+1 shows the first, and every
 * page in between shows the item one index lower.
 */
package com.elmerio.view.slideBannerView

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.loadImageByPicasso
import com.elmerio.model.components.ContentData

class SlideBannerAdapter(val context: Context, private val items : ArrayList<ContentData>) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        // The two edge copies are added only when there are items. For example, 3 items give 5
        // pages: last, first, second, third, first.
        return if (items.size == 0) 0 else items.size + 2
    }

    internal val realCount: Int
        get() = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)

        items[mapPagerPositionToModelPosition(position)].image?.let {
            imageView.loadImageByPicasso(it)
        }

        container.addView(imageView)

        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return "SHIT"
    }

    /**
     * With realCount 3, pager position 0 maps to 2, position 4 maps to 0 and position 2 maps to 1.
     */
    private fun mapPagerPositionToModelPosition(pagerPosition: Int): Int {
        return if (pagerPosition == 0)
            realCount - 1
        else if (pagerPosition == realCount + 1)
            0
        else
            pagerPosition - 1
    }

}
