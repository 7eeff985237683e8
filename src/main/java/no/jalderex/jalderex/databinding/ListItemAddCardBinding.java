/*
 * Gives typed access to list_item_add_card, a LinearLayout root holding one required ImageView
 * with id add_icon. inflate inflates the layout detached, optionally adds it to a parent, and
 * calls bind. bind either builds the holder or throws a NullPointerException naming add_icon.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class ListItemAddCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView addIcon;

  public ListItemAddCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView addIcon) {
    this.rootView = rootView;
    this.addIcon = addIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root, not parent, reaches bind; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.list_item_add_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_icon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      // The single lookup has succeeded; rootView must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ListItemAddCardBinding((LinearLayout) rootView, addIcon);
    }
    // id can only be R.id.add_icon at this point, since that is the one view checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
