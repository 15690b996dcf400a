package com.elmerio.model.enums

/**
 * How the user signs in; the name travels in the "auth_type" argument.
 */
enum class AuthType {
    /**
     * The name is the value passed, so renaming an entry changes what the receiving side reads.
     */
    Mobile,
    Email
}
