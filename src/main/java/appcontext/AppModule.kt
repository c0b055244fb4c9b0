package appcontext

import android.content.Context

/**
 * Supplies the application context to the component's bindings.
 */
class AppModule(val context: Context)
