/*
 * Serializable socket message: a required type plus two optional text fields.
 */
package com.lanlavo.mobile

import kotlinx.serialization.Serializable

@Serializable
data class WsMessage(
    val type: String,
    val message: String? = null,
    val data: String? = null,
)
