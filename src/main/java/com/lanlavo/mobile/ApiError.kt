/*
 * Models an error body whose optional "error" field carries a message.
 */
package com.lanlavo.mobile

import kotlinx.serialization.Serializable

@Serializable
data class ApiError(val error: String? = null)
