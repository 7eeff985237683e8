/*
 * Binds the activity_travel_planner_offset layout, whose root is a CoordinatorLayout holding one
 * required child with ID shadow. inflate creates the tree and delegates to bind, which resolves
 * the child and wraps both views in an instance. A missing child ends in a NullPointerException
 * instead of a partly filled binding.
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

public final class ActivityTravelPlannerOffsetBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final View shadow;

  public ActivityTravelPlannerOffsetBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivityTravelPlannerOffsetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container, and the
    // caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTravelPlannerOffsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_travel_planner_offset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTravelPlannerOffsetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // shadow is typed as a plain View, so any view class with that ID passes; only the root cast
      // can fail here, with ClassCastException.
      return new ActivityTravelPlannerOffsetBinding((CoordinatorLayout) rootView, shadow);
    }
    // getResourceName yields "package:type/entry", so the message reads e.g. "Missing required
    // view with ID: no.jalderex.jalderex:id/shadow".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
