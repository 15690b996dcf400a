package com.elmerio.model.enums

/**
 * The next step of the sign-in flow; None closes it.
 */
enum class AuthDestinationType {
    VerificationCode,
    Register,
    /**
     * The only value that opens no further screen.
     */
    None
}
