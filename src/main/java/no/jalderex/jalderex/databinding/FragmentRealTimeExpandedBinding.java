/*
 * Binds the expanded real-time screen layout: inflate creates the tree from
 * R.layout.fragment_real_time_expanded, and bind resolves each required child by id. bind wraps
 * the date header, station picker, progress and three error sub-layouts in their nested binding
 * classes, then passes everything to the constructor. Lookups run in a fixed order inside a
 * labeled block; the first missing id breaks out and becomes a NullPointerException naming it, so
 * no partly built binding is returned. mainConstraint and rootView are the same root object.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class FragmentRealTimeExpandedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DateSelectorBinding dateHeader;

  @NonNull
  public final ConstraintLayout errorLayoutsContainer;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ConstraintLayout listViewLayout;

  /**
   * Same object as rootView, because bind casts the root rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout mainConstraint;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final LayoutNoDeparturesBinding noDeparturesLayout;

  @NonNull
  public final LayoutNoInternetBinding noInternetLayout;

  /**
   * Nested binding of the included progress layout, separate from progressLayout and
   * progressSpinner, which are plain views looked up on their own.
   */
  @NonNull
  public final ComponentProgressBinding progress;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ProgressBar progressSpinner;

  @NonNull
  public final LayoutServerErrorBinding serverErrorLayout;

  @NonNull
  public final LayoutStationPickerBinding stationPicker;

  /**
   * Stores references as given, without checks; bind is the caller that ensures all of them come
   * from one tree.
   */
  public FragmentRealTimeExpandedBinding(@NonNull ConstraintLayout rootView,
      @NonNull DateSelectorBinding dateHeader,
      @NonNull ConstraintLayout errorLayoutsContainer, @NonNull RecyclerView listView,
      @NonNull ConstraintLayout listViewLayout, @NonNull ConstraintLayout mainConstraint,
      @NonNull NestedScrollView nestedScrollview,
      @NonNull LayoutNoDeparturesBinding noDeparturesLayout,
      @NonNull LayoutNoInternetBinding noInternetLayout, @NonNull ComponentProgressBinding progress,
      @NonNull RelativeLayout progressLayout, @NonNull ProgressBar progressSpinner,
      @NonNull LayoutServerErrorBinding serverErrorLayout,
      @NonNull LayoutStationPickerBinding stationPicker) {
    this.rootView = rootView;
    this.dateHeader = dateHeader;
    this.errorLayoutsContainer = errorLayoutsContainer;
    this.listView = listView;
    this.listViewLayout = listViewLayout;
    this.mainConstraint = mainConstraint;
    this.nestedScrollview = nestedScrollview;
    this.noDeparturesLayout = noDeparturesLayout;
    this.noInternetLayout = noInternetLayout;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.progressSpinner = progressSpinner;
    this.serverErrorLayout = serverErrorLayout;
    this.stationPicker = stationPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRealTimeExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRealTimeExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself for bind; when
    // attachToParent is true, the root is added manually, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_real_time_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRealTimeExpandedBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a failed one it still identifies the missing view for the
    // message below.
    int id;
    missingId: {
      id = R.id.dateHeader;
      // Included layouts are located as plain Views and bound only after the null check, so the
      // nested bind call is never handed null.
      View dateHeader = ViewBindings.findChildViewById(rootView, id);
      if (dateHeader == null) {
        break missingId;
      }
      DateSelectorBinding binding_dateHeader = DateSelectorBinding.bind(dateHeader);

      id = R.id.error_layouts_container;
      ConstraintLayout errorLayoutsContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorLayoutsContainer == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.listViewLayout;
      ConstraintLayout listViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (listViewLayout == null) {
        break missingId;
      }

      // Cast instead of looked up, so this step cannot break out of the block; a root that is not
      // a ConstraintLayout throws ClassCastException instead of the missing-id error.
      ConstraintLayout mainConstraint = (ConstraintLayout) rootView;

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.no_departures_layout;
      View noDeparturesLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDeparturesLayout == null) {
        break missingId;
      }
      LayoutNoDeparturesBinding binding_noDeparturesLayout = LayoutNoDeparturesBinding.bind(noDeparturesLayout);

      id = R.id.no_internet_layout;
      View noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }
      LayoutNoInternetBinding binding_noInternetLayout = LayoutNoInternetBinding.bind(noInternetLayout);

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      ComponentProgressBinding binding_progress = ComponentProgressBinding.bind(progress);

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progressSpinner;
      ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.server_error_layout;
      View serverErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverErrorLayout == null) {
        break missingId;
      }
      LayoutServerErrorBinding binding_serverErrorLayout = LayoutServerErrorBinding.bind(serverErrorLayout);

      id = R.id.station_picker;
      View stationPicker = ViewBindings.findChildViewById(rootView, id);
      if (stationPicker == null) {
        break missingId;
      }
      LayoutStationPickerBinding binding_stationPicker = LayoutStationPickerBinding.bind(stationPicker);

      // Reached only when all twelve lookups found a view; the root is cast again, so rootView and
      // mainConstraint share one reference.
      return new FragmentRealTimeExpandedBinding((ConstraintLayout) rootView, binding_dateHeader,
          errorLayoutsContainer, listView, listViewLayout, mainConstraint, nestedScrollview,
          binding_noDeparturesLayout, binding_noInternetLayout, binding_progress, progressLayout,
          progressSpinner, binding_serverErrorLayout, binding_stationPicker);
    }
    // Example: if the layout has no station_picker, every earlier check passes and id holds
    // R.id.station_picker, so the thrown message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
