/*
 * Inflates the default departure row layout and exposes its ConstraintLayout root plus six
 * children as public final fields. inflate creates the view tree, and bind resolves each child by
 * id before calling the constructor. A layout that lacks any of the six ids makes bind throw
 * instead of returning a binding with a null field.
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

public final class ListItemFlightDepartureDefaultBinding implements ViewBinding {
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
   * Plain field assignment with no checks. Views built by hand must come from a layout with this
   * structure, since bind is the only place that verifies it.
   */
  public ListItemFlightDepartureDefaultBinding(@NonNull ConstraintLayout rootView,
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
   * Inflates without a parent and without attaching; it delegates to the overload below.
   */
  @NonNull
  public static ListItemFlightDepartureDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFlightDepartureDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left false in the inflater call, and the optional addView below handles
    // it instead. A null parent with attachToParent true fails at that addView.
    View root = inflater.inflate(R.layout.list_item_flight_departure_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is reached after attaching, so a lookup failure leaves the inflated view inside parent.
    return bind(root);
  }

  /**
   * Six lookups run in alphabetical id order, from divider to header. The first one that returns
   * null stops the search, so later ids are never looked up. The cast to ConstraintLayout happens
   * last and fails with ClassCastException if the layout's root is another type.
   */
  @NonNull
  public static ListItemFlightDepartureDefaultBinding bind(@NonNull View rootView) {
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

      return new ListItemFlightDepartureDefaultBinding((ConstraintLayout) rootView, divider,
          flightDepartureItemLayout, flightDepartureTime, flightDestinationName, flightNumber,
          header);
    }
    // Example: if only header is missing, all five earlier lookups succeed and id is the header id
    // when control reaches this line; the exception is a NullPointerException carrying that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
