/*
 * Does nothing; it serves as the action for tutorial steps that highlight no view.
 */
package tutorial2

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
