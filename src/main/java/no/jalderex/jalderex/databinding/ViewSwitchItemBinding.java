/*
 * Inflates or wraps the switch-item layout and holds final references to its title, description,
 * switch, divider and container views, so callers avoid repeated lookups. Either inflate overload
 * creates the view tree and hands it to bind. bind can also be called directly on an existing
 * tree. It resolves each child by id, checks it is present and builds the holder.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;
import no.jalderex.jalderex.uilib.compose.components.DefaultSwitchView;

public final class ViewSwitchItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final DefaultSwitchView menuItemSwitch;

  @NonNull
  public final View menuItemSwitchDivider;

  /**
   * Not a separate child lookup: bind fills it with the root view cast to RelativeLayout, so it
   * always equals rootView.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final LinearLayoutCompat switchLayout;

  @NonNull
  public final TextView titleTextView;

  public ViewSwitchItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull DefaultSwitchView menuItemSwitch,
      @NonNull View menuItemSwitchDivider, @NonNull RelativeLayout parent,
      @NonNull LinearLayoutCompat switchLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.menuItemSwitch = menuItemSwitch;
    this.menuItemSwitchDivider = menuItemSwitchDivider;
    this.parent = parent;
    this.switchLayout = switchLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false lets the parent build matching layout
    // params while the returned view stays the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSwitchItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break lands on the throw with id naming the
    // first absent child.
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.menuItemSwitch;
      DefaultSwitchView menuItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSwitch == null) {
        break missingId;
      }

      id = R.id.menuItemSwitchDivider;
      View menuItemSwitchDivider = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSwitchDivider == null) {
        break missingId;
      }

      // The cast runs after three lookups: a root that is not a RelativeLayout but holds those
      // three children throws ClassCastException here, before switchLayout or titleTextView are
      // checked.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.switchLayout;
      LinearLayoutCompat switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewSwitchItemBinding((RelativeLayout) rootView, descriptionTextView,
          menuItemSwitch, menuItemSwitchDivider, parent, switchLayout, titleTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
