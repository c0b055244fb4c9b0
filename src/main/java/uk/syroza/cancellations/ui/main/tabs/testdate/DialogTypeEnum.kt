/*
 * Names a dialog result by its bundle key; toString returns that key, so a constant can be used
 * directly as the key string.
 */
package uk.syroza.cancellations.ui.main.tabs.testdate

/**
 * What a dialog's KEY_DIALOG result asks for, named by the key its bundle carries: the intro and
 * the paywall answer "KEY_RESULT" true when they close, which sends the user to the account steps.
 */
enum class DialogTypeEnum(private val key: String) {
    INFO_PLZ_ACCOUNT("KEY_RESULT");

    override fun toString() = key
}
