/*
 * A white, rounded text field with end-aligned text and 15 dp of right padding. It is made
 * non-focusable, so touching it does not start editing or bring up the keyboard.
 */
package com.elmerio.view.commonViews

import android.content.Context
import android.graphics.Color
import android.widget.EditText
import com.elmerio.accessories.Shaper
import com.elmerio.accessories.getSizeInDP

class SearchBar(context: Context) : EditText(context){

    init {
        setHintTextColor(Color.parseColor("#DDDDDD"))
        textAlignment = TEXT_ALIGNMENT_TEXT_END
        setPadding(0,0,getSizeInDP(15F),0)
        background = Shaper.getShape(bgColor = Color.WHITE, cornerRadius = 15F)
        isFocusableInTouchMode = false
        isFocusable = false
    }
}
