/*
 * Binds the view_menu_switch_item layout: a description text, a switch and a divider under a
 * RelativeLayout root. inflate creates the layout and hands its root to bind. bind looks up the
 * three children by ID, stopping at the first one missing, then builds the binding. The parent
 * field is not looked up; it is the root itself, so parent and rootView always refer to the same
 * object.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontSwitch;
import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ViewMenuSwitchItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView descriptionTextView;

  @NonNull
  public final CustomFontSwitch menuItemSwitch;

  @NonNull
  public final View menuItemSwitchDivider;

  /**
   * Set in bind from the root cast rather than from an ID lookup, so this view can never be
   * reported missing.
   */
  @NonNull
  public final RelativeLayout parent;

  public ViewMenuSwitchItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView descriptionTextView, @NonNull CustomFontSwitch menuItemSwitch,
      @NonNull View menuItemSwitchDivider, @NonNull RelativeLayout parent) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.menuItemSwitch = menuItemSwitch;
    this.menuItemSwitchDivider = menuItemSwitchDivider;
    this.parent = parent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenuSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that inflate returns it rather than the parent. When
    // attachToParent is true, a non-null parent is required for the addView call below.
    View root = inflater.inflate(R.layout.view_menu_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuSwitchItemBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.descriptionTextView;
      CustomFontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.menuItemSwitch;
      CustomFontSwitch menuItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSwitch == null) {
        break missingId;
      }

      id = R.id.menuItemSwitchDivider;
      View menuItemSwitchDivider = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSwitchDivider == null) {
        break missingId;
      }

      // No lookup happens here, and id still holds menuItemSwitchDivider's ID. If the root is not
      // a RelativeLayout, this cast fails with a ClassCastException, not the missing-view message.
      RelativeLayout parent = (RelativeLayout) rootView;

      return new ViewMenuSwitchItemBinding((RelativeLayout) rootView, descriptionTextView,
          menuItemSwitch, menuItemSwitchDivider, parent);
    }
    // Reached only after one of the three lookups has failed. For example, a layout without
    // menuItemSwitch yields a message naming that ID, and menuItemSwitchDivider is never searched
    // for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
