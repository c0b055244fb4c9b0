/*
 * Groups the views of one list header, rooted at a LinearLayoutCompat: the booking centre and date
 * rows, the available-dates text, a review banner with its button, a FrameLayout container and a
 * ViewStub. It has no bind method; the constructor stores what the caller found, unchecked at run
 * time.
 */
package app.viewbinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The views of list_item_test_date_fragment_header, looked up by DateListAdapter.
 */
public final class TestDateFragmentHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat root;

  /**
   * A ViewStub, not the banner itself: inflating it replaces the stub in its parent, so this field
   * keeps pointing at the detached stub, and a second inflate throws IllegalStateException because
   * the stub no longer has a parent. Keep the view that inflate returns instead.
   */
  @NonNull
  public final ViewStub banner;

  @NonNull
  public final MaterialButton btnLeaveReview;

  @NonNull
  public final FrameLayout containerBanner;

  @NonNull
  public final LinearLayoutCompat containerBookingCentre;

  @NonNull
  public final LinearLayoutCompat containerBookingDate;

  @NonNull
  public final ConstraintLayout containerReviewMotivatorBanner;

  @NonNull
  public final AppCompatTextView textAvailableDates;

  @NonNull
  public final AppCompatTextView textBookingCentre;

  @NonNull
  public final AppCompatTextView textBookingDate;

  public TestDateFragmentHeaderBinding(@NonNull LinearLayoutCompat root, @NonNull ViewStub banner,
      @NonNull MaterialButton btnLeaveReview, @NonNull FrameLayout containerBanner,
      @NonNull LinearLayoutCompat containerBookingCentre,
      @NonNull LinearLayoutCompat containerBookingDate,
      @NonNull ConstraintLayout containerReviewMotivatorBanner,
      @NonNull AppCompatTextView textAvailableDates, @NonNull AppCompatTextView textBookingCentre,
      @NonNull AppCompatTextView textBookingDate) {
    this.root = root;
    this.banner = banner;
    this.btnLeaveReview = btnLeaveReview;
    this.containerBanner = containerBanner;
    this.containerBookingCentre = containerBookingCentre;
    this.containerBookingDate = containerBookingDate;
    this.containerReviewMotivatorBanner = containerReviewMotivatorBanner;
    this.textAvailableDates = textAvailableDates;
    this.textBookingCentre = textBookingCentre;
    this.textBookingDate = textBookingDate;
  }

  /**
   * Returns the LinearLayoutCompat root, typed here as View.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
