/*
 * Gives typed access to the two text views of the list_item_dropdown layout, title and titleFra.
 * inflate creates the view tree and passes it on to bind, and bind also accepts a tree inflated
 * elsewhere. bind demands both children and throws a NullPointerException naming the first one
 * absent.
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
 * A view binding for {@link View}s of R.layout.list_item_dropdown.
 */
public final class ListItemDropdownBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CustomFontTextView title;

  @NonNull
  public final CustomFontTextView titleFra;

  /**
   * Keeps the views exactly as given; only bind checks that both were found.
   */
  public ListItemDropdownBinding(@NonNull LinearLayout root, @NonNull CustomFontTextView title,
      @NonNull CustomFontTextView titleFra) {
    this.root = root;
    this.title = title;
    this.titleFra = titleFra;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps inflation from attaching, so a given parent only shapes the layout
    // parameters; the following branch attaches and expects a non-null parent when the flag is
    // true.
    View root = inflater.inflate(R.layout.list_item_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDropdownBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // title is looked up first, so when both views are absent the exception reports title.
      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleFra;
      CustomFontTextView titleFra = ViewBindings.findChildViewById(rootView, id);
      if (titleFra == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a LinearLayout fails this
      // cast.
      return new ListItemDropdownBinding((LinearLayout) rootView, title, titleFra);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
