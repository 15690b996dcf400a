/*
 * Shows a fixed list of rated testimonials in a ViewPager that advances by itself and wraps
 * around, with a row of dot views marking the active one. Pager positions have a copy at each end.
 * A page-change listener maps each selected position to a dot index and, after landing on a copy,
 * jumps to the matching real page once scrolling stops. A java.util.Timer posts the update
 * Runnable through the view's handler, and isSwipeFromTimer tells the listener whether a selection
 * came from that Runnable or from the user. The timer is cancelled on detach and rebuilt on
 * attach.
 */
package com.elmerio.view.testimonialsView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.get
import androidx.viewpager.widget.ViewPager
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import java.util.Timer
import java.util.TimerTask

class TestimonialsView(context: Context) : FrameLayout(context) {
    val items = ArrayList<DemoTestimonial>()
    private val viewPager: ViewPager
    private val pagerAdapter: TestimonialsPagerAdapter
    val viewIndicator: LinearLayout
    /**
     * Pager position of the page last shown, starting at 1, the first real page; user selections
     * overwrite it so auto-advance continues from there.
     */
    var currentPage = 1
    private val update = object : Runnable {
        override fun run() {
            // Pager positions run 0..items.size+1, with 0 and items.size+1 as wrap-around copies,
            // so a counter still on the trailing copy restarts at 1.
            if (this@TestimonialsView.currentPage == items.size + 1) {
                currentPage = 1
            }
            // Set before the move so onPageSelected clears it instead of treating the move as a
            // user swipe and restarting the timer.
            isSwipeFromTimer = true
            // currentPage is the page shown, so the pre-increment moves on to the next one.
            this@TestimonialsView.viewPager.setCurrentItem(++currentPage, true)
        }
    }

    /**
     * Replaced on every resetTimer call, because a cancelled Timer cannot schedule again; first
     * assigned at the end of init.
     */
    private lateinit var timer: Timer

    /**
     * With delay also 8000 ms, the first advance comes 8 seconds after scheduling and each later
     * one 8 seconds apart.
     */
    private val period = 8000L

    private val delay = 8000L


    internal var isSwipeFromTimer = false


