package tutorial

import app.support.s0_2
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import preferences.AppPreferences
import u9.b_2
import app.viewbinding.PagerBinding
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TutorialHostFragment : BaseTutorialFragment() {
    private val binding by b_2.e(this, PagerBinding::bind)

    @Inject
    lateinit var preferencesManager: AppPreferences

    override fun E() {
        super.E()
        // The position is kept only when the track was playing, so 0 means nothing to resume.
        playbackPosition = if (player.isPlaying) {
            player.pause()
            player.currentPosition
        } else {
            0
        }
    }

    override fun F() {
        super.F()
        // A track paused at exactly 0 is not sought and starts from the beginning.
        if (playbackPosition != 0) {
            player.seekTo(playbackPosition)
        }
    }

    override fun H() {
        super.H()
        v0?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun J(view: View, savedInstanceState: Bundle?) {
        // Restarts the voice track on every change of the stop signal.
        s0_2.b(this).launch {
            withContext(Dispatchers.Main) {
                // A StateFlow emits its current value on collection, so the initial false starts
                // playback at once.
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
            // Swiping is disabled, so pages change only from code.
            isUserInputEnabled = false
            adapter = TutorialPagerAdapter(
                h(),
                a0
            )
        }
    }

    // Plays the current voice file from the assets unless playback was stopped.
    fun startPlayback() {
        // A MediaPlayer must be reset before setDataSource. This also stops the old track even
        // when returning early.
        player.reset()
        if (currentVoiceFile == null
            || stopSignal.value == true
        ) return
        // A value "x" opens the asset "x.mp3".
        val afd = m().assets.openFd("$currentVoiceFile.mp3")
        try {
            // Offset and length are needed because the descriptor spans a larger file holding the
            // asset.
            player.setDataSource(
                afd.fileDescriptor,
                afd.startOffset,
                afd.length
            )
            player.prepare()
            player.start()
        } catch (e: IOException) {
            // Emitting true makes the collector reset the player and blocks further playback until
            // false is emitted.
            s0_2.b(this).launch { stopSignal.emit(true) }
        }
    }

    override fun x(savedInstanceState: Bundle?) {
        super.x(savedInstanceState)
        s0_2.b(this).launch { preferencesManager.tutorialShown.set(true) }
    }

    override fun z() {
        super.z()
        player.release()
    }

    companion object

    private val player = MediaPlayer()
    private val stopSignal = MutableStateFlow(false)
    private var playbackPosition = 0
    var currentVoiceFile: String? = null
}
