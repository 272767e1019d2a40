/*
 * Defines the stored account record and a hand-written DAO that runs SQL directly on a Room
 * connection. Reads pass columns by position into the Account constructor, and writes bind the
 * same column list in the same order. The columns string, the constructor order and the bind list
 * must therefore stay in step. skinModelType is stored as the enum's name.
 */
package com.soldezo.tropimonlauncher.game.account

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.soldezo.tropimonlauncher.database.AppDatabase
import com.soldezo.tropimonlauncher.game.account.wardrobe.SkinModelType
import kotlin.reflect.KClass

@Entity(tableName = "accounts")
data class Account(
    @PrimaryKey val uniqueUUID: String,
    val accessToken: String = "0",
    val clientToken: String = "0",
    val username: String,
    val profileId: String,
    val refreshToken: String = "0",
    val xUid: String? = null,
    val otherBaseUrl: String? = null,
    val otherAccount: String? = null,
    val otherPassword: String? = null,
    val accountType: String? = null,
    val skinModelType: SkinModelType = SkinModelType.NONE
) {
    /** Offline accounts have no type and no other login server. */
    fun isOfflineAccount() = accountType == null && otherBaseUrl == null
}

interface AccountDao {
    suspend fun getAllAccounts(): List<Account>
    suspend fun saveAccount(account: Account)
    suspend fun deleteAccount(account: Account)
}

class AccountDao_Impl(private val db: AppDatabase) : AccountDao {
    /**
     * A single column list serves both the SELECT and the INSERT, so changing its order changes
     * both the read indexes and the bind order.
     */
    private val columns = "uniqueUUID, accessToken, clientToken, username, profileId, refreshToken, xUid, " +
        "otherBaseUrl, otherAccount, otherPassword, accountType, skinModelType"

    /**
     * The two flags run this as a read-only query outside a transaction.
     */
    override suspend fun getAllAccounts(): List<Account> = performSuspending(db, true, false) { connection ->
        connection.prepare("SELECT $columns FROM accounts").use { s ->
            buildList {
                // Column reads count from 0: index 0 is uniqueUUID and 11 is skinModelType.
                // Nullable columns go through textOrNull. A stored skin name that is not a
                // SkinModelType makes valueOf throw.
                while (s.step()) add(
                    Account(
                        s.getText(0), s.getText(1), s.getText(2), s.getText(3), s.getText(4), s.getText(5),
                        s.textOrNull(6), s.textOrNull(7), s.textOrNull(8), s.textOrNull(9), s.textOrNull(10),
                        SkinModelType.valueOf(s.getText(11))
                    )
                )
            }
        }
    }

    /**
     * INSERT OR REPLACE turns this into an upsert keyed by uniqueUUID, run as a write inside a
     * transaction.
     */
    override suspend fun saveAccount(account: Account) = performSuspending(db, false, true) { connection ->
        connection.prepare("INSERT OR REPLACE INTO accounts ($columns) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)").use { s ->
            with(account) {
                // Binds count from 1, hence i + 1: uniqueUUID goes to parameter 1 and
                // skinModelType's name to parameter 12. Null values are bound as SQL NULL.
                listOf(
                    uniqueUUID, accessToken, clientToken, username, profileId, refreshToken, xUid,
                    otherBaseUrl, otherAccount, otherPassword, accountType, skinModelType.name
                ).forEachIndexed { i, v -> if (v == null) s.bindNull(i + 1) else s.bindText(i + 1, v) }
            }
            // A single step runs the write.
            s.step()
        }
        // Unit gives the lambda a result that matches the DAO's Unit return type.
        Unit
    }

    /**
     * Deleting a uniqueUUID that is not stored changes no rows.
     */
    override suspend fun deleteAccount(account: Account) = performSuspending(db, false, true) { connection ->
        connection.prepare("DELETE FROM accounts WHERE uniqueUUID = ?").use { s ->
            s.bindText(1, account.uniqueUUID)
            s.step()
        }
        Unit
    }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}

/**
 * Returns null for a SQL NULL column instead of calling getText on it.
 */
internal fun SQLiteStatement.textOrNull(index: Int) = if (isNull(index)) null else getText(index)
