/*
 * Defines the app's Room database over three tables: accounts, servers and gamePaths. The open
 * delegate creates these tables and writes the schema hash into room_master_table. It drops the
 * three tables on reset, and each time the database opens it compares each table's live schema
 * with the expected columns, stopping at the first mismatch. The invalidation tracker and
 * clearAllTables name the same three tables. Each DAO is built on first request with this database
 * instance and is then reused.
 */
package com.soldezo.tropimonlauncher.database

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.soldezo.tropimonlauncher.game.account.AccountDao
import com.soldezo.tropimonlauncher.game.account.AccountDao_Impl
import com.soldezo.tropimonlauncher.game.account.auth_server.data.AuthServerDao
import com.soldezo.tropimonlauncher.game.account.auth_server.data.AuthServerDao_Impl
import com.soldezo.tropimonlauncher.game.path.GamePathDao
import com.soldezo.tropimonlauncher.game.path.GamePathDao_Impl
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built only on the first accountDao() call; every later call returns that same instance.
   */
  private val _accountDao: Lazy<AccountDao> = lazy {
    AccountDao_Impl(this)
  }

  /**
   * Same build-once pattern as _accountDao, backing authServerDao().
   */
  private val _authServerDao: Lazy<AuthServerDao> = lazy {
    AuthServerDao_Impl(this)
  }

  /**
   * Same build-once pattern, backing gamePathDao().
   */
  private val _gamePathDao: Lazy<GamePathDao> = lazy {
    GamePathDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1 plus the hash strings that Room compares with the value stored in
    // room_master_table, so it can tell whether the file on disk matches these entities.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "8de3d5cb335b11de659d2119761c0eda", "863f92da3f6dfb2fd2b234b77144ebef") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The nullability here must match the notNull flags in onValidateSchema: uniqueUUID and
        // five other token or name columns are NOT NULL, and xUid, otherBaseUrl, otherAccount,
        // otherPassword and accountType allow null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`uniqueUUID` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `clientToken` TEXT NOT NULL, `username` TEXT NOT NULL, `profileId` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `xUid` TEXT, `otherBaseUrl` TEXT, `otherAccount` TEXT, `otherPassword` TEXT, `accountType` TEXT, `skinModelType` TEXT NOT NULL, PRIMARY KEY(`uniqueUUID`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `servers` (`baseUrl` TEXT NOT NULL, `serverName` TEXT NOT NULL, `register` TEXT, PRIMARY KEY(`baseUrl`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `gamePaths` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The row id is fixed, so INSERT OR REPLACE leaves a single row. The hash written here
        // must equal the first hash passed to the delegate.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8de3d5cb335b11de659d2119761c0eda')")
      }

      // room_master_table is left in place, so a following createAllTables overwrites its row
      // instead of adding a second one.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `accounts`")
        connection.execSQL("DROP TABLE IF EXISTS `servers`")
        connection.execSQL("DROP TABLE IF EXISTS `gamePaths`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking on this connection so that observers of the three tables hear
        // about writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Clears FTS sync triggers before migrating. This schema declares no FTS tables, and the
        // shadow-table map is empty.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks accounts, then servers, then gamePaths. It returns a failure with the expected and
      // found definitions at the first table that differs, and later tables are not examined in
      // that case. It returns success only when all three match.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsAccounts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are column name, type, notNull, primary-key position (1 for the single key
        // column, 0 for the others) and default value (none).
        _columnsAccounts.put("uniqueUUID", TableInfo.Column("uniqueUUID", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("accessToken", TableInfo.Column("accessToken", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("clientToken", TableInfo.Column("clientToken", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("username", TableInfo.Column("username", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("profileId", TableInfo.Column("profileId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("refreshToken", TableInfo.Column("refreshToken", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("xUid", TableInfo.Column("xUid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("otherBaseUrl", TableInfo.Column("otherBaseUrl", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("otherAccount", TableInfo.Column("otherAccount", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("otherPassword", TableInfo.Column("otherPassword", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("accountType", TableInfo.Column("accountType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("skinModelType", TableInfo.Column("skinModelType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets are empty, so a foreign key or index added to the live table makes the
        // comparison below fail.
        val _foreignKeysAccounts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAccounts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAccounts: TableInfo = TableInfo("accounts", _columnsAccounts, _foreignKeysAccounts,
            _indicesAccounts)
        // Reads the table's actual columns, foreign keys and indices from the open connection.
        val _existingAccounts: TableInfo = read(connection, "accounts")
        if (!_infoAccounts.equals(_existingAccounts)) {
          return ValidationResult(false,
              "accounts(com.soldezo.tropimonlauncher.game.account.Account).\n Expected:\n" +
              _infoAccounts + "\n Found:\n" + _existingAccounts)
        }
        val _columnsServers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // baseUrl is the only key column, at position 1, and register is the only nullable column.
        _columnsServers.put("baseUrl", TableInfo.Column("baseUrl", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsServers.put("serverName", TableInfo.Column("serverName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsServers.put("register", TableInfo.Column("register", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysServers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesServers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoServers: TableInfo = TableInfo("servers", _columnsServers, _foreignKeysServers,
            _indicesServers)
        val _existingServers: TableInfo = read(connection, "servers")
        if (!_infoServers.equals(_existingServers)) {
          return ValidationResult(false,
              "servers(com.soldezo.tropimonlauncher.game.account.auth_server.data.AuthServer).\n Expected:\n" +
              _infoServers + "\n Found:\n" + _existingServers)
        }
        val _columnsGamePaths: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // All three columns are required, and the text id is the key.
        _columnsGamePaths.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGamePaths.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGamePaths.put("path", TableInfo.Column("path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGamePaths: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGamePaths: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGamePaths: TableInfo = TableInfo("gamePaths", _columnsGamePaths,
            _foreignKeysGamePaths, _indicesGamePaths)
        val _existingGamePaths: TableInfo = read(connection, "gamePaths")
        if (!_infoGamePaths.equals(_existingGamePaths)) {
          return ValidationResult(false,
              "gamePaths(com.soldezo.tropimonlauncher.game.path.GamePath).\n Expected:\n" +
              _infoGamePaths + "\n Found:\n" + _existingGamePaths)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because no FTS shadow tables or views depend on these tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "accounts", "servers",
        "gamePaths")
  }

  public override fun clearAllTables() {
    // Empties all three tables. false reports that none of them declares foreign keys, which
    // matches the empty foreign-key sets in onValidateSchema.
    super.performClear(false, "accounts", "servers", "gamePaths")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Maps each DAO to the converter classes it declares, so that Room can check that each one was
    // supplied when the database was built.
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(AccountDao::class, AccountDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AuthServerDao::class, AuthServerDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GamePathDao::class, GamePathDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs or auto-migrations are defined, so this method and
   * createAutoMigrations both return empty collections.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each caller gets the one shared instance held by _accountDao.
   */
  public override fun accountDao(): AccountDao = _accountDao.value

  public override fun authServerDao(): AuthServerDao = _authServerDao.value

  public override fun gamePathDao(): GamePathDao = _gamePathDao.value
}
