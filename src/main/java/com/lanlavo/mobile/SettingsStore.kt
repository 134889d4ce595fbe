/*
 * Persists the backend base URL in a Preferences DataStore file named settings and exposes it as a
 * Flow.
 */
package com.lanlavo.mobile

import android.content.Context

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.dataStore by preferencesDataStore(name = "settings")

class SettingsStore(private val context: Context) {
    private val KEY_BASE_URL = stringPreferencesKey("base_url")

    fun baseUrlFlow(): Flow<String> =
        context.dataStore.data.map { prefs ->
            prefs[KEY_BASE_URL] ?: "http://10.0.2.2:3001"
        }

    suspend fun setBaseUrl(url: String) {
        context.dataStore.edit { prefs ->
            prefs[KEY_BASE_URL] = url
        }
    }
}
