package system

/**
 * Module of the app-wide coroutine bindings, read through ScopeProvider.
 */
class SystemModule
