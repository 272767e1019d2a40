/*
 * Room entity for a stored game folder, and a DAO that reads every row.
 */
package com.soldezo.tropimonlauncher.game.path

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.util.performSuspending
import com.soldezo.tropimonlauncher.database.AppDatabase
import kotlin.reflect.KClass

@Entity(tableName = "gamePaths")
data class GamePath(@PrimaryKey val id: String, val title: String, val path: String)

interface GamePathDao {
    suspend fun getAllPaths(): List<GamePath>
}

class GamePathDao_Impl(private val db: AppDatabase) : GamePathDao {
    /**
     * Columns are read by position, so the SELECT's column order must match getText 0, 1 and 2. An
     * empty table gives an empty list.
     */
    override suspend fun getAllPaths(): List<GamePath> = performSuspending(db, true, false) { connection ->
        connection.prepare("SELECT id, title, path FROM gamePaths").use { s ->
            buildList { while (s.step()) add(GamePath(s.getText(0), s.getText(1), s.getText(2))) }
        }
    }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
