package app.di

/**
 * Injects the app's services from the application component.
 */
class ServiceSubcomponent(@JvmField val appComponent: AppComponent)
