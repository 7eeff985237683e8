/*
 * Inflates the big-font departure row layout and gives callers typed references to its root and
 * six child views. Both inflate overloads end in bind. bind looks up each required child by id and
 * builds the binding only when all six are found; otherwise it throws with the first missing id.
 * The binding holds only final view references, set once in the constructor.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemFlightDepartureBigFontBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout flightDepartureItemLayout;

  @NonNull
  public final CustomFontTextView flightDepartureTime;

  @NonNull
  public final CustomFontTextView flightDestinationName;

  @NonNull
  public final CustomFontTextView flightNumber;

  @NonNull
  public final CustomFontTextView header;

  /**
   * Stores each reference as passed. Nothing here enforces the NonNull hints, so only bind
   * guarantees that the six children were really found.
   */
  public ListItemFlightDepartureBigFontBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ConstraintLayout flightDepartureItemLayout,
      @NonNull CustomFontTextView flightDepartureTime,
      @NonNull CustomFontTextView flightDestinationName, @NonNull CustomFontTextView flightNumber,
      @NonNull CustomFontTextView header) {
    this.rootView = rootView;
    this.divider = divider;
    this.flightDepartureItemLayout = flightDepartureItemLayout;
    this.flightDepartureTime = flightDepartureTime;
    this.flightDestinationName = flightDestinationName;
    this.flightNumber = flightNumber;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * params derived from a parent.
   */
  @NonNull
  public static ListItemFlightDepartureBigFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFlightDepartureBigFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attaching is always false here. This lets the parent supply layout
    // params while addView below decides attachment, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_flight_departure_big_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // This runs after any addView, so a row with a missing child is already in the parent when
    // bind throws.
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of id name, so if several children are missing, only the
   * first in that order is reported. The root is cast to ConstraintLayout only after all six are
   * found.
   */
  @NonNull
  public static ListItemFlightDepartureBigFontBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.flight_number;
      CustomFontTextView flightNumber = ViewBindings.findChildViewById(rootView, id);
      if (flightNumber == null) {
        break missingId;
      }

      id = R.id.header;
      CustomFontTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      return new ListItemFlightDepartureBigFontBinding((ConstraintLayout) rootView, divider,
          flightDepartureItemLayout, flightDepartureTime, flightDestinationName, flightNumber,
          header);
    }
    // Example: divider and flight_departure_item_layout are found but flight_departure_time is
    // absent. id still holds that third id here, and getResourceName gives a name of the form
    // package:id/flight_departure_time for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
