/*
 * Wraps a JSON-over-HTTP API whose endpoints all sit under "<base>/api". Each public call builds
 * an OkHttp request, adding a bearer token for every call except login, and passes it to one of
 * two private executors. The executors run the blocking call on the IO dispatcher, turn a
 * non-success status into ApiException and decode the body with the injected Json. The base URL is
 * passed on every call, so the client keeps no per-server state.
 */
package com.lanlavo.mobile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ApiClient(
  private val http: OkHttpClient,
  private val json: Json,
) {
  private val mediaType = "application/json; charset=utf-8".toMediaType()

  private fun apiUrl(baseUrl: String, path: String): String {
    val base = baseUrl.trimEnd('/')
    val p = if (path.startsWith("/")) path else "/$path"
    return "$base/api$p"
  }

  /**
   * Sends the credentials as a JSON body and attaches no Authorization header.
   */
  suspend fun login(baseUrl: String, username: String, password: String): LoginResponse {
    val body = json.encodeToString(LoginRequest.serializer(), LoginRequest(username, password))
    val req = Request.Builder()
      .url(apiUrl(baseUrl, "/login"))
      .post(body.toRequestBody(mediaType))
      .build()
    return execute(req, LoginResponse.serializer())
  }

  suspend fun warehouses(baseUrl: String, token: String): List<Warehouse> {
    val req = Request.Builder()
      .url(apiUrl(baseUrl, "/warehouses"))
      .get()
      .addHeader("Authorization", "Bearer $token")
      .build()
    return executeList(req, Warehouse.serializer())
  }

  suspend fun inventory(baseUrl: String, token: String, warehouseId: String): List<InventoryItem> {
    val req = Request.Builder()
      .url(apiUrl(baseUrl, "/inventory") + "?warehouseId=$warehouseId")
      .get()
      .addHeader("Authorization", "Bearer $token")
      .build()
    return executeList(req, InventoryItem.serializer())
  }

  /**
   * Asks the server for at most 50 records and sends no paging parameter.
   */
  suspend fun records(baseUrl: String, token: String, warehouseId: String): List<Record> {
    val req = Request.Builder()
      .url(apiUrl(baseUrl, "/records") + "?warehouseId=$warehouseId&limit=50")
      .get()
      .addHeader("Authorization", "Bearer $token")
      .build()
    return executeList(req, Record.serializer())
  }

  suspend fun stats(baseUrl: String, token: String, warehouseId: String): Stats {
    val req = Request.Builder()
      .url(apiUrl(baseUrl, "/stats") + "?warehouseId=$warehouseId")
      .get()
      .addHeader("Authorization", "Bearer $token")
      .build()
    return execute(req, Stats.serializer())
  }

  /**
   * The response is closed by use even when an exception is thrown. Transport errors from execute,
   * and decoding errors on the success path, propagate unchanged.
   */
  private suspend fun <T> execute(req: Request, serializer: KSerializer<T>): T =
    withContext(Dispatchers.IO) {
      http.newCall(req).execute().use { resp ->
        val bodyText = resp.body?.string().orEmpty()
        if (!resp.isSuccessful) {
          // Suppose a 404 has a non-JSON body, or JSON with no "error" field. Decoding then fails
          // or yields null, so the message falls back to "HTTP 404".
          val msg = runCatching { json.decodeFromString(ApiError.serializer(), bodyText).error }.getOrNull()
          throw ApiException(resp.code, msg ?: "HTTP ${resp.code}")
        }
        return@use json.decodeFromString(serializer, bodyText)
      }
    }

  /**
   * Works the same as execute, except that the body must be a JSON array, with each element
   * decoded by the given serializer.
   */
  private suspend fun <T> executeList(req: Request, serializer: KSerializer<T>): List<T> =
    withContext(Dispatchers.IO) {
      http.newCall(req).execute().use { resp ->
        val bodyText = resp.body?.string().orEmpty()
        if (!resp.isSuccessful) {
          val msg = runCatching { json.decodeFromString(ApiError.serializer(), bodyText).error }.getOrNull()
          throw ApiException(resp.code, msg ?: "HTTP ${resp.code}")
        }
        return@use json.decodeFromString(ListSerializer(serializer), bodyText)
      }
    }
}
