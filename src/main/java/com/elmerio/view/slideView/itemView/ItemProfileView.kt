/*
 * Builds a profile header: a round exit button pinned to the top-left, laid over a vertical column
 * holding a circular avatar, the user's name and a pill-shaped button. The constructor creates and
 * sizes every child in dp. After that, setData switches the column between a signed-in state and a
 * guest state. Colors come from AppSettingsHolder's joker flag, which is read only in the init
 * blocks, so changing the setting does not restyle a view that already exists. exitButton and
 * loginBtn are internal, and no click listeners are set on them here.
 */
package com.elmerio.view.slideView.itemView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension.getFrameLayoutParams
import com.elmerio.accessories.Dimension.getLLayoutParams
import com.elmerio.accessories.Dimension.getRLayoutParams
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType.FILL
import com.elmerio.accessories.LayoutParamsType.WRAP
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.loadImageByPicasso
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.User
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.BaseView
import de.hdodenhof.circleimageview.CircleImageView

class ItemProfileView(context: Context): BaseView<LinearLayout>(context, LinearLayout(context)){

    internal val exitButton: Button
    private val profileImage: CircleImageView
    private val tvUsername: TextView
    internal val loginBtn: LoginButton

    init {
        exitButton = Button(context)
        // exit icon glyph from the bundled icon font
        exitButton.typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
        // The icon font set on the line above is what turns this code point into a visible exit
        // glyph; with a default typeface it would show as an unrelated character.
        exitButton.text = 0xea47.iconCode()
        exitButton.setTextColor(Color.BLACK)
        exitButton.textSize = 12f
        exitButton.background = Shaper.getShape(0, 0, exitButton.getSizeInDPAsFloat(25f), Color.WHITE)
        // The button is a 30dp square, placed at top-left with 10dp top and left margins.
        val btnSize = exitButton.getSizeInDP(30f)
        val btnPadding = exitButton.getSizeInDP(10f)
        val exitButtonParams = getFrameLayoutParams(null, null, btnSize, btnSize, Gravity.LEFT or Gravity.TOP)
        exitButtonParams.setMargins(btnPadding, btnPadding, 0, 0)
        exitButton.layoutParams = exitButtonParams

        profileImage = CircleImageView(context)
        profileImage.borderWidth = profileImage.getSizeInDP(1f)
        // When the joker color is set, the avatar border uses appColor; otherwise it uses a fixed
        // fallback color.
        val borderColor = if (AppSettingsHolder.getInstance().isJokerColorSet) AppSettingsHolder.getInstance().appColor else 0xFFF8F8F8.toInt()
        profileImage.setBorderColor(borderColor)
        val profileImageSizeInDp = profileImage.getSizeInDP(70f)
        val profileImageParams = getLLayoutParams(null, null, profileImageSizeInDp, profileImageSizeInDp, 0f)
        profileImageParams.setMargins(0, profileImage.getSizeInDP(30f), 0, 0)
        profileImageParams.gravity = Gravity.CENTER
        profileImage.layoutParams = profileImageParams

        tvUsername = TextView(context)
        val textColor = if (AppSettingsHolder.getInstance().isJokerColorSet) AppSettingsHolder.getInstance().appColor else Color.WHITE
        tvUsername.setTextColor(textColor)
        tvUsername.textAlignment = View.TEXT_ALIGNMENT_CENTER
        tvUsername.setAutomateTypeface()
        val tvUsernameParams = getRLayoutParams(FILL, WRAP)
        tvUsernameParams.setMargins(0, tvUsername.getSizeInDP(5f), 0, 0)
        tvUsername.layoutParams = tvUsernameParams

        loginBtn = LoginButton(context)
        val loginBtnParams = getRLayoutParams(FILL, WRAP)
        loginBtnParams.setMargins(0, loginBtn.getSizeInDP(5f), 0, 0)
        loginBtn.layoutParams = loginBtnParams

        // subContainer is the LinearLayout passed to BaseView's constructor; it becomes the
        // vertical column for the avatar, name and button.
        subContainer!!.orientation = LinearLayout.VERTICAL

        // The exit button is added to this view directly rather than to subContainer, so it sits
        // outside the stacked column.
        addView(exitButton)
        subContainer!!.addView(profileImage)
        subContainer!!.addView(tvUsername)
        subContainer!!.addView(loginBtn)
        addView(subContainer)

        // The header always takes the full width and a fixed 190dp height.
        layoutParams = getFrameLayoutParams(FILL, null, 0, getSizeInDP(190f), 0)

    }

    /**
     * Updates the avatar, name and button title together. Passing null puts the header in the
     * guest state.
     */
    internal fun setData(userData: User ?) {

        if (userData?.avatar != null && userData.avatar.contains("https://"))  {
            profileImage.loadImageByPicasso(userData.avatar)
        }
        else {
            profileImage.loadImageByPicasso(null, R.drawable.ic_guest)
        }

        if (userData != null) {
            tvUsername.visibility = View.VISIBLE
            // The name is built as "first last" with a single space.
            tvUsername.text = String.format("%s %s", userData.fName, userData.lName)
            loginBtn.title.text = context.resources.getString(R.string.personal_profile)
        }
        else {
            // GONE, rather than INVISIBLE, collapses the name row, so the button moves up directly
            // under the avatar.
            tvUsername.visibility = View.GONE
            loginBtn.title.text = context.resources.getString(R.string.login_title)
        }
    }

    /**
     * The pill-shaped label under the avatar. Its text is set by the outer setData, which is why
     * title is internal.
     */
    class LoginButton(context: Context): LinearLayout(context){

        internal val title: TextView

        init {
            title = TextView(context)
            title.textSize = 12f
            title.gravity = Gravity.CENTER
            title.setAutomateTypeface()
            title.textAlignment = View.TEXT_ALIGNMENT_CENTER

            // With the joker flag set, the title is outlined: its text and a 1dp border use
            // appJokerColor. Otherwise the text uses appColor on a white fill. If the chosen color
            // is null, neither color nor background is applied.
            if (AppSettingsHolder.getInstance().isJokerColorSet) {
                val borderColor = AppSettingsHolder.getInstance().appJokerColor
                if (borderColor != null) {
                    title.setTextColor(borderColor)
                    title.background = Shaper.getShape(title.getSizeInDP(1f), borderColor, title.getSizeInDPAsFloat(20f))
                }
            } else {
                val textColor = AppSettingsHolder.getInstance().appColor
                if (textColor != null) {
                    title.setTextColor(textColor)
                    title.background = Shaper.getShape(0, 0, title.getSizeInDPAsFloat(20f), Color.WHITE)
                }
            }

            // With 12dp on the sides and 2.5dp above and below, the pill hugs its text.
            val horizontalPadding = title.getSizeInDP(12f)
            val verticalPadding = title.getSizeInDP(2.5f)
            title.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

            val titleParams = getLLayoutParams(WRAP, FILL)
            title.layoutParams = titleParams

            gravity = Gravity.CENTER
            addView(title)
        }


    }

}
