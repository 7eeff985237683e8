/*
 * Binds the view_station_valid layout, a RelativeLayout holding an ImageView and a text view.
 * inflate produces the view, optionally adds it to a parent and delegates to bind. bind finds both
 * children by id, in order, and wraps them together with the root.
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

public final class ViewStationValidBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView dottedLine;

  @NonNull
  public final CustomFontTextView textView;

  /**
   * Keeps the references as passed; no lookup or check happens here.
   */
  public ViewStationValidBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dottedLine,
      @NonNull CustomFontTextView textView) {
    this.rootView = rootView;
    this.dottedLine = dottedLine;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStationValidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStationValidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, and the optional addView below does the
    // attaching, so the returned root is the layout's own view.
    View root = inflater.inflate(R.layout.view_station_valid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStationValidBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dottedLine;
      // findChildViewById searches below rootView, so the root itself is not matched against the
      // id.
      ImageView dottedLine = ViewBindings.findChildViewById(rootView, id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.textView;
      CustomFontTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ViewStationValidBinding((RelativeLayout) rootView, dottedLine, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names the first missing view. Example: if dottedLine is absent, the message names dottedLine
    // even when textView is absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
