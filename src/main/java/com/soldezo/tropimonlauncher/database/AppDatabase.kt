/*
 * Room database of the launcher, holding accounts, login servers and game paths in one file. A
 * single shared instance is handed out through getInstance.
 */
package com.soldezo.tropimonlauncher.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.soldezo.tropimonlauncher.game.account.Account
import com.soldezo.tropimonlauncher.game.account.AccountDao
import com.soldezo.tropimonlauncher.game.account.auth_server.data.AuthServer
import com.soldezo.tropimonlauncher.game.account.auth_server.data.AuthServerDao
import com.soldezo.tropimonlauncher.game.path.GamePath
import com.soldezo.tropimonlauncher.game.path.GamePathDao

@Database(entities = [Account::class, AuthServer::class, GamePath::class], version = 1)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao
    abstract fun authServerDao(): AuthServerDao
    abstract fun gamePathDao(): GamePathDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * The application context the cached instance was built for, which decides whether the
         * cache can be reused.
         */
        private var owner: Context? = null

        /** One open database per application; a new application (as each Robolectric test has) gets its own. */
        fun getInstance(context: Context): AppDatabase = synchronized(this) {
            // The cached instance is reused only when it was built for the same application
            // context. Otherwise a new one is built on launcher.db and replaces it. The check and
            // the build both run under the lock, so two threads cannot build two instances at
            // once.
            instance?.takeIf { owner === context.applicationContext }
                ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "launcher.db")
                    .build().also { instance = it; owner = context.applicationContext }
        }
    }
}
