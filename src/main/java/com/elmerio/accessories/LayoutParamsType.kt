package com.elmerio.accessories

import android.view.ViewGroup

enum class LayoutParamsType(val value: Int) {
    FILL(ViewGroup.LayoutParams.MATCH_PARENT),
    WRAP(ViewGroup.LayoutParams.WRAP_CONTENT),
    /**
     * NONE maps to zero, a plain size rather than a match or wrap flag.
     */
    NONE(0),
    /**
     * AUTO takes the size given in pixels beside it.
     */
    AUTO(0)
}
