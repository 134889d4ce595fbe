/*
 * Shows a splash layout whose title is painted with a horizontal four-colour gradient, then starts
 * MainActivity and closes itself.
 */
package com.lanlavo.mobile

import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

class SplashActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate to take over the launch theme.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        findViewById<TextView>(R.id.splash_title)?.let { title ->
            title.post {
                val w = title.width.coerceAtLeast(1).toFloat()
                title.paint.shader =
                    LinearGradient(
                        0f,
                        0f,
                        w,
                        0f,
                        intArrayOf(
                            0xFF667EEA.toInt(),
                            0xFF764BA2.toInt(),
                            0xFFF093FB.toInt(),
                            0xFFF5576C.toInt(),
                        ),
                        null,
                        Shader.TileMode.CLAMP,
                    )
                title.invalidate()
            }
        }
        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // here.
        window.decorView.post {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
