/*
 * Gives typed, non-null access to the views of the list_item_route layout: a RelativeLayout root
 * holding station title and time text, a dot, line views and two cancelled line views. inflate
 * builds the tree, and bind looks up each required child by id, failing with a
 * NullPointerException that names the first missing one. The set of children matches
 * ListItemDisruptionRouteBinding, except that cancelled_top_line and cancelled_bottom_line take
 * the place of airplane and disruptionBackground.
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

public final class ListItemRouteBinding implements ViewBinding {
  /**
   * Unlike the other three bindings, the root here is a RelativeLayout, and getRoot returns that
   * type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView alignmentTextViewStationTime;

  /**
   * Bound from the cancelled_bottom_line id; cancelledTopLine likewise comes from
   * cancelled_top_line.
   */
  @NonNull
  public final View cancelledBottomLine;

  @NonNull
  public final View cancelledTopLine;

  @NonNull
  public final View dot;

  @NonNull
  public final LinearLayout line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final CustomFontTextView textViewStationTime;

  @NonNull
  public final ConstraintLayout textViewStationTimeLayout;

  @NonNull
  public final CustomFontTextView textViewStationTitle;

  public ListItemRouteBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView alignmentTextViewStationTime, @NonNull View cancelledBottomLine,
      @NonNull View cancelledTopLine, @NonNull View dot, @NonNull LinearLayout line,
      @NonNull View line1, @NonNull View line2, @NonNull CustomFontTextView textViewStationTime,
      @NonNull ConstraintLayout textViewStationTimeLayout,
      @NonNull CustomFontTextView textViewStationTitle) {
    this.rootView = rootView;
    this.alignmentTextViewStationTime = alignmentTextViewStationTime;
    this.cancelledBottomLine = cancelledBottomLine;
    this.cancelledTopLine = cancelledTopLine;
    this.dot = dot;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.textViewStationTime = textViewStationTime;
    this.textViewStationTimeLayout = textViewStationTimeLayout;
    this.textViewStationTitle = textViewStationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets its layout params apply to the root, while the add is
    // left to the step below. A null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.list_item_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRouteBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so at the throw it identifies the check that failed.
    int id;
    // The ten lookups run in the order written. The first null breaks out, so later views are
    // never checked.
    missingId: {
      id = R.id.alignmentTextViewStationTime;
      CustomFontTextView alignmentTextViewStationTime = ViewBindings.findChildViewById(rootView, id);
      if (alignmentTextViewStationTime == null) {
        break missingId;
      }

      id = R.id.cancelled_bottom_line;
      View cancelledBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (cancelledBottomLine == null) {
        break missingId;
      }

      id = R.id.cancelled_top_line;
      View cancelledTopLine = ViewBindings.findChildViewById(rootView, id);
      if (cancelledTopLine == null) {
        break missingId;
      }

      id = R.id.dot;
      // findChildViewById skips rootView itself and searches only its descendants for the id.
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

      id = R.id.textViewStationTime;
      CustomFontTextView textViewStationTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewStationTime == null) {
        break missingId;
      }

      id = R.id.textViewStationTimeLayout;
      ConstraintLayout textViewStationTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (textViewStationTimeLayout == null) {
        break missingId;
      }

      id = R.id.textViewStationTitle;
      CustomFontTextView textViewStationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewStationTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException when bind is given a root of any other
      // type, even if every child was found.
      return new ListItemRouteBinding((RelativeLayout) rootView, alignmentTextViewStationTime,
          cancelledBottomLine, cancelledTopLine, dot, line, line1, line2, textViewStationTime,
          textViewStationTimeLayout, textViewStationTitle);
    }
    // The message uses the full resource name. For example, a layout lacking cancelled_top_line
    // reports that entry's name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
