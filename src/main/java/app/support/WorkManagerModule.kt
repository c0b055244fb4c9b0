package app.support

/**
 * Module of the WorkManager bindings of the application component.
 */
class WorkManagerModule
