package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

/**
 * Holds typed references to layout_server_error. serverErrorTryAgain and rootView are the same
 * LinearLayout.
 */
public final class LayoutServerErrorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout serverErrorTryAgain;

  @NonNull
  public final CustomFontTextView serverErrorTryNowButton;

  public LayoutServerErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout serverErrorTryAgain,
      @NonNull CustomFontTextView serverErrorTryNowButton) {
    this.rootView = rootView;
    this.serverErrorTryAgain = serverErrorTryAgain;
    this.serverErrorTryNowButton = serverErrorTryNowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutServerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutServerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and the view is added below if asked. A true flag
    // with a null parent throws.
    View root = inflater.inflate(R.layout.layout_server_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutServerErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root carries server_error_try_again, so it is cast, not searched for. Any other root
      // type throws ClassCastException.
      LinearLayout serverErrorTryAgain = (LinearLayout) rootView;

      id = R.id.server_error_try_now_button;
      CustomFontTextView serverErrorTryNowButton = ViewBindings.findChildViewById(rootView, id);
      if (serverErrorTryNowButton == null) {
        break missingId;
      }

      return new LayoutServerErrorBinding((LinearLayout) rootView, serverErrorTryAgain,
          serverErrorTryNowButton);
    }
    // The message names the missing view's resource, so it shows which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
