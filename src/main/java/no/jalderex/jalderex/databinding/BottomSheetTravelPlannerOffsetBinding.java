/*
 * Holds typed references to the views of the bottom_sheet_travel_planner_offset layout, whose root
 * is a ConstraintLayout. inflate builds that tree and passes it to bind, and bind can also be
 * called on a tree inflated elsewhere. bind resolves each required child by id in a fixed order
 * and throws as soon as one is absent; otherwise it passes every view to the constructor. The root
 * is exposed twice, as rootView and as linearBottom.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontButton;
import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

/**
 * a binding class that references the views in the inflated layout.
 */
public final class BottomSheetTravelPlannerOffsetBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind stores the same object in linearBottom.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final CustomFontButton buttonOffsetSelected;

  @NonNull
  public final ComposeView composeView;

  /**
   * Found by the content id among the root's children, so it is a different view from the root
   * even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CustomFontTextView dummyView;

  @NonNull
  public final NumberPicker hoursPicker;

  @NonNull
  public final CustomFontTextView hoursText;

  /**
   * Filled by bind with the root view itself rather than by an id lookup, so it and rootView
   * always refer to the same object.
   */
  @NonNull
  public final ConstraintLayout linearBottom;

  @NonNull
  public final NumberPicker minutesPicker;

  @NonNull
  public final CustomFontTextView minutesText;

  @NonNull
  public final CustomFontTextView offsetDescription;

  @NonNull
  public final CustomFontTextView offsetDescriptionHelp;

  @NonNull
  public final CustomFontTextView offsetDescriptionSecondPart;

  @NonNull
  public final CustomFontTextView offsetLongQueues;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TimePicker simpleTimePicker;

  @NonNull
  public final CustomFontTextView talkbackHelpText;

  /**
   * Only stores views that are already resolved; bind supplies the arguments positionally in this
   * order, so reordering the parameters needs the matching change in bind.
   */
  public BottomSheetTravelPlannerOffsetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonLayout, @NonNull CustomFontButton buttonOffsetSelected,
      @NonNull ComposeView composeView, @NonNull ConstraintLayout content,
      @NonNull CustomFontTextView dummyView, @NonNull NumberPicker hoursPicker,
      @NonNull CustomFontTextView hoursText, @NonNull ConstraintLayout linearBottom,
      @NonNull NumberPicker minutesPicker, @NonNull CustomFontTextView minutesText,
      @NonNull CustomFontTextView offsetDescription,
      @NonNull CustomFontTextView offsetDescriptionHelp,
      @NonNull CustomFontTextView offsetDescriptionSecondPart,
      @NonNull CustomFontTextView offsetLongQueues, @NonNull NestedScrollView scrollView,
      @NonNull TimePicker simpleTimePicker, @NonNull CustomFontTextView talkbackHelpText) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.buttonOffsetSelected = buttonOffsetSelected;
    this.composeView = composeView;
    this.content = content;
    this.dummyView = dummyView;
    this.hoursPicker = hoursPicker;
    this.hoursText = hoursText;
    this.linearBottom = linearBottom;
    this.minutesPicker = minutesPicker;
    this.minutesText = minutesText;
    this.offsetDescription = offsetDescription;
    this.offsetDescriptionHelp = offsetDescriptionHelp;
    this.offsetDescriptionSecondPart = offsetDescriptionSecondPart;
    this.offsetLongQueues = offsetLongQueues;
    this.scrollView = scrollView;
    this.simpleTimePicker = simpleTimePicker;
    this.talkbackHelpText = talkbackHelpText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller is responsible for placing getRoot() in
   * a hierarchy.
   */
  @NonNull
  public static BottomSheetTravelPlannerOffsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so parent only provides layout params; the root is added afterwards
   * just when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static BottomSheetTravelPlannerOffsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_travel_planner_offset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required ids one after another and stops at the first missing one. For example,
   * if buttonOffsetSelected is absent, id holds that value when the block exits, composeView and
   * every later id are never searched, and the message names buttonOffsetSelected.
   */
  @NonNull
  public static BottomSheetTravelPlannerOffsetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A break from any check skips the return and lands on the exception after the block, so a
    // partial set of views is never handed to the constructor.
    missingId: {
      id = R.id.button_layout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.buttonOffsetSelected;
      CustomFontButton buttonOffsetSelected = ViewBindings.findChildViewById(rootView, id);
      if (buttonOffsetSelected == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dummyView;
      CustomFontTextView dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.hoursPicker;
      NumberPicker hoursPicker = ViewBindings.findChildViewById(rootView, id);
      if (hoursPicker == null) {
        break missingId;
      }

      id = R.id.hoursText;
      CustomFontTextView hoursText = ViewBindings.findChildViewById(rootView, id);
      if (hoursText == null) {
        break missingId;
      }

      // Uses the root itself through a cast with no id assignment; a root that is not a
      // ConstraintLayout throws ClassCastException here, not the missing-view exception.
      ConstraintLayout linearBottom = (ConstraintLayout) rootView;

      id = R.id.minutesPicker;
      NumberPicker minutesPicker = ViewBindings.findChildViewById(rootView, id);
      if (minutesPicker == null) {
        break missingId;
      }

      id = R.id.minutesText;
      CustomFontTextView minutesText = ViewBindings.findChildViewById(rootView, id);
      if (minutesText == null) {
        break missingId;
      }

      id = R.id.offset_description;
      CustomFontTextView offsetDescription = ViewBindings.findChildViewById(rootView, id);
      if (offsetDescription == null) {
        break missingId;
      }

      id = R.id.offset_description_help;
      CustomFontTextView offsetDescriptionHelp = ViewBindings.findChildViewById(rootView, id);
      if (offsetDescriptionHelp == null) {
        break missingId;
      }

      id = R.id.offset_description_second_part;
      CustomFontTextView offsetDescriptionSecondPart = ViewBindings.findChildViewById(rootView, id);
      if (offsetDescriptionSecondPart == null) {
        break missingId;
      }

      id = R.id.offset_long_queues;
      CustomFontTextView offsetLongQueues = ViewBindings.findChildViewById(rootView, id);
      if (offsetLongQueues == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.simpleTimePicker;
      TimePicker simpleTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (simpleTimePicker == null) {
        break missingId;
      }

      // The resource id keeps its mixed-case spelling, talkback_help_Text, while the field is
      // camel case; the R reference must match the layout's id exactly.
      id = R.id.talkback_help_Text;
      CustomFontTextView talkbackHelpText = ViewBindings.findChildViewById(rootView, id);
      if (talkbackHelpText == null) {
        break missingId;
      }

      return new BottomSheetTravelPlannerOffsetBinding((ConstraintLayout) rootView, buttonLayout,
          buttonOffsetSelected, composeView, content, dummyView, hoursPicker, hoursText, linearBottom,
          minutesPicker, minutesText, offsetDescription, offsetDescriptionHelp,
          offsetDescriptionSecondPart, offsetLongQueues, scrollView, simpleTimePicker,
          talkbackHelpText);
    }
    // id is the last value assigned before the break, which is the failed lookup; getResourceName
    // renders it as package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
