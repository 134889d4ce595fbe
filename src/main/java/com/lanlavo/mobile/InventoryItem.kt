/*
 * Serializable inventory record: id, name and stock are required, while the other four fields
 * default to null.
 */
package com.lanlavo.mobile

import kotlinx.serialization.Serializable

@Serializable
data class InventoryItem(
    val id: String,
    val name: String,
    val stock: Int,
    val unit: String? = null,
    val category: String? = null,
    val warehouseId: String? = null,
    val minStock: Int? = null
)
