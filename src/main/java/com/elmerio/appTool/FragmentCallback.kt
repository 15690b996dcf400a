/*
 * Declares what a fragment host provides: fragment transactions, typed function requests with
 * optional args, auth navigation with an optional AuthType, and back handling that returns a
 * Boolean.
 */
package com.elmerio.appTool

import com.elmerio.model.TransactionFragmentParams
import com.elmerio.model.enums.AuthDestinationType
import com.elmerio.model.enums.AuthType
import com.elmerio.model.enums.FragmentFunctionType

interface FragmentCallback {
    fun transactionFragment(params: TransactionFragmentParams)
    fun onDoFunction(type: FragmentFunctionType, args:Any? = null)
    fun authDestination(type: AuthDestinationType, extra:AuthType? = null)
    fun onBackStack():Boolean
}
