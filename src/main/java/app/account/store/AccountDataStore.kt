/*
 * Gives each Context one DataStore of UserProfile, saved to account.pb through AccountSerializer.
 */
package app.account.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import app.userprofile.UserProfile

val Context.accountDataStore: DataStore<UserProfile> by dataStore(
    fileName = "account.pb",
    serializer = AccountSerializer
)
