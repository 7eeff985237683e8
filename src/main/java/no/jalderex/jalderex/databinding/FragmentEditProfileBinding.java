/*
 * Binds the edit profile screen, whose content is a single ComposeView inside a ConstraintLayout
 * root. bind requires only that compose child, and editProfileLayout is the root itself, so the
 * holder offers two fields for one layout view.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class FragmentEditProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView compose;

  /**
   * Same object as rootView, because bind assigns the cast root here.
   */
  @NonNull
  public final ConstraintLayout editProfileLayout;

  public FragmentEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView compose, @NonNull ConstraintLayout editProfileLayout) {
    this.rootView = rootView;
    this.compose = compose;
    this.editProfileLayout = editProfileLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is a separate step below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing it is reported by its resource name.
    int id;
    missingId: {
      // Only lookup. When compose is absent, id still holds R.id.compose and the exception names
      // it.
      id = R.id.compose;
      ComposeView compose = ViewBindings.findChildViewById(rootView, id);
      if (compose == null) {
        break missingId;
      }

      // A cast of the root rather than a lookup; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout editProfileLayout = (ConstraintLayout) rootView;

      return new FragmentEditProfileBinding((ConstraintLayout) rootView, compose,
          editProfileLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
