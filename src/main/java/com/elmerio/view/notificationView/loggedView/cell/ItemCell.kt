/*
 * Builds one filled row from a Notification: the icon circle on the right, and on the left an
 * id/date line over a status line, followed by a separator. setData maps each nullable field onto
 * those views once the hierarchy is built. A null field leaves its view as it was created. The
 * texts depend on the notification's type, and the glyph and font depend on its icon value.
 */
package com.elmerio.view.notificationView.loggedView.cell

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.FontName
import com.elmerio.accessories.FontType
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.Notification
import com.elmerio.model.Notification.Type
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.SeparatorLine
import java.util.Locale

/**
 * notification is read only once, by setData during init, so later changes to that object do not
 * update the row.
 */
class ItemCell(context: Context, val notification: Notification): BaseView<LinearLayout>(context, LinearLayout(context)) {

    private val iconStatus = IconStatusView(context).apply {
        layoutParams = Dimension.getLLayoutParams(heightType =  LayoutParamsType.FILL, width = 0, weight = 0.15f)
    }
    private val idDateAndStatusContainer = IdDateAndStatusContainer(context)

    init {
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        subContainer!!.apply orientation@{
            orientation = LinearLayout.VERTICAL
            addView(LinearLayout(context).apply {
                addView(idDateAndStatusContainer)
                addView(iconStatus)
            })

            addView(SeparatorLine(context, 0xFFF8F8F8.toInt()))
        }
        addView(subContainer)
        setData()
        layoutParams = Dimension.getFrameLayoutParams(widthType =  LayoutParamsType.FILL, heightType =  LayoutParamsType.WRAP)
    }

    private fun setData(){

        // A positive icon value is shown as its own glyph in the ICOMOON font. Zero or a negative
        // value falls back to a fixed glyph in the ELMERIO_ICONS font, and a null icon leaves the
        // title blank.
        notification.icon?.let {
            if (it > 0){
                iconStatus.title.typeface = FontType.getFont(context, FontName.ICOMOON)
                iconStatus.title.text = it.iconCode()
            }else {
                // fallback glyph from the elmerio icon font
                iconStatus.title.typeface = FontType.getFont(context, FontName.ELMERIO_ICONS)
                iconStatus.title.text = 0xEBC0.iconCode()
            }
        }
        // A null color keeps the white background from IconStatusView, and an empty string uses
        // the fixed default. Any other string goes through Color.parseColor.
        notification.color?.let {
            if (it.isNotEmpty()) iconStatus.setTitleBg(it)
            else iconStatus.setTitleBg("#fad334")
        }

        // Every type fills tvId. order and comment also fill tvStatus when the nested name exists,
        // while rating leaves it empty. A null type leaves both texts empty.
        notification.type?.let {
            when(it){
                Type.order -> {
                    // The id is passed as a Double under Locale.ENGLISH, so id 42 becomes 42.0 and
                    // is formatted with '.' whatever the device locale. A missing order or id
                    // passes -1f instead.
                    idDateAndStatusContainer.idAndDateView.tvId.text = String.format(Locale.ENGLISH, context.getString(R.string.order_txt), notification.order?.id?.toDouble() ?: -1f)
                    notification.status?.let { status ->
                        status.name?.let {statusName ->
                            idDateAndStatusContainer.tvStatus.text = context.getString(R.string.order_stauts_msg, statusName)
                        }
                    }
                }
                Type.comment -> {
                    idDateAndStatusContainer.idAndDateView.tvId.text = context.getString(R.string.answered_question)
                    notification.product?.let { product ->
                        product.name?.let { productName ->
                            idDateAndStatusContainer.tvStatus.text = context.getString(R.string.about, productName)
                        }
                    }
                }
                Type.rating -> {
                    idDateAndStatusContainer.idAndDateView.tvId.text = String.format(Locale.ENGLISH, context.getString(R.string.rating_order), notification.order?.id?.toDouble() ?: -1f)
                }
            }
        }

        // agoTime is shown as given; a null value leaves the date cell empty.
        notification.agoTime?.let { idDateAndStatusContainer.idAndDateView.tvDate.text = it }
    }

    class IdDateAndStatusContainer(context: Context): LinearLayout(context){
        internal val idAndDateView = IdAndDateView(context)
        internal val tvStatus = TextView(context).apply textView@{
            setTextColor(0xFF999999.toInt())
            setTextSize(12.5f)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setAutomateTypeface()
            setPadding(0,0,this.getSizeInDP(18f),0)
            layoutParams = Dimension.getLLayoutParams(widthType =  LayoutParamsType.FILL, heightType =  LayoutParamsType.WRAP).apply { setMargins(0,0,0,this@textView.getSizeInDP(15f)) }
        }

        init {
            addView(idAndDateView)
            addView(tvStatus)
            orientation = VERTICAL
            layoutParams = Dimension.getLLayoutParams(heightType =  LayoutParamsType.FILL, width = 0, weight = 0.85f)
        }
    }
}
