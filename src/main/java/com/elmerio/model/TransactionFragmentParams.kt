/*
 * Pairs an untyped value with a TransactionFragmentParamsType tag.
 */
package com.elmerio.model

import com.elmerio.model.enums.TransactionFragmentParamsType

class TransactionFragmentParams(val param: Any, val type: TransactionFragmentParamsType)
