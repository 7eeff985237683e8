/*
 * Binds the station picker layout, exposing its ConstraintLayout root (also exposed as
 * fromAndToLayout), text views, icons, inner ConstraintLayouts and an included change button
 * wrapped in its own ChangeButtonBinding. inflate loads the resource and passes the root to bind.
 * bind checks eleven direct ids plus the change_button include in a fixed order and returns the
 * binding only when all are found. Otherwise it throws naming the first absent id.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class LayoutStationPickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView alignmentFromText;

  /**
   * Nested binding for the included change_button view; its own children are reached through this
   * object.
   */
  @NonNull
  public final ChangeButtonBinding changeButton;

  /**
   * Refers to the same view as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout fromAndToLayout;

  @NonNull
  public final CustomFontTextView fromButton;

  @NonNull
  public final CustomFontTextView fromButtonFra;

  @NonNull
  public final ImageView fromButtonIcon;

  @NonNull
  public final ConstraintLayout fromButtonLayout;

  @NonNull
  public final ImageView swapStationsButton;

  @NonNull
  public final CustomFontTextView toButton;

  @NonNull
  public final ImageView toButtonIcon;

  @NonNull
  public final ConstraintLayout toButtonLayout;

  @NonNull
  public final CustomFontTextView toButtonTil;

  @NonNull
  public final ConstraintLayout toLayout;

  public LayoutStationPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView alignmentFromText, @NonNull ChangeButtonBinding changeButton,
      @NonNull ConstraintLayout fromAndToLayout,
      @NonNull CustomFontTextView fromButton,
      @NonNull CustomFontTextView fromButtonFra,
      @NonNull ImageView fromButtonIcon, @NonNull ConstraintLayout fromButtonLayout,
      @NonNull ImageView swapStationsButton, @NonNull CustomFontTextView toButton,
      @NonNull ImageView toButtonIcon,
      @NonNull ConstraintLayout toButtonLayout, @NonNull CustomFontTextView toButtonTil,
      @NonNull ConstraintLayout toLayout) {
    this.rootView = rootView;
    this.alignmentFromText = alignmentFromText;
    this.changeButton = changeButton;
    this.fromAndToLayout = fromAndToLayout;
    this.fromButton = fromButton;
    this.fromButtonFra = fromButtonFra;
    this.fromButtonIcon = fromButtonIcon;
    this.fromButtonLayout = fromButtonLayout;
    this.swapStationsButton = swapStationsButton;
    this.toButton = toButton;
    this.toButtonIcon = toButtonIcon;
    this.toButtonLayout = toButtonLayout;
    this.toButtonTil = toButtonTil;
    this.toLayout = toLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get matching layout parameters while staying detached.
    // Attaching, if asked for, happens through addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_station_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStationPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed null check jumps past the return to the error lines at the end of the method,
    // carrying the id set just before that lookup.
    missingId: {
      id = R.id.alignment_from_text;
      CustomFontTextView alignmentFromText = ViewBindings.findChildViewById(rootView, id);
      if (alignmentFromText == null) {
        break missingId;
      }

      // change_button is looked up as a plain View and null-checked here before
      // ChangeButtonBinding.bind runs on it.
      id = R.id.change_button;
      View changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }
      // An exception from ChangeButtonBinding.bind propagates unchanged. A view missing inside the
      // include is therefore reported by that binding, not by the message at the end of this
      // method.
      ChangeButtonBinding binding_changeButton = ChangeButtonBinding.bind(changeButton);

      // The cast runs only after the first two lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException at this point rather than earlier.
      ConstraintLayout fromAndToLayout = (ConstraintLayout) rootView;

      id = R.id.fromButton;
      CustomFontTextView fromButton = ViewBindings.findChildViewById(rootView, id);
      if (fromButton == null) {
        break missingId;
      }

      id = R.id.fromButtonFra;
      CustomFontTextView fromButtonFra = ViewBindings.findChildViewById(rootView, id);
      if (fromButtonFra == null) {
        break missingId;
      }

      id = R.id.fromButtonIcon;
      ImageView fromButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (fromButtonIcon == null) {
        break missingId;
      }

      id = R.id.fromButtonLayout;
      ConstraintLayout fromButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromButtonLayout == null) {
        break missingId;
      }

      id = R.id.swapStationsButton;
      ImageView swapStationsButton = ViewBindings.findChildViewById(rootView, id);
      if (swapStationsButton == null) {
        break missingId;
      }

      id = R.id.toButton;
      CustomFontTextView toButton = ViewBindings.findChildViewById(rootView, id);
      if (toButton == null) {
        break missingId;
      }

      id = R.id.toButtonIcon;
      ImageView toButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (toButtonIcon == null) {
        break missingId;
      }

      id = R.id.toButtonLayout;
      ConstraintLayout toButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (toButtonLayout == null) {
        break missingId;
      }

      id = R.id.toButtonTil;
      CustomFontTextView toButtonTil = ViewBindings.findChildViewById(rootView, id);
      if (toButtonTil == null) {
        break missingId;
      }

      id = R.id.to_layout;
      ConstraintLayout toLayout = ViewBindings.findChildViewById(rootView, id);
      if (toLayout == null) {
        break missingId;
      }

      // The root is cast again for rootView; both casts see the same object, so rootView and
      // fromAndToLayout are equal references.
      return new LayoutStationPickerBinding((ConstraintLayout) rootView, alignmentFromText,
          binding_changeButton, fromAndToLayout, fromButton, fromButtonFra, fromButtonIcon,
          fromButtonLayout, swapStationsButton, toButton, toButtonIcon, toButtonLayout,
          toButtonTil, toLayout);
    }
    // Example: a layout missing toButtonIcon passes the first eight checks and breaks at the ninth
    // with id still set to R.id.toButtonIcon. The message then carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
