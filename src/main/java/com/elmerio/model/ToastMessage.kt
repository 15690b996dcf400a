/*
 * Pairs a toast's text with its Type from the cue library.
 */
package com.elmerio.model

import com.fxn.cue.enums.Type

data class ToastMessage(val message: String, val type: Type)
