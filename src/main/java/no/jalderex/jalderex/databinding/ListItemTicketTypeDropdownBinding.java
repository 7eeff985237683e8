/*
 * Wraps the list_item_ticket_type_dropdown layout, whose single required child is a text view with
 * id title. inflate creates the tree and hands it to bind, which finds that child and throws a
 * NullPointerException with its resource name when it is missing.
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

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

/**
 * A view binding for {@link View}s of R.layout.list_item_ticket_type_dropdown.
 */
public final class ListItemTicketTypeDropdownBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CustomFontTextView title;

  /**
   * Keeps the views as passed; only bind ensures the title belongs to the root's tree.
   */
  public ListItemTicketTypeDropdownBinding(@NonNull LinearLayout root,
      @NonNull CustomFontTextView title) {
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemTicketTypeDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTicketTypeDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops inflation from attaching; the branch below attaches and calls addView on parent,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.list_item_ticket_type_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTicketTypeDropdownBinding bind(@NonNull View rootView) {
    // The one required lookup; a miss throws before any binding is built.
    int id = R.id.title;
    CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to LinearLayout, so another root type throws a ClassCastException.
    return new ListItemTicketTypeDropdownBinding((LinearLayout) rootView, title);
  }
}
