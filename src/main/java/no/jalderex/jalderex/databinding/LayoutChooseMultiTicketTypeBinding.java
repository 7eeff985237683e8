/*
 * Binds a layout that holds a LinearLayout and a RecyclerView under a ConstraintLayout root.
 * inflate builds the tree and calls bind, which finds buttonLayout and then
 * multiTicketRecyclerView. If either is absent, bind throws a NullPointerException with the first
 * missing view's resource name.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class LayoutChooseMultiTicketTypeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RecyclerView multiTicketRecyclerView;

  public LayoutChooseMultiTicketTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull RecyclerView multiTicketRecyclerView) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.multiTicketRecyclerView = multiTicketRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChooseMultiTicketTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChooseMultiTicketTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so the returned View is this layout's
    // root; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_choose_multi_ticket_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChooseMultiTicketTypeBinding bind(@NonNull View rootView) {
    int id;
    // A break carries id to the error path below. For example, if buttonLayout is found but the
    // RecyclerView is not, id holds multiTicketRecyclerView when the exception is built.
    missingId: {
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.multiTicketRecyclerView;
      RecyclerView multiTicketRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (multiTicketRecyclerView == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after both children were found.
      return new LayoutChooseMultiTicketTypeBinding((ConstraintLayout) rootView, buttonLayout,
          multiTicketRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
