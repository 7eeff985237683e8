/*
 * Wraps the terms and conditions item layout, a RelativeLayout root holding an icon and a title.
 * inflate creates the view tree and hands it to bind. bind finds both children by id, checking the
 * icon first, and throws with the missing view's resource name if either lookup returns null.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ViewTermsAndConditionsItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final CustomFontTextView titleTextView;

  public ViewTermsAndConditionsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconImageView, @NonNull CustomFontTextView titleTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTermsAndConditionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTermsAndConditionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach; the flag check below does the attachment, and it needs
    // a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.view_terms_and_conditions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTermsAndConditionsItemBinding bind(@NonNull View rootView) {
    int id;
    // If the icon and the title are both absent, the break comes at the icon, so only the icon's
    // id shows up in the exception.
    missingId: {
      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      CustomFontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ViewTermsAndConditionsItemBinding((RelativeLayout) rootView, iconImageView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
