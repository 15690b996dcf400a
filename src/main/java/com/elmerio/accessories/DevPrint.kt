package com.elmerio.accessories

/**
 * Debug logging sink; every call, including those passing tokens or cookies, produces no output.
 */
object DevPrint {

    // Output is disabled; calls are no-ops.
    fun print(text: Any?) {
    }
}
