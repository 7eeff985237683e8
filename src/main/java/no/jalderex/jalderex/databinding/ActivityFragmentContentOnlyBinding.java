/*
 * Wraps the activity_fragment_content_only layout, whose only bound view is its root frame layout,
 * exposed both as rootView and as content. inflate builds the tree and calls bind, which needs no
 * id lookups.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.jalderex.jalderex.R;

public final class ActivityFragmentContentOnlyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  public ActivityFragmentContentOnlyBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentContentOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentContentOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fragment_content_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentContentOnlyBinding bind(@NonNull View rootView) {
    // Casting null never throws, so without this check a null root would pass the casts below and
    // produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // content and rootView end up as the same object, and a root of any other view type throws
    // ClassCastException here.
    FrameLayout content = (FrameLayout) rootView;

    return new ActivityFragmentContentOnlyBinding((FrameLayout) rootView, content);
  }
}
