/*
 * Holds one serializable record of a named item with its type, quantity and optional unit,
 * operator, notes, warehouse and timestamp.
 */
package com.lanlavo.mobile

import kotlinx.serialization.Serializable

/**
 * The nullable fields default to null, so decoded input may omit them, while id, type, itemName
 * and quantity must be present.
 */
@Serializable
data class Record(
    val id: String,
    val type: String,
    val itemName: String,
    val quantity: Int,
    val unit: String? = null,
    val operator: String? = null,
    val notes: String? = null,
    val warehouseId: String? = null,
    val timestamp: String? = null,
)
