/*
 * Binds the travel_planner_suggestion_info layout, whose ConstraintLayout root holds four
 * CustomFontTextView children, one nested ConstraintLayout and a Flow helper. bind looks up each
 * child by id in order, stops at the first missing one and turns its id into a
 * NullPointerException message. Only when all are found does it construct the binding. The root is
 * stored twice, as rootView and as flightInfoLayout.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class TravelPlannerSuggestionInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView departureDate;

  @NonNull
  public final ConstraintLayout flightDepartureItemLayout;

  @NonNull
  public final CustomFontTextView flightDepartureTime;

  @NonNull
  public final CustomFontTextView flightDestinationName;

  /**
   * Not looked up: bind sets it to the root view, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout flightInfoLayout;

  @NonNull
  public final CustomFontTextView flightNumber;

  /**
   * A ConstraintLayout Flow helper, found like any other child; it must sit under the root for
   * bind to succeed.
   */
  @NonNull
  public final Flow flowHeader;

  public TravelPlannerSuggestionInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView departureDate,
      @NonNull ConstraintLayout flightDepartureItemLayout,
      @NonNull CustomFontTextView flightDepartureTime,
      @NonNull CustomFontTextView flightDestinationName,
      @NonNull ConstraintLayout flightInfoLayout, @NonNull CustomFontTextView flightNumber,
      @NonNull Flow flowHeader) {
    this.rootView = rootView;
    this.departureDate = departureDate;
    this.flightDepartureItemLayout = flightDepartureItemLayout;
    this.flightDepartureTime = flightDepartureTime;
    this.flightDestinationName = flightDestinationName;
    this.flightInfoLayout = flightInfoLayout;
    this.flightNumber = flightNumber;
    this.flowHeader = flowHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root's own layout params from the
   * XML are not resolved against a container.
   */
  @NonNull
  public static TravelPlannerSuggestionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelPlannerSuggestionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root rather than parent; attaching,
    // when asked, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.travel_planner_suggestion_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelPlannerSuggestionInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.departure_date;
      CustomFontTextView departureDate = ViewBindings.findChildViewById(rootView, id);
      if (departureDate == null) {
        break missingId;
      }

      id = R.id.flight_departure_item_layout;
      ConstraintLayout flightDepartureItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (flightDepartureItemLayout == null) {
        break missingId;
      }

      id = R.id.flight_departure_time;
      CustomFontTextView flightDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (flightDepartureTime == null) {
        break missingId;
      }

      id = R.id.flight_destination_name;
      CustomFontTextView flightDestinationName = ViewBindings.findChildViewById(rootView, id);
      if (flightDestinationName == null) {
        break missingId;
      }

      // Taken from the root by a cast, since findChildViewById never matches the root itself. A
      // root that is not a ConstraintLayout throws ClassCastException here, before flight_number
      // and flowHeader are checked.
      ConstraintLayout flightInfoLayout = (ConstraintLayout) rootView;

      id = R.id.flight_number;
      CustomFontTextView flightNumber = ViewBindings.findChildViewById(rootView, id);
      if (flightNumber == null) {
        break missingId;
      }

      id = R.id.flowHeader;
      Flow flowHeader = ViewBindings.findChildViewById(rootView, id);
      if (flowHeader == null) {
        break missingId;
      }

      return new TravelPlannerSuggestionInfoBinding((ConstraintLayout) rootView, departureDate,
          flightDepartureItemLayout, flightDepartureTime, flightDestinationName, flightInfoLayout,
          flightNumber, flowHeader);
    }
    // Example: if only flowHeader is missing, every earlier lookup succeeds, id equals
    // R.id.flowHeader when the break runs, and the message names that id alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
