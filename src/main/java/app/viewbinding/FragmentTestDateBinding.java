/*
 * Holds typed references to the views of one inflated screen layout, so callers reach them through
 * fields rather than id lookups. bind is the usual way in: it looks up sixteen child views by id
 * in a fixed order and wraps the included account button in its own AccountButtonBinding. Only
 * when every lookup succeeds does it cast the root and call the constructor. Any missing view ends
 * the lookups at once and raises a NullPointerException. The constructor just stores its
 * arguments, getRoot hands back the root it was given, and nothing changes after construction.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusBar;

public final class FragmentTestDateBinding implements ViewBinding {
  /**
   * The same object bind received as rootView; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView btnRefreshCrawler;

  /**
   * Kept as a plain View, so code needing a more specific widget API must cast it.
   */
  @NonNull
  public final View btnRefreshVerification;

  @NonNull
  public final ServiceStatusBar cloudServiceToolbar;

  @NonNull
  public final View failureIndicator;

  /**
   * Not a view but the nested binding of an included layout; its own root is the view found under
   * overlay_go_to_account.
   */
  @NonNull
  public final AccountButtonBinding overlayGoToAccount;

  @NonNull
  public final ProgressBar progressCrawler;

  @NonNull
  public final ProgressBar progressVerification;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final View pusher;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatTextView textGettingDates;

  @NonNull
  public final AppCompatTextView textOpenBrowser;

  @NonNull
  public final AppCompatTextView textStayTuned;

  @NonNull
  public final AppCompatTextView textVerificationMessage;

  @NonNull
  public final AppCompatTextView textVerificationMessageSub;

  @NonNull
  public final ConstraintLayout toolbar;

  public FragmentTestDateBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView btnRefreshCrawler, @NonNull View btnRefreshVerification,
      @NonNull ServiceStatusBar cloudServiceToolbar, @NonNull View failureIndicator,
      @NonNull AccountButtonBinding overlayGoToAccount, @NonNull ProgressBar progressCrawler,
      @NonNull ProgressBar progressVerification, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull View pusher, @NonNull RecyclerView recycler,
      @NonNull AppCompatTextView textGettingDates, @NonNull AppCompatTextView textOpenBrowser,
      @NonNull AppCompatTextView textStayTuned, @NonNull AppCompatTextView textVerificationMessage,
      @NonNull AppCompatTextView textVerificationMessageSub, @NonNull ConstraintLayout toolbar) {
    this.root = root;
    this.btnRefreshCrawler = btnRefreshCrawler;
    this.btnRefreshVerification = btnRefreshVerification;
    this.cloudServiceToolbar = cloudServiceToolbar;
    this.failureIndicator = failureIndicator;
    this.overlayGoToAccount = overlayGoToAccount;
    this.progressCrawler = progressCrawler;
    this.progressVerification = progressVerification;
    this.pullToRefresh = pullToRefresh;
    this.pusher = pusher;
    this.recycler = recycler;
    this.textGettingDates = textGettingDates;
    this.textOpenBrowser = textOpenBrowser;
    this.textStayTuned = textStayTuned;
    this.textVerificationMessage = textVerificationMessage;
    this.textVerificationMessageSub = textVerificationMessageSub;
    this.toolbar = toolbar;
  }

  /**
   * Always the root field, the ConstraintLayout bind was called with.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  /**
   * Binds fragment_test_date; the first required view missing is named in the thrown
   * NullPointerException.
   */
  @NonNull
  public static FragmentTestDateBinding bind(@NonNull View rootView) {
    // Set before every lookup, so when a lookup fails and the block is left, id still holds the id
    // that was not found.
    int id;
    // A labelled block stands in for a chain of nested ifs: each failed lookup breaks out of it,
    // skipping the return, and falls through to the throw below. Only the return inside leaves the
    // method normally.
    missingId: {
      // The lookups run in this order, and the first missing one is the one reported; if both
      // pusher and toolbar were absent, the message would name pusher, because pusher is looked up
      // first.
      id = R.id.btn_refresh_crawler;
      AppCompatImageView btnRefreshCrawler = ViewFinder.findChildViewById(rootView, id);
      if (btnRefreshCrawler == null) {
        break missingId;
      }
      id = R.id.btn_refresh_verification;
      View btnRefreshVerification = ViewFinder.findChildViewById(rootView, id);
      if (btnRefreshVerification == null) {
        break missingId;
      }
      id = R.id.cloud_service_toolbar;
      ServiceStatusBar cloudServiceToolbar = ViewFinder.findChildViewById(rootView, id);
      if (cloudServiceToolbar == null) {
        break missingId;
      }
      id = R.id.failure_indicator;
      View failureIndicator = ViewFinder.findChildViewById(rootView, id);
      if (failureIndicator == null) {
        break missingId;
      }
      id = R.id.overlay_go_to_account;
      View overlayGoToAccount = ViewFinder.findChildViewById(rootView, id);
      if (overlayGoToAccount == null) {
        break missingId;
      }
      // The include is bound as soon as its root is found, before the remaining lookups, and only
      // the resulting AccountButtonBinding is passed on.
      AccountButtonBinding overlayGoToAccountBinding = AccountButtonBinding.bind(overlayGoToAccount);
      id = R.id.progress_crawler;
      ProgressBar progressCrawler = ViewFinder.findChildViewById(rootView, id);
      if (progressCrawler == null) {
        break missingId;
      }
      id = R.id.progress_verification;
      ProgressBar progressVerification = ViewFinder.findChildViewById(rootView, id);
      if (progressVerification == null) {
        break missingId;
      }
      id = R.id.pull_to_refresh;
      SwipeRefreshLayout pullToRefresh = ViewFinder.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }
      id = R.id.pusher;
      View pusher = ViewFinder.findChildViewById(rootView, id);
      if (pusher == null) {
        break missingId;
      }
      id = R.id.recycler;
      RecyclerView recycler = ViewFinder.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }
      id = R.id.text_getting_dates;
      AppCompatTextView textGettingDates = ViewFinder.findChildViewById(rootView, id);
      if (textGettingDates == null) {
        break missingId;
      }
      id = R.id.text_open_browser;
      AppCompatTextView textOpenBrowser = ViewFinder.findChildViewById(rootView, id);
      if (textOpenBrowser == null) {
        break missingId;
      }
      id = R.id.text_stay_tuned;
      AppCompatTextView textStayTuned = ViewFinder.findChildViewById(rootView, id);
      if (textStayTuned == null) {
        break missingId;
      }
      id = R.id.text_verification_message;
      AppCompatTextView textVerificationMessage = ViewFinder.findChildViewById(rootView, id);
      if (textVerificationMessage == null) {
        break missingId;
      }
      id = R.id.text_verification_message_sub;
      AppCompatTextView textVerificationMessageSub = ViewFinder.findChildViewById(rootView, id);
      if (textVerificationMessageSub == null) {
        break missingId;
      }
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The root is cast only here, after all lookups succeed; a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view error.
      return new FragmentTestDateBinding((ConstraintLayout) rootView, btnRefreshCrawler,
          btnRefreshVerification, cloudServiceToolbar, failureIndicator, overlayGoToAccountBinding,
          progressCrawler, progressVerification, pullToRefresh, pusher, recycler, textGettingDates,
          textOpenBrowser, textStayTuned, textVerificationMessage, textVerificationMessageSub,
          toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so a missing pusher is reported as something ending in :id/pusher.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
