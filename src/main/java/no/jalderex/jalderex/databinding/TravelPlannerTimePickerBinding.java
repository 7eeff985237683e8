/*
 * Binds the travel_planner_time_picker layout, whose root is a TimePickerActionSheet. bind finds
 * each required child in order. For the two included sections, chooseDateLayout and
 * chooseTimeLayout, it hands the found view to ListItemActionsheetBinding.bind, so those fields
 * hold nested bindings rather than views. The first missing id ends the lookups with a
 * NullPointerException naming it; otherwise all references go to the constructor. The root is kept
 * both as rootView and as timePickerBottom.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import braroZa.components.views.CustomFontButton;
import braroZa.components.views.CustomFontTextView;
import braroZa.components.views.TimePickerActionSheet;

import no.jalderex.jalderex.R;

public final class TravelPlannerTimePickerBinding implements ViewBinding {
  @NonNull
  public final TimePickerActionSheet rootView;

  @NonNull
  public final MaterialButton backButtonAction;

  @NonNull
  public final CustomFontTextView bottomSheetTitleView;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final CustomFontButton buttonSearchJourney;

  /**
   * Holds a binding, not a view: it is built by ListItemActionsheetBinding.bind from the child
   * found under the chooseDateLayout id.
   */
  @NonNull
  public final ListItemActionsheetBinding chooseDateLayout;

  @NonNull
  public final ListItemActionsheetBinding chooseTimeLayout;

  /**
   * bind only locates this ComposeView and sets no content on it.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final Flow flow;

  /**
   * Not looked up: bind fills it with the root view, so it is the same object as rootView.
   */
  @NonNull
  public final TimePickerActionSheet timePickerBottom;

  @NonNull
  public final ConstraintLayout topLayout;

  public TravelPlannerTimePickerBinding(@NonNull TimePickerActionSheet rootView,
      @NonNull MaterialButton backButtonAction,
      @NonNull CustomFontTextView bottomSheetTitleView,
      @NonNull ConstraintLayout buttonLayout, @NonNull CustomFontButton buttonSearchJourney,
      @NonNull ListItemActionsheetBinding chooseDateLayout,
      @NonNull ListItemActionsheetBinding chooseTimeLayout, @NonNull ComposeView composeView,
      @NonNull Flow flow, @NonNull TimePickerActionSheet timePickerBottom,
      @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.backButtonAction = backButtonAction;
    this.bottomSheetTitleView = bottomSheetTitleView;
    this.buttonLayout = buttonLayout;
    this.buttonSearchJourney = buttonSearchJourney;
    this.chooseDateLayout = chooseDateLayout;
    this.chooseTimeLayout = chooseTimeLayout;
    this.composeView = composeView;
    this.flow = flow;
    this.timePickerBottom = timePickerBottom;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public TimePickerActionSheet getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelPlannerTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. Inflation itself never attaches, so the value
   * passed to bind is the sheet root rather than parent.
   */
  @NonNull
  public static TravelPlannerTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.travel_planner_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelPlannerTimePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button_action;
      MaterialButton backButtonAction = ViewBindings.findChildViewById(rootView, id);
      if (backButtonAction == null) {
        break missingId;
      }

      id = R.id.bottomSheetTitleView;
      CustomFontTextView bottomSheetTitleView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitleView == null) {
        break missingId;
      }

      id = R.id.button_layout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.buttonSearchJourney;
      CustomFontButton buttonSearchJourney = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchJourney == null) {
        break missingId;
      }

      id = R.id.chooseDateLayout;
      View chooseDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseDateLayout == null) {
        break missingId;
      }
      // The nested bind runs right after its child is found, so any failure inside it surfaces
      // here, before chooseTimeLayout is looked up.
      ListItemActionsheetBinding binding_chooseDateLayout = ListItemActionsheetBinding.bind(chooseDateLayout);

      id = R.id.chooseTimeLayout;
      View chooseTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseTimeLayout == null) {
        break missingId;
      }
      // Same pattern as the date section; the two nested bindings are separate objects built from
      // two different child views.
      ListItemActionsheetBinding binding_chooseTimeLayout = ListItemActionsheetBinding.bind(chooseTimeLayout);

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      // The root is taken by cast rather than lookup; a root that is not a TimePickerActionSheet
      // throws ClassCastException here, before top_layout is checked.
      TimePickerActionSheet timePickerBottom = (TimePickerActionSheet) rootView;

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Passes the nested bindings, not the raw included views, into the constructor, along with
      // the root cast a second time.
      return new TravelPlannerTimePickerBinding((TimePickerActionSheet) rootView, backButtonAction,
          bottomSheetTitleView, buttonLayout, buttonSearchJourney, binding_chooseDateLayout,
          binding_chooseTimeLayout, composeView, flow, timePickerBottom, topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
