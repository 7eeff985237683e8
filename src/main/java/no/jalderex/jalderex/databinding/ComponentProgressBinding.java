/*
 * Binds a layout made of a single JalderexProgress view with no child lookups. inflate creates it
 * from component_progress and bind wraps it, so the only failures are a null root or a root of the
 * wrong type.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import braroZa.components.views.JalderexProgress;

import no.jalderex.jalderex.R;

/**
 * The layout is a single JalderexProgress, so rootView and bar hold the same view.
 */
public final class ComponentProgressBinding implements ViewBinding {
  @NonNull
  public final JalderexProgress rootView;

  @NonNull
  public final JalderexProgress bar;

  public ComponentProgressBinding(@NonNull JalderexProgress rootView,
      @NonNull JalderexProgress bar) {
    this.rootView = rootView;
    this.bar = bar;
  }

  @Override
  @NonNull
  public JalderexProgress getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attaching is done separately below when requested.
    View root = inflater.inflate(R.layout.component_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentProgressBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message "rootView"; the casts below accept null, so
    // without this check the binding would hold null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    JalderexProgress bar = (JalderexProgress) rootView;

    return new ComponentProgressBinding((JalderexProgress) rootView, bar);
  }
}
