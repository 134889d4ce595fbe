/*
 * Immutable screen state: loading flag, optional error, warehouses with selected id, summary
 * stats, inventory and records.
 */
package com.lanlavo.mobile

data class UiState(
    val loading: Boolean = false,
    val error: String? = null,
    val warehouses: List<Warehouse> = emptyList(),
    val currentWarehouseId: String = "main",
    val stats: Stats = Stats(),
    val inventory: List<InventoryItem> = emptyList(),
    val records: List<Record> = emptyList()
)
