/*
 * Strips three flags from a MutablePreferences supplied by the caller; nothing reaches disk unless
 * the caller later commits that object.
 */
package preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Delete the following keys from the data store:
 *
 * - [AppPreferences.subscriptionPurchasedKey]
 * - [AppPreferences.reminderDialogShownKey]
 * - [AppPreferences.shouldShowReminderDialogKey]
 */
class ClearStaleKeys(private val mutablePreferences: MutablePreferences) {

    suspend fun clear() {
        val keysToDelete = listOf(
            AppPreferences.subscriptionPurchasedKey,
            AppPreferences.reminderDialogShownKey,
            AppPreferences.shouldShowReminderDialogKey,
        )

        // Removing an absent key has no effect, so repeated runs are harmless.
        for (key in keysToDelete) {
            mutablePreferences.remove(key)
        }
    }

}
