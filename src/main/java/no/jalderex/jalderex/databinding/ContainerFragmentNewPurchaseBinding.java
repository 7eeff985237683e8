/*
 * Binds the new-purchase container layout: a CoordinatorLayout root with a blockView child and a
 * mainLayout child. bind finds both by ID in order, then binds the mainLayout subtree with
 * FragmentPurchaseBinding.bind, so the result holds a nested binding rather than a raw view. A
 * missing ID throws a NullPointerException naming it.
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

public final class ContainerFragmentNewPurchaseBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final View blockView;

  /**
   * Holds the binding made from the mainLayout child, so views under that child are reached
   * through this field.
   */
  @NonNull
  public final FragmentPurchaseBinding mainLayout;

  public ContainerFragmentNewPurchaseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View blockView, @NonNull FragmentPurchaseBinding mainLayout) {
    this.rootView = rootView;
    this.blockView = blockView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerFragmentNewPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerFragmentNewPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.container_fragment_new_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerFragmentNewPurchaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blockView;
      View blockView = ViewBindings.findChildViewById(rootView, id);
      if (blockView == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      // Looked up as a plain View first, so a missing child is reported as R.id.mainLayout before
      // the nested bind runs.
      View mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }
      // Any exception from this nested bind propagates directly and does not go through the
      // missing-ID message below.
      FragmentPurchaseBinding binding_mainLayout = FragmentPurchaseBinding.bind(mainLayout);

      return new ContainerFragmentNewPurchaseBinding((CoordinatorLayout) rootView, blockView,
          binding_mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
