/*
 * Pages testimonials in a ViewPager and builds a new TestimonialView for each page. The view
 * itself is returned as the page key, so isViewFromObject is a plain equality check and
 * destroyItem just removes it.
 */
package com.elmerio.view.testimonialsView

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.elmerio.view.testimonialsView.cell.TestimonialView

class TestimonialsPagerAdapter(
    val context: Context,
    private val items: ArrayList<TestimonialsView.DemoTestimonial>
) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    // Two extra pages wrap around both ends for looping
    override fun getCount(): Int {
        return if(items.size == 0) 0 else items.size + 2
    }

    internal fun getRealCount(): Int {
        return items.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val testimonial = items[mapPagerPositionToModelPosition(position)]
        val view = TestimonialView(context, testimonial)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return "SHIT"
    }

    /**
     * With 3 items the pager has 5 pages, and pages 0 to 4 map to indices 2, 0, 1, 2, 0, so the
     * two end pages repeat the last and first items. getCount returns 0 for an empty list, which
     * keeps page 0 from mapping to index -1.
     */
    private fun mapPagerPositionToModelPosition(pagerPosition: Int) : Int {
        return when (pagerPosition) {
            0 -> getRealCount() - 1
            getRealCount() + 1 -> 0
            else -> pagerPosition - 1
        }
    }
}
