/*
 * Gives typed, non-null access to the views of the list_item_disruption_icon layout: a
 * LinearLayout root holding title and expandable text, two ConstraintLayouts, chevron and dot
 * images and line views. inflate builds the tree and passes its root to bind. bind resolves all
 * ten children by id and throws a NullPointerException naming the first one it cannot find.
 * ListItemDisruptionContainerBinding.bind calls bind directly on its middle include, so a view
 * missing here also makes that outer bind fail.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemDisruptionIconBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView alignmentTextViewStationTime;

  /**
   * Bound from the chevron_brown id; the field name is the camel-cased form of that id.
   */
  @NonNull
  public final ImageView chevronBrown;

  @NonNull
  public final ConstraintLayout disruptionBackground;

  @NonNull
  public final ConstraintLayout disruptionExpandView;

  /**
   * Typed as ImageView here, whereas the route bindings hold their view with the same dot id as a
   * plain View.
   */
  @NonNull
  public final ImageView dot;

  @NonNull
  public final LinearLayout line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final CustomFontTextView textViewDisruptionExpandable;

  @NonNull
  public final CustomFontTextView textViewDisruptionTitle;

  /**
   * Stores the views as given, with no checks. Going through bind is what ensures every argument
   * was found.
   */
  public ListItemDisruptionIconBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView alignmentTextViewStationTime, @NonNull ImageView chevronBrown,
      @NonNull ConstraintLayout disruptionBackground,
      @NonNull ConstraintLayout disruptionExpandView, @NonNull ImageView dot,
      @NonNull LinearLayout line, @NonNull View line1, @NonNull View line2,
      @NonNull CustomFontTextView textViewDisruptionExpandable,
      @NonNull CustomFontTextView textViewDisruptionTitle) {
    this.rootView = rootView;
    this.alignmentTextViewStationTime = alignmentTextViewStationTime;
    this.chevronBrown = chevronBrown;
    this.disruptionBackground = disruptionBackground;
    this.disruptionExpandView = disruptionExpandView;
    this.dot = dot;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.textViewDisruptionExpandable = textViewDisruptionExpandable;
    this.textViewDisruptionTitle = textViewDisruptionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDisruptionIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDisruptionIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so inflation never attaches. Attaching is left to the explicit
    // addView call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_disruption_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDisruptionIconBinding bind(@NonNull View rootView) {
    // Tracks the id under test so that the code after the block can report it.
    int id;
    // Every failed lookup breaks out of this block and skips the return, so reaching the return
    // means all ten views were found.
    missingId: {
      id = R.id.alignmentTextViewStationTime;
      CustomFontTextView alignmentTextViewStationTime = ViewBindings.findChildViewById(rootView, id);
      if (alignmentTextViewStationTime == null) {
        break missingId;
      }

      id = R.id.chevron_brown;
      ImageView chevronBrown = ViewBindings.findChildViewById(rootView, id);
      if (chevronBrown == null) {
        break missingId;
      }

      id = R.id.disruptionBackground;
      ConstraintLayout disruptionBackground = ViewBindings.findChildViewById(rootView, id);
      if (disruptionBackground == null) {
        break missingId;
      }

      id = R.id.disruptionExpandView;
      ConstraintLayout disruptionExpandView = ViewBindings.findChildViewById(rootView, id);
      if (disruptionExpandView == null) {
        break missingId;
      }

      id = R.id.dot;
      // A view of some other type under this id would fail at this assignment with a
      // ClassCastException, not with the missing-view error.
      ImageView dot = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.textViewDisruptionExpandable;
      CustomFontTextView textViewDisruptionExpandable = ViewBindings.findChildViewById(rootView, id);
      if (textViewDisruptionExpandable == null) {
        break missingId;
      }

      id = R.id.textViewDisruptionTitle;
      CustomFontTextView textViewDisruptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewDisruptionTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated or supplied root is not a
      // LinearLayout.
      return new ListItemDisruptionIconBinding((LinearLayout) rootView,
          alignmentTextViewStationTime, chevronBrown, disruptionBackground, disruptionExpandView,
          dot, line, line1, line2, textViewDisruptionExpandable, textViewDisruptionTitle);
    }
    // Reached only after a break. The value left in id is the first absent view in the lookup
    // order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
