/*
 * Runs one tutorial page. It inflates a page-specific layout into a stub beneath a blurred overlay
 * and then steps through a queue of highlights. For each highlight it sets the host's voice file,
 * starts playback, shows a message and runs that entry's own positioning actions. A subclass fills
 * the queue through configureHighlights, which needs the view binding and so must run after
 * onViewCreated. The highlight helpers attach one-shot pre-draw listeners to childView, and the
 * message positioners wait for layout before placing the message box. When the queue runs out, the
 * parent TutorialHostFragment's pager moves to its next page or the tutorial finishes.
 */
package tutorial2

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import app.di.base.RouterClickListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import welvalix.CallbackClickListener
import eightbitlab.com.blurview.RenderEffectBlur
import eightbitlab.com.blurview.RenderScriptBlur
import kotlinx.coroutines.launch
import ui.main.SettingsClickListener
import uk.syroza.cancellations.R
import uk.syroza.cancellations.databinding.FragmentTutorialScreenBinding
import tutorial.TutorialHostFragment

abstract class TutorialScreenFragment(
        @LayoutRes private val layoutResId: Int
) : Fragment(R.layout.fragment_tutorial_screen) {
    val binding by viewBinding(ScreenBinder)

    // ARGB colour drawn over the blurred background
    private val overlayColor = 3_473_946_963
    val bannerRadius: Float by lazy(BannerRadiusProvider(this))
    /**
     * Must be assigned through configureHighlights before showNextHighlight runs, or the lateinit
     * access throws.
     */
    private lateinit var highlightEventQueue: HighlightQueue
    fun configureHighlights(events: HighlightQueue.() -> Unit) {
        // Building a new queue also resets nextIndex to 0, so calling this again restarts from the
        // first highlight.
        highlightEventQueue = HighlightQueue().apply(events)
        showNextHighlight()
    }

    class HighlightQueue {
        data class Highlight(
                @StringRes val message: Int,
                val audioFile: String?,
                val highlightActions: () -> Unit
        )

        val highlights = mutableListOf<Highlight>()
        /**
         * Post-incremented on every showNextHighlight call, including the call that finds the
         * queue exhausted.
         */
        var nextIndex = 0
        fun addHighlight(
                @StringRes message: Int,
                audioFile: String?,
                highlightActions: () -> Unit
        ) {
            highlights += Highlight(message, audioFile, highlightActions)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws if this fragment is not nested inside a TutorialHostFragment.
        val tutorialHost = parentFragment as TutorialHostFragment
        val muteFlow = tutorialHost.stopSignal
        lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it stops,
            // so the mute icon stays in sync with the host's flow across stop and start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                muteFlow.collect { muted ->
                    binding.btnMute.setImageResource(if (muted) R.drawable.baseline_volume_off_24 else R.drawable.baseline_volume_up_24)
                }
            }
        }
        // The message positioners read this margin, so it must be set before their layout
        // callbacks run.
        messageMargin = resources.getDimensionPixelSize(R.dimen.default_tutorial_message_box_margin).toFloat()
        binding.btnMute.setOnClickListener(RouterClickListener(this, 3))
        // The colour is held as a Long because its literal exceeds Int.MAX_VALUE, and toInt keeps
        // the low 32 bits as the ARGB int. The blur uses RenderEffectBlur on API 31 and above and
        // RenderScriptBlur on older devices.
        with(binding.blur) {
            setupWith(binding.root, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) RenderEffectBlur() else RenderScriptBlur(
                    requireContext()
            )
            ).setBlurRadius(2f)
                    .setOverlayColor(overlayColor.toInt())
        }
        with(binding.imgBanner) {
            val radius = this@TutorialScreenFragment.resources.getDimension(R.dimen.dp14)
            shapeAppearanceModel = shapeAppearanceModel.toBuilder().apply {
                setTopLeftCornerSize(radius)
                setTopRightCornerSize(radius)
            }.build()
        }
        binding.mimic.setOnTouchListener(ShadeTouchListener())
        // The stub's layout must be set before inflate, which swaps the stub for the page layout.
        binding.child.layoutResource = layoutResId
        childView = binding.child.inflate()
        binding.btnContinue.setOnClickListener(CallbackClickListener(this, 1))
        binding.btnQuit.setOnClickListener(SettingsClickListener(3, this))
    }

    // Shows the next queued highlight; once the queue is exhausted, moves to the next page or finishes the tutorial.
    fun showNextHighlight() {
        val tutorialHost = parentFragment as TutorialHostFragment
        // Worked example: with two highlights, calls at indices 0 and 1 show them, and the third
        // call gets null at index 2 and falls through to the pager branch.
        highlightEventQueue.highlights
            .getOrNull(highlightEventQueue.nextIndex++)
                ?.also {
                    tutorialHost.currentVoiceFile = it.audioFile
                    tutorialHost.startPlayback()
                    binding.textMessage.setText(it.message)
                    binding.mimic.restart()
                    it.highlightActions()
                }
                ?: with(tutorialHost.binding.pager) {
                    // Worked example: with 3 pages, page 1 moves to page 2 and page 2 finishes the
                    // tutorial. A null adapter gives a limit of -1, so the tutorial finishes.
                    if (currentItem < (adapter?.itemCount ?: 0) - 1)
                        setCurrentItem(currentItem + 1, false)
                    else
                        tutorialHost.finishTutorial()
                }
    }

    lateinit var childView: View

    // Offset of view from root, both measured in window coordinates.
    fun relativeOffset(root: View, view: View): Pair<Float, Float> {
        val viewLocation = IntArray(2)
        view.getLocationInWindow(viewLocation)
        val rootLocation = IntArray(2)
        root.getLocationInWindow(rootLocation)
        return (viewLocation[0] - rootLocation[0]).toFloat() to (viewLocation[1] - rootLocation[1]).toFloat()
    }

    fun highlightBandAfterDraw(topView: View, bottomView: BottomNavigationView) {
        // The runnable runs once, just before childView next draws, so the views it reads have
        // already been laid out.
        OneShotPreDrawListener.add(
                childView,
                MimicHighlightRunnable(
                        childView,
                        this@TutorialScreenFragment,
                        topView,
                        bottomView,
                        0
                )
        )
    }

    fun highlightAfterDraw(
            source: View,
            radius: Float,
            clearPrevious: Boolean = true
    ) {
        OneShotPreDrawListener.add(
                childView,
                ViewHighlightRunnable(
                        childView,
                        this@TutorialScreenFragment,
                        source,
                        clearPrevious,
                        radius,
                        false
                )
        )
    }

    fun highlightInsetAfterDraw(
            source: View,
            radius: Float,
            horizontalInset: Int,
            verticalInset: Int = 0,
            pulse: Boolean = false,
            clearPrevious: Boolean = true
    ) {
        OneShotPreDrawListener.add(
                childView,
                InsetHighlightRunnable(
                        childView,
                this@TutorialScreenFragment, source, clearPrevious, radius, pulse, horizontalInset, verticalInset
                )
        )
    }

    private var messageMargin: Float = 0f

    fun positionMessageAbove(view: View) {
        binding.containerMessage.doOnLayout {
            // Places the box's bottom edge messageMargin above the view's top, measured from the
            // root.
            it.y = relativeOffset(binding.root, view).second - it.height - messageMargin
        }
    }


    fun positionMessageBelow(view: View) {
        binding.containerMessage.doOnLayout {
            // Worked example: a view top of 400, a height of 100 and a margin of 16 put the box at
            // y = 516.
            it.y = relativeOffset(binding.root, view).second + view.height + messageMargin
        }
    }
}
