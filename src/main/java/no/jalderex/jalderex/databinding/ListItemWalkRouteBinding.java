/*
 * Holds the views of the list_item_walk_route layout as final fields, so code that fills a walking
 * leg of a route reads each child without searching for it. The inflate overloads inflate the
 * layout and pass the root to bind, which checks every required child in turn. When all are
 * present it builds the binding; otherwise it throws with the name of the first missing view.
 * After construction the fields never change, and getRoot returns the same LinearLayout that bind
 * received.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemWalkRouteBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type; a layout whose root is some
   * other view cannot be bound.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView alignBottomLine;

  @NonNull
  public final CustomFontTextView alignTopLine;

  /**
   * Held only as a plain View, so callers can change visibility or layout but need a cast for any
   * subclass behaviour.
   */
  @NonNull
  public final View chevronWhite;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final ConstraintLayout textViewAndChevron;

  @NonNull
  public final CustomFontTextView textViewRoadDesc;

  @NonNull
  public final CustomFontTextView textViewStationTime;

  @NonNull
  public final CustomFontTextView textViewWalkTime;

  @NonNull
  public final View walk;

  @NonNull
  public final LinearLayout walkLayout;

  @NonNull
  public final ConstraintLayout walkView;

  /**
   * Keeps the thirteen references exactly as passed; nothing here checks them for null, so a
   * caller that builds the binding directly takes on the guarantee that bind normally gives.
   */
  public ListItemWalkRouteBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView alignBottomLine, @NonNull CustomFontTextView alignTopLine,
      @NonNull View chevronWhite, @NonNull View line1, @NonNull View line2,
      @NonNull ConstraintLayout textViewAndChevron, @NonNull CustomFontTextView textViewRoadDesc,
      @NonNull CustomFontTextView textViewStationTime, @NonNull CustomFontTextView textViewWalkTime,
      @NonNull View walk, @NonNull LinearLayout walkLayout, @NonNull ConstraintLayout walkView) {
    this.rootView = rootView;
    this.alignBottomLine = alignBottomLine;
    this.alignTopLine = alignTopLine;
    this.chevronWhite = chevronWhite;
    this.line1 = line1;
    this.line2 = line2;
    this.textViewAndChevron = textViewAndChevron;
    this.textViewRoadDesc = textViewRoadDesc;
    this.textViewStationTime = textViewStationTime;
    this.textViewWalkTime = textViewWalkTime;
    this.walk = walk;
    this.walkLayout = walkLayout;
    this.walkView = walkView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWalkRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root unattached and without parent-derived layout parameters, which suits a
    // caller that adds the view itself later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWalkRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the parent only shapes the layout
    // parameters and the explicit addView below decides attachment.
    View root = inflater.inflate(R.layout.list_item_walk_route, parent, false);
    // A true flag with a null parent reaches addView on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWalkRouteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Each lookup sets id before searching, so when a search returns null the break leaves id
    // pointing at that view for the message below.
    missingId: {
      id = R.id.alignBottomLine;
      CustomFontTextView alignBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (alignBottomLine == null) {
        break missingId;
      }

      id = R.id.alignTopLine;
      CustomFontTextView alignTopLine = ViewBindings.findChildViewById(rootView, id);
      if (alignTopLine == null) {
        break missingId;
      }

      // The resource id uses snake case while the field uses camel case; renaming either one in
      // the layout means updating this lookup to match.
      id = R.id.chevron_white;
      View chevronWhite = ViewBindings.findChildViewById(rootView, id);
      if (chevronWhite == null) {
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

      id = R.id.textViewAndChevron;
      ConstraintLayout textViewAndChevron = ViewBindings.findChildViewById(rootView, id);
      if (textViewAndChevron == null) {
        break missingId;
      }

      id = R.id.textViewRoadDesc;
      CustomFontTextView textViewRoadDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoadDesc == null) {
        break missingId;
      }

      id = R.id.textViewStationTime;
      CustomFontTextView textViewStationTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewStationTime == null) {
        break missingId;
      }

      id = R.id.textViewWalkTime;
      CustomFontTextView textViewWalkTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewWalkTime == null) {
        break missingId;
      }

      id = R.id.walk;
      View walk = ViewBindings.findChildViewById(rootView, id);
      if (walk == null) {
        break missingId;
      }

      id = R.id.walkLayout;
      LinearLayout walkLayout = ViewBindings.findChildViewById(rootView, id);
      if (walkLayout == null) {
        break missingId;
      }

      id = R.id.walkView;
      ConstraintLayout walkView = ViewBindings.findChildViewById(rootView, id);
      if (walkView == null) {
        break missingId;
      }

      // Reached only after all twelve child lookups succeed; the cast fails with
      // ClassCastException if the root passed in is not a LinearLayout.
      return new ListItemWalkRouteBinding((LinearLayout) rootView, alignBottomLine, alignTopLine,
          chevronWhite, line1, line2, textViewAndChevron, textViewRoadDesc, textViewStationTime,
          textViewWalkTime, walk, walkLayout, walkView);
    }
    // Turns the failing id into its resource name, so the exception names the layout entry that is
    // missing instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
