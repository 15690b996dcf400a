/*
 * Shows a header label above a Spinner of currencies and reports the user's choice to a callback.
 * Callers set argSelectedCurrency and argOnSelectCurrency, then pass a list to setData. setData
 * copies the list into the one shared with CurrencySpinnerAdapter, refreshes the adapter and
 * preselects the matching code. The Spinner reports selections back to this view as its
 * OnItemSelectedListener. onItemSelected forwards a currency only when its code is not the same as
 * argSelectedCurrency.
 */
package com.elmerio.view.settingsView.extensionView.itemCurrencyView

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.Currency
import com.elmerio.view.BaseView

internal class ItemCurrencyView (context: Context) : BaseView<LinearLayout>(context, LinearLayout(context)) , AdapterView.OnItemSelectedListener {

    /**
     * Code of the currency to preselect. It is compared with Currency.code by exact string
     * equality, so letter case must match.
     */
    internal var argSelectedCurrency: String? = null
    internal var argOnSelectCurrency: ((currency: Currency) -> Unit)? = null
    private val items = ArrayList<Currency>()
    /**
     * Holds the same list object as items, so clearing and refilling items in setData changes what
     * the adapter shows.
     */
    private val currencySpinnerAdapter: CurrencySpinnerAdapter = CurrencySpinnerAdapter(context, items)


    private val tvHeader: TextView = TextView(context).apply {

        setTextColor(0xFF8A8A8A.toInt())
        textSize = 16f
        textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        setAutomateTypeface()
        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.WRAP,LayoutParamsType.WRAP, gravity = Gravity.BOTTOM or Gravity.RIGHT).apply {
            text = context.getString(R.string.currency)
            setMargins(0,0,getSizeInDP(15f),getSizeInDP(10f))
        }
    }

    private val spinner: Spinner = Spinner(context).apply {
        adapter = currencySpinnerAdapter
        // Selection events from the Spinner arrive in onItemSelected of this view.
        onItemSelectedListener = this@ItemCurrencyView
        setBackgroundColor(Color.WHITE)
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL,height = getSizeInDP(50f))
    }


    init {
        subContainer!!.orientation = LinearLayout.VERTICAL
        subContainer.addView(tvHeader)
        subContainer.addView(spinner)
        addView(subContainer)
        layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL,LayoutParamsType.WRAP)
    }

    internal fun setData(newItems:ArrayList<Currency>?) {
        // A null list leaves the current items and selection as they are, while an empty list
        // clears the spinner.
        if (newItems != null) {
            items.clear()
            items.addAll(newItems)
            currencySpinnerAdapter.notifyDataSetChanged()

            val size = newItems.size
            // With no preset code the search looks for "SAR". If no item matches, the Spinner
            // keeps the selection it already had.
            val selectedCurrency = argSelectedCurrency ?: "SAR"
            for (i in 0 until size) {
                // Items without a code are skipped and the first match wins. For example, codes
                // [USD, SAR, SAR] select index 1.
                val code = newItems[i].code ?: continue
                if (selectedCurrency == code) {
                    spinner.setSelection(i)
                    break
                }
            }
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // A position outside items throws inside the try and is only printed, so no callback
            // runs.
            try {
                val currency = items[position]
                // The callback is suppressed when the chosen code equals argSelectedCurrency, such
                // as the preselection made by setData. Any other currency is passed on, including
                // one whose code is null.
                if (argSelectedCurrency == null || currency.code == null || argSelectedCurrency != currency.code)
                    argOnSelectCurrency?.invoke(currency)
            }catch (e: Exception){
                e.printStackTrace()
            }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
