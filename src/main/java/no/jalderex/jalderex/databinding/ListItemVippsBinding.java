/*
 * Gives typed access to a divider, an icon placeholder, an image and a text view from the
 * list_item_vipps layout, whose root is a ConstraintLayout. The inflate overloads create the
 * layout and defer to bind. bind resolves the four children in a fixed order and builds the object
 * only after all of them are found. The first missing child ends the lookup and raises an
 * exception that names it.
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

public final class ListItemVippsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * divider and emptyIcon are typed as plain View, so a view of any type with these IDs satisfies
   * the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View emptyIcon;

  @NonNull
  public final ImageView vippsIcon;

  @NonNull
  public final CustomFontTextView vippsText;

  public ListItemVippsBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View emptyIcon, @NonNull ImageView vippsIcon, @NonNull CustomFontTextView vippsText) {
    this.rootView = rootView;
    this.divider = divider;
    this.emptyIcon = emptyIcon;
    this.vippsIcon = vippsIcon;
    this.vippsText = vippsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVippsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVippsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets inflate return the layout's root rather than the parent.
    // Any attaching is done by hand just below.
    View root = inflater.inflate(R.layout.list_item_vipps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVippsBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      View emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.vipps_icon;
      ImageView vippsIcon = ViewBindings.findChildViewById(rootView, id);
      if (vippsIcon == null) {
        break missingId;
      }

      id = R.id.vipps_text;
      CustomFontTextView vippsText = ViewBindings.findChildViewById(rootView, id);
      if (vippsText == null) {
        break missingId;
      }

      // The root is cast only here. A root of another type fails with a ClassCastException after
      // all four lookups have passed.
      return new ListItemVippsBinding((ConstraintLayout) rootView, divider, emptyIcon, vippsIcon,
          vippsText);
    }
    // For example, if the divider is found but empty_icon is absent, the message names empty_icon,
    // and vipps_icon and vipps_text are never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
