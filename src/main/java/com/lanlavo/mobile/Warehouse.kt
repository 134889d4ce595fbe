/*
 * Serializable warehouse record; location is nullable and defaults to null when absent from input.
 */
package com.lanlavo.mobile

import kotlinx.serialization.Serializable

@Serializable
data class Warehouse(
    val id: String,
    val name: String,
    val location: String? = null
)
