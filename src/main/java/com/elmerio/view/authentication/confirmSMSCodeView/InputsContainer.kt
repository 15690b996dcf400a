/*
 * Shows four single-character EditText boxes side by side and moves focus through them as the user
 * types. Each box's TextWatcher stores whether that box has text in the matching slot of
 * validateInputs. The first three boxes then move focus to the next box, and the fourth calls
 * argOnCompleteInputCode. getInputs joins the four texts in order, and clearInputBoxes empties
 * every box, resets every flag and puts focus back on the first box.
 */
package com.elmerio.view.authentication.confirmSMSCodeView

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import com.elmerio.accessories.DevPrint
import com.elmerio.accessories.Dimension.getLLayoutParams
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDPAsFloat
import com.elmerio.accessories.getSizeInDP
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.view.BaseView

class InputsContainer(mContext: Context) :
    BaseView<LinearLayout>(mContext, LinearLayout(mContext)) {


    /**
     * This watcher refers to etInput2 and validateInputs, which are initialized later. That works
     * because the watcher only runs when text changes after construction, not while the object is
     * being built.
     */
    private val etInput1 = CustomInput(mContext).apply {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A box's flag follows its text, so deleting the digit marks it empty again.
                validateInputs[0] = s?.toString()?.isNotEmpty() == true
                // Focus moves forward only when a character is typed. Deleting a character leaves
                // focus in this box, so backspace never moves focus back.
                if (validateInputs[0]) {
                    etInput2.requestFocus()
                }
            }
        })
    }

    private val etInput2 = CustomInput(mContext).apply {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                validateInputs[1] = s?.toString()?.isNotEmpty() == true
                if (validateInputs[1]) {
                    etInput3.requestFocus()
                }
            }
        })
    }

    private val etInput3 = CustomInput(mContext).apply {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                validateInputs[2] = s?.toString()?.isNotEmpty() == true
                if (validateInputs[2]) {
                    etInput4.requestFocus()
                }
            }
        })
    }

    private val etInput4 = CustomInput(mContext).apply {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                validateInputs[3] = s?.toString()?.isNotEmpty() == true
                // Fires whenever the fourth box gets text, even if earlier boxes are empty;
                // ConfirmSMSCodeView checks all four flags before acting on it.
                if (validateInputs[3]) {
                    DevPrint.print("## final code entered ##")
                    argOnCompleteInputCode?.let { it() }
                }
            }
        })
    }

    // ----------------------------------------------- Property -----------------------------------------------

    var argOnCompleteInputCode: (() -> Unit)? = null

    /**
     * Slot i belongs to box i+1. It is internal so ConfirmSMSCodeView can read the flags.
     */
    internal var validateInputs = arrayListOf( false, false, false, false)

    // ----------------------------------------------- Constructor  -----------------------------------------------

    init {
        subContainer!!.apply {
            // A LinearLayout is horizontal by default. With weightSum 4 and four zero-width boxes
            // of weight 0.5, each box gets one eighth of the free width, so together they fill
            // half the row, centered by gravity.
            weightSum = 4F
            gravity = Gravity.CENTER
            addView(etInput1)
            addView(etInput2)
            addView(etInput3)
            addView(etInput4)
        }
        addView(subContainer)
        // Keeps the boxes in left-to-right order even in right-to-left locales, so getInputs
        // matches what the user sees.
        layoutDirection = LinearLayout.LAYOUT_DIRECTION_LTR
    }

    // ----------------------------------------------- Public Function  -----------------------------------------------
    internal fun clearInputBoxes() {
        // Each clear triggers that box's watcher, which sets its flag to false without moving
        // focus.
        etInput1.text.clear()
        etInput2.text.clear()
        etInput3.text.clear()
        etInput4.text.clear()
        validateInputs.forEachIndexed { index, _ -> validateInputs[index] = false }
        // Focus goes back to the first box so the next character starts the sequence again.
        etInput1.requestFocus()
    }

    fun getInputs(): String {
        // Joined in left-to-right order. Empty boxes add nothing, so the result can be shorter
        // than four characters.
        return "${etInput1.text}${etInput2.text}${etInput3.text}${etInput4.text}"
    }



    class CustomInput(mContext: Context) : EditText(mContext) {

        init {
            setHintTextColor(Color.GRAY)
            textSize = 18F
            // With no visible cursor, each box shows only its single character.
            isCursorVisible = false
            gravity = Gravity.CENTER
            maxLines = 0
            // Adds the one-character limit to any existing filters instead of replacing them.
            filters = filters + InputFilter.LengthFilter(1)
            setAutomateTypeface()
            background = Shaper.getShape(cornerRadius = getSizeInDPAsFloat(3f), bgColor = 0xFFF8F8F8.toInt())
            // The phone input type shows a dial pad, which can also enter phone symbols as well as
            // digits.
            inputType = InputType.TYPE_CLASS_PHONE
            setTextColor(Color.BLACK)
            setPadding(0, 1, 0, 0)
            // Width 0 with weight 0.5 lets the parent's weightSum set the width, plus a 5dp margin
            // on each side.
            layoutParams =
                getLLayoutParams(heightType = LayoutParamsType.FILL, width = 0, weight = .5F)
                    .apply { getSizeInDP(5f).let { setMargins(it, 0, it, 0) } }
        }
    }
}
