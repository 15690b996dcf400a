/*
 * Tells whether a key is present and its value is not JSON null.
 */
package com.elmerio.api.auth

import org.json.JSONObject

fun JSONObject.hasAndNotNull(key: String): Boolean = has(key) && !isNull(key)
