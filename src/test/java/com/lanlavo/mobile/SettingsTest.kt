package com.lanlavo.mobile

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun defaultShowsAndEditedUrlIsStored() {
        rule.onNodeWithText("设置").performClick()
        rule.onNodeWithText("http://10.0.2.2:3001").performTextReplacement("http://127.0.0.1:9")
        rule.onNodeWithText("保存").performClick()
        val store = SettingsStore(rule.activity)
        rule.waitUntil {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { store.baseUrlFlow().first() } == "http://127.0.0.1:9"
        }
    }
}
