/*
 * Binds the no-departures layout: a LinearLayout root with a title, a description and a
 * LinearLayout named for trying again, each found by id in bind. Both inflate overloads feed bind,
 * which returns the four views or throws a NullPointerException naming the first id it cannot
 * find.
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
 * Fields are final and set only by the constructor, so a binding refers to one view tree for its
 * whole lifetime.
 */
public final class LayoutNoDeparturesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView noDeparturesDesc;

  @NonNull
  public final CustomFontTextView noDeparturesTitle;

  @NonNull
  public final LinearLayout noDeparturesTryAgain;

  public LayoutNoDeparturesBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView noDeparturesDesc,
      @NonNull CustomFontTextView noDeparturesTitle,
      @NonNull LinearLayout noDeparturesTryAgain) {
    this.rootView = rootView;
    this.noDeparturesDesc = noDeparturesDesc;
    this.noDeparturesTitle = noDeparturesTitle;
    this.noDeparturesTryAgain = noDeparturesTryAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoDeparturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoDeparturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false and parent is used only for layout params. Attaching happens below
    // so that bind sees this root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_no_departures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoDeparturesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order desc, title, try again, and id is set before each one. A break
    // therefore reports the first absent view: a layout missing both the title and the try-again
    // views is reported as missing no_departures_title.
    missingId: {
      id = R.id.no_departures_desc;
      CustomFontTextView noDeparturesDesc = ViewBindings.findChildViewById(rootView, id);
      if (noDeparturesDesc == null) {
        break missingId;
      }

      id = R.id.no_departures_title;
      CustomFontTextView noDeparturesTitle = ViewBindings.findChildViewById(rootView, id);
      if (noDeparturesTitle == null) {
        break missingId;
      }

      id = R.id.no_departures_try_again;
      LinearLayout noDeparturesTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (noDeparturesTryAgain == null) {
        break missingId;
      }

      return new LayoutNoDeparturesBinding((LinearLayout) rootView, noDeparturesDesc,
          noDeparturesTitle, noDeparturesTryAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
