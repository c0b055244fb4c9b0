/*
 * Hosts the tutorial as a full-screen white dialog whose pager shows the screens, with one
 * MediaPlayer that plays a voice track for each screen. Playback follows stopSignal: the collector
 * started in onViewCreated resets the player when the signal is true and calls startPlayback when
 * it is false. startPlayback reads currentVoiceFile to choose the asset. Lifecycle callbacks pause
 * and resume the track, and stopPlayback resets the player and dismisses the dialog.
 */
package tutorial

import androidx.lifecycle.lifecycleScope
import base.BaseDialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import preferences.AppPreferences
import by.kirich1409.viewbindingdelegate.viewBinding
import uk.syroza.cancellations.R
import app.viewbinding.PagerBinding
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TutorialHostFragment : BaseDialogFragment(R.layout.fragment_tutorial_host) {
    val binding by viewBinding(PagerBinding::bind)

    @Inject
    lateinit var preferencesManager: AppPreferences

    override fun onPause() {
        super.onPause()
        // Only a track that was playing keeps its position; otherwise 0 tells onResume not to
        // restart anything.
        playbackPosition = if (player.isPlaying) {
            player.pause()
            player.currentPosition
        } else {
            0
        }
    }

    override fun onResume() {
        super.onResume()
        if (playbackPosition != 0) {
            player.seekTo(playbackPosition)
            player.start()
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to the whole screen over an opaque white background.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Restarts the voice track on every change of the stop signal.
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // StateFlow delivers its current false at once, so the first startPlayback runs as
                // soon as collection starts and returns early while currentVoiceFile is still
                // null.
                stopSignal.collectLatest { shouldStop ->
                    if (shouldStop) {
                        player.reset()
                    } else {
                        startPlayback()
                    }
                }
            }
        }
        binding.pager.apply {
            // Swipes are disabled, so the user can't move between screens by hand.
            isUserInputEnabled = false
            adapter = TutorialPagerAdapter(
                childFragmentManager,
                lifecycle
            )
        }
    }

    // Plays the current voice file from the assets unless playback was stopped.
    fun startPlayback() {
        // Reset puts the player back in the idle state that setDataSource needs, and stops any
        // earlier track.
        player.reset()
        if (currentVoiceFile == null
            || stopSignal.value == true
        ) return
        // The asset name is the stored name plus ".mp3", e.g. "intro" opens "intro.mp3".
        val afd = requireContext().assets.openFd("$currentVoiceFile.mp3")
        try {
            player.setDataSource(
                afd.fileDescriptor,
                afd.startOffset,
                afd.length
            )
            player.prepare()
            player.start()
        } catch (e: IOException) {
            // Emitting true makes the collector reset the player, and later calls return early
            // until stopSignal is false again.
            lifecycleScope.launch { stopSignal.emit(true) }
        } finally {
            // The descriptor is closed whether or not preparing succeeded.
            afd.close()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shown flag is stored as soon as the fragment is created, before any screen is
        // finished.
        lifecycleScope.launch { preferencesManager.tutorialShown.setValue(true) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's native resources; it can't be used after this.
        player.release()
    }

    // Quit, and OK on the last screen: the voice stops and the tutorial closes.
    fun stopPlayback() {
        player.reset()
        dismiss()
    }

    // Continue past the last highlight of the last screen.
    fun finishTutorial() {
        stopPlayback()
    }

    private val player = MediaPlayer()
    val stopSignal = MutableStateFlow(false)
    /**
     * Position in milliseconds saved by onPause; 0 means there is nothing to resume.
     */
    private var playbackPosition = 0
    /**
     * Asset base name without its extension; null means there is no track to play.
     */
    var currentVoiceFile: String? = null
}
