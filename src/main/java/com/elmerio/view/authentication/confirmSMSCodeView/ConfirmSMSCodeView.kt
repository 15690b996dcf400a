/*
 * Lays out the code-entry screen as one vertical column in subContainer: a title, an
 * InputsContainer of four one-character boxes, a check button, a countdown label and two resend
 * controls. The caller calls configUIBy to set the title and choose which resend control is
 * visible, assigns argOnCompleteCodeInput and argOnClickCheck, and calls startCounterDown to block
 * resending for 30 seconds. Both callbacks get the joined input string, but only when all four
 * validateInputs flags are true. Colors for the button and the email resend control come from
 * AppSettingsHolder, which prefers the joker color when it is set.
 */
package com.elmerio.view.authentication.confirmSMSCodeView

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension.getLLayoutParams
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.enums.AuthType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.BaseView

class ConfirmSMSCodeView(mContext: Context) : BaseView<LinearLayout>(mContext, LinearLayout(mContext), withProgressContainer = true) {

    // ----------------------------------------------- Property -----------------------------------------------

    private val messageTitle: TextView
    /**
     * Created at declaration so init can wire its completion callback and layout params before
     * adding it to subContainer.
     */
    private val inputsContainer = InputsContainer(mContext)
    private val btnCheck: TextView
    private val separateLine: View
    /**
     * The countdown timer writes to tvCounter on every tick.
     */
    internal val tvCounter: TextView
    internal val tvEmailResend: ResendBtn
    internal val resendContainer = ResendContainer(mContext)


    /**
     * Called after the last box gets text and all four boxes hold a character; while it is null,
     * completion does nothing.
     */
    internal var argOnCompleteCodeInput: ((String) -> Unit)? = null
    /**
     * Gets the same string as argOnCompleteCodeInput, but is triggered by tapping btnCheck, so a
     * full code can be sent again without retyping it.
     */
    internal var argOnClickCheck: ((String) -> Unit)? = null

    // --------------------------------------------- Constructor  ---------------------------------------------

    init {

        messageTitle = TextView(mContext).apply {
            textSize = 14F
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setAutomateTypeface(Typeface.BOLD)
            setLineSpacing(0F, 1.5F)
        }

        // configureInputLayout
        inputsContainer.apply {
            // Routes the container's last-box event through handleOnCompleteCode, which checks all
            // four flags before calling out.
            argOnCompleteInputCode = {
                handleOnCompleteCode()
            }
            layoutParams = getLLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(50f)).apply {
                setMargins(0, getSizeInDP(25f), 0, 0)
            }
        }

        btnCheck = TextView(mContext).apply {
            // Sets the background only when a color is found below; if neither setting has a
            // color, the button keeps its default background with white text.
            fun createShape(color: Int) {
                background = Shaper.getShape(cornerRadius = getSizeInDPAsFloat(5f), bgColor = color)
            }
            text = mContext.getString(R.string.check_code)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setAutomateTypeface()
            setPadding(0, 0, 0, 5)
            setOnClickListener {
                handleOnClickCheck()
            }

            layoutParams = getLLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(40f)).apply {
                setMargins(getSizeInDP(70f), getSizeInDP(20f), getSizeInDP(70f), 0)
            }

