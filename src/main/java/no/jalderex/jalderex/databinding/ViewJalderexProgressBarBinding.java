/*
 * Binds the view_jalderex_progress_bar layout so callers reach its views through typed fields
 * instead of id lookups. Both inflate overloads inflate the layout and pass the result to bind.
 * bind finds the one required child, wraps it in a ComponentProgressBinding and builds the
 * binding. If that child is missing, bind throws a NullPointerException naming its id.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

/**
 * Holds the views of view_jalderex_progress_bar; the nested progress view is wrapped in its own
 * ComponentProgressBinding.
 */
public final class ViewJalderexProgressBarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Built by ComponentProgressBinding.bind from the child found under R.id.jalderexProgress, so
   * the nested layout's views are reached through this object.
   */
  @NonNull
  public final ComponentProgressBinding jalderexProgress;

  /**
   * Same object as rootView, since bind passes the root for both arguments.
   */
  @NonNull
  public final FrameLayout jalderexProgressBarLayout;

  public ViewJalderexProgressBarBinding(@NonNull FrameLayout rootView,
      @NonNull ComponentProgressBinding jalderexProgress,
      @NonNull FrameLayout jalderexProgressBarLayout) {
    this.rootView = rootView;
    this.jalderexProgress = jalderexProgress;
    this.jalderexProgressBarLayout = jalderexProgressBarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewJalderexProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewJalderexProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the layout's own root rather than
    // parent, while parent still supplies layout params. Passing true for attachToParent requires
    // a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.view_jalderex_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewJalderexProgressBarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was absent,
    // so the code after the block reports that id.
    missingId: {
      id = R.id.jalderexProgress;
      View jalderexProgress = ViewBindings.findChildViewById(rootView, id);
      if (jalderexProgress == null) {
        break missingId;
      }
      ComponentProgressBinding binding_jalderexProgress = ComponentProgressBinding.bind(jalderexProgress);

      // The cast throws ClassCastException if the root isn't a FrameLayout.
      FrameLayout jalderexProgressBarLayout = (FrameLayout) rootView;

      return new ViewJalderexProgressBarBinding((FrameLayout) rootView, binding_jalderexProgress,
          jalderexProgressBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
