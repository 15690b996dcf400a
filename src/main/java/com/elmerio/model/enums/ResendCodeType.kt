package com.elmerio.model.enums

/**
 * The name is sent to the server as "resend_by".
 */
enum class ResendCodeType {
    /**
     * Lower case because the name itself goes to the server.
     */
    sms,
    voice
}
