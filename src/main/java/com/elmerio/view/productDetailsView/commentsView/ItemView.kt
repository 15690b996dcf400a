/*
 * Draws one comment row: a 30 dp round avatar, the customer name beside it, a stars row under the
 * name and the text under the stars. A date is pinned to the far end, and an optional nested
 * ItemViewReply sits below the text. Every child gets a small fixed id. The init block adds the
 * children to the RelativeLayout given to BaseView, adds that layout to this view, then sets each
 * child's RelativeLayout rules by id. setData fills the avatar, name, text and reply from a
 * Comment when the adapter binds a row.
 */
package com.elmerio.view.productDetailsView.commentsView

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_BASELINE
import android.widget.RelativeLayout.ALIGN_PARENT_END
import android.widget.RelativeLayout.ALIGN_START
import android.widget.RelativeLayout.BELOW
import android.widget.RelativeLayout.END_OF
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.loadImageByPicasso
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.accessories.wrapWrapRL
import com.elmerio.model.components.Comment
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.StarsContainer
import de.hdodenhof.circleimageview.CircleImageView

class ItemView (context: Context) : BaseView<RelativeLayout>(context, RelativeLayout(context)) {

    private val ivCustomerAvatar: CircleImageView = CircleImageView(context).apply {
        // These ids only need to be unique within this row; the layout rules below refer to views
        // by them.
        id = 1
        borderColor = 0xFFF8F8F8.toInt()
        borderWidth = getSizeInDP(1f)
    }

    private val tvCustomerName: TextView = TextView(context).apply {
        id = 2
        setAutomateTypeface()
        textSize = 15f
        setTextColor(Color.GRAY)
    }
    private val tvDate: TextView = TextView(context).apply {
        id = 3
        setAutomateTypeface()
        textSize = 12f
        setTextColor(Color.GRAY)
        // The date text is fixed here and setData never changes it.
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

    private val reply = ItemViewReply(context).apply {
        id = 7
        // Hidden until setData finds a reply on the comment; GONE takes no space, so rows without
        // a reply end after the content.
        visibility = View.GONE
    }


    /**
     * Runs after all the property initializers above, because Kotlin runs them in declaration
     * order; a child declared below this block would still be null here.
     */
    init {
        subContainer!!.apply {
            addView(ivCustomerAvatar)
            addView(tvCustomerName)
            addView(tvDate)
            addView(tvContent)
            addView(starsContainer)
            addView(reply)
        }

        addView(subContainer)

        initIvCustomerAvatarParams()
        initTvContentParams()
        initTvDateParams()
        initTvCustomerNameParams()
        initStarsContainerParams()
        initReplyParams()
    }

    private fun initIvCustomerAvatarParams() {
        val size = getSizeInDP(30f)
        ivCustomerAvatar.layoutParams = Dimension.getRLayoutParams(width = size, height =  size)
    }

    private fun initTvCustomerNameParams() {
        tvCustomerName.layoutParams = wrapWrapRL().apply {
            addRule(END_OF, ivCustomerAvatar.id)
            addRule(ALIGN_BASELINE, ivCustomerAvatar.id)
            setMargins(0, 0, getSizeInDP(5f), getSizeInDP(2f))
        }
    }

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

    private fun initReplyParams() {
        reply.layoutParams = wrapWrapRL().apply {
            addRule(BELOW, tvContent.id)
            // With no horizontal rule, the reply starts at the row's start edge, not under the
            // text.
            setMargins(0, getSizeInDP(10f), 0, 0)
        }
    }


    /**
     * A null comment changes nothing. A missing avatar loads the local ic_guest drawable, and a
     * missing name shows the guest string. Content is only written when it is non-null, and the
     * stars and date are not touched.
     */
    internal fun setData(comment: Comment?) {
        comment?.apply {
            if (customer?.avatar != null) {
                this@ItemView.ivCustomerAvatar.loadImageByPicasso(comment.customer?.avatar)
            }else{
                this@ItemView.ivCustomerAvatar.loadImageByPicasso(
                    localSource = R.drawable.ic_guest
                )
            }
            if (customer?.name != null) {
                tvCustomerName.text = comment.customer?.name
            }else{
                tvCustomerName.text = context.getString(R.string.guest)
            }

            content?.let {
                tvContent.text = it
            }

            // Inside apply, reply refers to the comment's field, so the nested view is named
            // through this@ItemView.
            if (reply != null) {
                this@ItemView.reply.visibility = View.VISIBLE
                this@ItemView.reply.setData(comment.reply)
            }else{
                this@ItemView.reply.visibility = View.GONE
            }
        }

    }
}
