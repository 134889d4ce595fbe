/*
 * Serializable username and password pair; both fields are required and have no defaults.
 */
package com.lanlavo.mobile

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(val username: String, val password: String)
