/*
 * Binds the no-internet layout, exposing its root LinearLayout, an icon, a message text, an inner
 * LinearLayout and a CustomFontTextView as final fields. inflate loads the resource and passes the
 * root to bind. bind looks up the four children in a fixed order and builds the binding only when
 * all are present.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class LayoutNoInternetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView noInternetIcon;

  @NonNull
  public final CustomFontTextView noInternetText;

  @NonNull
  public final LinearLayout noInternetTryAgain;

  @NonNull
  public final CustomFontTextView noInternetTryNowButton;

  public LayoutNoInternetBinding(@NonNull LinearLayout rootView, @NonNull ImageView noInternetIcon,
      @NonNull CustomFontTextView noInternetText, @NonNull LinearLayout noInternetTryAgain,
      @NonNull CustomFontTextView noInternetTryNowButton) {
    this.rootView = rootView;
    this.noInternetIcon = noInternetIcon;
    this.noInternetText = noInternetText;
    this.noInternetTryAgain = noInternetTryAgain;
    this.noInternetTryNowButton = noInternetTryNowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView serves both cases. If attachToParent is
    // true with a null parent, the call fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.layout_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoInternetBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below. Only the
    // first missing id in this order is reported: if both no_internet_text and
    // no_internet_try_now_button are absent, the message names no_internet_text.
    missingId: {
      id = R.id.no_internet_icon;
      ImageView noInternetIcon = ViewBindings.findChildViewById(rootView, id);
      if (noInternetIcon == null) {
        break missingId;
      }

      id = R.id.no_internet_text;
      CustomFontTextView noInternetText = ViewBindings.findChildViewById(rootView, id);
      if (noInternetText == null) {
        break missingId;
      }

      id = R.id.no_internet_try_again;
      LinearLayout noInternetTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (noInternetTryAgain == null) {
        break missingId;
      }

      id = R.id.no_internet_try_now_button;
      CustomFontTextView noInternetTryNowButton = ViewBindings.findChildViewById(rootView, id);
      if (noInternetTryNowButton == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups succeed. A root that is not a
      // LinearLayout but has every child present therefore throws ClassCastException rather than
      // the missing-view exception.
      return new LayoutNoInternetBinding((LinearLayout) rootView, noInternetIcon, noInternetText,
          noInternetTryAgain, noInternetTryNowButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
