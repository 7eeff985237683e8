/*
 * Holds typed references to the views of the travel planner suggestion layout, so callers reach
 * each view through a field instead of repeated id lookups. Both inflate overloads end in bind,
 * which walks the inflated tree id by id and passes every result to the constructor. Five
 * sub-layouts (change offset button, flight info, realtime list, station picker, toolbar) are each
 * wrapped in their own binding class. The first required id that cannot be found stops binding
 * with a NullPointerException naming that id, so a partly bound object is never returned.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontButton;
import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

/**
 * Every field is final and set once by the constructor, so a binding stays tied to the view tree
 * it was built from; to get new references, inflate again or bind a new root.
 */
public final class FragmentTravelPlannerSuggestionBinding implements ViewBinding {
  /**
   * The root of the bound tree; bind stores this same object here and in
   * travelPlannerSuggestionLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomFontButton buttonSaveSuggestion;

  @NonNull
  public final FrameLayout buttonSaveSuggestionLayout;

  /**
   * Holds a nested binding rather than a view: bind wraps the view found at change_offset_button
   * with ChangeButtonBinding, so its inner views are reached through that object's fields.
   */
  @NonNull
  public final ChangeButtonBinding changeOffsetButton;

  @NonNull
  public final FrameLayout changeOffsetTime;

  @NonNull
  public final CustomFontTextView changeOffsetTimeTitle;

  @NonNull
  public final ImageView checkMark;

  @NonNull
  public final FrameLayout circle;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout contentView;

  /**
   * Like changeOffsetButton, this field and listViewContainer, stationPicker and toolbarInLayout
   * hold nested bindings built from a found view.
   */
  @NonNull
  public final TravelPlannerSuggestionInfoBinding flightInfo;

  @NonNull
  public final FrameLayout flightInfoFrameLayout;

  @NonNull
  public final LayoutRealtimeListBinding listViewContainer;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final ProgressBar progressSpinner;

  @NonNull
  public final LayoutStationPickerBinding stationPicker;

  @NonNull
  public final ViewToolbarBinding toolbarInLayout;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it always refers to the
   * same object as rootView.
   */
  @NonNull
  public final ConstraintLayout travelPlannerSuggestionLayout;

