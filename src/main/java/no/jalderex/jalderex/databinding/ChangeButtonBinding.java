/*
 * Holds typed references to the change_button layout, whose LinearLayout root is itself the button
 * and contains one required text child. bind casts the root and then looks up change_text,
 * throwing with that id's resource name if it is absent.
 */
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
 * a binding class that references the views in the inflated layout.
 */
public final class ChangeButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout changeButton;

  @NonNull
  public final CustomFontTextView changeText;

  public ChangeButtonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout changeButton,
      @NonNull CustomFontTextView changeText) {
    this.rootView = rootView;
    this.changeButton = changeButton;
    this.changeText = changeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation; the root is added to it afterwards just
   * when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ChangeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.change_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // No id is assigned before this cast, so a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view exception.
      LinearLayout changeButton = (LinearLayout) rootView;

      id = R.id.change_text;
      CustomFontTextView changeText = ViewBindings.findChildViewById(rootView, id);
      if (changeText == null) {
        break missingId;
      }

      return new ChangeButtonBinding((LinearLayout) rootView, changeButton, changeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
