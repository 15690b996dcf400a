/*
 * Numeric codes carried by API result enums; the negative values mark local body and parse
 * failures.
 */
package com.elmerio.api

const val SUCCESS              = 200
const val UN_SUCCESS           = 400
const val NETWORK_FAIL         = 599
const val BODY_RESPONSE_NULL   = -1
const val FAIL_PARSE_JSON      = -2
