/*
 * Lays out a tab icon drawn as a glyph from an icon font, with a small red count badge over it.
 * The glyph fills the whole view and shrinks to fit. The badge is a fixed 24x16dp pill that starts
 * hidden and is positioned by constraints. Owners set the glyph and its colour, and show or hide
 * the badge with a count.
 */
package com.elmerio.view.bottomNavigationView

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP

import me.grantland.widget.AutofitTextView

class IconBadgeView(context: Context) : ConstraintLayout(context) {

 /**
  * The generated id is needed so the constraint rules can refer to the view. Autofit shrinks the
  * glyph from 18 down to 9 so it stays on one line.
  */
 private val tvIcon = AutofitTextView(context).apply {
  id = View.generateViewId()
  typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
  maxLines = 1
  setMaxTextSize(18f)
  setMinTextSize(9)
  gravity = Gravity.BOTTOM or Gravity.CENTER
  layoutParams = Dimension.getConstraintLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
 }

 /**
  * An 18dp corner radius on a 16dp-tall box rounds the ends fully, giving a pill shape. Text
  * shrinks from 11 down to 6 so longer counts still fit the 24dp width.
  */
 private val tvBadge = AutofitTextView(context).apply {
  id = View.generateViewId()
  val offset = getSizeInDP(1.5f)

  gravity = Gravity.CENTER
  textAlignment = View.TEXT_ALIGNMENT_CENTER
  includeFontPadding = false
  background = Shaper.getShape(
          bgColor = Color.RED,
          cornerRadius = getSizeInDP(18f).toFloat()
  )
  setTextColor(Color.WHITE)
  setMaxTextSize(11f)
  setMinTextSize(6)
  maxLines = 1
  setTypeface(null, Typeface.BOLD)
  // INVISIBLE rather than GONE, so the badge keeps its constrained place while hidden.
  visibility = View.INVISIBLE
  setPadding(offset, 0, offset, 0)
  layoutParams = Dimension.getConstraintLayoutParams(width = getSizeInDP(24f), height = getSizeInDP(16f))
 }

 /**
  * The views must be added before the rules run, since the rules refer to `tvBadge.id` inside this
  * layout.
  */
 init {
  addView(tvIcon)
  addView(tvBadge)
  rulesForTvNotification()
 }

 internal fun setIconData(iconCode: String) {
  tvIcon.text = iconCode
 }

 internal fun setIconColorData(iconColor: Int) {
  tvIcon.setTextColor(iconColor)
 }

 internal fun hideNotificationView() {
  tvBadge.visibility = INVISIBLE
 }

 internal fun showNotificationView(count: String) {
  tvBadge.visibility = VISIBLE
  tvBadge.text = count
 }

 /**
  * Ties each badge edge to the matching parent edge, with the start edge offset by 28dp. Because
  * the badge has a fixed size, it settles between those bounds rather than stretching.
  */
 private fun rulesForTvNotification() {
  Dimension.setConnectRules(this, tvBadge.id, ConstraintSet.PARENT_ID, ConstraintSet.END, ConstraintSet.END, 0)
  Dimension.setConnectRules(this, tvBadge.id, ConstraintSet.PARENT_ID, ConstraintSet.START, ConstraintSet.START, getSizeInDP(28f))
  Dimension.setConnectRules(this, tvBadge.id, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ConstraintSet.BOTTOM, 0)
  Dimension.setConnectRules(this, tvBadge.id, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ConstraintSet.TOP, 0)
 }
}
