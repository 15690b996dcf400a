/*
 * Maps size units to TypedValue unit constants.
 */
package com.elmerio.accessories

import android.util.TypedValue

enum class SizeUnit(val value: Int) {
    DP(TypedValue.COMPLEX_UNIT_DIP),
    SP(TypedValue.COMPLEX_UNIT_SP)
}
