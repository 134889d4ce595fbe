/*
 * Hosts the whole UI in one composition and picks a screen from the settings flag and the
 * session's login state. Settings takes priority over both other screens. It is left only by a
 * back press, which BackHandler catches while the flag is set, and the route then falls back to
 * home or login.
 */
package com.lanlavo.mobile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.*

class MainActivity : ComponentActivity() {
    // One instance survives activity recreation and is shared by all three screens.
    private val appViewModel: AppViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                val session by appViewModel.session.collectAsState()
                var settingsOpen by remember { mutableStateOf(false) }
                val route = when {
                    settingsOpen -> Route.Settings
                    session.isLoggedIn -> Route.Home
                    else -> Route.Login
                }
                BackHandler(settingsOpen) { settingsOpen = false }
                when (route) {
                    Route.Login -> LoginScreen(appViewModel) { settingsOpen = true }
                    Route.Home -> HomeScreen(appViewModel) { settingsOpen = true }
                    Route.Settings -> SettingsScreen(appViewModel)
                }
            }
        }
    }
}
