package com.elmerio.api.requestConfiguration.model

/**
 * The result of an API call: its status, plus a message or the failure's cause when there is one.
 */
open class ServerResponse<T>(serverStatus: T) {
    /**
     * Fixed at construction. Message and error can be set later, and either may stay null.
     */
    val status: T = serverStatus

    @JvmField
    var message: String? = null

    @JvmField
    var error: Throwable? = null

    fun setMessage(message: String?) {
        this.message = message
    }

    fun setError(error: Throwable?) {
        this.error = error
    }
}
