/*
 * Part of the stand-in for the Cue toast library (see com.fxn.cue.Cue): how long a toast stays.
 */
package com.fxn.cue.enums

import android.widget.Toast

enum class Duration(val length: Int) {
    LONG(Toast.LENGTH_LONG)
}
