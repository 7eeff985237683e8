/*
 * Wraps the list_item_ticket_type_actionsheet layout, whose single required child is the
 * list_title text view. inflate builds the tree and calls bind; bind looks up that one child and
 * throws a NullPointerException naming it if absent, so no binding is created with a null field.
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
 * A view binding for {@link View}s of R.layout.list_item_ticket_type_actionsheet.
 */
public final class ListItemTicketTypeActionsheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CustomFontTextView listTitle;

  /**
   * Stores the root and text view as given; bind finds the text view in the root's tree first.
   */
  public ListItemTicketTypeActionsheetBinding(@NonNull LinearLayout root,
      @NonNull CustomFontTextView listTitle) {
    this.root = root;
    this.listTitle = listTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemTicketTypeActionsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, so no container layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTicketTypeActionsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; a given parent only supplies layout parameters, and addView
    // below needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.list_item_ticket_type_actionsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTicketTypeActionsheetBinding bind(@NonNull View rootView) {
    // With one required view there is no chain of lookups, so the check and the exception sit
    // inline.
    int id = R.id.list_title;
    CustomFontTextView listTitle = ViewBindings.findChildViewById(rootView, id);
    if (listTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout throws a ClassCastException at this cast.
    return new ListItemTicketTypeActionsheetBinding((LinearLayout) rootView, listTitle);
  }
}
