/*
 * Gives compose tests a way to run queued main-thread work and to set the server URL through the
 * settings screen. The tests check that the splash starts MainActivity, and that settings show the
 * default URL and store a new one.
 */
package com.lanlavo.mobile

import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.rules.ActivityScenarioRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

typealias MainRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/**
 * Runs the tasks due on Robolectric's main looper; the wait loops call it on every poll.
 */
fun MainRule.idle() = shadowOf(Looper.getMainLooper()).idle()

/** Saves [url] in settings, waits until SettingsStore holds it, and goes back. */
fun MainRule.saveBaseUrl(url: String) {
    onNode(hasSetTextAction()).performTextReplacement(url)
    onNodeWithText("保存").performClick()
    // Saving is asynchronous, so this polls SettingsStore until it returns the new URL before
    // leaving.
    waitUntil { idle(); runBlocking { SettingsStore(activity).baseUrlFlow().first() } == url }
    // The back press clears MainActivity's settings flag, which returns to login or home.
    activity.onBackPressedDispatcher.onBackPressed()
}

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashShowsTitleThenStartsMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNotNull(splash.findViewById<TextView>(R.id.splash_title))
        rule.idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun settingsShowDefaultAndStoreSavedUrl() {
        rule.onNodeWithText("设置").performClick()
        rule.onNodeWithText("http://10.0.2.2:3001").assertExists()
        rule.saveBaseUrl("http://127.0.0.1:9")
        rule.onNodeWithText("用户名").assertExists()
    }
}
