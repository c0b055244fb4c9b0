/*
 * A single no-argument callback; the implementer decides what the tap does.
 */
package app.ui.clicks

/**
 * Handles a tap on a field's trailing icon.
 */
interface FieldIconDelegate {
    fun onIconClick()
}
