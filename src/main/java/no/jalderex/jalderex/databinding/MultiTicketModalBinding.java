/*
 * Binds the multi_ticket_modal layout, exposing its CoordinatorLayout root and a child view with
 * id shadow. inflate builds the tree and passes it to bind, which finds the shadow child and
 * throws a NullPointerException naming it when absent.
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

/**
 * A view binding for {@link View}s of R.layout.multi_ticket_modal.
 */
public final class MultiTicketModalBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final View shadow;

  /**
   * Stores both views as given; bind finds the shadow view inside the root first.
   */
  public MultiTicketModalBinding(@NonNull CoordinatorLayout root, @NonNull View shadow) {
    this.root = root;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static MultiTicketModalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiTicketModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here; a true flag needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.multi_ticket_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiTicketModalBinding bind(@NonNull View rootView) {
    // Only one child is required, so the lookup and its failure check are inline.
    int id = R.id.shadow;
    View shadow = ViewBindings.findChildViewById(rootView, id);
    if (shadow == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root of any type other than CoordinatorLayout throws a ClassCastException here.
    return new MultiTicketModalBinding((CoordinatorLayout) rootView, shadow);
  }
}
