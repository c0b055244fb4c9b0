/*
 * The application component must supply a set of feature flags, inject the application, and create
 * the service and worker subcomponents.
 */
package app.di

import inject.hilt.ServiceComponentManager
import uk.syroza.cancellations.Application

/**
 * The application component as InjectableApplication and the subcomponents' owners see it.
 */
abstract class BaseComponent : ServiceComponentManager.ServiceEntryPoint {
    abstract val featureFlags: Set<Boolean>
    abstract fun injectApplication(application: Application)
    abstract override fun createServiceSubcomponent(): ServiceSubcomponent
    abstract fun createWorkerSubcomponent(): WorkerSubcomponent
}
