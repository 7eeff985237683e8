/*
 * Inflates the route-stop row layout, whose root is a RelativeLayout, and binds eight children.
 * These are three plain Views, a LinearLayout, a ConstraintLayout and three CustomFontTextViews.
 * Callers obtain the binding through inflate, which delegates to bind, or call bind directly on a
 * view tree they already have. bind verifies every child exists before constructing the object, so
 * each public field is non-null once a binding is returned.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemRouteTravelPlannerButtonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View dot;

  @NonNull
  public final LinearLayout line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final ConstraintLayout routeMainView;

  @NonNull
  public final CustomFontTextView textViewStationTime;

  @NonNull
  public final CustomFontTextView textViewStationTitle;

  @NonNull
  public final CustomFontTextView textViewStationTrack;

  /**
   * Parameter order must match the order bind passes them. line1 and line2 share a type, as do
   * dot, line1 and line2 as Views, so swapped arguments would still compile.
   */
  public ListItemRouteTravelPlannerButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull View dot, @NonNull LinearLayout line, @NonNull View line1, @NonNull View line2,
      @NonNull ConstraintLayout routeMainView,
      @NonNull CustomFontTextView textViewStationTime,
      @NonNull CustomFontTextView textViewStationTitle,
      @NonNull CustomFontTextView textViewStationTrack) {
    this.rootView = rootView;
    this.dot = dot;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.routeMainView = routeMainView;
    this.textViewStationTime = textViewStationTime;
    this.textViewStationTitle = textViewStationTitle;
    this.textViewStationTrack = textViewStationTrack;
  }

  /**
   * Returns rootView with the narrower RelativeLayout type instead of View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so no parent-based layout params are applied.
   */
  @NonNull
  public static ListItemRouteTravelPlannerButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRouteTravelPlannerButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this step; the inflater never attaches. Attaching
    // happens through the explicit addView, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_route_travel_planner_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any addView above has already taken effect, so if bind throws, parent still holds the new
    // view.
    return bind(root);
  }

  /**
   * Ids are checked in alphabetical order: dot, line, line1, line2, routeMainView, then the three
   * textViewStation ids. Only the first missing one is reported. The RelativeLayout cast is
   * applied only after all eight succeed.
   */
  @NonNull
  public static ListItemRouteTravelPlannerButtonBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.line;
      LinearLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.routeMainView;
      ConstraintLayout routeMainView = ViewBindings.findChildViewById(rootView, id);
      if (routeMainView == null) {
        break missingId;
      }

      id = R.id.textViewStationTime;
      CustomFontTextView textViewStationTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewStationTime == null) {
        break missingId;
      }

      id = R.id.textViewStationTitle;
      CustomFontTextView textViewStationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewStationTitle == null) {
        break missingId;
      }

      id = R.id.textViewStationTrack;
      CustomFontTextView textViewStationTrack = ViewBindings.findChildViewById(rootView, id);
      if (textViewStationTrack == null) {
        break missingId;
      }

      // dot, line1 and line2 are typed only as View, so any view class under those ids satisfies
      // the lookup.
      return new ListItemRouteTravelPlannerButtonBinding((RelativeLayout) rootView, dot, line,
          line1, line2, routeMainView, textViewStationTime, textViewStationTitle,
          textViewStationTrack);
    }
    // Example: if dot, line and line1 resolve but line2 does not, the block exits with id equal to
    // the line2 id, and the message names it via getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
