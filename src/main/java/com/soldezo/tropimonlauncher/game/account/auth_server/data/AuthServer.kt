/*
 * Stores an external login server, keyed by its base URL, along with a hand-written read-only DAO
 * that lists every saved server.
 */
package com.soldezo.tropimonlauncher.game.account.auth_server.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.util.performSuspending
import com.soldezo.tropimonlauncher.database.AppDatabase
import com.soldezo.tropimonlauncher.game.account.textOrNull
import kotlin.reflect.KClass

@Entity(tableName = "servers")
data class AuthServer(@PrimaryKey val baseUrl: String, val serverName: String, val register: String? = null)

interface AuthServerDao {
    suspend fun getAllServers(): List<AuthServer>
}

class AuthServerDao_Impl(private val db: AppDatabase) : AuthServerDao {
    /**
     * Columns are read by position in SELECT order. register may be NULL and is read with
     * textOrNull.
     */
    override suspend fun getAllServers(): List<AuthServer> = performSuspending(db, true, false) { connection ->
        connection.prepare("SELECT baseUrl, serverName, register FROM servers").use { s ->
            buildList { while (s.step()) add(AuthServer(s.getText(0), s.getText(1), s.textOrNull(2))) }
        }
    }

    /**
     * No type converters are needed, since every column is read as text.
     */
    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
