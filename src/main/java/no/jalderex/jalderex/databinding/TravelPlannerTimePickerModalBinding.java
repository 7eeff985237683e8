/*
 * Binds the travel_planner_time_picker_modal layout: a CoordinatorLayout root with one required
 * child, shadow, found by id. inflate builds the layout and passes its root to bind. bind throws
 * NullPointerException naming the id when shadow is absent, and otherwise returns a binding
 * holding both views.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class TravelPlannerTimePickerModalBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final View shadow;

  public TravelPlannerTimePickerModalBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View shadow) {
    this.rootView = rootView;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelPlannerTimePickerModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelPlannerTimePickerModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the new root, not parent, is returned; attaching, when asked,
    // is done on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.travel_planner_time_picker_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelPlannerTimePickerModalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // The shadow check runs first; this cast then throws ClassCastException if the root is not a
      // CoordinatorLayout.
      return new TravelPlannerTimePickerModalBinding((CoordinatorLayout) rootView, shadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
