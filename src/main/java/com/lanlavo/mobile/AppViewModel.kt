/*
 * Drives the app's network state through request, which reads the saved base URL, marks the UI as
 * loading and turns any failure into UiState.error. A successful login stores the session and
 * opens a WebSocket whose update messages rerun load. It then fetches warehouses, stats, inventory
 * and records for the selected warehouse and applies them in one UiState update.
 */
package com.lanlavo.mobile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

class AppViewModel(app: Application) : AndroidViewModel(app) {
    private val settings = SettingsStore(app)
    private val http = OkHttpClient()
    private val api = ApiClient(http, Json { ignoreUnknownKeys = true })
    private val ws = WsClient(http, viewModelScope)
    private val _session = MutableStateFlow(Session())
    private val _ui = MutableStateFlow(UiState())

    /**
     * Starts as an empty string until SettingsStore emits; request reads the settings flow
     * directly, so it never sees this initial value.
     */
    val baseUrl: StateFlow<String> =
        settings.baseUrlFlow().stateIn(viewModelScope, SharingStarted.Eagerly, "")
    val session: StateFlow<Session> = _session
    val ui: StateFlow<UiState> = _ui

    fun setBaseUrl(url: String) {
        viewModelScope.launch { settings.setBaseUrl(url) }
    }

    fun login(username: String, password: String) = request { base ->
        val res = api.login(base, username, password)
        _session.value = Session(res.token, res.user, isLoggedIn = true)
        ws.onUpdate = { load() }
        ws.connect(base.trimEnd('/').replaceFirst("http", "ws") + "/ws")
        fetch(base)
    }

    fun selectWarehouse(id: String) {
        _ui.update { it.copy(currentWarehouseId = id) }
        load()
    }

    fun load() = request { base -> fetch(base) }

    override fun onCleared() = ws.disconnect()

    private suspend fun fetch(base: String) {
        // With no token nothing is fetched; the warehouse id is read here, which is why
        // selectWarehouse stores it before calling load.
        val token = _session.value.token ?: return
        val id = _ui.value.currentWarehouseId
        val warehouses = api.warehouses(base, token)
        val stats = api.stats(base, token, id)
        val inventory = api.inventory(base, token, id)
        val records = api.records(base, token, id)
        _ui.update { it.copy(warehouses = warehouses, stats = stats, inventory = inventory, records = records) }
    }

    // Any failure is shown in UiState.error.
    private fun request(block: suspend (String) -> Unit) {
        viewModelScope.launch {
            _ui.update { it.copy(loading = true, error = null) }
            val error = runCatching { block(settings.baseUrlFlow().first()) }.exceptionOrNull()
            _ui.update { it.copy(loading = false, error = error?.let { e -> e.message ?: e.toString() }) }
        }
    }
}
