/*
 * Gives each request outcome an integer value, which onFail callbacks receive.
 */
package com.elmerio.api.requestConfiguration.model

enum class ServerStatus(val value:Int) {
    Success(200),
    UnSuccess(400),
    NetworkFail(599),
    BodyResponseNull(-1),
    FailParseJSON(-2)
}
