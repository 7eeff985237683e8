/*
 * Gives typed, non-null access to the views of the list_item_disruption_route layout: a
 * LinearLayout root holding station title and time text, an airplane image, a ConstraintLayout
 * background, and dot and line views. inflate creates the tree, and bind resolves each required
 * child by id, throwing a NullPointerException that names the first absent one.
 * ListItemDisruptionContainerBinding binds this layout twice, once for its top item and once for
 * its bottom item, each time on a different include root.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemDisruptionRouteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView airplane;

  @NonNull
  public final CustomFontTextView alignmentTextViewStationTime;

  @NonNull
  public final ConstraintLayout disruptionBackground;

  /**
   * Held as a plain View, so a view of any type under the dot id is accepted.
   */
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

  public ListItemDisruptionRouteBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView airplane,
      @NonNull CustomFontTextView alignmentTextViewStationTime,
      @NonNull ConstraintLayout disruptionBackground, @NonNull View dot, @NonNull LinearLayout line,
      @NonNull View line1, @NonNull View line2, @NonNull CustomFontTextView textViewStationTime,
      @NonNull ConstraintLayout textViewStationTimeLayout,
      @NonNull CustomFontTextView textViewStationTitle) {
    this.rootView = rootView;
    this.airplane = airplane;
    this.alignmentTextViewStationTime = alignmentTextViewStationTime;
    this.disruptionBackground = disruptionBackground;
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDisruptionRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDisruptionRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. When attachToParent is true, the root is added afterwards with
    // addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_disruption_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, but its lookups depend only on the inflated subtree, so the
    // result is the same either way.
    return bind(root);
  }

  @NonNull
  public static ListItemDisruptionRouteBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each null lookup breaks to the throw below, and the return inside is reached
    // only when all ten views exist.
    missingId: {
      id = R.id.airplane;
      // Lookups start below rootView. When the container binds this layout twice, each call
      // therefore sees only its own include's views.
      AppCompatImageView airplane = ViewBindings.findChildViewById(rootView, id);
      if (airplane == null) {
        break missingId;
      }

      id = R.id.alignmentTextViewStationTime;
      CustomFontTextView alignmentTextViewStationTime = ViewBindings.findChildViewById(rootView, id);
      if (alignmentTextViewStationTime == null) {
        break missingId;
      }

      id = R.id.disruptionBackground;
      ConstraintLayout disruptionBackground = ViewBindings.findChildViewById(rootView, id);
      if (disruptionBackground == null) {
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

      // rootView is cast to LinearLayout here. A root of a different type throws
      // ClassCastException, but only after all the lookups have succeeded.
      return new ListItemDisruptionRouteBinding((LinearLayout) rootView, airplane,
          alignmentTextViewStationTime, disruptionBackground, dot, line, line1, line2,
          textViewStationTime, textViewStationTimeLayout, textViewStationTitle);
    }
    // id still holds the failing lookup. For example, a layout without textViewStationTime stops
    // at that check and reports its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
