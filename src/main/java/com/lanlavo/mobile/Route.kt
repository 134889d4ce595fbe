package com.lanlavo.mobile

/**
 * Navigation destinations for the app.
 */
object Route {
    /**
     * Compile-time constants; each value must stay distinct to name one destination.
     */
    const val Login = "login"
    const val Home = "home"
    const val Settings = "settings"
}
