/*
 * Holds the inflated nets_wrapper_fragment layout, whose only exposed view is its ConstraintLayout
 * root; both inflate overloads end in bind, which checks the view for null and casts it.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import no.jalderex.jalderex.R;

public final class NetsWrapperFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public NetsWrapperFragmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetsWrapperFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetsWrapperFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching; the view is added below
    // only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.nets_wrapper_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetsWrapperFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so the cast is the only check; a root of another type throws
    // ClassCastException.
    return new NetsWrapperFragmentBinding((ConstraintLayout) rootView);
  }
}
