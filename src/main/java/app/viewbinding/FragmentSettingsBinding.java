/*
 * Binds the settings screen in one constructor call: bind calls required once per child, in
 * parameter order, and passes each result straight to the constructor, which stores it in a final
 * field. Java evaluates arguments left to right, so children are looked up in the listed order,
 * and the first missing one stops binding before any object exists. Each required call takes its
 * type from the parameter it fills, so the id list and the parameter list must stay aligned. A
 * mismatch shows up as a ClassCastException at run time, not as a compile error.
 */
package app.viewbinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusToolbar;

/**
 * Binding for fragment_settings: the three setup cards with their ticks and values. The test
 * centre views keep the layout's test_centres ids under AlroTec names.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ServiceStatusToolbar serviceStatusBar;

  @NonNull
  public final MaterialCardView cardBooking;

  @NonNull
  public final MaterialCardView cardDates;

  @NonNull
  public final MaterialCardView cardAlroTec;

  /**
   * The three panel icons are typed only as View, while each panel number is an AppCompatTextView.
   */
  @NonNull
  public final View panel1Icon;

  @NonNull
  public final AppCompatTextView panel1Number;

  @NonNull
  public final View panel2Icon;

  @NonNull
  public final AppCompatTextView panel2Number;

  @NonNull
  public final View panel3Icon;

  @NonNull
  public final AppCompatTextView panel3Number;

  /**
   * Found under text_part_of_day. It sits beside the textValue fields and has the same type, so
   * the constructor cannot tell them apart by type.
   */
  @NonNull
  public final AppCompatTextView textPartOfDay;

  @NonNull
  public final AppCompatTextView textValueBookingMode;

  @NonNull
  public final AppCompatTextView textValueDateRange;

  @NonNull
  public final AppCompatTextView textValueMinimalGap;

  @NonNull
  public final AppCompatTextView textValuePartOfDay;

  @NonNull
  public final AppCompatTextView textValueSmsNotification;

  @NonNull
  public final AppCompatTextView textValueAlroTec;

  /**
   * Six ticks pair by name with the six textValue fields. Each is a separate view, and nothing
   * here keeps a tick and its value in step.
   */
  @NonNull
  public final AppCompatImageView tickBookingMode;

  @NonNull
  public final AppCompatImageView tickDateRange;

  @NonNull
  public final AppCompatImageView tickMinimalGap;

  @NonNull
  public final AppCompatImageView tickPartOfDay;

  @NonNull
  public final AppCompatImageView tickSmsNotification;

  @NonNull
  public final AppCompatImageView tickAlroTec;

  @NonNull
  public final TextView title;

  /**
   * Twenty-five parameters in field order. Runs of one type (three cards, seven text views and six
   * ticks) accept any order at compile time, so bind must keep the sequence.
   */
  public FragmentSettingsBinding(@NonNull ConstraintLayout root,
      @NonNull ServiceStatusToolbar serviceStatusBar,
      @NonNull MaterialCardView cardBooking,
      @NonNull MaterialCardView cardDates,
      @NonNull MaterialCardView cardAlroTec,
      @NonNull View panel1Icon,
      @NonNull AppCompatTextView panel1Number,
      @NonNull View panel2Icon,
      @NonNull AppCompatTextView panel2Number,
      @NonNull View panel3Icon,
      @NonNull AppCompatTextView panel3Number,
      @NonNull AppCompatTextView textPartOfDay,
      @NonNull AppCompatTextView textValueBookingMode,
      @NonNull AppCompatTextView textValueDateRange,
      @NonNull AppCompatTextView textValueMinimalGap,
      @NonNull AppCompatTextView textValuePartOfDay,
      @NonNull AppCompatTextView textValueSmsNotification,
      @NonNull AppCompatTextView textValueAlroTec,
      @NonNull AppCompatImageView tickBookingMode,
      @NonNull AppCompatImageView tickDateRange,
      @NonNull AppCompatImageView tickMinimalGap,
      @NonNull AppCompatImageView tickPartOfDay,
      @NonNull AppCompatImageView tickSmsNotification,
      @NonNull AppCompatImageView tickAlroTec,
      @NonNull TextView title) {
    this.root = root;
    this.serviceStatusBar = serviceStatusBar;
    this.cardBooking = cardBooking;
    this.cardDates = cardDates;
    this.cardAlroTec = cardAlroTec;
    this.panel1Icon = panel1Icon;
    this.panel1Number = panel1Number;
    this.panel2Icon = panel2Icon;
    this.panel2Number = panel2Number;
    this.panel3Icon = panel3Icon;
    this.panel3Number = panel3Number;
    this.textPartOfDay = textPartOfDay;
    this.textValueBookingMode = textValueBookingMode;
    this.textValueDateRange = textValueDateRange;
    this.textValueMinimalGap = textValueMinimalGap;
    this.textValuePartOfDay = textValuePartOfDay;
    this.textValueSmsNotification = textValueSmsNotification;
    this.textValueAlroTec = textValueAlroTec;
    this.tickBookingMode = tickBookingMode;
    this.tickDateRange = tickDateRange;
    this.tickMinimalGap = tickMinimalGap;
    this.tickPartOfDay = tickPartOfDay;
    this.tickSmsNotification = tickSmsNotification;
    this.tickAlroTec = tickAlroTec;
    this.title = title;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The root cast is the first argument, so a root that is not a ConstraintLayout throws
    // ClassCastException before any child is looked up.
    return new FragmentSettingsBinding((ConstraintLayout) rootView,
        required(rootView, R.id.service_status_bar),
        required(rootView, R.id.card_booking),
        required(rootView, R.id.card_dates),
        required(rootView, R.id.card_test_centres),
        required(rootView, R.id.panel1_icon),
        required(rootView, R.id.panel1_number),
        required(rootView, R.id.panel2_icon),
        required(rootView, R.id.panel2_number),
        required(rootView, R.id.panel3_icon),
        required(rootView, R.id.panel3_number),
        required(rootView, R.id.text_part_of_day),
        required(rootView, R.id.text_value_booking_mode),
        required(rootView, R.id.text_value_date_range),
        required(rootView, R.id.text_value_minimal_gap),
        required(rootView, R.id.text_value_part_of_day),
        required(rootView, R.id.text_value_sms_notification),
        required(rootView, R.id.text_value_test_centres),
        required(rootView, R.id.tick_booking_mode),
        required(rootView, R.id.tick_date_range),
        required(rootView, R.id.tick_minimal_gap),
        required(rootView, R.id.tick_part_of_day),
        required(rootView, R.id.tick_sms_notification),
        required(rootView, R.id.tick_test_centres),
        required(rootView, R.id.title));
  }

  // A missing view throws, naming its id, as soon as the layout is bound.
  private static <T extends View> T required(View rootView, int id) {
    // T comes from the caller's target type, so the cast is checked not inside this method but
    // where bind passes the result. For example, a card_booking view that is not a
    // MaterialCardView throws ClassCastException in bind.
    T view = ViewFinder.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName gives the id's full package:type/entry name, so the message names the view
      // even though only its number is known here.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