  /**
   * Stores the arguments as given, without checks; bind is the path that ensures each one was
   * found, so direct callers must pass non-null views themselves.
   */
  public FragmentTravelPlannerSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontButton buttonSaveSuggestion,
      @NonNull FrameLayout buttonSaveSuggestionLayout,
      @NonNull ChangeButtonBinding changeOffsetButton, @NonNull FrameLayout changeOffsetTime,
      @NonNull CustomFontTextView changeOffsetTimeTitle, @NonNull ImageView checkMark,
      @NonNull FrameLayout circle, @NonNull LinearLayout contentLayout,
      @NonNull ConstraintLayout contentView, @NonNull TravelPlannerSuggestionInfoBinding flightInfo,
      @NonNull FrameLayout flightInfoFrameLayout, @NonNull LayoutRealtimeListBinding listViewContainer,
      @NonNull ConstraintLayout mainLayout, @NonNull NestedScrollView nestedScrollview,
      @NonNull ProgressBar progressSpinner, @NonNull LayoutStationPickerBinding stationPicker,
      @NonNull ViewToolbarBinding toolbarInLayout,
      @NonNull ConstraintLayout travelPlannerSuggestionLayout) {
    this.rootView = rootView;
    this.buttonSaveSuggestion = buttonSaveSuggestion;
    this.buttonSaveSuggestionLayout = buttonSaveSuggestionLayout;
    this.changeOffsetButton = changeOffsetButton;
    this.changeOffsetTime = changeOffsetTime;
    this.changeOffsetTimeTitle = changeOffsetTimeTitle;
    this.checkMark = checkMark;
    this.circle = circle;
    this.contentLayout = contentLayout;
    this.contentView = contentView;
    this.flightInfo = flightInfo;
    this.flightInfoFrameLayout = flightInfoFrameLayout;
    this.listViewContainer = listViewContainer;
    this.mainLayout = mainLayout;
    this.nestedScrollview = nestedScrollview;
    this.progressSpinner = progressSpinner;
    this.stationPicker = stationPicker;
    this.toolbarInLayout = toolbarInLayout;
    this.travelPlannerSuggestionLayout = travelPlannerSuggestionLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTravelPlannerSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTravelPlannerSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false. Parent only lets the inflater derive layout params for the
    // root, and attaching is done by hand below so that bind receives this layout's root rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_travel_planner_suggestion, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTravelPlannerSuggestionBinding bind(@NonNull View rootView) {
    // Each lookup sets id just before it runs, so after a break id names the view that was
    // missing.
    int id;
    // Every failed lookup breaks out of this block to the shared error path below; only a complete
    // set of views reaches the return inside it.
    missingId: {
      id = R.id.buttonSaveSuggestion;
      CustomFontButton buttonSaveSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveSuggestion == null) {
        break missingId;
      }

      id = R.id.buttonSaveSuggestionLayout;
      FrameLayout buttonSaveSuggestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveSuggestionLayout == null) {
        break missingId;
      }

      id = R.id.change_offset_button;
      View changeOffsetButton = ViewBindings.findChildViewById(rootView, id);
      if (changeOffsetButton == null) {
        break missingId;
      }
      // The sub-layout is wrapped right after its null check, so ChangeButtonBinding.bind may
      // throw for its own missing ids before the remaining views here are checked.
      ChangeButtonBinding binding_changeOffsetButton = ChangeButtonBinding.bind(changeOffsetButton);

      id = R.id.change_offset_time;
      FrameLayout changeOffsetTime = ViewBindings.findChildViewById(rootView, id);
      if (changeOffsetTime == null) {
        break missingId;
      }

      id = R.id.change_offset_time_title;
      CustomFontTextView changeOffsetTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (changeOffsetTimeTitle == null) {
        break missingId;
      }

      id = R.id.checkMark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.circle;
      FrameLayout circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_view;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.flightInfo;
      View flightInfo = ViewBindings.findChildViewById(rootView, id);
      if (flightInfo == null) {
        break missingId;
      }
      TravelPlannerSuggestionInfoBinding binding_flightInfo = TravelPlannerSuggestionInfoBinding.bind(flightInfo);

      id = R.id.flightInfoFrameLayout;
      FrameLayout flightInfoFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (flightInfoFrameLayout == null) {
        break missingId;
      }

      id = R.id.list_view_container;
      View listViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (listViewContainer == null) {
        break missingId;
      }
      LayoutRealtimeListBinding binding_listViewContainer = LayoutRealtimeListBinding.bind(listViewContainer);

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.progressSpinner;
      ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.station_picker;
      View stationPicker = ViewBindings.findChildViewById(rootView, id);
      if (stationPicker == null) {
        break missingId;
      }
      LayoutStationPickerBinding binding_stationPicker = LayoutStationPickerBinding.bind(stationPicker);

      id = R.id.toolbarInLayout;
      View toolbarInLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInLayout == null) {
        break missingId;
      }
      ViewToolbarBinding binding_toolbarInLayout = ViewToolbarBinding.bind(toolbarInLayout);

      // A root that is not a ConstraintLayout fails here with ClassCastException rather than with
      // the missing-id error.
      ConstraintLayout travelPlannerSuggestionLayout = (ConstraintLayout) rootView;

      return new FragmentTravelPlannerSuggestionBinding((ConstraintLayout) rootView,
          buttonSaveSuggestion, buttonSaveSuggestionLayout, binding_changeOffsetButton,
          changeOffsetTime, changeOffsetTimeTitle, checkMark, circle, contentLayout, contentView,
          binding_flightInfo, flightInfoFrameLayout, binding_listViewContainer, mainLayout,
          nestedScrollview, progressSpinner, binding_stationPicker, binding_toolbarInLayout,
          travelPlannerSuggestionLayout);
    }
    // Turns the numeric id into its resource name, in the package:type/entry form, so the message
    // names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
