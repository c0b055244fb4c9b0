/*
 * Callback that, when invoked, has the fragment highlight the service status toolbar with its
 * banner radius, then position the message below it.
 */
package tutorial2

import app.viewbinding.ScreenBinding

class ServiceStatusRefresher(private val fragment: SmartSearchTutorialFragment, private val binding: ScreenBinding) :
    () -> Unit {
    override fun invoke() {
        fragment.highlightAfterDraw(binding.cloudServiceToolbar, fragment.bannerRadius)
        fragment.positionMessageBelow(binding.cloudServiceToolbar)
    }
}
