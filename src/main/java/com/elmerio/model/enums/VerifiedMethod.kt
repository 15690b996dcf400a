package com.elmerio.model.enums

/**
 * The name is sent to the server as it stands.
 */
enum class VerifiedMethod {
    /**
     * Lower case because the name itself goes to the server.
     */
    phone,
    email
}
