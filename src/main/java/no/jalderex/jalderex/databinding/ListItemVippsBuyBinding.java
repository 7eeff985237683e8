/*
 * Inflates a purchase row layout with a ConstraintLayout root, one image and two
 * CustomFontTextViews. It returns a binding only after bind has found all three children by id.
 * The inflate overloads create the view and then delegate to bind, which throws if any child is
 * absent.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemVippsBuyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView validDate;

  @NonNull
  public final ImageView vippsImage;

  @NonNull
  public final CustomFontTextView vippsText;

  /**
   * Fields are assigned as given; the annotations are not checked here.
   */
  public ListItemVippsBuyBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView validDate, @NonNull ImageView vippsImage,
      @NonNull CustomFontTextView vippsText) {
    this.rootView = rootView;
    this.validDate = validDate;
    this.vippsImage = vippsImage;
    this.vippsText = vippsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVippsBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVippsBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in the inflater call, and the explicit addView does it when
    // requested; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_vipps_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Three lookups in alphabetical order: validDate, vipps_image, vipps_text. The first null result
   * ends the search.
   */
  @NonNull
  public static ListItemVippsBuyBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.validDate;
      CustomFontTextView validDate = ViewBindings.findChildViewById(rootView, id);
      if (validDate == null) {
        break missingId;
      }

      id = R.id.vipps_image;
      ImageView vippsImage = ViewBindings.findChildViewById(rootView, id);
      if (vippsImage == null) {
        break missingId;
      }

      id = R.id.vipps_text;
      CustomFontTextView vippsText = ViewBindings.findChildViewById(rootView, id);
      if (vippsText == null) {
        break missingId;
      }

      return new ListItemVippsBuyBinding((ConstraintLayout) rootView, validDate, vippsImage,
          vippsText);
    }
    // Example: if validDate is found but vipps_image is not, id is the vipps_image id here and
    // vipps_text is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
