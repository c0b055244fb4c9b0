package app.di

/**
 * Builds the app's workers from the application component.
 */
class WorkerSubcomponent(val appComponent: AppComponent)
