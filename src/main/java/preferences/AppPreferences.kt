/*
 * Wraps one Preferences DataStore file named core_prefs and exposes each stored flag or string as
 * a PreferenceItem tied to a key from the companion object. Items read the shared dataStore either
 * once with getValue or continuously through asFlow. They write through edit, either by suspending
 * or by launching on the injected coroutineScope. The dataStore is built per instance, and
 * DataStore allows only one active instance per file in a process.
 */
package preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Common state storage for simple flags and short strings.
 *
 * This is a general purpose data store.
 *
 */
class AppPreferences(context: Context, val coroutineScope: CoroutineScope) {

    /**
     * A key/value-store where we store information such as `firebase_push_token`.
     */
    val dataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { context.preferencesDataStoreFile("core_prefs") }
    )

    /**
     * Inner so that every item shares the enclosing dataStore and coroutineScope; U is inferred
     * from the key, so items built with a null default still get typed keys.
     */
    inner class PreferenceItem<U>(
        val key: Preferences.Key<U>,
        val defaultValue: U?,
    ) {
        // Emits the raw stored value on every DataStore update, or null while the key is absent;
        // unlike getValue it never falls back to defaultValue. The generic cast is unchecked under
        // erasure, and the mapping only uses key to look the value up.
        fun asFlow(): MappedPreferenceFlow {
            return MappedPreferenceFlow(dataStore.data, this as PreferenceItem<Any?>)
        }

        // Returns once edit has written the value, so a following getValue sees it.
        suspend fun setValue(value: U) {
            dataStore.edit {
                it[key] = value
            }
        }

        // Returns before the write happens, so an immediate getValue may still see the old value;
        // failures go to coroutineScope's handling, not to the caller.
        fun setValueInBackground(value: U) {
            coroutineScope.launch {
                setValue(value)
            }
        }

        // Reads a single snapshot with first(). The elvis operator replaces only a missing key:
        // shouldShowRateUs yields true while unset, but false once false is stored.
        suspend fun getValue(): U? {
            val preferences = dataStore.data.first()
            return preferences[key] ?: defaultValue
        }
    }

    val subscriptionPurchased = PreferenceItem(subscriptionPurchasedKey, null)
    val firebasePushToken = PreferenceItem(firebaseTokenKey, null)
    val reminderDialogShown = PreferenceItem(reminderDialogShownKey, null)
    val shouldShowReminderDialog = PreferenceItem(shouldShowReminderDialogKey, null)
    val shouldShowRateUs = PreferenceItem(shouldShowRateUsKey, true)
    val userProbablyLeftReview = PreferenceItem(userProbablyLeftReviewKey, null)
    val debugSetPaidResult = PreferenceItem(debugSetPaidResultKey, null)
    val introShown = PreferenceItem(introShownKey, null)
    val productId = PreferenceItem(productIdKey, null)
    val isPaidFromServer = PreferenceItem(isPaidFromServerKey, null)
    val tutorialShown = PreferenceItem(tutorialShownKey, null)
    val showReviewMotivator = PreferenceItem(showReviewMotivatorKey, null)
    val showTestDateHint = PreferenceItem(showTestDateHintKey, null)

    /**
     * The name strings are the on-disk identifiers; changing one leaves values stored under the
     * old name unreachable.
     */
    companion object {
        val firebaseTokenKey: Preferences.Key<String> = stringPreferencesKey("firebase_push_token")
        val subscriptionPurchasedKey: Preferences.Key<Boolean> =
            booleanPreferencesKey("is_subscription_purchased")
        val reminderDialogShownKey = booleanPreferencesKey("is_reminder_dialog_shown")
        val shouldShowReminderDialogKey =
            booleanPreferencesKey("should_show_reminder_dialog")

        val shouldShowRateUsKey = booleanPreferencesKey("should_show_rate_us")
        val userProbablyLeftReviewKey = booleanPreferencesKey("user_probably_left_review")
        val debugSetPaidResultKey = stringPreferencesKey("debug_set_paid_result")
        val userEnteredEmailKey = booleanPreferencesKey("user_entered_email")
        val introShownKey = booleanPreferencesKey("intro_shown")
        val productIdKey = stringPreferencesKey("product_id")

        val isPaidFromServerKey = booleanPreferencesKey("is_paid_from_server")
        val tutorialShownKey = booleanPreferencesKey("tutorial_shown")
        val showReviewMotivatorKey = booleanPreferencesKey("show_review_motivator")
        val showTestDateHintKey = booleanPreferencesKey("show_test_date_hint")
    }

}
