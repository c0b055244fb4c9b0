/*
 * Runs the crawler screen for its navigation arguments. When the view is created, it wires toolbar
 * back navigation and the feedback action and keeps the panel in step with the activity-shared
 * uiState. It then gives the crawler an analytics hook, the last-updated time and the credentials,
 * and starts the search.
 */
package uk.syroza.cancellations.ui.main

import analytics.DvsaEventProducer
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import ui.main.DvsaCrawlerFragmentArgs
import base.BaseFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.support2.navigateSafe
import app.support2.setBackNavigation
import uk.syroza.cancellations.CrawlerResult
import uk.syroza.cancellations.MainActivityViewModel
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.crawler.CrawlerEvent
import app.viewbinding.FragmentDvsaCrawlerBinding
import by.kirich1409.viewbindingdelegate.viewBinding

class DvsaCrawlerFragment : BaseFragment(R.layout.fragment_dvsa_crawler) {

  @Inject
  lateinit var analyticsLog: DvsaEventProducer

  /**
   * Scoped to the activity, so this fragment reads the same MainActivityViewModel instance the
   * activity holds.
   */
  private val viewModel by activityViewModels<MainActivityViewModel>()
  private val binding by viewBinding(FragmentDvsaCrawlerBinding::bind)

  private val args by navArgs<DvsaCrawlerFragmentArgs>()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    with(binding) {
      setBackNavigation(toolbar)
      panel.onFeedbackClick = {
        navigateSafe(R.id.action_global_to_feedback)
      }

      viewModel.uiState.also { uiState ->
        lifecycleScope.launch {
          // Collection runs only while the view is at least STARTED, and it restarts each time the
          // view returns there.
          viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            uiState.collect { result ->
              val panelView = binding.panel
              // Only two failure codes show a notice: Error15 shows the error notice and
              // CaptchaDenied shows the captcha notice. Any other Failure code, or any non-Failure
              // result, sets the panel height to 1.
              when {
                result is CrawlerResult.Failure &&
                  (result.code == CrawlerEvent.Error15 || result.code == CrawlerEvent.CaptchaDenied) -> when {
                    result.code == CrawlerEvent.Error15 -> panelView.showErrorNotice()
                    else -> panelView.showCaptchaNotice()
                  }
                // Any other state collapses the panel
                else -> panelView.layoutParams = panelView.layoutParams.apply { height = 1 }
              }
            }
          }
        }
      }
      with(dvsaCrawler) {
        onEvent = { event -> analyticsLog.logEvent(event) }
        val license = args.credentials.license
        val reference = args.credentials.reference
        val sysaTro = args.sysaTro
        lastUpdated = args.utcDate
        // A null sysaTro yields an empty list; otherwise the list has one element.
        startSearch(license, reference, listOfNotNull(sysaTro))
      }
    }
  }
}
