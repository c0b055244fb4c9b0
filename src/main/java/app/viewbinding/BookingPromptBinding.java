/*
 * Holds typed references to the views of a booking prompt card and builds them from an inflated
 * card through bind. bind looks up each required child by id in a fixed order, stops at the first
 * one not found, and throws with that id's resource name. Only when all nine lookups succeed does
 * it build the binding, whose getRoot returns the card itself. The card, the two buttons and the
 * two value texts are kept; the other views looked up are only checked for presence.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

public final class BookingPromptBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final MaterialButton notNowButton;

  @NonNull
  public final MaterialButton viewBookingButton;

  @NonNull
  public final AppCompatTextView bookingCentreText;

  @NonNull
  public final AppCompatTextView bookingDateText;

  public BookingPromptBinding(@NonNull MaterialCardView card,
      @NonNull MaterialButton notNowButton, @NonNull MaterialButton viewBookingButton,
      @NonNull AppCompatTextView bookingCentreText, @NonNull AppCompatTextView bookingDateText) {
    this.card = card;
    this.notNowButton = notNowButton;
    this.viewBookingButton = viewBookingButton;
    this.bookingCentreText = bookingCentreText;
    this.bookingDateText = bookingDateText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return card;
  }

  @NonNull
  public static BookingPromptBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found; if btn_view_booking is absent, for example, the message ends in a name like
    // package:id/btn_view_booking.
    int id;
    missingId: {
      id = R.id.btn_not_now;
      MaterialButton notNowButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.btn_view_booking;
      MaterialButton viewBookingButton =
          (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (viewBookingButton == null) {
        break missingId;
      }

      // The root cast comes after the two button checks, so a layout missing a button reports that
      // id before a root that is not a MaterialCardView could raise ClassCastException.
      MaterialCardView card = (MaterialCardView) rootView;

      // Both icons and the banner must exist even though the binding keeps no field for them;
      // lacking any one makes bind throw.
      id = R.id.ic_clock;
      AppCompatImageView icClock = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (icClock == null) {
        break missingId;
      }

      id = R.id.ic_location_pin;
      AppCompatImageView icLocationPin =
          (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (icLocationPin == null) {
        break missingId;
      }

      id = R.id.img_card_banner;
      AppCompatImageView imgCardBanner =
          (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (imgCardBanner == null) {
        break missingId;
      }

      id = R.id.text_booking_centre;
      AppCompatTextView textBookingCentre =
          (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textBookingCentre == null) {
        break missingId;
      }

      id = R.id.text_booking_date;
      AppCompatTextView textBookingDate =
          (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textBookingDate == null) {
        break missingId;
      }

      id = R.id.text_value_booking_centre;
      AppCompatTextView textValueBookingCentre =
          (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textValueBookingCentre == null) {
        break missingId;
      }

      id = R.id.text_value_booking_date;
      AppCompatTextView textValueBookingDate =
          (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textValueBookingDate == null) {
        break missingId;
      }

      // The value texts, not the label texts text_booking_centre and text_booking_date, fill
      // bookingCentreText and bookingDateText.
      return new BookingPromptBinding(card, notNowButton, viewBookingButton,
          textValueBookingCentre, textValueBookingDate);
    }
    // Reached only through a break, so id is the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
