/*
 * Holds a display name paired with an integer icon code.
 */
package com.elmerio.model

data class ButtonItem(
    val name: String,
    val iconCode: Int
)
