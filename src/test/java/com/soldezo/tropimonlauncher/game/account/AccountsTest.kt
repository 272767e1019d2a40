/*
 * Saves, deletes and re-saves accounts through AccountsManager, then reopens the database file
 * from a fresh Room builder. It checks that exactly Alice and the renamed Bob were stored, and
 * that the UI shows the current account, Alice.
 */
package com.soldezo.tropimonlauncher.game.account

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.room.Room
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldezo.tropimonlauncher.MainActivity
import com.soldezo.tropimonlauncher.database.AppDatabase
import com.soldezo.tropimonlauncher.game.account.wardrobe.SkinModelType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AccountsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun savedAccountsComeBackAfterReopeningAndTheCurrentOneShows() = runBlocking {
        val db = AppDatabase.getInstance(rule.activity)
        AccountsManager.init(db.accountDao())
        val alice = Account("a", username = "Alice", profileId = "1", skinModelType = SkinModelType.ALEX)
        val bob = Account("b", username = "Bob", profileId = "2", otherBaseUrl = "https://auth.example", accountType = null)
        AccountsManager.saveAccount(alice)
        AccountsManager.saveAccount(bob)
        AccountsManager.deleteAccount(bob)
        // Saving a copy of the deleted account brings it back under its old key with the new name.
        AccountsManager.saveAccount(bob.copy(username = "Bobby"))
        AccountsManager.setCurrentAccount(alice)
        db.close()

        val reopened = Room.databaseBuilder(rule.activity, AppDatabase::class.java, "launcher.db").build()
        // The rows are sorted by uniqueUUID so the check does not depend on DAO order.
        assertEquals(listOf(alice, bob.copy(username = "Bobby")), reopened.accountDao().getAllAccounts().sortedBy { it.uniqueUUID })
        reopened.close()
        rule.onNodeWithText("Alice").assertExists()
        // The Unit makes the runBlocking body return Unit, as a JUnit test method requires.
        Unit
    }
}
