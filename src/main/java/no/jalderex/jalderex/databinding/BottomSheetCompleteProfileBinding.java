/*
 * Wraps the bottom_sheet_complete_profile layout: the inflate methods create its view tree and
 * hand it to bind, which looks up the required children and returns an object holding typed
 * references to them. The root must be a LinearLayout, and that same root object is exposed both
 * as rootView and as linearBottom. Callers that already have the inflated tree can call bind
 * directly.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class BottomSheetCompleteProfileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ComposeView compose;

  @NonNull
  public final LinearLayout linearBottom;

  @NonNull
  public final View view;

  public BottomSheetCompleteProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView compose, @NonNull LinearLayout linearBottom, @NonNull View view) {
    this.rootView = rootView;
    this.compose = compose;
    this.linearBottom = linearBottom;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCompleteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Attaching is done by addView below, so parent only supplies
    // layout params and must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_complete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCompleteProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view, so the
    // exception below names the first absent child in lookup order.
    missingId: {
      id = R.id.compose;
      ComposeView compose = ViewBindings.findChildViewById(rootView, id);
      if (compose == null) {
        break missingId;
      }

      LinearLayout linearBottom = (LinearLayout) rootView;

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new BottomSheetCompleteProfileBinding((LinearLayout) rootView, compose, linearBottom,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
