/*
 * Holds a decoded login reply: an optional success flag, a token and a user.
 */
package com.lanlavo.mobile

import kotlinx.serialization.Serializable

/**
 * A missing success field decodes as null, but token and user must be present.
 */
@Serializable
data class LoginResponse(
    val success: Boolean? = null,
    val token: String,
    val user: User
)
