package app.di

/**
 * Injects the app's services from the application component.
 */
class ServiceSubcomponent(val appComponent: AppComponent)
