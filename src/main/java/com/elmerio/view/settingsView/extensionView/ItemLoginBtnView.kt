/*
 * Builds a 60dp-high row holding a full-width login button, centred vertically, whose label, font
 * and colours are read from AppSettingsHolder once, when the view is created. The button is held
 * in the internal loginBtn field.
 */
package com.elmerio.view.settingsView.extensionView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.model.singleton.AppSettingsHolder

class ItemLoginBtnView(context: Context) : FrameLayout(context) {

    internal val loginBtn = LoginBtn(context)

    internal class LoginBtn(context: Context) : LinearLayout(context) {

        // With the joker colour set, that colour is used for the text and passed to Shaper with a
        // 1dp size and a 5dp radius. Otherwise the text is white on a shape filled with appColor
        // and rounded by 5dp. If the chosen colour is null, the label keeps its default text
        // colour and gets no background.
        internal val title = TextView(context).apply {

            text = context.getString(R.string.authenticate_user)

            // The font is changed only when appFont is non-null.
            AppSettingsHolder.getInstance().appFont?.let {
                typeface = FontType.getFont(context, it)
            }

            if (AppSettingsHolder.getInstance().isJokerColorSet) {
                val colorCode = AppSettingsHolder.getInstance().appJokerColor
                if (colorCode != null) {
                    setTextColor(colorCode)
                    background = Shaper.getShape(getSizeInDP(1f), colorCode, getSizeInDPAsFloat(5f))
                }
            } else {
                val colorCode = AppSettingsHolder.getInstance().appColor
                if (colorCode != null) {
                    setTextColor(Color.WHITE)
                    background = Shaper.getShape(cornerRadius = getSizeInDPAsFloat(5f), bgColor = colorCode)
                }
            }

            // 16dp on each side and 2.5dp above and below keep the label slim inside its
            // background.
            setPadding(getSizeInDP(16f), getSizeInDP(2.5f), getSizeInDP(16f), getSizeInDP(2.5f))

        }

        init {
            gravity = Gravity.CENTER

            addView(title)
        }
    }

    init {
        // The button fills the width, wraps its height and is centred in the 60dp frame set just
        // below.
        loginBtn.layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP, gravity = Gravity.CENTER)
        addView(loginBtn)
        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(60f))
    }
}
