/*
 * Full-screen product search panel: a header row with a cancel label and a text field, then either
 * a results list or a "no results" message. The owner wires behaviour through setOnTextChange,
 * setOnReturnPress, setOnSelectedItem and setOnCancelClickAction, and sends results back through
 * setData. items is the one list the adapter reads, so each change to it is followed by
 * notifyDataSetChanged. Each path that finds empty text (typing, cancel, late results) ends in
 * clearAndUpdate, which empties the list, shows the message and drops focus and keyboard.
 */
package com.elmerio.view.assBar.searchBarWithAutocomplete

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.model.SearchProduct
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.BaseView
import com.elmerio.view.assBar.AssBar

class SearchBarWithAutocomplete(context: Context): BaseView<LinearLayout>(context, LinearLayout(context),true) {
    /**
     * The adapter holds this same list, so it is only changed in place and never reassigned.
     */
    private val items = ArrayList<SearchProduct>()
    private val searchBarWithAutocompleteAdapter:SearchBarWithAutocompleteAdapter = SearchBarWithAutocompleteAdapter(items).apply {
        setHasStableIds(true)
    }
    internal val searchBarAndCancelBtn:SearchBarAndCancelBtn = SearchBarAndCancelBtn(context)
    private val recyclerView:RecyclerView = RecyclerView(context).apply {
        setHasFixedSize(true)
        setItemViewCacheSize(20)
        adapter = searchBarWithAutocompleteAdapter
        setBackgroundColor(Color.WHITE)
        addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    ContextCompat.getDrawable(context, R.drawable.line_divider_settings)!!
                )
            })
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
    }

    private val tvNotFoundResults:TextView = TextView(context).apply {
        text=context.getString(R.string.no_results)
        setTextColor(Color.GRAY)
        gravity = Gravity.CENTER
        textSize = 22f
        setAutomateTypeface()
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
    }

    init{
        setBackgroundColor(Color.WHITE)
        subContainer!!.apply {
            orientation = LinearLayout.VERTICAL
            // This sets the direction of the whole panel, not of subContainer, even though it sits
            // in the apply block.
            this@SearchBarWithAutocomplete.layoutDirection = View.LAYOUT_DIRECTION_LTR
            addView(searchBarAndCancelBtn)
            addView(tvNotFoundResults)
            addView(recyclerView)
        }
        // progressBarContainer is added ahead of the content container.
        addView(progressBarContainer)
        addView(subContainer)
    }

    /**
     * Clearing focus before hiding the keyboard keeps the field from holding a cursor while the
     * message is shown.
     */
    private fun clearAndUpdate(){
        items.clear()
        setVisibilityForListView(false)
        searchBarWithAutocompleteAdapter.notifyDataSetChanged()
        searchBarAndCancelBtn.searchBar.run {
            clearFocus()
            hideKeyboard()
        }
    }

    /**
     * Exactly one of the list and the message is visible after each call: true shows the list,
     * false shows the message.
     */
    private fun setVisibilityForListView(isVisible:Boolean){
        recyclerView.visibility = if(isVisible) View.VISIBLE else View.GONE
        tvNotFoundResults.visibility = if(isVisible) View.GONE else View.VISIBLE
    }

    /**
     * Focus is requested first so the soft input targets the search field.
     */
    internal fun showKeyboard() {
        searchBarAndCancelBtn.searchBar.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
            InputMethodManager.SHOW_IMPLICIT,0
        )
    }

    private fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(searchBarAndCancelBtn.searchBar.windowToken, 0)
    }

    /**
     * A missing BG key reads as 0, a fully transparent color, and a missing HINT gives an empty
     * hint.
     */
    internal fun passBundleArgs(bundle: Bundle) {
        val bgColor = bundle.getInt(AssBar.BG)
        searchBarAndCancelBtn.setBackgroundColor(bgColor)
        searchBarAndCancelBtn.searchBar.hint = bundle.getString(AssBar.HINT, "")
    }
    /**
     * Results that arrive after the field has been emptied are dropped. Example: the user types
     * "ab", a search starts, the user clears the field, and the late results go to clearAndUpdate
     * instead of the list. An empty result for non-empty text shows the message.
     */
    internal fun setData(newItems:ArrayList<SearchProduct>){
        if(searchBarAndCancelBtn.searchBar.text.isNotEmpty()) {
            items.clear()
            items.addAll(newItems)
            searchBarWithAutocompleteAdapter.notifyDataSetChanged()
            setVisibilityForListView(items.isNotEmpty())
        }else{
            clearAndUpdate()
        }
    }

    internal fun setOnCancelClickAction(action:()->Unit){
        searchBarAndCancelBtn.cancel.setOnClickListener {
            // Emptying the text fires any watcher added by setOnTextChange, which already runs
            // clearAndUpdate; the explicit call then covers the case where no watcher was added.
            searchBarAndCancelBtn.searchBar.text.clear()
            clearAndUpdate()
            action.invoke()
        }
    }

    /**
     * Each call adds another watcher, so callbacks pile up if this runs more than once. Only
     * non-empty text reaches onChange.
     */
    internal fun setOnTextChange(onChange:(String)->Unit){
        searchBarAndCancelBtn.searchBar.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                s?.let{
                    if(it.isNotEmpty()) onChange.invoke(it.toString())
                    else{ clearAndUpdate() }
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * setOnKeyListener replaces any earlier listener. An Enter key-down is consumed even when the
     * text is empty, so no other handler sees it; other keys and key-ups pass through.
     */
    internal fun setOnReturnPress(onPress:(String)->Unit){
        searchBarAndCancelBtn.searchBar.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(
                v: View?,
                keyCode: Int,
                event: KeyEvent?
            ): Boolean {
                //If the keyevent is a key-down event on the "enter" button
                if (event?.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_ENTER
                ) {
                    val str = searchBarAndCancelBtn.searchBar.text.toString()
                    if(str.isNotEmpty()){
                        onPress.invoke(str)
                        hideKeyboard()
                    }
                    return true
                }
                return false
            }
        })
    }

    /**
     * Items without a url are ignored: the keyboard stays open and onSelect is not called. Each
     * call replaces the adapter's previous handler.
     */
    internal fun setOnSelectedItem(onSelect: (String) -> Unit){
        searchBarWithAutocompleteAdapter.argOnItemClick = { selectedItem ->
            selectedItem.url?.let {
                hideKeyboard()
                onSelect.invoke(it)
            }
        }
    }

    /**
     * Header row: the cancel label is added before the field, and has width 0 with weight 0.2, so
     * it takes a share of the row's width.
     */
    class SearchBarAndCancelBtn(context:Context):LinearLayout(context){
        private val VIEW_HEIGHT = getSizeInDP(60f)
        val searchBar:EditText = EditText(context).apply {
            // With the joker color set, the field gets a 1dp border in that color; without it,
            // only a white rounded background.
            val shape = if(AppSettingsHolder.getInstance().isJokerColorSet) {
                Shaper.getShape(
                    getSizeInDP(1f),
                    AppSettingsHolder.getInstance().appJokerColor,
                    getSizeInDPAsFloat(5f),
                    Color.WHITE
                )
            }else{
                Shaper.getShape(cornerRadius = getSizeInDPAsFloat(5f), bgColor = Color.WHITE)
            }
            background = shape
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setAutomateTypeface()
            setTextColor(Color.BLACK)
            setHintTextColor(0xFFDDDDDD.toInt())
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            // Text sits on the right and runs right-to-left, although the panel itself is set
            // left-to-right.
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            textDirection = View.TEXT_DIRECTION_RTL
            inputType = InputType.TYPE_CLASS_TEXT
            getSizeInDP(15f).let { setPadding(it,0, it, 0) }
        }

        internal val cancel:TextView = TextView(context).apply{
            if(AppSettingsHolder.getInstance().isJokerColorSet) {
                // The !! assumes appJokerColor is non-null whenever isJokerColorSet is true.
                setTextColor(AppSettingsHolder.getInstance().appJokerColor!!)
            }else{
                setTextColor(Color.WHITE)
            }
            text = context.getString(R.string.cancel)
            gravity = Gravity.CENTER
            setAutomateTypeface()
            layoutParams = Dimension.getLLayoutParams(width = 0, height = getSizeInDP(38f), weight = 0.2f)
        }

        init {
            addView(cancel)
            addView(searchBar)
            gravity = Gravity.CENTER
            // The row is a fixed 60dp tall and fills its parent's width.
            layoutParams = Dimension.getFrameLayoutParams(widthType = LayoutParamsType.FILL, height = VIEW_HEIGHT)
        }
    }
}
