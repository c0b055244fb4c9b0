/*
 * Shows a full-screen paywall dialog. A comparison table of six features animates in one step at a
 * time, and a purchase label is built from whatever product the view model emits. Both upgrade
 * buttons start the view model's paywall flow with the product held in selectedProduct. The view
 * model's busy state swaps those buttons for progress indicators, and restore outcomes appear as
 * snackbars. The dialog dismisses itself once the stored subscription flag becomes true, and both
 * cancel and dismiss post a result under "KEY_DIALOG" for the host.
 */
package uk.syroza.cancellations.ui.main.paywall

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.adapty.models.AdaptyPaywallProduct
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import androidx.core.content.res.ResourcesCompat
import app.di.base.InjectableDialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.di.base.PurchaseProductLambda
import app.di.base.RestoreNavClickListener
import app.listeners.ActionClickListener
import app.support2.TypefaceColorSpan
import app.ui.clicks.FormClickListener
import preferences.AppPreferences
import ui.main.MainDialogClickListener
import uk.syroza.cancellations.MainActivity
import uk.syroza.cancellations.R
import uk.syroza.cancellations.databinding.FragmentDialogPaywallBinding

class PaywallDialogFragment : InjectableDialogFragment(R.layout.fragment_dialog_paywall) {
  @Inject
  lateinit var preferencesManager: AppPreferences

  val viewModel: PaywallDialogFragmentViewModel by viewModels()
  private val binding by viewBinding(FragmentDialogPaywallBinding::bind)
  /**
   * Only the product collector writes this and only the purchase handler reads it. It stays null
   * until the view model emits a product, so taps before then start nothing.
   */
  private var selectedProduct: AdaptyPaywallProduct? = null

