/*
 * Gives typed access to the views of the header_dropdown_buy layout. inflate builds the view tree
 * and then defers to bind, while code that already holds an inflated tree can call bind directly.
 * bind finds each required child by id in a fixed order and throws a NullPointerException naming
 * the first absent one, so no binding exists with a null field. The root view is exposed twice, as
 * root and as rootDropDownHeader, and both refer to the same object.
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
 * A view binding for {@link View}s of R.layout.header_dropdown_buy.
 */
public final class HeaderDropdownBuyBinding implements ViewBinding {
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
   * Takes the views as given; only bind ensures they come from one tree and that root and
   * rootDropDownHeader are the same object.
   */
  public HeaderDropdownBuyBinding(@NonNull LinearLayout root,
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
  public static HeaderDropdownBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, which leaves the returned root without a parent and
    // without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderDropdownBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when a parent is given it is used only to build layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.header_dropdown_buy, parent, false);
    // Attaching is done by hand, so a true flag with a null parent reaches addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderDropdownBuyBinding bind(@NonNull View rootView) {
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

      // Taken from the root instead of a child lookup, so this step cannot fail on a missing id; a
      // root of another view type throws a ClassCastException at this cast.
      LinearLayout rootDropDownHeader = (LinearLayout) rootView;

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HeaderDropdownBuyBinding((LinearLayout) rootView, dropdownHeader, fromButtonLayout,
          fromButtonTopLayout, rootDropDownHeader, title);
    }
    // id holds whichever lookup failed last, e.g. the title id when the first three views were
    // found but title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
