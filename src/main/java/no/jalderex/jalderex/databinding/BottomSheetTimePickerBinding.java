/*
 * Holds typed references to the views of the bottom_sheet_time_picker layout, so callers reach
 * them without repeated id lookups. Callers get an instance from inflate, which builds the view
 * tree and passes it to bind, or from bind directly on a tree that is already inflated. bind looks
 * up each required child by id and wraps the two included date and time rows in
 * ListItemActionsheetBinding objects. It then hands every view to the constructor. The root must
 * be a TimePickerActionSheet, and it is exposed both as rootView and as timePickerBottom, which
 * are the same object.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontButton;
import braroZa.components.views.TimePickerActionSheet;

import no.jalderex.jalderex.R;

/**
 * a binding class that references the views in the inflated layout.
 */
public final class BottomSheetTimePickerBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind sets it to the same object it stores in
   * timePickerBottom.
   */
  @NonNull
  public final TimePickerActionSheet rootView;

  @NonNull
  public final FrameLayout arrivalTime;

  @NonNull
  public final CustomFontButton arrivalTimeButton;

  @NonNull
  public final View arrivalTimeSeparator;

  @NonNull
  public final ImageView backButtonAction;

  @NonNull
  public final CustomFontButton buttonNow;

  @NonNull
  public final FrameLayout buttonNowLayout;

  @NonNull
  public final CustomFontButton buttonSearchJourney;

  @NonNull
  public final FrameLayout buttonSearchLayout;

  @NonNull
  public final ConstraintLayout buttonsLayout;

  /**
   * Nested binding for an included row, built by ListItemActionsheetBinding.bind from the view
   * found under the chooseDateLayout id, so the row's inner views are reached through this object
   * rather than through fields here.
   */
  @NonNull
  public final ListItemActionsheetBinding chooseDateLayout;

  @NonNull
  public final ListItemActionsheetBinding chooseTimeLayout;

  @NonNull
  public final FrameLayout departureTime;

  @NonNull
  public final CustomFontButton departureTimeButton;

  @NonNull
  public final View departureTimeSeparator;

  @NonNull
  public final Flow flow;

  @NonNull
  public final Flow flowHeader;

  /**
   * Not found by id: bind fills it with the root view itself, so it and rootView always refer to
   * the same object.
   */
  @NonNull
  public final TimePickerActionSheet timePickerBottom;

  @NonNull
  public final ConstraintLayout toggleSearchType;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Only stores views that are already resolved; bind passes its arguments in exactly this
   * parameter order, so any change to the parameter list needs the matching change in bind.
   */
  public BottomSheetTimePickerBinding(@NonNull TimePickerActionSheet rootView,
      @NonNull FrameLayout arrivalTime, @NonNull CustomFontButton arrivalTimeButton,
      @NonNull View arrivalTimeSeparator, @NonNull ImageView backButtonAction,
      @NonNull CustomFontButton buttonNow, @NonNull FrameLayout buttonNowLayout,
      @NonNull CustomFontButton buttonSearchJourney, @NonNull FrameLayout buttonSearchLayout,
      @NonNull ConstraintLayout buttonsLayout, @NonNull ListItemActionsheetBinding chooseDateLayout,
      @NonNull ListItemActionsheetBinding chooseTimeLayout, @NonNull FrameLayout departureTime,
      @NonNull CustomFontButton departureTimeButton, @NonNull View departureTimeSeparator,
      @NonNull Flow flow, @NonNull Flow flowHeader, @NonNull TimePickerActionSheet timePickerBottom,
      @NonNull ConstraintLayout toggleSearchType, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.arrivalTime = arrivalTime;
    this.arrivalTimeButton = arrivalTimeButton;
    this.arrivalTimeSeparator = arrivalTimeSeparator;
    this.backButtonAction = backButtonAction;
    this.buttonNow = buttonNow;
    this.buttonNowLayout = buttonNowLayout;
    this.buttonSearchJourney = buttonSearchJourney;
    this.buttonSearchLayout = buttonSearchLayout;
    this.buttonsLayout = buttonsLayout;
    this.chooseDateLayout = chooseDateLayout;
    this.chooseTimeLayout = chooseTimeLayout;
    this.departureTime = departureTime;
    this.departureTimeButton = departureTimeButton;
    this.departureTimeSeparator = departureTimeSeparator;
    this.flow = flow;
    this.flowHeader = flowHeader;
    this.timePickerBottom = timePickerBottom;
    this.toggleSearchType = toggleSearchType;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public TimePickerActionSheet getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * unattached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static BottomSheetTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachment fixed to false, so parent only supplies layout params, then adds the
   * root by hand when asked; parent must be non-null whenever attachToParent is true, because
   * addView is called on it.
   */
  @NonNull
  public static BottomSheetTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the required ids in a fixed order and stops at the first one not found. For example,
   * if arrival_time is present but arrival_time_button is not, id holds arrival_time_button when
   * the block is left, the later ids are never searched, and the exception names that resource.
   */
  @NonNull
  public static BottomSheetTimePickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Every break leaves this labeled block early and falls through to the exception below; only a
    // complete set of views reaches the return.
    missingId: {
      id = R.id.arrival_time;
      FrameLayout arrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTime == null) {
        break missingId;
      }

      id = R.id.arrival_time_button;
      CustomFontButton arrivalTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTimeButton == null) {
        break missingId;
      }

      id = R.id.arrival_time_separator;
      View arrivalTimeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTimeSeparator == null) {
        break missingId;
      }

      id = R.id.back_button_action;
      ImageView backButtonAction = ViewBindings.findChildViewById(rootView, id);
      if (backButtonAction == null) {
        break missingId;
      }

      id = R.id.buttonNow;
      CustomFontButton buttonNow = ViewBindings.findChildViewById(rootView, id);
      if (buttonNow == null) {
        break missingId;
      }

      id = R.id.buttonNowLayout;
      FrameLayout buttonNowLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonNowLayout == null) {
        break missingId;
      }

      id = R.id.buttonSearchJourney;
      CustomFontButton buttonSearchJourney = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchJourney == null) {
        break missingId;
      }

      id = R.id.buttonSearchLayout;
      FrameLayout buttonSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchLayout == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.chooseDateLayout;
      // The view under this id is the root of an included layout; it is kept as a plain View and
      // then passed to the nested binding, which resolves that layout's own children.
      View chooseDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseDateLayout == null) {
        break missingId;
      }
      ListItemActionsheetBinding binding_chooseDateLayout = ListItemActionsheetBinding.bind(chooseDateLayout);

      id = R.id.chooseTimeLayout;
      View chooseTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseTimeLayout == null) {
        break missingId;
      }
      ListItemActionsheetBinding binding_chooseTimeLayout = ListItemActionsheetBinding.bind(chooseTimeLayout);

      id = R.id.departure_time;
      FrameLayout departureTime = ViewBindings.findChildViewById(rootView, id);
      if (departureTime == null) {
        break missingId;
      }

      id = R.id.departure_time_button;
      CustomFontButton departureTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (departureTimeButton == null) {
        break missingId;
      }

      id = R.id.departure_time_separator;
      View departureTimeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (departureTimeSeparator == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.flowHeader;
      Flow flowHeader = ViewBindings.findChildViewById(rootView, id);
      if (flowHeader == null) {
        break missingId;
      }

      // Taken by cast rather than by findChildViewById, which searches the root's children and not
      // the root itself. id is not updated here, so a root of another type throws
      // ClassCastException instead of the missing-view exception.
      TimePickerActionSheet timePickerBottom = (TimePickerActionSheet) rootView;

      id = R.id.toggleSearchType;
      ConstraintLayout toggleSearchType = ViewBindings.findChildViewById(rootView, id);
      if (toggleSearchType == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      return new BottomSheetTimePickerBinding((TimePickerActionSheet) rootView, arrivalTime,
          arrivalTimeButton, arrivalTimeSeparator, backButtonAction, buttonNow, buttonNowLayout,
          buttonSearchJourney, buttonSearchLayout, buttonsLayout, binding_chooseDateLayout,
          binding_chooseTimeLayout, departureTime, departureTimeButton, departureTimeSeparator, flow,
          flowHeader, timePickerBottom, toggleSearchType, topLayout);
    }
    // id still holds the lookup that failed; getResourceName turns it into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
