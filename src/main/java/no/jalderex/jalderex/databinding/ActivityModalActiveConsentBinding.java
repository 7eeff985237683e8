/*
 * Binds the activity_modal_active_consent layout: its coordinator-layout root, also exposed as
 * consentLayout, and one child found by the shadow id. inflate builds the tree and calls bind.
 * bind either returns the binding or throws with the resource name of the missing shadow view.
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

public final class ActivityModalActiveConsentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout consentLayout;

  @NonNull
  public final View shadow;

  /**
   * consentLayout and rootView are separate parameters, but bind passes the same root for both.
   */
  public ActivityModalActiveConsentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout consentLayout, @NonNull View shadow) {
    this.rootView = rootView;
    this.consentLayout = consentLayout;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModalActiveConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModalActiveConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout parameters here. Attaching is done below when requested, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_modal_active_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModalActiveConsentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name
    int id;
    missingId: {
      // The cast runs before the lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException even when shadow exists.
      CoordinatorLayout consentLayout = (CoordinatorLayout) rootView;

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      return new ActivityModalActiveConsentBinding((CoordinatorLayout) rootView, consentLayout,
          shadow);
    }
    // shadow is the only lookup, so any exception thrown from this point names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
