/*
 * Draws the nested reply block shown under a comment: a reply icon at the start, then a 30 dp
 * round avatar after it. A name, stars, text and a date follow, laid out like ItemView with
 * RelativeLayout rules set by child id. The avatar loads the app logo from AppSettingsHolder once,
 * when the view is built, and the name and date keep fixed text. setData only writes the comment's
 * content.
 */
package com.elmerio.view.productDetailsView.commentsView

import android.content.Context
import android.graphics.Color
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_BASELINE
import android.widget.RelativeLayout.ALIGN_PARENT_END
import android.widget.RelativeLayout.ALIGN_START
import android.widget.RelativeLayout.BELOW
import android.widget.RelativeLayout.END_OF
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.loadImageByPicasso
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.accessories.wrapWrapRL
import com.elmerio.model.components.Comment
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.StarsContainer
import de.hdodenhof.circleimageview.CircleImageView

class ItemViewReply(context: Context) : BaseView<RelativeLayout>(context, RelativeLayout(context)) {

    private val ivCustomerAvatar = CircleImageView(context).apply {
        id = 1
        borderColor = 0xFFF8F8F8.toInt()
        borderWidth = getSizeInDP(1f)
        // If the settings hold no logo when this view is built, the avatar stays empty; later
        // changes to the settings are not picked up.
        AppSettingsHolder.getInstance().appLogo?.let {
            loadImageByPicasso(it)
        }
    }

    private val tvCustomerName = TextView(context).apply {
        id = 2
        setAutomateTypeface()
        textSize = 15f
        setTextColor(Color.GRAY)
        text = "Mira"
    }
    private val tvDate: TextView = TextView(context).apply {
        id = 3
        setAutomateTypeface()
        textSize = 12f
        setTextColor(Color.GRAY)
        text = "منذ 5 دقائق"
    }
    private val tvContent: TextView = TextView(context).apply {
        id = 4
        setAutomateTypeface()
        textSize = 15f
        setTextColor(Color.GRAY)
    }
    private val starsContainer: StarsContainer = StarsContainer(context, 12f).apply {
        id = 5
    }
    /**
     * The text produced by iconCode is drawn with the ELMERIO_ICONS font, so this view shows an
     * icon glyph rather than ordinary text.
     */
    private val tvReplyIcon: TextView = TextView(context).apply {
        id = 7
        typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
        text = 0xEECC.iconCode()
        setTextColor(Color.GRAY)
        textSize = 17f
    }

    /**
     * All children are built before this block runs, so every id used in the rules below is
     * already set.
     */
    init {
        subContainer!!.apply {
            addView(ivCustomerAvatar)
            addView(tvReplyIcon)
            addView(tvCustomerName)
            addView(tvDate)
            addView(tvContent)
            addView(starsContainer)
        }
        addView(subContainer)

        initTvIconReplyParams()
        initIvCustomerAvatarParams()
        initTvContentParams()
        initTvDateParams()
        initTvCustomerNameParams()
        initStarsContainerParams()
    }

    /**
     * The icon has no position rules and anchors the top line, since the avatar is placed END_OF
     * it. Its margins are 8 dp on the left and 5 dp on the right.
     */
    private fun initTvIconReplyParams() {
        tvReplyIcon.layoutParams = wrapWrapRL().apply {
            setMargins(getSizeInDP(8f), 0, getSizeInDP(5f), 0)
        }
    }


    private fun initIvCustomerAvatarParams() {
        val size = getSizeInDP(30f)
        ivCustomerAvatar.layoutParams = Dimension.getRLayoutParams(width = size, height =  size).apply {
            addRule(END_OF, tvReplyIcon.id)
        }
    }

    private fun initTvCustomerNameParams() {
        tvCustomerName.layoutParams = wrapWrapRL().apply {
            addRule(END_OF, ivCustomerAvatar.id)
            addRule(ALIGN_BASELINE, ivCustomerAvatar.id)
            setMargins(0, 0, getSizeInDP(5f), getSizeInDP(2f))
        }
    }

    /**
     * Pinned to the container's end edge with no vertical rule, so it shares the top line with the
     * icon and avatar.
     */
    private fun initTvDateParams() {
        tvDate.layoutParams = wrapWrapRL().apply {
            addRule(ALIGN_PARENT_END)
        }
    }

    private fun initTvContentParams() {
        tvContent.layoutParams = wrapWrapRL().apply {
            addRule(BELOW, starsContainer.id)
            addRule(ALIGN_START, starsContainer.id)
        }
    }

    private fun initStarsContainerParams() {
        starsContainer.layoutParams = wrapWrapRL().apply {
            addRule(BELOW, tvCustomerName.id)
            addRule(ALIGN_START, tvCustomerName.id)
            setMargins(0, getSizeInDP(2f), 0, getSizeInDP(5f))
        }
    }

    /**
     * Only the content is written, and only when non-null; the avatar, name, date and stars keep
     * what was set at construction.
     */
    internal fun setData(comment: Comment?) {
        comment?.apply {
            content?.let {
                tvContent.text = it
            }
        }
    }
}
