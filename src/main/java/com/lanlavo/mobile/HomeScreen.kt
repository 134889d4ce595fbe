/*
 * Renders the home screen from UiState alone: a progress bar while a request runs, one chip per
 * warehouse, a stats line, the inventory list and the recent records. Tapping a chip calls
 * selectWarehouse, which stores the id and reloads every list, so the shown data changes only when
 * that request finishes.
 */
package com.lanlavo.mobile

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HomeScreen(appViewModel: AppViewModel, onSettings: () -> Unit) {
    val ui by appViewModel.ui.collectAsState()

    AppScaffold("仓库", ui.error, onSettings) {
        if (ui.loading) LinearProgressIndicator(Modifier.fillMaxWidth())
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ui.warehouses.forEach { w ->
                FilterChip(
                    selected = w.id == ui.currentWarehouseId,
                    onClick = { appViewModel.selectWarehouse(w.id) },
                    label = { Text(w.name) },
                )
            }
        }
        Text("统计", style = MaterialTheme.typography.titleMedium)
        with(ui.stats) {
            Text("品类 $totalItems · 总库存 $totalStock · 今日入库 $todayIn · 今日出库 $todayOut · 低库存 $lowStock")
        }
        Text("库存", style = MaterialTheme.typography.titleMedium)
        // A null unit or category prints as nothing, so an item reads like "name  5".
        ui.inventory.forEach { Text("${it.name}  ${it.stock}${it.unit.orEmpty()}  ${it.category.orEmpty()}") }
        Text("最近记录", style = MaterialTheme.typography.titleMedium)
        ui.records.forEach { r ->
            val type = when (r.type) { "in" -> "入库"; "out" -> "出库"; else -> r.type }
            Text("$type ${r.itemName} ${r.quantity}${r.unit.orEmpty()} ${r.operator.orEmpty()} ${r.timestamp.orEmpty()}")
        }
    }
}