    init {
        items.add(
            DemoTestimonial(
                "تعجز الكلمات عن وصف جمال البوكيهات لديكم تبارك الرحمن الله يزيدكم من فضله وطلبت منكم لزوجة اخوي باستقبالها وبيكون فاتحة خير لمناسباتنا السعيدة باذن الله شكراً لكم",
                5,
                "نواف حريري - مكة المكرمة"
            )
        )

        items.add(
            DemoTestimonial(
                "التطبيق مرة حلو وجميل وعملي وفيه كافة المنتجات الحلوة والماركات العالمية",
                4,
                "صالح المطيلح - الرياض"
            )
        )
        items.add(DemoTestimonial("مرة جميل التطبيق", 3, "سعاد الحلمي بنت عبدالسميع - الشرقية"))
        items.add(
            DemoTestimonial(
                "سئي جدا ولا يستاهل أي نجمة كل منتجاتهم مقلدة",
                2,
                "مناحي - جبل طويق"
            )
        )
        items.add(DemoTestimonial("يعني يمشي الحال", 1, "سوسو المزة الحلوة - المربعانية"))
        items.add(DemoTestimonial("وعععععععععع", 0, "ساندي بل - القوعية"))
        items.add(
            DemoTestimonial(
                "المنتجات مررررررررة حللللللوة ورخيييييصة ومتوفر كل شي",
                5,
                "سامي الحامي - القصيم"
            )
        )
        items.add(
            DemoTestimonial(
                "المنتجات معفنة زي وجه التاجر",
                1,
                "رفعت رافع سرواله - جدة"
            )
        )
        pagerAdapter = TestimonialsPagerAdapter(context, items)
        viewPager = ViewPager(context).apply {
            layoutParams = Dimension.getFrameLayoutParams(
                widthType = LayoutParamsType.FILL,
                height = getSizeInDP(220f)
            )
            adapter = pagerAdapter
            // Runs before the listener is added, so no selection callback reaches viewIndicator
            // before it is assigned below.
            setCurrentItem(1, false)
            val corners = getSizeInDPAsFloat(4f)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // -1 means no pending jump; otherwise it is the real position to land on once
                // scrolling settles.
                var jumpPosition = -1
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    if (isSwipeFromTimer) {
                        isSwipeFromTimer = false
                    } else {
                        // A user swipe restarts the schedule, so the next automatic move comes a
                        // full delay later, and syncs currentPage so the Runnable continues from
                        // this page.
                        timer.cancel()
                        resetTimer()
                        currentPage = position
                    }
                    // Every dot is reset to light grey before one is painted grey, so only one
                    // stays highlighted.
                    for (i in 0 until items.size) {
                        viewIndicator[i].background =
                            Shaper.getShape(cornerRadius = corners, bgColor = 0xFFD3D3D3.toInt())
                    }
                    // The first and last pages wrap around: remember the real page to jump to once scrolling stops
                    with(pagerAdapter) {
                        // With getRealCount() of 8, position 0 lights dot 7 and queues a jump to
                        // 8, position 9 lights dot 0 and queues a jump to 1, and position 3 lights
                        // dot 2.
                        if (position == 0) {
                            jumpPosition = getRealCount()
                            setIndicatorActiveBy(getRealCount() - 1)
                        } else if (position == getRealCount() + 1) {
                            jumpPosition = 1
                            setIndicatorActiveBy(0)
                        } else {
                            setIndicatorActiveBy(position - 1)
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    if (jumpPosition >= 0 && state == ViewPager.SCROLL_STATE_IDLE) {
                        // Waiting for idle lets the animation onto the copy finish, and
                        // smoothScroll false makes the switch to the matching real page invisible.
                        // The resulting onPageSelected counts as a user selection, so it sets
                        // currentPage and restarts the timer.
                        setCurrentItem(jumpPosition, false)
                        jumpPosition = -1
                    }
                }

                private fun setIndicatorActiveBy(index: Int) {
                    viewIndicator[index].background =
                        Shaper.getShape(cornerRadius = corners, bgColor = Color.GRAY)
                }
            })
        }

        viewIndicator =
            LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = Dimension.getFrameLayoutParams(
                    widthType = LayoutParamsType.FILL,
                    height = getSizeInDP(25f),
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                )
                gravity = Gravity.CENTER
                // With 8 items, weightSum is 8 and each dot weighs 0.14, so each dot gets 0.14/8,
                // about 1.75%, of the row's free width.
                weightSum = items.count().toFloat()
                val stroke = getSizeInDP(5f)
                for (i in 0 until items.size) {
                    addView(View(context).apply {
                        layoutParams = Dimension.getLLayoutParams(
                            width = 0,
                            height = getSizeInDP(6f),
                            weight = 0.14f
                        ).apply {
                            gravity = Gravity.CENTER
                            setMargins(stroke, 0, stroke, 0)
                        }
                        // Dot 0 starts dark grey to match the initial pager position 1.
                        background = Shaper.getShape(
                            cornerRadius = getSizeInDPAsFloat(4f),
                            bgColor = if (i == 0) Color.GRAY else 0xFFD3D3D3.toInt()
                        )
                    }
                    )
                }
            }
        // Fixed left-to-right so the dot order follows the dot index whatever the device locale.
        layoutDirection = LAYOUT_DIRECTION_LTR
        addView(viewPager)
        addView(viewIndicator)
        resetTimer()
    }

    // The timer runs only while the view is on screen.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancels the Timer built in init or on an earlier attach before making a new one, so only
        // one schedule runs.
        timer.cancel()
        resetTimer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer.cancel()
    }

    internal fun resetTimer() {
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    // TimerTask runs on the Timer's own thread, so the page change is posted to
                    // the view's handler for the UI thread. The catch keeps an exception from
                    // ending that thread.
                    handler.post(update)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, delay, period)
    }


    /**
     * Data for one page: the text, a star count (0 to 5 in the entries above) and the author line.
     */
    class DemoTestimonial(
        val messageBody: String,
        val starsRating: Int,
        val userInfo: String
    )
}
