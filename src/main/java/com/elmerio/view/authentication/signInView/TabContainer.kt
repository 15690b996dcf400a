/*
 * Shows an email tab and a mobile tab centered over a thin base line. A tap does not change the
 * look itself; it only reports a TabType through argOnSwitchType. The tabs are restyled only when
 * switchToEmail or switchToMobile is called, which colors one tab with finalAutomateColor and
 * grays the other.
 */
package com.elmerio.view.authentication.signInView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.finalAutomateColor
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.view.BaseView

@SuppressLint("ViewConstructor")
class TabContainer(context: Context) : BaseView<LinearLayout>(context, LinearLayout(context)) {

    enum class TabType {
        Email,
        Mobile
    }

    private val emailTab = TabItem(context, 0xed57, context.getString(R.string.email)).apply {
        layoutParams =
            Dimension.getFrameLayoutParams(heightType = LayoutParamsType.WRAP, width = getSizeInDP(100f))
    }

    private val mobileTab =
        TabItem(context, 0xe92c, context.getString(R.string.mobile)).apply {
            layoutParams =
                Dimension.getFrameLayoutParams(heightType = LayoutParamsType.WRAP, width = getSizeInDP(100f))
            // Before any switch call, only this tab's underline is visible, while both tabs keep
            // gray text.
            vLine.alpha = 1f
        }

    private val baseLine = View(context).apply {
        setBackgroundColor(Color.parseColor("#f8f8f8"))
        layoutParams = Dimension.getFrameLayoutParams(
            LayoutParamsType.FILL,
            height = getSizeInDP(1f), gravity = Gravity.BOTTOM
        ).apply {
            setMargins(getSizeInDP(40f), 0, getSizeInDP(40f), 0)
        }
    }

    init {
        // subContainer comes from BaseView, and the !! throws if it is null at this point.
        subContainer!!.apply {
            gravity = Gravity.CENTER
            addView(emailTab)
            addView(mobileTab)
        }

        // baseLine is added before subContainer, so it is drawn first and the tabs paint over it.
        addView(baseLine)
        addView(subContainer)

        setTabsListener()
    }

    /**
     * Declared after init but read only when a tab is clicked. While it is null, taps do nothing.
     */
    internal var argOnSwitchType: ((TabType) -> Unit)? = null


    private fun setTabsListener() {
        emailTab.setOnClickListener {
            argOnSwitchType?.invoke(TabType.Email)
        }
        mobileTab.setOnClickListener {
            argOnSwitchType?.invoke(TabType.Mobile)
        }
    }

    internal fun switchToEmail() {
        switchState(emailTab, finalAutomateColor(), 1f)
        switchState(mobileTab, Color.GRAY, 0f)
    }

    internal fun switchToMobile() {
        switchState(mobileTab, finalAutomateColor(), 1f)
        switchState(emailTab, Color.GRAY, 0f)
    }

    /**
     * Replaces the underline background with a shape of the given color and a 15dp corner radius.
     * An alpha of 1 shows the underline and 0 hides it. The icon and title take the same color.
     */
    private fun switchState(viewObject: TabItem, color: Int, alpha: Float) {
        viewObject.apply {
            vLine.alpha = alpha
            vLine.background =
                Shaper.getShape(cornerRadius = this@TabContainer.getSizeInDPAsFloat(15f), bgColor = color)
            tvTitle.setTextColor(color)
            tvIcon.setTextColor(color)
        }
    }

    /**
     * A disabled tab no longer fires its click listener, so taps on it stop reaching
     * argOnSwitchType. Its colors stay as they are.
     */
    internal fun disableMobileTab(){
        mobileTab.isEnabled = false
    }

    internal fun enableMobileTab(){
        mobileTab.isEnabled = true
    }

}
