/*
 * Serializable inventory summary counts; any field missing when decoding falls back to zero.
 */
package com.lanlavo.mobile

import kotlinx.serialization.Serializable

@Serializable
data class Stats(
    val totalItems: Int = 0,
    val totalStock: Int = 0,
    val todayIn: Int = 0,
    val todayOut: Int = 0,
    val lowStock: Int = 0
)
