package com.lanlavo.mobile

/**
 * Session state for authenticated user.
 */
data class Session(
    val token: String? = null,
    val user: User? = null,
    val isLoggedIn: Boolean = false,
)
