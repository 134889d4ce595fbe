/*
 * Raised for failed requests, keeping the HTTP status code.
 */
package com.lanlavo.mobile

class ApiException(val statusCode: Int, message: String) : Exception(message)
