/*
 * Keeps the saved accounts and the current account as StateFlows, reloading both from the DAO
 * after each save or delete. init must run before any other suspend call, since dao is lateinit.
 */
package com.soldezo.tropimonlauncher.game.account

import com.soldezo.tropimonlauncher.setting.AllSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The saved accounts and the one that the game is launched with. */
object AccountsManager {
    private lateinit var dao: AccountDao
    private val _accountsFlow = MutableStateFlow<List<Account>>(emptyList())
    val accountsFlow: StateFlow<List<Account>> = _accountsFlow
    private val _currentAccountFlow = MutableStateFlow<Account?>(null)
    val currentAccountFlow: StateFlow<Account?> = _currentAccountFlow

    suspend fun init(accountDao: AccountDao) {
        dao = accountDao
        reload()
    }

    suspend fun saveAccount(account: Account) {
        dao.saveAccount(account)
        reload()
    }

    suspend fun deleteAccount(account: Account) {
        dao.deleteAccount(account)
        reload()
    }

    fun setCurrentAccount(account: Account) {
        // The choice is saved to settings so that reload can restore it. The flow is set directly,
        // without a reload.
        AllSettings.currentAccount.save(account.uniqueUUID)
        _currentAccountFlow.value = account
    }

    private suspend fun reload() {
        val accounts = dao.getAllAccounts()
        _accountsFlow.value = accounts
        // The account named in settings wins if it still exists, then the first account, then null
        // when there are none. After the current account is deleted, the first remaining one
        // becomes current, but the setting is not rewritten.
        _currentAccountFlow.value =
            accounts.find { it.uniqueUUID == AllSettings.currentAccount.getValue() } ?: accounts.firstOrNull()
    }
}
