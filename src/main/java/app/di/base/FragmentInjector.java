package app.di.base;

import uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragment;

/**
 * Implemented by the object that generatedComponent() returns, which is cast to this type before injecting.
 */
public interface FragmentInjector {
  void injectPaywallDialogFragment(PaywallDialogFragment paywallDialogFragment);
}
