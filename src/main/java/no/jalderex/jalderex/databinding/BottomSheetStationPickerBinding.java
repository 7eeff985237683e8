/*
 * Holds typed references to the children of the bottom_sheet_station_picker layout, whose root
 * must be a ConstraintLayout. inflate builds the view tree and passes it to bind. bind looks up
 * five children by id in a fixed order and throws on the first one absent, so a returned instance
 * has every field set. The root is shared by rootView and linearBottom.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class BottomSheetStationPickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButtonAction;

  @NonNull
  public final Flow flow;

  @NonNull
  public final ConstraintLayout linearBottom;

  @NonNull
  public final CustomFontTextView selectStationTitle;

  @NonNull
  public final RecyclerView stationsList;

  @NonNull
  public final ConstraintLayout topLayout;

  public BottomSheetStationPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButtonAction, @NonNull Flow flow,
      @NonNull ConstraintLayout linearBottom, @NonNull CustomFontTextView selectStationTitle,
      @NonNull RecyclerView stationsList, @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.backButtonAction = backButtonAction;
    this.flow = flow;
    this.linearBottom = linearBottom;
    this.selectStationTitle = selectStationTitle;
    this.stationsList = stationsList;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetStationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetStationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is added to parent afterwards, which
    // requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.bottom_sheet_station_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetStationPickerBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any null lookup jump past the constructor call, and id then still holds that
    // lookup's resource id. For example, it holds R.id.flow if the back button was found but the
    // flow was not.
    missingId: {
      id = R.id.back_button_action;
      MaterialButton backButtonAction = ViewBindings.findChildViewById(rootView, id);
      if (backButtonAction == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      // linearBottom is the root itself, taken by a cast rather than a lookup. If the root is of
      // another type, this line fails with a ClassCastException rather than the missing-view
      // error.
      ConstraintLayout linearBottom = (ConstraintLayout) rootView;

      id = R.id.select_station_title;
      CustomFontTextView selectStationTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectStationTitle == null) {
        break missingId;
      }

      id = R.id.stations_list;
      RecyclerView stationsList = ViewBindings.findChildViewById(rootView, id);
      if (stationsList == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      return new BottomSheetStationPickerBinding((ConstraintLayout) rootView, backButtonAction,
          flow, linearBottom, selectStationTitle, stationsList, topLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the message. This runs
    // only when a required view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
