/*
 * Binds the view_route_view_new layout, whose root is itself a RouteView, so the binding wraps
 * that single view and looks up no children. inflate creates the view and bind checks it for null
 * before casting it.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import braroZa.components.views.RouteView;

import no.jalderex.jalderex.R;

public final class ViewRouteViewNewBinding implements ViewBinding {
  @NonNull
  public final RouteView rootView;

  public ViewRouteViewNewBinding(@NonNull RouteView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RouteView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRouteViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRouteViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_route_view_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRouteViewNewBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at runtime, so this check turns a null into an
    // exception that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a RouteView, for example a root from
    // some other layout.
    return new ViewRouteViewNewBinding((RouteView) rootView);
  }
}
