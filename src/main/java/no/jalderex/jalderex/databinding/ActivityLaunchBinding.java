/*
 * Exposes the views of the activity_launch layout: a constraint-layout root (also bound as
 * launchLayout), a custom-font description text and an icon. inflate builds the tree and passes it
 * to bind. bind finds the two children by id, then either builds the binding or throws with the
 * resource name of the missing one.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ActivityLaunchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView launchDescription;

  @NonNull
  public final ImageView launchIcon;

  @NonNull
  public final ConstraintLayout launchLayout;

  public ActivityLaunchBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView launchDescription, @NonNull ImageView launchIcon,
      @NonNull ConstraintLayout launchLayout) {
    this.rootView = rootView;
    this.launchDescription = launchDescription;
    this.launchIcon = launchIcon;
    this.launchLayout = launchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name
    int id;
    // The description is checked before the icon, so when both are absent the exception names
    // launchDescription.
    missingId: {
      id = R.id.launchDescription;
      CustomFontTextView launchDescription = ViewBindings.findChildViewById(rootView, id);
      if (launchDescription == null) {
        break missingId;
      }

      id = R.id.launchIcon;
      ImageView launchIcon = ViewBindings.findChildViewById(rootView, id);
      if (launchIcon == null) {
        break missingId;
      }

      // Because this cast follows the lookups, a wrong-type root whose children are missing fails
      // with the missing-view exception rather than a ClassCastException.
      ConstraintLayout launchLayout = (ConstraintLayout) rootView;

      return new ActivityLaunchBinding((ConstraintLayout) rootView, launchDescription, launchIcon,
          launchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
