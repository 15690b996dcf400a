/*
 * Asset file names of the icon and text fonts, resolved under the "fonts/" asset folder by
 * FontType and showToastWith.
 */
package com.elmerio.accessories

object FontName {
    const val ICOMOON = "icomoon.ttf"
    const val ELMERIO_ICONS = "sallaicons.ttf"

    const val DIN_NEXT = "DINNextLTArabic-Regular.ttf"
    const val DUBAIW23_BOLD = "DubaiW23-Bold.ttf"
    const val DUBAIW23_REGULAR = "DubaiW23-Regular.ttf"
    const val ESTEDAD_BOLD = "Estedad-Bold.ttf"
    const val ESTEDAD_MEDIUM = "Estedad-Medium.ttf"
    const val GULF_BOLD = "Gulf-Bold.ttf"
    const val GULF_MEDIUM = "Gulf-Medium.ttf"
}
