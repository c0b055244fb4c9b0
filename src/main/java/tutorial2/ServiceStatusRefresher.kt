package tutorial2

import app.viewbinding.ScreenBinding

/**
 * Callback that animates the cloud service toolbar, then places the message below it.
 */
class ServiceStatusRefresher(fragment: SmartSearchTutorialFragment, binding: ScreenBinding) :
    () -> Unit {
    private val binding: ScreenBinding
    private val fragment: SmartSearchTutorialFragment

    init {
        this.fragment = fragment
        this.binding = binding
    }

    override fun invoke() {
        fragment.animateAfterDraw(binding.cloudServiceToolbar, fragment.lazyOffset)
        fragment.positionMessageBelow(binding.cloudServiceToolbar)
    }
}
