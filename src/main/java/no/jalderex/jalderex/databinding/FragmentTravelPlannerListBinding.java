/*
 * Binds the travel planner list layout, whose ConstraintLayout root carries a date header, a
 * flight departures RecyclerView, a no-flights message, progress views and a toolbar. Three of
 * those children are included layouts, and bind wraps each one in its own nested binding right
 * after finding it; the rest stay plain views. Lookups run in a fixed order, and the first missing
 * id ends bind with a NullPointerException naming that id. The root is cast and stored twice, as
 * rootView and as travelPlannerListLayout.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class FragmentTravelPlannerListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding built from the view with id dateHeader, not the raw view.
   */
  @NonNull
  public final DateSelectorBinding dateHeader;

  @NonNull
  public final RecyclerView flightDeparturesRecyclerView;

  @NonNull
  public final LinearLayout noFlightsView;

  @NonNull
  public final CustomFontTextView noFlightsViewText;

  /**
   * Nested binding over the included progress view. It is separate from progressLayout and
   * progressSpinner, which bind looks up directly in this tree.
   */
  @NonNull
  public final ComponentProgressBinding progress;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ProgressBar progressSpinner;

  @NonNull
  public final ViewToolbarBinding toolbarInLayout;

  /**
   * Same object as rootView, taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout travelPlannerListLayout;

  public FragmentTravelPlannerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull DateSelectorBinding dateHeader,
      @NonNull RecyclerView flightDeparturesRecyclerView, @NonNull LinearLayout noFlightsView,
      @NonNull CustomFontTextView noFlightsViewText, @NonNull ComponentProgressBinding progress,
      @NonNull RelativeLayout progressLayout, @NonNull ProgressBar progressSpinner,
      @NonNull ViewToolbarBinding toolbarInLayout,
      @NonNull ConstraintLayout travelPlannerListLayout) {
    this.rootView = rootView;
    this.dateHeader = dateHeader;
    this.flightDeparturesRecyclerView = flightDeparturesRecyclerView;
    this.noFlightsView = noFlightsView;
    this.noFlightsViewText = noFlightsViewText;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.progressSpinner = progressSpinner;
    this.toolbarInLayout = toolbarInLayout;
    this.travelPlannerListLayout = travelPlannerListLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTravelPlannerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; callers that need parent layout params use the
    // three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTravelPlannerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and attaching happens only through addView below.
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_travel_planner_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTravelPlannerListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.dateHeader;
      // Included layouts are found as a plain View, checked for null, then wrapped; the same three
      // steps repeat for progress and toolbarInLayout.
      View dateHeader = ViewBindings.findChildViewById(rootView, id);
      if (dateHeader == null) {
        break missingId;
      }
      DateSelectorBinding binding_dateHeader = DateSelectorBinding.bind(dateHeader);

      id = R.id.flightDeparturesRecyclerView;
      RecyclerView flightDeparturesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (flightDeparturesRecyclerView == null) {
        break missingId;
      }

      id = R.id.noFlightsView;
      LinearLayout noFlightsView = ViewBindings.findChildViewById(rootView, id);
      if (noFlightsView == null) {
        break missingId;
      }

      id = R.id.noFlightsViewText;
      // Only the presence of a view under this id is checked; the type comes from the declared
      // variable.
      CustomFontTextView noFlightsViewText = ViewBindings.findChildViewById(rootView, id);
      if (noFlightsViewText == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Built before progressLayout is looked up, so the nested binding exists before any of the
      // remaining progress views are checked.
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

      id = R.id.toolbarInLayout;
      View toolbarInLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInLayout == null) {
        break missingId;
      }
      ViewToolbarBinding binding_toolbarInLayout = ViewToolbarBinding.bind(toolbarInLayout);

      // The root is taken by cast rather than lookup. This runs after every id check, so a wrong
      // root type surfaces as ClassCastException only once all children have been found.
      ConstraintLayout travelPlannerListLayout = (ConstraintLayout) rootView;

      return new FragmentTravelPlannerListBinding((ConstraintLayout) rootView, binding_dateHeader,
          flightDeparturesRecyclerView, noFlightsView, noFlightsViewText, binding_progress,
          progressLayout, progressSpinner, binding_toolbarInLayout, travelPlannerListLayout);
    }
    // Example: with dateHeader and flightDeparturesRecyclerView found but noFlightsView missing,
    // id equals R.id.noFlightsView and the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
