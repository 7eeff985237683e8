/*
 * Binds the activity_modal_debug_tickets layout: a coordinator-layout root plus a single required
 * child with the shadow id. inflate builds the tree from the layout and passes it to bind. bind
 * looks up shadow and either returns the binding or throws with that view's resource name.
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

public final class ActivityModalDebugTicketsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final View shadow;

  public ActivityModalDebugTicketsBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivityModalDebugTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModalDebugTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching is done below when attachToParent
    // is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_modal_debug_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModalDebugTicketsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name
    int id;
    missingId: {
      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // The root is cast only after shadow is found, so a missing shadow is reported before any
      // type mismatch of the root.
      return new ActivityModalDebugTicketsBinding((CoordinatorLayout) rootView, shadow);
    }
    // Reached only when shadow is absent, so id here always equals R.id.shadow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
