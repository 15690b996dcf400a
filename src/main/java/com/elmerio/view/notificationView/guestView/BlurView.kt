/*
 * Draws a centred overlay with an icon glyph, a message and a login button, and offers modes that
 * either show it or hide it. The icon and message take the joker colour from AppSettingsHolder
 * when it is set and an automatic colour otherwise. showGuestMode shows the button with the
 * unauthenticated message and starts a new wiggle animation, showEmptyListMode hides the button
 * and shows the no-notifications text, and hideBlurView sets the whole view GONE. The wiggle
 * repeats only while the view is visible, which is why showGuestMode has to start it again.
 */
package com.elmerio.view.notificationView.guestView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.setLog
import com.elmerio.accessories.setAutomateTextColor
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.appTool.AppCenterEvents
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.BaseView

class BlurView(context: Context) :
    BaseView<RelativeLayout>(context, RelativeLayout(context)) {

    private val tvIcon: TextView
    private val tvMessage: TextView
    private val loginButtonView: LoginButtonView

    init {


        tvIcon = TextView(context).apply {
            // The RelativeLayout BELOW rules refer to these ids, 1 here and 2 on the message, so
            // they must stay distinct.
            id = 1
            typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
            text = 0xe9ad.iconCode()
            textSize = 80f

            when {
                // If the flag is set but appJokerColor is null, neither branch sets a colour and
                // the text keeps its default.
                AppSettingsHolder.getInstance().isJokerColorSet() -> {
                    AppSettingsHolder.getInstance().appJokerColor?.let { setTextColor(it) }
                }
                else -> setAutomateTextColor()
            }
        }

        tvMessage = TextView(context).apply {
            id = 2
            textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            // This adds 15 px of extra space to each line, with a multiplier of 1.
            setLineSpacing(15F, 1F)
            textSize = 20F
            setAutomateTypeface()

            when {
                AppSettingsHolder.getInstance().isJokerColorSet() -> {
                    AppSettingsHolder.getInstance().appJokerColor?.let { setTextColor(it) }
                }
                else -> setAutomateTextColor()
            }

        }

        loginButtonView = LoginButtonView(context)

        // These run after all three views exist, because the rules point to tvIcon.id and
        // tvMessage.id.
        initIconParams()
        initMessageParams()
        initLoginBtnParams()

        subContainer!!.apply {
            gravity = Gravity.CENTER
            addView(tvIcon)
            addView(tvMessage)
            addView(loginButtonView)
        }

        animateNotificationIcon()
        addView(subContainer)
    }

    private fun initIconParams() {
        (Dimension.getRLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.WRAP)).apply {
            setMargins(0, this@BlurView.getSizeInDP(25F), 0, 0)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            tvIcon.layoutParams = this
        }
    }

    private fun initMessageParams() {
        (Dimension.getRLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)).apply {
            addRule(RelativeLayout.BELOW, tvIcon.id)
            val margin = this@BlurView.getSizeInDP(15F)
            setMargins(margin, margin, margin, 0)
            tvMessage.layoutParams = this
        }
    }

    private fun initLoginBtnParams() {
        Dimension.getRLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP).apply {
            setMargins(0, this@BlurView.getSizeInDP(25F), 0, 0)
            addRule(RelativeLayout.BELOW, tvMessage.id)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            loginButtonView.layoutParams = this
        }
    }

    internal fun setOnLoginClick(onBtnClick: () -> Unit) {
        loginButtonView.loginBtn.setOnClickListener {
            // The click is logged as CLICK_BTN_NOTIFICATION before the caller's action runs, and
            // each call replaces the previous listener.
            context?.setLog(AppCenterEvents.CLICK_BTN_NOTIFICATION); onBtnClick()
        }
    }

    private fun animateNotificationIcon() {
        try {
            // Each call makes a 700 ms tween on ROTATION, so the four steps 0→30, 30→-30, -30→30
            // and 30→0 take 2800 ms per cycle.
            fun rotateIcon(fromDegree: Float, toDegree: Float): ValueAnimator {
                return ObjectAnimator.ofFloat(
                    tvIcon, View.ROTATION, fromDegree, toDegree
                ).apply {
                    duration = 700
                }
            }

            val rotationAnimatorSet = AnimatorSet().apply {
                interpolator = AccelerateDecelerateInterpolator()
                playSequentially(
                    rotateIcon(0f, 30f),
                    rotateIcon(30f, -30f),
                    rotateIcon(-30f, 30f),
                    rotateIcon(30f, 0f)
                )
                // The listener is added right after start and still receives this run's end event,
                // 2800 ms later.
                start()
                // Keep wiggling the icon while the view is visible, stop once it's hidden
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        try {
                            super.onAnimationEnd(animation)
                            // A visible view replays the same set. Otherwise the listeners are
                            // removed, which ends this set's loop for good.
                            if (this@BlurView.visibility == View.VISIBLE) animation?.start() else {
                                animation?.removeAllListeners()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun showGuestMode() {
        this.visibility = View.VISIBLE
        loginButtonView.visibility = View.VISIBLE

        tvMessage.text = context.getString(R.string.notification_unauthenticated_user)
        animateNotificationIcon()
    }

    internal fun showEmptyListMode() {
        this.visibility = View.VISIBLE
        // GONE rather than INVISIBLE, so the button takes no space under the message.
        loginButtonView.visibility = View.GONE
        tvMessage.text = context.getString(R.string.no_notification_msg)
    }

    internal fun hideBlurView() {
        // Any running wiggle is not stopped here. It ends when the current cycle finishes, because
        // the listener checks visibility then.
        this.visibility = View.GONE
    }


    /**
     * A full-width row that centres a single rounded, white-text button.
     */
    private class LoginButtonView(context: Context) : LinearLayout(context) {
        internal val loginBtn: TextView = TextView(context).apply {
            text = context.getString(R.string.authenticate_user)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            val horizontalPadding = getSizeInDP(25F)
            val verticalPadding = getSizeInDP(2.5F)
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            setAutomateTypeface()

            when {
                AppSettingsHolder.getInstance().isJokerColorSet() -> {
                    AppSettingsHolder.getInstance().appJokerColor?.let {
                        // The fill is the joker colour when it is set and appColor otherwise. If
                        // the chosen colour is null, no background is set at all.
                        background = Shaper.getShape(cornerRadius = getSizeInDPAsFloat(5F), bgColor = it)
                    }
                }
                else -> AppSettingsHolder.getInstance().appColor?.let {
                    background = Shaper.getShape(cornerRadius = getSizeInDPAsFloat(5F), bgColor = it)
                }
            }

            // WRAP sizes the button to its text plus 25 horizontal and 2.5 vertical padding on
            // each side.
            layoutParams = Dimension.getLLayoutParams(LayoutParamsType.WRAP, LayoutParamsType.WRAP)

        }

        init {
            gravity = Gravity.CENTER
            addView(loginBtn)
        }
    }


}
