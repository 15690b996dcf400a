package com.elmerio.view.authentication.registerUserView

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.getSizeInDP
import com.elmerio.model.enums.AuthType
import com.elmerio.view.BaseView
import com.elmerio.view.authentication.commonViews.AuthEmailInput
import com.elmerio.view.authentication.commonViews.AuthMobileInput
import com.elmerio.view.authentication.commonViews.authButton
import com.elmerio.view.authentication.commonViews.styleAsAuthRow

/**
 * The registration form: first and last name, and the contact that sign-in did not verify (the
 * mobile after e-mail, the e-mail after mobile), then the register button.
 */
@SuppressLint("ViewConstructor")
class RegisterUserView(context: Context) : BaseView<LinearLayout>(context, LinearLayout(context), true) {

    /**
     * Mobile until configUIBy is called. Until then both contact fields are visible.
     */
    private var authType = AuthType.Mobile

    /**
     * Gets the first name, the last name and the contact typed, each null when left empty.
     */
    internal var argOnClickRegister: ((String?, String?, String?) -> Unit)? = null

    /**
     * The country of the mobile field, which shows its key.
     */
    internal var argCountryCode: String? = "SA"
    /**
     * Filled from the mobile field's shown key when the view is built.
     */
    internal var argCountryKey: String? = null

    private val firstName = InputContainer(context, 0xe971, context.getString(R.string.first_name)).apply { styleAsAuthRow() }
    private val lastName = InputContainer(context, 0xe971, context.getString(R.string.last_name)).apply { styleAsAuthRow() }
    private val mobileInput = AuthMobileInput(context).apply { styleAsAuthRow() }
    private val emailInput = AuthEmailInput(context).apply { styleAsAuthRow() }

    private val btnRegister = authButton(context, R.string.registration_title) {
        // The contact is the field configUIBy left visible: the mobile after e-mail sign-in, the
        // e-mail after mobile.
        val contact = if (authType == AuthType.Email) mobileInput.etInput else emailInput.etInput
        argOnClickRegister?.invoke(firstName.etInput.entry(), lastName.etInput.entry(), contact.entry())
    }

    init {
        argCountryKey = mobileInput.tvCountryCode.text.toString()
        subContainer!!.apply {
            orientation = LinearLayout.VERTICAL
            // No top padding, because each row brings its own 25dp top margin.
            getSizeInDP(25f).let { setPadding(it, 0, it, it) }
            addView(firstName)
            addView(lastName)
            addView(mobileInput)
            addView(emailInput)
            addView(btnRegister)
        }
        // Added after the form so the progress view draws above it.
        addView(subContainer)
        addView(progressBarContainer)
    }

    /**
     * Blank or spaces-only input becomes null.
     */
    private fun TextView.entry(): String? = text.toString().trim().takeIf { it.isNotEmpty() }

    /**
     * Asks for the mobile when the user signed in by e-mail, and for the e-mail, optional unless
     * the store requires it, when they signed in by mobile.
     */
    internal fun configUIBy(authType: AuthType, isEmailRequired: Boolean) {
        this.authType = authType
        mobileInput.visibility = if (authType == AuthType.Email) View.VISIBLE else View.GONE
        emailInput.visibility = if (authType == AuthType.Mobile) View.VISIBLE else View.GONE
        // Only ever makes the field optional. A later call with true does not reverse it.
        if (!isEmailRequired) emailInput.setOptionalInput()
    }
}
