/*
 * Shows a fixed-height banner in which an image is stretched to fill the view and a centred white
 * title sits on top of it. Both children are built once and added in the constructor, and
 * `setData` later fills them from a `ContentData`.
 */
package com.elmerio.view.backgroundImageWithTitleView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.loadImageByPicasso
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.components.ContentData
import com.elmerio.view.BaseView

class BackgroundImageWithTitleView(context: Context) : BaseView<Unit>(context, null) {

 private val imageView = ImageView(context).apply {
  scaleType = ImageView.ScaleType.FIT_XY
 }

 private val title = TextView(context).apply {
  setAutomateTypeface()
  textSize = 22f
  gravity = Gravity.CENTER
  setTextColor(Color.WHITE)
  layoutParams = Dimension.getFrameLayoutParams(
          LayoutParamsType.FILL,
          LayoutParamsType.WRAP,
          gravity = Gravity.CENTER
  )
 }

 /**
  * The image is added before the title so the title is drawn over it. The banner fills the
  * parent's width and is 220dp tall.
  */
 init {
  addView(imageView)
  addView(title)
  layoutParams = Dimension.getFrameLayoutParams(
          LayoutParamsType.FILL,
          height = this.getSizeInDP(220f)
  )
 }

 /**
  * A null feed or a feed with no image changes nothing. A null text keeps whatever title was
  * already shown.
  */
 internal fun setData(feed: ContentData?) {
  feed?.run {
   // The title is only shown together with an image
   image?.let {
    imageView.loadImageByPicasso(it)
    text?.let {
     this@BackgroundImageWithTitleView.title.text = it
    }
   }
  }
 }

}
