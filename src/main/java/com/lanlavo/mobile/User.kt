/*
 * Serializable user record holding its identifiers, name and role as plain strings.
 */
package com.lanlavo.mobile

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: String,
    val username: String,
    val name: String,
    val employeeId: String,
    val role: String
)