            when {
                // The joker color takes priority when set; otherwise appAuthBg is used, and a null
                // value leaves the background unchanged.
                AppSettingsHolder.getInstance().isJokerColorSet() -> {
                    AppSettingsHolder.getInstance().appJokerColor?.let { createShape(it) }
                }
                else -> {
                    AppSettingsHolder.getInstance().appAuthBg?.let {
                        createShape(it)
                    }
                }
            }
        }

        separateLine = View(mContext).apply {
            setBackgroundColor(0xFFF8F8F8.toInt())
            layoutParams = getLLayoutParams(LayoutParamsType.FILL, height = 1).apply {
                setMargins(0, getSizeInDP(10f), 0, 0)
            }
        }

        tvCounter = TextView(mContext).apply {
            setBackgroundColor(Color.WHITE)
            setTextColor(Color.GRAY)
            textAlignment = TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER
            textSize = 16F
            setAutomateTypeface()
            layoutParams = getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP).apply {
                setMargins(0, getSizeInDP(18f), 0, getSizeInDP(25f))
            }
        }

        // Stays GONE until configUIBy receives AuthType.Email.
        tvEmailResend = ResendBtn(
            mContext,
            R.string.email,
            0xed57
        ).apply {
            layoutParams =
                getLLayoutParams(LayoutParamsType.WRAP, height = getSizeInDP(40f))
            visibility = View.GONE
        }

        // Both resend controls start hidden; configUIBy shows one of them, and any other AuthType
        // leaves both hidden.
        resendContainer.visibility = View.GONE

        // ----------------------------------------------- Final Layout -----------------------------------------------

        layoutDirection = LinearLayout.LAYOUT_DIRECTION_LTR

        // The !! throws if subContainer is null. Views are added in their top-to-bottom display
        // order.
        subContainer!!.apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(messageTitle)
            addView(inputsContainer)
            addView(btnCheck)
            addView(separateLine)
            addView(tvCounter)
            addView(tvEmailResend)
            addView(resendContainer)
        }

        addView(subContainer)
        // Added after subContainer, so the progress container comes last among this view's
        // children.
        addView(progressBarContainer)
    }


    // ---------------------------------------------- Counter Binding  ---------------------------------------------
    internal fun startCounterDown() {
        // Resend is disabled before the timer starts, so it stays off for the full 30 seconds.
        switchOffResendButtons()
        val resendString = context.getString(R.string.resend_separate)
        // Runs for 30000 ms in total and ticks every 1000 ms.
        object : CountDownTimer(30000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Integer division gives whole seconds, padded to two digits: 29400 ms gives 29,
                // and 7800 ms gives 7, shown as "07".
                val finalSecond: String = millisUntilFinished
                        .div(1000)
                        .let { if (it > 9) it.toString() else "0$it" }
                tvCounter.text = String.format("%s %s", resendString, finalSecond)
            }

            override fun onFinish() {
                // Writes "00" at the end, then turns both resend controls back on.
                tvCounter.text = String.format("%s %s", resendString, "00")
                switchOnResendButtons()
            }
        }.start()
    }

    private fun switchOffResendButtons() {
        resendContainer.switchState(false)
        // The gray style goes together with isEnabled = false to show that the email resend is
        // inactive.
        tvEmailResend.setStyle(Color.GRAY, Color.GRAY, Color.WHITE)
        tvEmailResend.isEnabled = false
    }

    private fun switchOnResendButtons() {
        resendContainer.switchState(true)
        // Uses the same color priority as btnCheck. If the chosen color is null, setAutomateColor
        // is skipped and tvEmailResend stays gray and disabled, while resendContainer is still
        // switched on.
        when {
            AppSettingsHolder.getInstance().isJokerColorSet() -> {
                AppSettingsHolder.getInstance().appJokerColor?.let {
                    setAutomateColor(it)}
            }
            else -> {
                AppSettingsHolder.getInstance().appAuthBg?.let {
                    setAutomateColor(it)
                }
            }
        }
    }

    private fun setAutomateColor(color: Int) {
        // Enables the email resend using the app color.
        tvEmailResend.setStyle(Color.WHITE, color, color)
        tvEmailResend.isEnabled = true
    }



    // ---------------------------------------------- Private Handlers  ---------------------------------------------

    private fun handleOnClickCheck() {
        // Tapping the button with any box empty does nothing.
        if (getFinalInputsResult())
            argOnClickCheck?.let { it(inputsContainer.getInputs()) }
    }

    private fun handleOnCompleteCode() {
        if (getFinalInputsResult())
            argOnCompleteCodeInput?.let { it(inputsContainer.getInputs()) }
    }


    // ---------------------------------------------- Public Function  ---------------------------------------------

    internal fun clearInputBoxes() {
        inputsContainer.clearInputBoxes()
    }

    /**
     * data goes on the line below the prompt. For Mobile, the result is the mobile_enter string, a
     * newline, then data.
     */
    internal fun configUIBy(authType: AuthType, data: String) {
        when (authType) {
            AuthType.Mobile -> {
                resendContainer.visibility = View.VISIBLE
                messageTitle.text = String.format("%s\n%s", context.getString(R.string.mobile_enter), data)
            }
            AuthType.Email -> {
                tvEmailResend.visibility = View.VISIBLE
                messageTitle.text = String.format("%s\n%s", context.getString(R.string.email_enter), data)
            }
            else -> {
            }
        }
    }

    private fun getFinalInputsResult(): Boolean {
        // A code is accepted only while all four boxes are marked filled. A flag is set when its
        // box gets text and cleared when the box is emptied or by clearInputBoxes.
        return inputsContainer.validateInputs[0] &&
                inputsContainer.validateInputs[1] &&
                inputsContainer.validateInputs[2] &&
                inputsContainer.validateInputs[3]
    }
}
