/*
 * Binds the bottom_sheet_active_consent layout, a LinearLayout root that holds a ComposeView with
 * ID composeView. inflate builds the tree and hands the root to bind, which checks for that child.
 * bind then returns an instance with three fields, two of which, rootView and linearBottom, are
 * the same LinearLayout.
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

public final class BottomSheetActiveConsentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up by R.id.composeView under rootView; its content is not set here.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout linearBottom;

  public BottomSheetActiveConsentBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeView, @NonNull LinearLayout linearBottom) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.linearBottom = linearBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetActiveConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetActiveConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_active_consent, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetActiveConsentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // Cast only after the ComposeView check, so a missing composeView is reported before a wrong
      // root type could raise ClassCastException.
      LinearLayout linearBottom = (LinearLayout) rootView;

      return new BottomSheetActiveConsentBinding((LinearLayout) rootView, composeView,
          linearBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
