/*
 * Binds the unregistered profile layout, whose LinearLayout root holds a create profile button and
 * its icon. Both inflate overloads end in bind, which looks up the button and then the icon by id.
 * The unregistered field is not looked up as a child; it is the root itself, so unregistered and
 * rootView refer to the same object.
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

import no.jalderex.jalderex.uilib.compose.components.MainButtonView;

import no.jalderex.jalderex.R;

public final class ViewUnregisteredProfileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MainButtonView createProfileButton;

  @NonNull
  public final ImageView createProfileIcon;

  /**
   * Same instance as rootView, taken from the root in bind.
   */
  @NonNull
  public final LinearLayout unregistered;

  public ViewUnregisteredProfileBinding(@NonNull LinearLayout rootView,
      @NonNull MainButtonView createProfileButton, @NonNull ImageView createProfileIcon,
      @NonNull LinearLayout unregistered) {
    this.rootView = rootView;
    this.createProfileButton = createProfileButton;
    this.createProfileIcon = createProfileIcon;
    this.unregistered = unregistered;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUnregisteredProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUnregisteredProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays with the flag below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.view_unregistered_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUnregisteredProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.createProfileButton;
      MainButtonView createProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (createProfileButton == null) {
        break missingId;
      }

      // The id spelling differs from the field name, so renaming either side must keep this R.id
      // reference in step with the layout.
      id = R.id.create_profile_icon;
      ImageView createProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (createProfileIcon == null) {
        break missingId;
      }

      // The root fills the unregistered role itself, so no lookup is done and no missing id can be
      // reported for it. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout unregistered = (LinearLayout) rootView;

      return new ViewUnregisteredProfileBinding((LinearLayout) rootView, createProfileButton,
          createProfileIcon, unregistered);
    }
    // Reached only by a break, so id names whichever of the two lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
