/*
 * Declared in day order, so ordinals rise from early morning.
 */
package time

/**
 * The parts of the day a test can be searched in.
 */
enum class TimeOfDay {
    EARLY_MORNING,
    MORNING,
    AFTERNOON
}
