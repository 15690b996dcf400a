/*
 * Builds a Typeface in normal style from a font file in the assets "fonts/" folder.
 */
package com.elmerio.accessories

import android.content.Context
import android.graphics.Typeface

object FontType {
    fun getFont(context: Context, fontName: String): Typeface {
        return Typeface.create(Typeface.createFromAsset(context.assets, "fonts/$fontName"), Typeface.NORMAL)    }
}
