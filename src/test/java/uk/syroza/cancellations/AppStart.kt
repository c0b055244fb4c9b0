/*
 * Runs the app end to end under Robolectric against the local backend replacement, then saves a
 * picture and a text outline of the resulting window. The backend listens where the app's
 * configured API address points. The network is marked online before the activity is built, so the
 * app starts as if connected. The main looper is then drained repeatedly so that queued UI work
 * and background replies can land before the window is captured.
 */
package uk.syroza.cancellations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import java.io.File
import java.net.URI
import java.nio.file.Paths
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: starts the backend replacement and the app the way the host does
 * (Robolectric creates the Application and starts MainActivity, on a validated Wi-Fi network), lets it
 * settle, and writes what the window shows to target/screen.png and target/screen.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // The port comes from BuildConfig.API_URL so the app's requests reach this process. The
        // data file path is resolved against the working directory.
        val server = BackendServer.start(URI(BuildConfig.API_URL).port, Paths.get("stubs/server/backend-data.json"))
        try {
            AppTestSupport.goOnline()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Twenty rounds of draining the main looper and sleeping 100 ms give background
            // network and disk work about two seconds to post their results back.
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
            val root = activity.window.decorView
            // coerceAtLeast(1) keeps createBitmap from being given a zero size if the decor view
            // was never laid out.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            File("target/screen.txt").writeText(dump(root, 0))
        } finally {
            // Stopping in finally frees the port even when drawing or writing the files throws.
            server.stop()
        }
    }

    /**
     * Returns one line per visible view, indented two spaces per level, with the simple class
     * name, the resource entry name and any non-empty text. A view that is not VISIBLE drops its
     * whole subtree. For example, a TextView with id title and text Hi at depth 1 gives two
     * spaces, then TextView #title "Hi".
     */
    private fun dump(view: View, depth: Int): String {
        if (view.visibility != View.VISIBLE) return ""
        // getResourceEntryName throws for an id with no resource entry; runCatching turns that
        // into null, so the line simply carries no #name.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val line = "  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text + "\n"
        return line + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).joinToString("") { dump(group.getChildAt(it), depth + 1) } } ?: "")
    }
}
