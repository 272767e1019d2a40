/*
 * Checks that the top bar reaches Settings and Mods, that four settings categories each show their
 * own content, and that a single back press from either screen returns to the main screen with its
 * Launch button. A disabled mod file is listed under its name without the .disabled suffix.
 */
package com.soldezo.tropimonlauncher.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldezo.tropimonlauncher.MainActivity
import com.soldezo.tropimonlauncher.game.version.installed.VersionsManager
import com.soldezo.tropimonlauncher.path.PathManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class NavigationTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Sends back through the activity's dispatcher on the UI thread, the same path as a system
     * back press.
     */
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun topBarButtonsReachTheirScreensEachSettingsCategoryOpensAndBackReturns() {
        val mods = File(PathManager.DIR_VERSIONS, "Pack/mods").apply { mkdirs() }
        File(mods, "alpha.jar").writeText("a")
        File(mods, "beta.jar.disabled").writeText("b")
        runBlocking { VersionsManager.refresh() }

        rule.onNodeWithText("Settings").performClick()
        // Settings opens on a category that shows the microphone check before any category is
        // chosen.
        rule.onNodeWithText("Microphone check").assertExists()
        listOf("Game" to "Share logs", "Java" to "No Java runtime installed", "About" to "Tropimon Launcher", "Launcher" to "Modpack bucket")
            .forEach { (category, shown) ->
                rule.onNodeWithText(category).performClick()
                rule.onNodeWithText(shown).assertExists()
            }
        // One back press must return to the main screen even after switching between four
        // categories.
        back()
        rule.onNodeWithText("Launch").assertExists()

        rule.onAllNodesWithText("Mods")[0].performClick()
        rule.onNodeWithText("alpha.jar").assertExists()
        // The file on disk is beta.jar.disabled, so this only passes if the list hides the suffix.
        rule.onNodeWithText("beta.jar").assertExists()
        back()
        rule.onNodeWithText("Launch").assertExists()
    }
}
