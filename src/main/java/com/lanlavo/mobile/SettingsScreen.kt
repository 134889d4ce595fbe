/*
 * Shows a field for the backend base URL that AppViewModel holds as observed state, and sends the
 * trimmed text to AppViewModel.setBaseUrl when the button is pressed. The field edits a local
 * copy, so typing changes nothing until the button is pressed. A hint above the field gives the
 * address an emulator uses to reach a backend on the development machine.
 */
package com.lanlavo.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(appViewModel: AppViewModel) {
    // Calling collectAsState with no initial value means baseUrl is a StateFlow, so the screen
    // starts from its current value and recomposes on each change.
    val baseUrl by appViewModel.baseUrl.collectAsState()
    // Keyed on baseUrl, so this draft is rebuilt from the stored value whenever that value
    // changes, which discards any unsaved typing.
    var url by remember(baseUrl) { mutableStateOf(baseUrl) }

    Scaffold(
        topBar = { TopAppBar(title = { Text("设置") }) },
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("开发阶段：Android 模拟器访问本机后端用 http://10.0.2.2:3001")
                Spacer(Modifier.height(12.dp))
                OutlinedTextField(
                    value = url,
                    onValueChange = { url = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Base URL") },
                )
                Spacer(Modifier.height(12.dp))
                Button(onClick = { appViewModel.setBaseUrl(url.trim()) }, modifier = Modifier.fillMaxWidth()) {
                    Text("保存")
                }
            }
        },
    )
}
