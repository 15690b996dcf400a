/*
 * Lays out a voice-resend button and an SMS-resend button side by side, centered, and switches
 * both between an enabled accent style and a disabled gray style through switchState.
 */
package com.elmerio.view.authentication.confirmSMSCodeView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.model.singleton.AppSettingsHolder

class ResendContainer(context: Context) : LinearLayout(context) {

    internal val tvSMSResend = ResendBtn(context, R.string.sms_resend, 0xece4).apply {
        layoutParams = Dimension.getLLayoutParams(
            LayoutParamsType.WRAP, height = getSizeInDP(40f)
        )
    }

    /**
     * Added first, so it sits on the left. Its 20dp end margin is the only gap between the two
     * buttons.
     */
    internal val tvVoiceResend = ResendBtn(context, R.string.voice_resend, 0xee40).apply {
        layoutParams = Dimension.getLLayoutParams(
            LayoutParamsType.WRAP, height = getSizeInDP(40f)
        ).apply {
            setMargins(0, 0, getSizeInDP(20f), 0)
        }
    }

    init {
        gravity = Gravity.CENTER
        addView(tvVoiceResend)
        addView(tvSMSResend)
    }

    /**
     * When true, the accent color comes from AppSettingsHolder, using appJokerColor when
     * isJokerColorSet is true. If the chosen color is null, nothing changes, including the enabled
     * flags, and appAuthBg is not tried when the joker color is null.
     */
    fun switchState(state: Boolean) {
        if (state) {
            when {
                AppSettingsHolder.getInstance().isJokerColorSet -> AppSettingsHolder.getInstance().appJokerColor?.let {
                    setAutomateColor(
                        it
                    )
                }
                else -> AppSettingsHolder.getInstance().appAuthBg?.let { setAutomateColor(it) }
            }
        } else {
            // When false, both buttons are disabled and painted gray with white text.
            tvSMSResend.isEnabled = false
            tvSMSResend.setStyle(Color.GRAY, Color.GRAY, Color.WHITE)
            tvVoiceResend.isEnabled = false
            tvVoiceResend.setStyle(Color.GRAY, Color.GRAY, Color.WHITE)
        }
    }

    private fun setAutomateColor(color: Int) {
        // Enabled buttons get a white fill, with the border and text in the accent color.
        tvSMSResend.isEnabled = true
        tvSMSResend.setStyle(Color.WHITE, color, color)
        tvVoiceResend.isEnabled = true
        tvVoiceResend.setStyle(Color.WHITE, color, color)
    }
}
