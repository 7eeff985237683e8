/*
 * Wraps the views of the header_dropdown layout so callers reach its children through typed fields
 * instead of repeated lookups by id. Callers either inflate the layout, which hands the new tree
 * to bind, or pass an already inflated tree straight to bind. bind resolves each required child by
 * id and only then constructs the binding, so a binding is never built with a missing child. All
 * fields are final and set once, so a binding stays tied to a single view tree.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

/**
 * A view binding for {@link View}s of R.layout.header_dropdown.
 */
public final class HeaderDropdownBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ConstraintLayout dropdownHeader;

  @NonNull
  public final RelativeLayout fromButtonLayout;

  @NonNull
  public final LinearLayout fromButtonTopLayout;

  @NonNull
  public final LinearLayout rootDropDownHeader;

  @NonNull
  public final CustomFontTextView title;

  /**
   * Stores the given views without checks; bind is the path that looks them up in one tree and
   * passes the same root object as both root and rootDropDownHeader.
   */
  public HeaderDropdownBinding(@NonNull LinearLayout root,
      @NonNull ConstraintLayout dropdownHeader, @NonNull RelativeLayout fromButtonLayout,
      @NonNull LinearLayout fromButtonTopLayout, @NonNull LinearLayout rootDropDownHeader,
      @NonNull CustomFontTextView title) {
    this.root = root;
    this.dropdownHeader = dropdownHeader;
    this.fromButtonLayout = fromButtonLayout;
    this.fromButtonTopLayout = fromButtonTopLayout;
    this.rootDropDownHeader = rootDropDownHeader;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static HeaderDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root gets no layout parameters from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a non-null parent then only supplies layout
    // parameters, and attaching is done by the branch below.
    View root = inflater.inflate(R.layout.header_dropdown, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderDropdownBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dropdownHeader;
      ConstraintLayout dropdownHeader = ViewBindings.findChildViewById(rootView, id);
      if (dropdownHeader == null) {
        break missingId;
      }

      id = R.id.fromButtonLayout;
      RelativeLayout fromButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromButtonLayout == null) {
        break missingId;
      }

      id = R.id.fromButtonTopLayout;
      LinearLayout fromButtonTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromButtonTopLayout == null) {
        break missingId;
      }

      // The root itself fills this field instead of a lookup, so it cannot be missing and leaves
      // id unchanged; a root that is not a LinearLayout fails here with a ClassCastException.
      LinearLayout rootDropDownHeader = (LinearLayout) rootView;

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HeaderDropdownBinding((LinearLayout) rootView, dropdownHeader, fromButtonLayout,
          fromButtonTopLayout, rootDropDownHeader, title);
    }
    // Lookups stop at the first miss, so if both fromButtonLayout and title are absent, the
    // message names only fromButtonLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
