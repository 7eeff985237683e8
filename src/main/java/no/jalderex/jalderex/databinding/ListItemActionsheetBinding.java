/*
 * Inflates or binds the action-sheet list item layout and keeps final references to its
 * ConstraintLayout root, its Flow helper and its title and description text views. Both inflate
 * overloads end in bind, which looks up each required child by id and either builds the holder or
 * throws. Callers then read the public fields directly, and getRoot returns the same
 * ConstraintLayout that bind received.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemActionsheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Flow flow;

  @NonNull
  public final CustomFontTextView textViewDescription;

  @NonNull
  public final CustomFontTextView textViewTitle;

  public ListItemActionsheetBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flow,
      @NonNull CustomFontTextView textViewDescription, @NonNull CustomFontTextView textViewTitle) {
    this.rootView = rootView;
    this.flow = flow;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemActionsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemActionsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the inflater uses parent only to build layout params;
    // attaching happens in the next step, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_actionsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemActionsheetBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a null result breaks out of the labeled block, id
    // still holds that view's id. Only the first missing view is reported, even if later ones are
    // also absent.
    missingId: {
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      CustomFontTextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      CustomFontTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ListItemActionsheetBinding((ConstraintLayout) rootView, flow,
          textViewDescription, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
