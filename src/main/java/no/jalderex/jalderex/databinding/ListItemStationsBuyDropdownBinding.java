/*
 * Binds the title and titleFra text views of the list_item_stations_buy_dropdown layout to typed
 * fields. The inflate overloads build the tree and hand it to bind; bind can also be called
 * directly on an inflated view. bind finds both children by id and throws a NullPointerException
 * with the resource name of the first one missing, so a binding never carries a null view.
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
 * A view binding for {@link View}s of R.layout.list_item_stations_buy_dropdown.
 */
public final class ListItemStationsBuyDropdownBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CustomFontTextView title;

  @NonNull
  public final CustomFontTextView titleFra;

  /**
   * Holds the passed views as they are; bind is responsible for finding them in one tree.
   */
  public ListItemStationsBuyDropdownBinding(@NonNull LinearLayout root,
      @NonNull CustomFontTextView title, @NonNull CustomFontTextView titleFra) {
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
  public static ListItemStationsBuyDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStationsBuyDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; a supplied parent contributes only layout parameters.
    View root = inflater.inflate(R.layout.list_item_stations_buy_dropdown, parent, false);
    // addView is called on parent directly, so a true flag with a null parent cannot succeed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemStationsBuyDropdownBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only if title was found; id now switches to titleFra so a miss here is reported
      // under that name.
      id = R.id.titleFra;
      CustomFontTextView titleFra = ViewBindings.findChildViewById(rootView, id);
      if (titleFra == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws a ClassCastException.
      return new ListItemStationsBuyDropdownBinding((LinearLayout) rootView, title, titleFra);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
