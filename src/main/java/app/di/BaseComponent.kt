package app.di

import uk.syroza.cancellations.Application

/**
 * The application component as InjectableApplication and the subcomponents' owners see it.
 */
abstract class BaseComponent {
    abstract val featureFlags: Set<Boolean>
    abstract fun injectApplication(application: Application)
    abstract fun createServiceSubcomponent(): ServiceSubcomponent
    abstract fun createWorkerSubcomponent(): WorkerSubcomponent
}
