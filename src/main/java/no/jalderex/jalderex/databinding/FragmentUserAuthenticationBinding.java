/*
 * Binds the user authentication layout: inflate builds the view tree and hands it to bind, which
 * looks up a progress bar and a progress text and returns them with the root. The confirmation
 * layout is the root itself rather than a child, and a missing child id ends in a
 * NullPointerException naming it.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class FragmentUserAuthenticationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout confirmationLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  public FragmentUserAuthenticationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout confirmationLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.confirmationLayout = confirmationLayout;
    this.progressBar = progressBar;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; parent only shapes the root's layout params, and adding to
    // parent happens below so that bind gets this layout's root.
    View root = inflater.inflate(R.layout.fragment_user_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserAuthenticationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by a cast, not by id, so it needs no null check and is the same object
      // as rootView; a root of another type throws ClassCastException here.
      ConstraintLayout confirmationLayout = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      return new FragmentUserAuthenticationBinding((ConstraintLayout) rootView, confirmationLayout,
          progressBar, progressText);
    }
    // Reached only through a break, when id holds whichever of the progressBar or progressText ids
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
