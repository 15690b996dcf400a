/*
 * Holds fallback values. defaultColor is a Long, because 0xFFFFFFFF is above Int.MAX_VALUE.
 */
package com.elmerio.model.appArchitecture

object AppConstants {
    const val defaultHeight = 0
    const val defaultWidth = 0
    const val defaultBorderRadius = 0
    const val defaultColor = 0xFFFFFFFF
}
