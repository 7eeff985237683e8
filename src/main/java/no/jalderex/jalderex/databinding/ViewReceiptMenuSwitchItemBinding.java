/*
 * Binds the view_receipt_menu_switch_item layout: a title text, a description text, a SwitchCompat
 * switch and a divider under a RelativeLayout root. inflate creates the layout and forwards its
 * root to bind. bind resolves the four children by ID in order, taking parent from the root itself
 * between the third and fourth lookups, then constructs the binding. The first child not found
 * stops bind and produces an exception naming its ID.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ViewReceiptMenuSwitchItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView descriptionTextView;

  /**
   * The view found under this ID must be a SwitchCompat or a subclass of it. Otherwise the
   * assignment in bind fails with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final SwitchCompat menuItemSwitch;

  @NonNull
  public final View menuItemSwitchDivider;

  /**
   * The same object as rootView, taken from the root cast in bind and never looked up by ID.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final CustomFontTextView titleTextView;

  public ViewReceiptMenuSwitchItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView descriptionTextView, @NonNull SwitchCompat menuItemSwitch,
      @NonNull View menuItemSwitchDivider, @NonNull RelativeLayout parent,
      @NonNull CustomFontTextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.menuItemSwitch = menuItemSwitch;
    this.menuItemSwitchDivider = menuItemSwitchDivider;
    this.parent = parent;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReceiptMenuSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReceiptMenuSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that inflate returns the layout's own root. An attach
    // requested by the caller happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_receipt_menu_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReceiptMenuSwitchItemBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.descriptionTextView;
      CustomFontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.menuItemSwitch;
      SwitchCompat menuItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSwitch == null) {
        break missingId;
      }

      id = R.id.menuItemSwitchDivider;
      View menuItemSwitchDivider = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSwitchDivider == null) {
        break missingId;
      }

      // Setting parent leaves id unchanged, so a failed titleTextView lookup still reports the
      // right ID. Because this cast runs first, a root of the wrong type surfaces as a
      // ClassCastException even when titleTextView is also missing.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.titleTextView;
      CustomFontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewReceiptMenuSwitchItemBinding((RelativeLayout) rootView, descriptionTextView,
          menuItemSwitch, menuItemSwitchDivider, parent, titleTextView);
    }
    // For example, if the three earlier lookups succeed but titleTextView is absent, the message
    // names titleTextView, since its ID was the last one assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
