/*
 * Draws one currency row inside a white RelativeLayout of fixed height: a flag image at the start,
 * the currency name beside it, and an optional down arrow at the end. The init block adds the
 * three children and then gives each its RelativeLayout parameters, which refer to one another by
 * view id. setData fills the row from a Currency. It picks the flag by matching the lowercased
 * code against a fixed table and falls back to R.drawable.empty for any code that is not listed.
 */
package com.elmerio.view.settingsView.extensionView.itemCurrencyView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.Currency
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.ArrowIcon

/**
 * CurrencySpinnerAdapter builds a new instance for every row, so nothing from an earlier item
 * carries over.
 */
internal class ItemView (context: Context) : BaseView<RelativeLayout>(context, RelativeLayout(context)) {

    private val ivFlag: ImageView = ImageView(context).apply {
        // Ids 1 to 3 only need to be distinct within this row. tvName's END_OF rule finds the flag
        // through ivFlag.id.
        id = 1
        // This default image stays in place when setData receives a Currency whose code is null.
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sar))
    }

    private val tvName: TextView = TextView(context).apply {
        id = 2
        setTextColor(0xFF333333.toInt())
        textSize = 16f
        // The text is centred vertically because the TextView fills the full height of the row.
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        setAutomateTypeface()
    }

    private val arrowIcon: ArrowIcon = ArrowIcon(context).apply {
        id = 3
        gravity = Gravity.CENTER
        // The arrow starts pointing down, and setData only toggles its visibility.
        changeArrowDown()
    }

    /**
     * Children are added first and get their layout params from the three init calls below.
     * ivFlag's id is already set in its initializer by the time initTvNameParams reads it.
     */
    init {
        subContainer!!.apply {
            addView(ivFlag)
            addView(tvName)
            addView(arrowIcon)
        }
        initIvFlagParams()
        initTvNameParams()
        initArrowIconParam()
        // The filled RelativeLayout is placed inside this view, which spans the parent's width
        // with a height of getSizeInDP(50f).
        addView(subContainer)
        setBackgroundColor(Color.WHITE)
        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, height = getSizeInDP(50f))
    }


    /**
     * Maps a three-letter code to its flag drawable regardless of case. For example, "USD" and
     * "usd" both give R.drawable.usd, while an unlisted code such as "xyz" gives R.drawable.empty.
     * "try" maps to R.drawable.tryy because Android resource names cannot be Java keywords.
     */
    private fun getDrawableFlagById(currencyCode: String): Int {

        // lowercase() ignores the device locale, so codes with an "I" map the same in every
        // language.
        return when (currencyCode.lowercase()) {
            "aed" -> R.drawable.aed
            "afn" -> R.drawable.afn
            "all" -> R.drawable.all
            "ang" -> R.drawable.ang
            "aoa" -> R.drawable.aoa
            "ars" -> R.drawable.ars
            "aud" -> R.drawable.aud
            "awg" -> R.drawable.awg
            "azn" -> R.drawable.azn
            "bam" -> R.drawable.bam
            "bbd" -> R.drawable.bbd
            "bdt" -> R.drawable.bdt
            "bgn" -> R.drawable.bgn
            "bhd" -> R.drawable.bhd
            "bif" -> R.drawable.bif
            "bmd" -> R.drawable.bmd
            "bnd" -> R.drawable.bnd
            "bob" -> R.drawable.bob
            "brl" -> R.drawable.brl
            "bsd" -> R.drawable.bsd
            "btn" -> R.drawable.btn
            "bwp" -> R.drawable.bwp
            "byn" -> R.drawable.byn
            "bzd" -> R.drawable.bzd
            "cad" -> R.drawable.cad
            "cdf" -> R.drawable.cdf
            "chf" -> R.drawable.chf
            "clp" -> R.drawable.clp
            "cny" -> R.drawable.cny
            "cop" -> R.drawable.cop
            "crc" -> R.drawable.crc
            "cup" -> R.drawable.cup
            "cve" -> R.drawable.cve
            "czk" -> R.drawable.czk
            "djf" -> R.drawable.djf
            "dkk" -> R.drawable.dkk
            "dop" -> R.drawable.dop
            "dzd" -> R.drawable.dzd
            "egp" -> R.drawable.egp
            "ern" -> R.drawable.ern
            "etb" -> R.drawable.etb
            "eur" -> R.drawable.eur
            "fjd" -> R.drawable.fjd
            "fkp" -> R.drawable.fkp
            "gbp" -> R.drawable.gbp
            "gel" -> R.drawable.gel
            "ghs" -> R.drawable.ghs
            "gip" -> R.drawable.gip
            "gmd" -> R.drawable.gmd
            "gnf" -> R.drawable.gnf
            "gtq" -> R.drawable.gtq
            "gyd" -> R.drawable.gyd
            "hkd" -> R.drawable.hkd
            "hnl" -> R.drawable.hnl
            "hrk" -> R.drawable.hrk
            "htg" -> R.drawable.htg
            "huf" -> R.drawable.huf
            "idr" -> R.drawable.idr
            "ils" -> R.drawable.ils
            "inr" -> R.drawable.inr
            "iqd" -> R.drawable.iqd
            "irr" -> R.drawable.irr
            "isk" -> R.drawable.isk
            "jmd" -> R.drawable.jmd
            "jod" -> R.drawable.jod
            "jpy" -> R.drawable.jpy
            "kes" -> R.drawable.kes
            "kgs" -> R.drawable.kgs
            "khr" -> R.drawable.khr
            "kmf" -> R.drawable.kmf
            "kpw" -> R.drawable.kpw
            "krw" -> R.drawable.krw
            "kwd" -> R.drawable.kwd
            "kyd" -> R.drawable.kyd
            "kzt" -> R.drawable.kzt
            "lak" -> R.drawable.lak
            "lbp" -> R.drawable.lbp
            "lkr" -> R.drawable.lkr
            "lrd" -> R.drawable.lrd
            "ltl" -> R.drawable.ltl
            "lyd" -> R.drawable.lyd
            "mad" -> R.drawable.mad
            "mdl" -> R.drawable.mdl
            "mga" -> R.drawable.mga
            "mkd" -> R.drawable.mkd
            "mmk" -> R.drawable.mmk
            "mnt" -> R.drawable.mnt
            "mop" -> R.drawable.mop
            "mro" -> R.drawable.mro
            "mur" -> R.drawable.mur
            "mvr" -> R.drawable.mvr
            "mwk" -> R.drawable.mwk
            "mxn" -> R.drawable.mxn
            "myr" -> R.drawable.myr
            "mzn" -> R.drawable.mzn
            "nad" -> R.drawable.nad
            "ngn" -> R.drawable.ngn
            "nio" -> R.drawable.nio
            "nok" -> R.drawable.nok
            "npr" -> R.drawable.npr
            "nzd" -> R.drawable.nzd
            "omr" -> R.drawable.omr
            "pgk" -> R.drawable.pgk
            "php" -> R.drawable.php
            "pkr" -> R.drawable.pkr
            "pln" -> R.drawable.pln
            "pyg" -> R.drawable.pyg
            "qar" -> R.drawable.qar
            "ron" -> R.drawable.ron
            "rsd" -> R.drawable.rsd
            "rub" -> R.drawable.rub
            "rwf" -> R.drawable.rwf
            "sar" -> R.drawable.sar
            "sbd" -> R.drawable.sbd
            "scr" -> R.drawable.scr
            "sek" -> R.drawable.sek
            "sgd" -> R.drawable.sgd
            "shp" -> R.drawable.shp
            "sll" -> R.drawable.sll
            "sos" -> R.drawable.sos
            "srd" -> R.drawable.srd
            "std" -> R.drawable.std
            "svc" -> R.drawable.svc
            "syp" -> R.drawable.syp
            "szl" -> R.drawable.szl
            "thb" -> R.drawable.thb
            "tjs" -> R.drawable.tjs
            "tnd" -> R.drawable.tnd
            "top" -> R.drawable.top
            "try" -> R.drawable.tryy
            "ttd" -> R.drawable.ttd
            "twd" -> R.drawable.twd
            "tzs" -> R.drawable.tzs
            "uah" -> R.drawable.uah
            "ugx" -> R.drawable.ugx
            "usd" -> R.drawable.usd
            "uyu" -> R.drawable.uyu
            "uzs" -> R.drawable.uzs
            "vef" -> R.drawable.vef
            "vnd" -> R.drawable.vnd
            "vuv" -> R.drawable.vuv
            "wst" -> R.drawable.wst
            "xaf" -> R.drawable.xaf
            "xcd" -> R.drawable.xcd
            "xof" -> R.drawable.xof
            "xpf" -> R.drawable.xpf
            "yer" -> R.drawable.yer
            "zar" -> R.drawable.zar
            "zmw" -> R.drawable.zmw
            else -> R.drawable.empty
        }
    }


    private fun initIvFlagParams() {
        // The flag has wrap width, a fixed height of getSizeInDP(18f) and a small end margin. It
        // sits at the row start and is centred vertically.
        ivFlag.layoutParams = Dimension.getRLayoutParams(LayoutParamsType.WRAP,height = getSizeInDP(18f)).apply {
            setMargins(0,0,getSizeInDP(2f),0)
            addRule(RelativeLayout.ALIGN_PARENT_START)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }

    private fun initTvNameParams() {
        tvName.layoutParams = Dimension.getRLayoutParams(LayoutParamsType.WRAP,LayoutParamsType.FILL).apply {
            // Placing the name after ivFlag.id keeps it beside the flag. Its 15-unit start margin
            // adds to the flag's 2-unit end margin.
            addRule(RelativeLayout.END_OF,ivFlag.id)
            setMargins(getSizeInDP(15f),0,0,0)
        }
    }


    private fun initArrowIconParam() {
        arrowIcon.layoutParams = Dimension.getRLayoutParams(LayoutParamsType.WRAP,LayoutParamsType.FILL).apply {
            // The arrow is pinned to the row end and fills the row height, so the CENTER gravity
            // from its initializer centres it vertically.
            addRule(RelativeLayout.ALIGN_PARENT_END)
            setMargins(getSizeInDP(20f),0,0,0)
        }
    }

    internal fun setData(item: Currency,isArrowIconVisible:Boolean) {
        // GONE is used rather than INVISIBLE so drop-down rows reserve no space for the arrow. The
        // adapter passes true only for the collapsed view.
        arrowIcon.visibility = if (isArrowIconVisible) View.VISIBLE else View.GONE
        tvName.text = item.name
        // A null code keeps the default flag from ivFlag's initializer. A non-null code always
        // replaces it, using R.drawable.empty for codes the table lacks.
        item.code?.let {
            ivFlag.setImageDrawable(ContextCompat.getDrawable(context,getDrawableFlagById(it)))
        }
    }
}
