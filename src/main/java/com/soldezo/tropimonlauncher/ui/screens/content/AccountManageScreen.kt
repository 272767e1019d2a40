/*
 * Shows the saved accounts from AccountsManager and lets the user pick one or add an offline
 * account by name. Both the list and the highlighted entry come from flows collected as state.
 * Saving or switching through AccountsManager therefore redraws this screen without any local
 * copy.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.game.account.Account
import com.soldezo.tropimonlauncher.game.account.AccountsManager
import com.soldezo.tropimonlauncher.ui.components.SimpleListItem
import java.util.UUID
import kotlinx.coroutines.launch

/** The saved accounts: choosing one makes it current; a name adds an offline account. */
@Composable
fun AccountManageScreen() {
    val scope = rememberCoroutineScope()
    val accounts by AccountsManager.accountsFlow.collectAsState()
    val current by AccountsManager.currentAccountFlow.collectAsState()
    var name by remember { mutableStateOf("") }
    Column(modifier = Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The text is trimmed on every edit, so a space typed at either end vanishes at once.
            // A name of only spaces leaves the field empty and the button disabled.
            OutlinedTextField(
                value = name, onValueChange = { name = it.trim() }, singleLine = true,
                label = { Text(stringResource(R.string.account_offline_name)) }, modifier = Modifier.weight(1f)
            )
            // The profile id is a name-based UUID of "OfflinePlayer:" plus the name, so the same
            // name always gives the same profile id. uniqueUUID is random for each added account,
            // so adding the same name twice makes two entries.
            Button(enabled = name.isNotEmpty(), onClick = {
                val account = Account(
                    uniqueUUID = UUID.randomUUID().toString(), username = name,
                    profileId = UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray()).toString()
                )
                name = ""
                scope.launch {
                    // Saving and switching run in one coroutine, so the account is saved before it
                    // becomes current.
                    AccountsManager.saveAccount(account)
                    AccountsManager.setCurrentAccount(account)
                }
            }) { Text(stringResource(R.string.account_add_offline)) }
        }
        // Selection is matched by uniqueUUID rather than object identity, so a current account
        // re-emitted as a new object still shows as selected.
        accounts.forEach { account ->
            SimpleListItem(Modifier.fillMaxWidth(), account.uniqueUUID == current?.uniqueUUID, account.username) {
                // The click handler calls setCurrentAccount directly, not from a coroutine, so
                // that call is not suspending.
                AccountsManager.setCurrentAccount(account)
            }
        }
    }
}