  override fun onStart() {
    super.onStart()

    // There is no window until the dialog exists, so styling waits for onStart. The transparent
    // background and MATCH_PARENT size hide the default dialog frame and let the layout fill the
    // screen.
    val window = dialog?.window ?: return
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    window.setLayout(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Setting duration on the outer set passes 200 ms to every child, including those inside the
    // nested sets. There are 18 sequential steps: for each of six features the text fades in, then
    // the Pro icon scales up, then the Free icon. The whole sequence therefore ends 500 + 18 × 200
    // = 4100 ms after start.
    AnimatorSet().apply {
      startDelay = 500
      duration = 200
      playSequentially(
        ObjectAnimator.ofFloat(binding.textFeature1, "alpha", 0f, 1f),
        AnimatorSet().apply {
          playTogether(
            ObjectAnimator.ofFloat(binding.imgFeature1Pro, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(binding.imgFeature1Pro, "scaleY", 0f, 1f),
          )
        },
        AnimatorSet().apply {
          playTogether(
            ObjectAnimator.ofFloat(binding.imgFeature1Free, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(binding.imgFeature1Free, "scaleY", 0f, 1f),
          )
        },

        ObjectAnimator.ofFloat(binding.textFeature2, "alpha", 0f, 1f),
        AnimatorSet().apply {
          playTogether(
            ObjectAnimator.ofFloat(binding.imgFeature2Pro, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(binding.imgFeature2Pro, "scaleY", 0f, 1f),
          )
        },
        AnimatorSet().apply {
          playTogether(
            ObjectAnimator.ofFloat(binding.imgFeature2Free, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(binding.imgFeature2Free, "scaleY", 0f, 1f),
          )
        },

        ObjectAnimator.ofFloat(binding.textFeature3, "alpha", 0f, 1f),
        AnimatorSet().apply {
          playTogether(
            ObjectAnimator.ofFloat(binding.imgFeature3Pro, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(binding.imgFeature3Pro, "scaleY", 0f, 1f),
          )
        },
        AnimatorSet().apply {
          playTogether(
            ObjectAnimator.ofFloat(binding.imgFeature3Free, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(binding.imgFeature3Free, "scaleY", 0f, 1f),
          )
        },

        ObjectAnimator.ofFloat(binding.textFeature4, "alpha", 0f, 1f),
        AnimatorSet().apply {
          playTogether(
            ObjectAnimator.ofFloat(binding.imgFeature4Pro, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(binding.imgFeature4Pro, "scaleY", 0f, 1f),
          )
        },
        AnimatorSet().apply {
          playTogether(
            ObjectAnimator.ofFloat(binding.imgFeature4Free, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(binding.imgFeature4Free, "scaleY", 0f, 1f),
          )
        },

        ObjectAnimator.ofFloat(binding.textFeature5, "alpha", 0f, 1f),
        AnimatorSet().apply {
          playTogether(
            ObjectAnimator.ofFloat(binding.imgFeature5Pro, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(binding.imgFeature5Pro, "scaleY", 0f, 1f),
          )
        },
        AnimatorSet().apply {
          playTogether(
            ObjectAnimator.ofFloat(binding.imgFeature5Free, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(binding.imgFeature5Free, "scaleY", 0f, 1f),
          )
        },

        ObjectAnimator.ofFloat(binding.textFeature6, "alpha", 0f, 1f),
        AnimatorSet().apply {
          playTogether(
            ObjectAnimator.ofFloat(binding.imgFeature6Pro, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(binding.imgFeature6Pro, "scaleY", 0f, 1f),
          )
        },
        AnimatorSet().apply {
          playTogether(
            ObjectAnimator.ofFloat(binding.imgFeature6Free, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(binding.imgFeature6Free, "scaleY", 0f, 1f),
          )
        },
      )
    }.start()

    with(binding) {
      // The background image and title appear only in the seasonal period and are otherwise
      // hidden.
      if (!PaywallDialogFragmentViewModel.isChristmasPeriod()) {
        imgBg.isVisible = false
        imgTitle.isVisible = false
      }
      btnPrivacyPolicy.setOnClickListener(FormClickListener(this@PaywallDialogFragment, 2))
      btnTermsOfUse.setOnClickListener(ActionClickListener(this@PaywallDialogFragment, 1))

      btnRestore.setOnClickListener(RestoreNavClickListener(0, this@PaywallDialogFragment))

      // One handler serves both upgrade buttons. The field is copied to a local because Kotlin
      // cannot smart-cast a mutable property. With no product loaded, the tap is ignored.
      val purchasePackage = { _: View ->
        val selectedProduct = selectedProduct
        if (selectedProduct != null) {
          val activity = requireActivity()
          viewModel.startPaywallFlow(
            activity,
            "makePurchase",
            PurchaseProductLambda(activity, selectedProduct, null)
          )
        }
      }
      btnUpgrade.setOnClickListener(purchasePackage)
      btnUpgradeToPremium.setOnClickListener(purchasePackage)

      btnClose.setOnClickListener(MainDialogClickListener(1, this@PaywallDialogFragment))
    }

    // Each collector in this method is tied to the view lifecycle. It runs only while the view is
    // at least STARTED, is cancelled on stop and restarts on the next start.
    lifecycleScope.launch {
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        val events = viewModel.sharedPaywallEvents
        // A null event shows nothing. True attaches the snackbar to the activity's root view, so
        // the host must be MainActivity or the cast throws. False attaches it to the dialog's own
        // root.
        events.collect { restored ->
          if (restored != null) {
            if (restored) {
              val activity = requireActivity() as MainActivity
              Snackbar.make(activity.binding.root, R.string.snack_your_sub_restored, Snackbar.LENGTH_SHORT)
                .show()
            } else {
              Snackbar
                .make(requireActivity(), binding.root, resources.getString(R.string.snack_nothing_to_restore), Snackbar.LENGTH_SHORT)
                .show()
            }
          }
        }
      }
    }

    lifecycleScope.launch {
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        val events = viewModel.isBusy
        // isInvisible keeps each button's space in the layout, so the progress indicators take its
        // place without shifting anything. clearAnimation stops the pulsing scale started by the
        // product collector.
        events.collect { busy ->
          binding.btnUpgradeToPremium.clearAnimation()
          binding.btnUpgradeToPremium.isInvisible = busy
          binding.progress1.isVisible = busy
          binding.btnUpgrade.isInvisible = busy
          binding.progress2.isVisible = busy
          binding.btnUpgrade.clearAnimation()
        }
      }
    }

    // Only true values close the dialog
    val preferenceFlow = preferencesManager.subscriptionPurchased.asFlow()
      .filter { it == true }

    // Because of the filter above, only a true value reaches dismiss.
    lifecycleScope.launch {
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        preferenceFlow.collect {
          dismiss()
        }
      }
    }

    lifecycleScope.launch {
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        val events = viewModel.product
        // Each emission replaces the stored product and rebuilds the label. A null product leaves
        // price null, which puts the screen back into its loading state below.
        events.collect { product ->
          selectedProduct = product

          val price: CharSequence? = if (product != null) {
            val productDetails = product.productDetails
            val firstOffer = productDetails.subscriptionOfferDetails?.firstOrNull()
            // The seasonal offer is recognised only when it is the first offer. If its first
            // pricing phase has no formatted price, price becomes null and the buttons stay
            // hidden.
            if (firstOffer?.offerId == "649-christmas") {
              val priceStr = firstOffer.pricingPhases.pricingPhaseList.firstOrNull()?.formattedPrice
              if (priceStr != null) {
                // The regular price is the currency symbol followed directly by the amount, e.g.
                // "£" and 4.99 give "£4.99". The same text is passed to the resource and then
                // searched for, so both must match exactly.
                val productPrice = "${product.price.currencySymbol}${product.price.amount}"
                val str = resources.getString(
                  R.string.black_friday_paywall_btn_text,
                  /* formatArgs = */
                  priceStr,
                  productPrice,
                )
                // Create a StrikeThroughSpan for the product price
                val spannableString = SpannableString.valueOf(str)
                // indexOf finds the first occurrence of productPrice. If the offer price text
                // happened to equal it, that earlier match would be struck instead. The resource
                // must contain productPrice verbatim, because a missing match gives -1 and an
                // invalid span range.
                val weeklySubIndex = spannableString.indexOf(productPrice)
                val weeklySubIndexEnd = weeklySubIndex + productPrice.length
                val strikeThroughSpan = android.text.style.StrikethroughSpan()
                spannableString.setSpan(
                  strikeThroughSpan,
                  weeklySubIndex,
                  weeklySubIndexEnd,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The struck-through range also gets the regular-weight font through a span built
                // only from the typeface.
                val typeface = ResourcesCompat.getFont(requireContext(), R.font.encode_sans_400)
                val colorSpan = TypefaceColorSpan(typeface = typeface)
                spannableString.setSpan(
                  colorSpan,
                  weeklySubIndex,
                  weeklySubIndexEnd,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString
              } else null
            } else {
              // Without the seasonal offer, the label is a plain string with the regular price and
              // no spans.
              val productPrice = "${product.price.currencySymbol}${product.price.amount}"
              val string = resources.getString(R.string.upgrade_to_premium_for_X_weekly, productPrice)
              string
            }
          } else null

          // Button Visibility
          binding.btnUpgradeToPremium.isInvisible = price == null
          // The weekly text is removed from layout with isGone, while the buttons only turn
          // invisible and keep their space.
          binding.textUpgradeToPremiumWeekly.isGone = price == null
          binding.btnUpgrade.isInvisible = price == null
          // Both progress indicators show exactly when there is no price, which is the reverse of
          // the buttons.
          binding.progress1.isVisible = price == null
          binding.progress2.isGone = price != null

          if (price != null) {
            binding.btnUpgradeToPremium.text = price
            binding.textUpgradeToPremiumWeekly.text = price

            // Each button pulses between 95% and 100% of its size about its centre, 600 ms in each
            // direction, forever. A later emission calls startAnimation again, which replaces the
            // running animation on that view.
            val numRepeats = Animation.INFINITE
            val repeatMode = Animation.REVERSE

            binding.btnUpgradeToPremium.startAnimation(
              ScaleAnimation(
                /* fromX = */ 0.95f,
                /* toX = */ 1f,
                /* fromY = */ 0.95f,
                /* toY = */ 1f,
                /* pivotXType = */ Animation.RELATIVE_TO_SELF,
                /* pivotXValue = */ 0.5f,
                /* pivotYType = */ Animation.RELATIVE_TO_SELF,
                /* pivotYValue = */ 0.5f
              ).apply {
                duration = 600L
                this.repeatMode = repeatMode
                repeatCount = numRepeats
              }
            )
            binding.btnUpgrade.startAnimation(
              ScaleAnimation(
                /* fromX = */ 0.95f,
                /* toX = */ 1f,
                /* fromY = */ 0.95f,
                /* toY = */ 1f,
                /* pivotXType = */ Animation.RELATIVE_TO_SELF,
                /* pivotXValue = */ 0.5f,
                /* pivotYType = */ Animation.RELATIVE_TO_SELF,
                /* pivotYValue = */ 0.5f
              ).apply {
                duration = 600L
                this.repeatMode = repeatMode
                repeatCount = numRepeats
              }
            )
          }
        }
      }
    }
  }

  /**
   * Cancelling posts the same bundle that onDismiss posts, so a listener on "KEY_DIALOG" gets the
   * same value however the dialog closes.
   */
  override fun onCancel(dialog: DialogInterface) {
    setFragmentResult("KEY_DIALOG", bundleOf("KEY_RESULT" to true))
  }

  override fun onDismiss(dialog: DialogInterface) {
    // The result is set before super.onDismiss so it is posted before the fragment is torn down.
    setFragmentResult("KEY_DIALOG", bundleOf("KEY_RESULT" to true))
    super.onDismiss(dialog)
  }

  companion object
}
