/*
 * Builds one testimonial card inside the RelativeLayout that BaseView holds as subContainer: an
 * avatar, a speech-bubble image beside it, and a vertical column with the message text above a
 * user-info and stars row. Positions are chained by RelativeLayout rules: the bubble goes END_OF
 * the avatar and the column goes END_OF the bubble. Those rules refer to the avatar and bubble by
 * their numeric ids, so the ids must be set before the rules are built. Once filled, subContainer
 * is added to this view, which then gets a light grey background, 5 dp padding and full-width
 * frame layout params.
 */
package com.elmerio.view.testimonialsView.cell

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.accessories.wrapWrapRL
import com.elmerio.view.BaseView
import com.elmerio.view.testimonialsView.TestimonialsView

internal class TestimonialView(context: Context, item: TestimonialsView.DemoTestimonial) : BaseView<RelativeLayout>(context, RelativeLayout(context)) {

    /**
     * The id lets the bubble's END_OF and ALIGN_BASELINE rules point at this view.
     */
    private val ivAvatar: AvatarContainer = AvatarContainer(context).apply {
        id = 1
    }
    private val tvMessageBody = TextView(context).apply {
        setAutomateTypeface()
        setTextColor(0xFF787878.toInt())
        textSize = 14f
        // A message longer than four lines is cut at the end with an ellipsis, so every card keeps
        // a bounded height.
        maxLines = 4
        ellipsize = TextUtils.TruncateAt.END

        setPadding(
            this.getSizeInDP(20f),
            this.getSizeInDP(10f),
            this.getSizeInDP(20f),
            this.getSizeInDP(10f)
        )
        text = item.messageBody
        background = ContextCompat.getDrawable(context, R.drawable.drop_shadow)

        layoutParams = Dimension.getRLayoutParams(
            widthType = LayoutParamsType.FILL,
            heightType = LayoutParamsType.WRAP
        )
    }
    private val ivSpeechBubble = ImageView(context).apply {
        // The id lets the text column's END_OF rule point at the bubble.
        id = 3
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_speech_bubble))
    }
    private val userFeedContainer = UserFeedContainer(context, item).apply {
        layoutParams = Dimension.getRLayoutParams(
            widthType = LayoutParamsType.FILL,
            heightType = LayoutParamsType.WRAP
        )
    }

    init {
        setBackgroundColor(0xFFF8F8F8.toInt())
        subContainer!!.addView(ivAvatar)
        subContainer.addView(ivSpeechBubble)


        // Both calls read ivAvatar.id, so they have to run after the ids above are assigned.
        initIvAvatarParams()
        initIvSpeechBubbleParams()

        LinearLayout(context).apply layout@{
            orientation = LinearLayout.VERTICAL
            addView(tvMessageBody)
            addView(userFeedContainer)

            layoutParams = Dimension.getRLayoutParams(
                widthType = LayoutParamsType.FILL,
                heightType = LayoutParamsType.WRAP
            ).apply {
                // This makes the chain avatar, then bubble, then text column from start to end.
                addRule(RelativeLayout.END_OF, ivSpeechBubble.id)
                // The 45 dp top margin is the same as the avatar's top margin, so the column and
                // the avatar start at the same height.
                setMargins(
                    this@layout.getSizeInDP(25f),
                    this@layout.getSizeInDP(45f),
                    0,
                    0
                )
            }
            subContainer.addView(this)
        }


        addView(subContainer)

        this.getSizeInDP(5f).let {
            setPadding(it, it, it, it)
        }
        layoutParams = Dimension.getFrameLayoutParams(
            widthType = LayoutParamsType.FILL,
            heightType = LayoutParamsType.WRAP,
            gravity = Gravity.CENTER
        )
    }

    private fun initIvAvatarParams() {
        ivAvatar.layoutParams = wrapWrapRL().apply {
            setMargins(
                0,
                this@TestimonialView.getSizeInDP(45f),
                this@TestimonialView.getSizeInDP(25f),
                0
            )
        }
    }

    private fun initIvSpeechBubbleParams() {
        ivSpeechBubble.layoutParams = wrapWrapRL().apply {
            setMargins(
                this@TestimonialView.getSizeInDP(-12f),
                this@TestimonialView.getSizeInDP(55f),
                0,
                0
            )
            addRule(RelativeLayout.END_OF, ivAvatar.id)
            // This rule lines up the bubble's baseline with the avatar's baseline.
            addRule(RelativeLayout.ALIGN_BASELINE, ivAvatar.id)
        }
    }
}
