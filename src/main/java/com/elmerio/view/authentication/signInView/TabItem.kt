/*
 * Builds a single tab as a vertical column: an icon-font glyph, a title, and a 2dp underline 12dp
 * below them. TabContainer recolors tvIcon, tvTitle and vLine directly.
 */
package com.elmerio.view.authentication.signInView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.BaseView

@SuppressLint("ViewConstructor")
class TabItem(context: Context, iconCode: Int, title: String) :
    BaseView<LinearLayout>(context, LinearLayout(context)) {

    internal val tvIcon = TextView(context).apply {
        typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
        // Character.toChars turns the code point into one char, or into a surrogate pair for
        // values above 0xFFFF. For example, 0xed57 becomes a single char.
        text = String(Character.toChars(iconCode))
        setTextColor(Color.GRAY)
        gravity = Gravity.CENTER
        textSize = 16f
    }

    internal val tvTitle = TextView(context).apply {
        this.text = title
        gravity = Gravity.CENTER
        setTextColor(Color.GRAY)
        textSize = 14f
        setAutomateTypeface()
    }

    internal val vLine = View(context).apply {
        // The underline starts hidden. Its color is appJokerColor when isJokerColorSet is true and
        // appAuthBg otherwise. A null color leaves the view with no background.
        alpha = 0f
        if (AppSettingsHolder.getInstance().isJokerColorSet)
            AppSettingsHolder.getInstance().appJokerColor?.let { setBackgroundColor(it) }
        else AppSettingsHolder.getInstance().appAuthBg?.let { setBackgroundColor(it) }
        layoutParams = Dimension.getLLayoutParams(
            LayoutParamsType.FILL,
            height = getSizeInDP(2f)
        ).apply {
            setMargins(0, getSizeInDP(12f), 0, 0)
        }
    }

    init {
        // The !! throws if BaseView left subContainer null.
        subContainer!!.apply {
            orientation = LinearLayout.VERTICAL
            addView(tvIcon)
            addView(tvTitle)
            addView(vLine)
        }

        addView(subContainer)
    }
}
