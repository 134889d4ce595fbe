/*
 * Runs the app against a MockWebServer whose dispatcher is the test class itself, so each test
 * drives the real UI through login. Served names embed the warehouseId query parameter and stats
 * report the mutable stock field, so a test can tell which warehouse was loaded and whether a
 * reload happened. Sockets opened on /ws are queued so tests can count connections and push
 * messages.
 */
package com.lanlavo.mobile

import androidx.activity.viewModels
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Also the backend: served names tell the warehouse asked for; /ws is its socket. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : Dispatcher() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    val server = MockWebServer().also { it.dispatcher = this }
    val sockets = LinkedBlockingQueue<WebSocket>()
    var stock = 5

    override fun dispatch(request: RecordedRequest): MockResponse {
        val id = request.requestUrl!!.queryParameter("warehouseId")
        val body = when (request.requestUrl!!.encodedPath) {
            "/ws" -> return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) = sockets.put(webSocket)
                // Answers a client's close with a normal close so that the shutdown completes.
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null) }
            })
            "/api/login" -> if ("secret" !in request.body.readUtf8()) {
                return MockResponse().setResponseCode(401).setBody("""{"error":"密码错误"}""")
            } else {
                """{"token":"t","user":{"id":"1","username":"li","name":"李四","employeeId":"E1","role":"staff"}}"""
            }
            "/api/warehouses" -> """[{"id":"main","name":"主仓库"},{"id":"east","name":"东区仓库"}]"""
            "/api/stats" -> """{"totalStock":$stock}"""
            "/api/inventory" -> """[{"id":"1","name":"货品-$id","stock":$stock}]"""
            else -> """[{"id":"1","type":"in","itemName":"记录-$id","quantity":3}]"""
        }
        return MockResponse().setBody(body)
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Sets the server URL through the settings screen first, because request reads the base URL
     * from SettingsStore.
     */
    fun login(password: String) {
        rule.onNodeWithText("设置").performClick()
        rule.saveBaseUrl(server.url("/").toString())
        rule.onNodeWithText("用户名").performTextInput("li")
        rule.onNodeWithText("密码").performTextInput(password)
        rule.onNodeWithText("登录").performClick()
    }

    fun waitFor(text: String) = rule.waitUntil(5000) {
        // Drains the main looper on every poll so pending coroutine work and recomposition run
        // before the check.
        rule.idle()
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun loginOpensHomeAndChoosingAnotherWarehouseLoadsIt() {
        login("secret")
        waitFor("货品-main")
        waitFor("记录-main")
        waitFor("总库存 5")
        rule.onNodeWithText("东区仓库").performClick()
        waitFor("货品-east")
        waitFor("记录-east")
    }

    @Test
    fun wrongPasswordShowsServerErrorAndStaysOnLogin() {
        login("wrong")
        waitFor("密码错误")
        rule.onNodeWithText("用户名").assertExists()
    }

    @Test
    fun updateMessageReloadsHomeAndClosedSocketReconnects() {
        login("secret")
        waitFor("总库存 5")
        val socket = sockets.poll(5, SECONDS)!!
        stock = 9
        socket.send("""{"type":"update","message":"库存变化"}""")
        waitFor("总库存 9")
        // A close from the server side must make the client reconnect, which shows up as a new
        // queued socket.
        socket.close(1000, "restart")
        assertNotNull(sockets.poll(10, SECONDS))
        // A second login must open exactly one more socket; the last poll checks that no further
        // connection follows.
        rule.activity.viewModels<AppViewModel>().value.login("li", "secret")
        rule.waitUntil(5000) { rule.idle(); sockets.poll() != null }
        assertNull(sockets.poll(5, SECONDS))
    }

    @Test
    fun errorBodyThatIsNotJsonGivesHttpCode() {
        // A separate server with one queued 503 response, which bypasses this dispatcher.
        val down = MockWebServer().apply { enqueue(MockResponse().setResponseCode(503).setBody("down")) }
        val e = runCatching {
            runBlocking { ApiClient(OkHttpClient(), Json).warehouses(down.url("/").toString(), "t") }
        }.exceptionOrNull() as ApiException
        assertEquals("HTTP 503", e.message)
    }
}
