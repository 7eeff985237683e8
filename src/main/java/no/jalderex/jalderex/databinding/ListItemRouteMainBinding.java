/*
 * Holds the views of the list_item_route_main layout as final fields, so a caller reads each child
 * directly instead of searching the view tree every time. Both inflate overloads inflate the
 * layout and pass its root to bind. bind looks up each required child once, then either builds the
 * binding or throws with the name of the first child it could not find. The only state is the set
 * of view references fixed at construction, and getRoot hands back the same root that bind
 * received.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemRouteMainBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that type; getRoot returns this exact
   * object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView airplane;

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

  public ListItemRouteMainBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView airplane, @NonNull View dot, @NonNull LinearLayout line,
      @NonNull View line1, @NonNull View line2, @NonNull ConstraintLayout routeMainView,
      @NonNull CustomFontTextView textViewStationTime,
      @NonNull CustomFontTextView textViewStationTitle,
      @NonNull CustomFontTextView textViewStationTrack) {
    this.rootView = rootView;
    this.airplane = airplane;
    this.dot = dot;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.routeMainView = routeMainView;
    this.textViewStationTime = textViewStationTime;
    this.textViewStationTitle = textViewStationTitle;
    this.textViewStationTrack = textViewStationTrack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRouteMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container until a
    // caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRouteMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater create layout parameters
    // suited to parent without adding the view, so the addView below is the only place attachment
    // happens.
    View root = inflater.inflate(R.layout.list_item_route_main, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRouteMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Lookups run in a fixed order and leave the block at the first null, so only the earliest
    // missing view is reported even if several are absent, and no binding is built.
    missingId: {
      id = R.id.airplane;
      AppCompatImageView airplane = ViewBindings.findChildViewById(rootView, id);
      if (airplane == null) {
        break missingId;
      }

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

      // Reached only when all nine lookups found a view; the cast throws ClassCastException if the
      // root passed in is not a RelativeLayout.
      return new ListItemRouteMainBinding((RelativeLayout) rootView, airplane, dot, line, line1,
          line2, routeMainView, textViewStationTime, textViewStationTitle, textViewStationTrack);
    }
    // getResourceName turns the numeric id into its full resource name, for example one ending in
    // id/dot when the dot lookup failed, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
