package monitor

/**
 * The app-wide connection holder handed to MainActivityViewModel.
 */
class ConnectionHolder
