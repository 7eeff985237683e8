/*
 * Binds a layout whose root view is itself a ComposeView, so there are no children to look up and
 * bind just wraps the root. rootView and composeView both end up referring to that one view.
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

public final class FragmentInfoMessageArchiveFragmentBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  public FragmentInfoMessageArchiveFragmentBinding(@NonNull ComposeView rootView,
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
  public static FragmentInfoMessageArchiveFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoMessageArchiveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so layout params come from parent; the add below throws on a null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_info_message_archive_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoMessageArchiveFragmentBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java and no lookup touches rootView, so without this check a
    // binding with null fields would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is a different view type.
    ComposeView composeView = (ComposeView) rootView;

    return new FragmentInfoMessageArchiveFragmentBinding((ComposeView) rootView, composeView);
  }
}
