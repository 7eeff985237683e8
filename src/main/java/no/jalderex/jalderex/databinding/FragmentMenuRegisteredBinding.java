/*
 * Binds the fragment_menu_registered layout, whose root is a single ComposeView. inflate produces
 * that root, and bind wraps it twice, as rootView and as composeView, with no child lookups.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import no.jalderex.jalderex.R;

public final class FragmentMenuRegisteredBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  public FragmentMenuRegisteredBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuRegisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_menu_registered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuRegisteredBinding bind(@NonNull View rootView) {
    // Needed because a cast of null succeeds in Java; without this check the method would return a
    // binding whose two fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ComposeView or this cast throws ClassCastException.
    ComposeView composeView = (ComposeView) rootView;

    return new FragmentMenuRegisteredBinding((ComposeView) rootView, composeView);
  }
}
