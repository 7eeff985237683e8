/*
 * Wraps the view_choose_ticket layout, whose LinearLayout root holds one child that has its own
 * binding class. That child is exposed as a nested binding. Both inflate overloads build the view
 * tree and end in bind, and callers may also call bind on an existing root. bind finds the child
 * by id and throws NullPointerException naming the id if the child is absent.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class ViewChooseTicketBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LayoutChooseMultiTicketTypeBinding multiTicketTypeLayout;

  public ViewChooseTicketBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutChooseMultiTicketTypeBinding multiTicketTypeLayout) {
    this.rootView = rootView;
    this.multiTicketTypeLayout = multiTicketTypeLayout;
  }

  /**
   * Narrows ViewBinding.getRoot to LinearLayout, so callers get the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChooseTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChooseTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_choose_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChooseTicketBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.multiTicketTypeLayout;
      View multiTicketTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiTicketTypeLayout == null) {
        break missingId;
      }
      LayoutChooseMultiTicketTypeBinding binding_multiTicketTypeLayout = LayoutChooseMultiTicketTypeBinding.bind(multiTicketTypeLayout);

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ViewChooseTicketBinding((LinearLayout) rootView, binding_multiTicketTypeLayout
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
