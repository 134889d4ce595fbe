/*
 * Collects credentials and hands them to AppViewModel.login. The screen never navigates itself:
 * MainActivity switches to home once the session reports a login, and a failed login only shows
 * the error text. AppScaffold gives the login and home screens the same top bar and a scrolling
 * column.
 */
package com.lanlavo.mobile

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

@Composable
fun LoginScreen(appViewModel: AppViewModel, onSettings: () -> Unit) {
    val ui by appViewModel.ui.collectAsState()
    // Typed values live only in this composition, not in the view model, so they are lost when the
    // screen leaves it.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    AppScaffold("用户登录", ui.error, onSettings) {
        OutlinedTextField(username, { username = it }, Modifier.fillMaxWidth(), label = { Text("用户名") })
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(),
            label = { Text("密码") },
            visualTransformation = PasswordVisualTransformation(),
        )
        Button(onClick = { appViewModel.login(username, password) }, modifier = Modifier.fillMaxWidth()) {
            Text("登录")
        }
    }
}

/** Frame of the login and home screens: top bar with 设置, error, content. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppScaffold(title: String, error: String?, onSettings: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The scaffold insets are applied before verticalScroll, so the content scrolls below the top
    // bar, while the inner 16dp padding scrolls along with the content.
    Scaffold(
        topBar = {
            TopAppBar(title = { Text(title) }, actions = { TextButton(onClick = onSettings) { Text("设置") } })
        },
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                content()
            }
        },
    )
}
