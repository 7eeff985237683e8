/*
 * Binds a layout whose root is a single ComposeView: inflate creates it from
 * R.layout.fragment_real_time_detailed, and bind casts the root and stores it as both rootView and
 * composeView.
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

public final class FragmentRealTimeDetailedBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  public FragmentRealTimeDetailedBinding(@NonNull ComposeView rootView,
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
  public static FragmentRealTimeDetailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRealTimeDetailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_real_time_detailed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRealTimeDetailedBinding bind(@NonNull View rootView) {
    // Explicit null guard because no child lookup runs that would reject a null root; without it,
    // the cast below would let null through into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search happens: the root itself is the ComposeView, so a root of any other type
    // throws ClassCastException.
    ComposeView composeView = (ComposeView) rootView;

    return new FragmentRealTimeDetailedBinding((ComposeView) rootView, composeView);
  }
}
