/*
 * Starts MainActivity under Robolectric with native graphics and moves the frame clock 2 seconds
 * by hand. It then draws the window's decor view into a bitmap and writes it as a PNG under
 * target, printing the path.
 */
package com.soldezo.tropimonlauncher

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Starts the app under Robolectric and saves its first screen (run by the README's start command). */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class AppStart {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // With auto-advance off, time moves only through advanceTimeBy, so the captured frame is
        // the same on every run.
        rule.mainClock.autoAdvance = false
        rule.mainClock.advanceTimeBy(2000)
        val file = File("target/screenshot.png").absoluteFile
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot of the first screen: $file")
    }
}
