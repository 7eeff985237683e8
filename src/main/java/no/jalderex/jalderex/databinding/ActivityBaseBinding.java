/*
 * Holds typed references to the views of the activity_base layout: a relative-layout root, a
 * content frame, a progress bar with its surrounding frame, and a nested toolbar. Both inflate
 * overloads build the view tree and hand it to bind. bind looks up each required child by id and
 * wraps the toolbar in its own binding. It then returns the filled-in object, or throws naming the
 * first view it could not find.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout activityContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout progressBarLayout;

  @NonNull
  public final ViewToolbarBinding toolbar;

  /**
   * Stores the given views unchanged with no lookup or checking, so a caller that skips bind must
   * supply a matching tree itself.
   */
  public ActivityBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout activityContent, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout progressBarLayout, @NonNull ViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activityContent = activityContent;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent supply layout parameters, while
    // attaching happens below only on request. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name
    int id;
    // Each step writes its id before searching, so a break leaves id at the missing view. Lookups
    // run in a fixed order, so if both progressBar and toolbar are absent only progressBar is
    // reported.
    missingId: {
      id = R.id.activity_content;
      FrameLayout activityContent = ViewBindings.findChildViewById(rootView, id);
      if (activityContent == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      FrameLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The found toolbar view is handed to ViewToolbarBinding.bind, and anything that call throws
      // reaches the caller of this bind.
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      return new ActivityBaseBinding((RelativeLayout) rootView, activityContent, progressBar,
          progressBarLayout, binding_toolbar);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message identifies
    // the exact missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
