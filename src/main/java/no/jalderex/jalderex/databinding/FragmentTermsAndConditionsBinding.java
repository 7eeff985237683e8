/*
 * Wraps the terms-and-conditions layout so callers reach its compose view, progress bar, progress
 * overlay and web view through typed final fields instead of repeated lookups. Callers either
 * inflate the layout, which then binds the new tree, or bind a tree that is already inflated; both
 * paths end in bind. bind resolves each required child once and fails fast, naming the resource of
 * the first id it cannot find. The fields are final and set in the constructor, so an instance
 * keeps the views of the tree it was built from.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class FragmentTermsAndConditionsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout progressBarLayout;

  /**
   * Same object as rootView: bind takes it by casting the root, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout termsLayout;

  @NonNull
  public final WebView webView;

  public FragmentTermsAndConditionsBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView composeView, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout progressBarLayout, @NonNull RelativeLayout termsLayout,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.termsLayout = termsLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the parent only supplies layout
    // params; attaching is left to addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_terms_and_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsAndConditionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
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

      // The root itself is this layout, so there is no id check; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout termsLayout = (RelativeLayout) rootView;

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentTermsAndConditionsBinding((RelativeLayout) rootView, composeView,
          progressBar, progressBarLayout, termsLayout, webView);
    }
    // id still holds the last id that was tried. For example, if composeView, progressBar and
    // progressBarLayout are found but webView is not, the message ends with webView's resource
    // name in package:id/webView form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
