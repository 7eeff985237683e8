/*
 * Binds the saved_travel_planner_button layout: a ConstraintLayout root, two FrameLayouts, two
 * CustomFontTextViews and two child views that are each wrapped in a
 * ListItemRouteTravelPlannerButtonBinding. Both inflate overloads build the view tree without
 * attaching it unless asked and hand the root to bind. bind looks each view up by id in a fixed
 * order and stops at the first missing one with a NullPointerException naming it. All fields are
 * final and set once by the constructor.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class SavedTravelPlannerButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view, built from the child with id first_route, so that child's
   * own views are reached through it.
   */
  @NonNull
  public final ListItemRouteTravelPlannerButtonBinding firstRoute;

  @NonNull
  public final FrameLayout firstRouteLayout;

  /**
   * Refers to the same object as rootView: bind stores the cast root here instead of looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout newSavedJourneyLayout;

  @NonNull
  public final CustomFontTextView savedJourneyButtonDate;

  @NonNull
  public final CustomFontTextView savedJourneyShowButton;

  @NonNull
  public final ListItemRouteTravelPlannerButtonBinding secondRoute;

  @NonNull
  public final FrameLayout secondRouteLayout;

  public SavedTravelPlannerButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListItemRouteTravelPlannerButtonBinding firstRoute,
      @NonNull FrameLayout firstRouteLayout, @NonNull ConstraintLayout newSavedJourneyLayout,
      @NonNull CustomFontTextView savedJourneyButtonDate,
      @NonNull CustomFontTextView savedJourneyShowButton,
      @NonNull ListItemRouteTravelPlannerButtonBinding secondRoute,
      @NonNull FrameLayout secondRouteLayout) {
    this.rootView = rootView;
    this.firstRoute = firstRoute;
    this.firstRouteLayout = firstRouteLayout;
    this.newSavedJourneyLayout = newSavedJourneyLayout;
    this.savedJourneyButtonDate = savedJourneyButtonDate;
    this.savedJourneyShowButton = savedJourneyShowButton;
    this.secondRoute = secondRoute;
    this.secondRouteLayout = secondRouteLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SavedTravelPlannerButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavedTravelPlannerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.saved_travel_planner_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavedTravelPlannerButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so after a break it names the view that was not found.
    // Example: first_route is found but first_route_layout is not, so id holds
    // R.id.first_route_layout and the message names that id.
    missingId: {
      id = R.id.first_route;
      View firstRoute = ViewBindings.findChildViewById(rootView, id);
      if (firstRoute == null) {
        break missingId;
      }
      // The nested binding is made as soon as its child is found, before the later lookups run; if
      // one of those fails, it is dropped along with everything else.
      ListItemRouteTravelPlannerButtonBinding binding_firstRoute = ListItemRouteTravelPlannerButtonBinding.bind(firstRoute);

      id = R.id.first_route_layout;
      FrameLayout firstRouteLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstRouteLayout == null) {
        break missingId;
      }

      // No lookup here: the root itself is used, so this view cannot be missing and id is left
      // unchanged.
      ConstraintLayout newSavedJourneyLayout = (ConstraintLayout) rootView;

      id = R.id.saved_journey_button_date;
      CustomFontTextView savedJourneyButtonDate = ViewBindings.findChildViewById(rootView, id);
      if (savedJourneyButtonDate == null) {
        break missingId;
      }

      id = R.id.saved_journey_show_button;
      CustomFontTextView savedJourneyShowButton = ViewBindings.findChildViewById(rootView, id);
      if (savedJourneyShowButton == null) {
        break missingId;
      }

      id = R.id.second_route;
      View secondRoute = ViewBindings.findChildViewById(rootView, id);
      if (secondRoute == null) {
        break missingId;
      }
      // Same wrapping as for first_route, applied to the child found by the second_route id.
      ListItemRouteTravelPlannerButtonBinding binding_secondRoute = ListItemRouteTravelPlannerButtonBinding.bind(secondRoute);

      id = R.id.second_route_layout;
      FrameLayout secondRouteLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondRouteLayout == null) {
        break missingId;
      }

      return new SavedTravelPlannerButtonBinding((ConstraintLayout) rootView, binding_firstRoute,
          firstRouteLayout, newSavedJourneyLayout, savedJourneyButtonDate, savedJourneyShowButton,
          binding_secondRoute, secondRouteLayout);
    }
    // Reached only through a break; getResourceName turns the last assigned id into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
