/*
 * Stacks the tab switcher, both contact fields and the sign-in button in one padded column. A tap
 * on a tab goes to switchMobileMode or switchEmailMode, which keep tabType, the tab look and the
 * field visibility in step. The sign-in button reads the field that matches tabType. Each field
 * has a text watcher that recolours its icon on every change. Callers pass the login action
 * through setArgOnClickLogin.
 */
package com.elmerio.view.authentication.signInView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.finalAutomateColor
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.isValidEmail
import com.elmerio.accessories.isValidMobile
import com.elmerio.view.BaseView
import com.elmerio.view.authentication.commonViews.AuthEmailInput
import com.elmerio.view.authentication.commonViews.AuthMobileInput
import com.elmerio.view.authentication.commonViews.authButton
import com.elmerio.view.authentication.commonViews.styleAsAuthRow

/**
 * The sign-in form: the e-mail and mobile tabs, the field of the chosen tab, whose check icon
 * lights up once the entry is valid, and the sign-in button.
 */
@SuppressLint("ViewConstructor")
class SignInView(context: Context) : BaseView<LinearLayout>(context, LinearLayout(context), true) {

    /**
     * Decides which field the sign-in button reads. Only the two switch methods change it.
     */
    private var tabType = TabContainer.TabType.Mobile
    private var argOnClickLogin: ((TabContainer.TabType, String) -> Unit)? = null

    /**
     * The country of the mobile field, which shows its key.
     */
    internal var argCountryCode: String? = "SA"
    /**
     * Filled once at construction from the mobile field's country label, and not updated
     * afterwards by this view.
     */
    internal var argCountryKey: String? = null

    private val tabContainer = TabContainer(context).apply {
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)
        // Tab taps go through the switch methods, so the stored tab and the visible field cannot
        // drift apart.
        argOnSwitchType = { if (it == TabContainer.TabType.Email) switchEmailMode() else switchMobileMode() }
    }

    private val mobileInput = AuthMobileInput(context).apply { styleAsAuthRow() }

    private val emailInput = AuthEmailInput(context).apply { styleAsAuthRow() }

    private val btnLogin = authButton(context, R.string.login_title) {
        // The text is trimmed but may be empty. An untouched field passes an empty string, not
        // null.
        val input = if (tabType == TabContainer.TabType.Mobile) mobileInput.etInput else emailInput.etInput
        argOnClickLogin?.invoke(tabType, input.text.toString().trim())
    }

    init {
        argCountryKey = mobileInput.tvCountryCode.text.toString()
        // argCountryCode is read on every change, with "SA" used when it is null, so setting it
        // takes effect at the next keystroke. The mobile field colours tvCheckIcon, and the email
        // field colours tvIcon.
        mobileInput.etInput.addTextChangedListener(checkOn(mobileInput.tvCheckIcon) { it.isValidMobile(context, argCountryCode ?: "SA") })
        emailInput.etInput.addTextChangedListener(checkOn(emailInput.tvIcon) { it.isValidEmail() })
        subContainer!!.apply {
            orientation = LinearLayout.VERTICAL
            getSizeInDP(25f).let { setPadding(it, it, it, it) }
            addView(tabContainer)
            addView(mobileInput)
            addView(emailInput)
            addView(btnLogin)
        }
        addView(subContainer)
        addView(progressBarContainer)
    }

    /**
     * Only afterTextChanged acts. It trims the text and then paints the icon in the app colour
     * when the check passes, or grey when it fails.
     */
    private fun checkOn(icon: TextView, isValid: (String) -> Boolean) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            icon.setTextColor(if (isValid(s.toString().trim())) finalAutomateColor() else Color.GRAY)
        }
    }

    /**
     * argOnClickLogin is private, so callers set it through this function.
     */
    fun setArgOnClickLogin(action: (TabContainer.TabType, String) -> Unit) {
        argOnClickLogin = action
    }

    internal fun switchMobileMode() {
        tabType = TabContainer.TabType.Mobile
        tabContainer.switchToMobile()
        mobileInput.visibility = View.VISIBLE
        emailInput.visibility = View.GONE
    }

    internal fun switchEmailMode() {
        tabType = TabContainer.TabType.Email
        tabContainer.switchToEmail()
        emailInput.visibility = View.VISIBLE
        mobileInput.visibility = View.GONE
    }

    /**
     * Enabling and disabling the mobile tab are left to the tab container.
     */
    internal fun enableMobileTab() = tabContainer.enableMobileTab()

    internal fun disableMobileTab() = tabContainer.disableMobileTab()
}
