/*
 * Wraps the inflated no-departures travel planner layout in an object whose final fields hold its
 * root LinearLayout and two CustomFontTextView children. Either inflate overload loads the layout
 * resource and hands the root to bind. bind looks up each required child and either builds the
 * binding or throws naming the first absent id.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class LayoutNoDeparturesTravelPlannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the same view object as rootView, since bind casts the root for both fields.
   */
  @NonNull
  public final LinearLayout layoutNoDepartures;

  @NonNull
  public final CustomFontTextView noDeparturesTitleSubtitle;

  @NonNull
  public final CustomFontTextView noDeparturesTitleTitle;

  public LayoutNoDeparturesTravelPlannerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutNoDepartures,
      @NonNull CustomFontTextView noDeparturesTitleSubtitle,
      @NonNull CustomFontTextView noDeparturesTitleTitle) {
    this.rootView = rootView;
    this.layoutNoDepartures = layoutNoDepartures;
    this.noDeparturesTitleSubtitle = noDeparturesTitleSubtitle;
    this.noDeparturesTitleTitle = noDeparturesTitleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoDeparturesTravelPlannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoDeparturesTravelPlannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout parameters.
    // Attaching always happens in the addView call below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_no_departures_travel_planner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoDeparturesTravelPlannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException at once.
      LinearLayout layoutNoDepartures = (LinearLayout) rootView;

      // id is set before each lookup so that, after a break, it still holds the id of the view
      // that was not found.
      id = R.id.no_departures_title_subtitle;
      CustomFontTextView noDeparturesTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (noDeparturesTitleSubtitle == null) {
        break missingId;
      }

      id = R.id.no_departures_title_title;
      CustomFontTextView noDeparturesTitleTitle = ViewBindings.findChildViewById(rootView, id);
      if (noDeparturesTitleTitle == null) {
        break missingId;
      }

      return new LayoutNoDeparturesTravelPlannerBinding((LinearLayout) rootView,
          layoutNoDepartures, noDeparturesTitleSubtitle, noDeparturesTitleTitle);
    }
    // Reached only through a break; getResourceName turns the saved id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
