/*
 * An abstract FCM service base that owns a ServiceComponentManager built over itself and uses its
 * component to inject itself in onCreate.
 */
package messaging

import app.di.ServiceComponent
import com.google.firebase.messaging.FirebaseMessagingService
import inject.hilt.ServiceComponentManager
import inject.manager.ComponentManager

/**
 * The base of the app's FCM service: a FirebaseMessagingService that the app's components inject
 * when it is created, before the platform callback runs.
 */
abstract class BaseMessagingService : FirebaseMessagingService(), ComponentManager<Any> {
    private val componentManager = ServiceComponentManager(this)

    /**
     * onCreate casts this to ServiceComponent, so the manager must build one.
     */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        (generatedComponent() as ServiceComponent).inject(this)
        super.onCreate()
    }
}
