/*
 * Holds string keys for arguments passed between screens, and each value must stay distinct.
 */
package com.elmerio.appTool

object ArgumentsKey {
    const val PASS_INDEX = "pass_index"
    const val SCREEN_TYPE = "screen_type"
    const val IS_PAYMENT_VIEW = "is_payment_view"
    const val URL = "url"
    const val IS_SUB_VIEW = "is_sub_view"
    const val ITEM_ID = "item_id"
    const val AUTH_TYPE = "auth_type"

}
