/*
 * Keeps one OkHttp WebSocket open to a URL and calls onUpdate when an incoming text message
 * matches an update type. connect first tears down any earlier socket and pending retry. Failure
 * or close of the current socket schedules a delayed reconnect on the given scope, which calls
 * connect again. The socket and the retry job are shared state guarded by the instance lock
 * through @Synchronized.
 */
package com.lanlavo.mobile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class WsClient(
    private val http: OkHttpClient,
    private val scope: CoroutineScope,
) {
    private var ws: WebSocket? = null
    var onUpdate: (() -> Unit)? = null
    private var reconnectJob: Job? = null

    @Synchronized
    fun connect(wsUrl: String) {
        // Cancelling the pending retry here keeps two reconnect loops from running at once.
        disconnect()
        val req = Request.Builder().url(wsUrl).build()
        ws = http.newWebSocket(req, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                // Any message carrying "type": "update" triggers the callback
                if (Regex("\\\"type\\\"\\s*:\\s*\\\"update\\\"").containsMatchIn(text)) {
                    onUpdate?.invoke()
                }
            }

            // Answering the server's close frame is what lets onClosed follow.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
            }

            // Failure and close of the current socket retry with the same URL.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                scheduleReconnect(wsUrl, webSocket)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                scheduleReconnect(wsUrl, webSocket)
            }
        })
    }

    @Synchronized
    fun disconnect() {
        reconnectJob?.cancel()
        reconnectJob = null
        ws?.close(1000, "bye")
        ws = null
    }

    @Synchronized
    private fun scheduleReconnect(wsUrl: String, from: WebSocket) {
        // Callbacks from a socket that disconnect has closed or replaced are ignored, so the "bye"
        // close never triggers a reconnect.
        if (from !== ws) return
        reconnectJob?.cancel()
        // Retry the connection after a fixed two-second pause
        reconnectJob = scope.launch(Dispatchers.IO) {
            delay(2000)
            // disconnect inside connect cancels this running job, but connect has no suspension
            // point, so it still finishes.
            connect(wsUrl)
        }
    }
}
