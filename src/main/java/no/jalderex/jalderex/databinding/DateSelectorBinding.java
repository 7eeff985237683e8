/*
 * Binds the date_selector layout: a ConstraintLayout root holding a text view, a calendar icon
 * container and a header text. bind checks three child IDs in order and throws on the first that
 * is missing. dateHeader is not looked up; it is the root itself, so rootView and dateHeader hold
 * the same view.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class DateSelectorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView alignmentFromText;

  @NonNull
  public final ConstraintLayout calendarIcon;

  /**
   * Same object as rootView, taken from the root by cast in bind.
   */
  @NonNull
  public final ConstraintLayout dateHeader;

  @NonNull
  public final CustomFontTextView dateHeaderText;

  public DateSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView alignmentFromText, @NonNull ConstraintLayout calendarIcon,
      @NonNull ConstraintLayout dateHeader, @NonNull CustomFontTextView dateHeaderText) {
    this.rootView = rootView;
    this.alignmentFromText = alignmentFromText;
    this.calendarIcon = calendarIcon;
    this.dateHeader = dateHeader;
    this.dateHeaderText = dateHeaderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent only supplies layout params; the root joins parent below only on
    // request.
    View root = inflater.inflate(R.layout.date_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alignment_from_text;
      CustomFontTextView alignmentFromText = ViewBindings.findChildViewById(rootView, id);
      if (alignmentFromText == null) {
        break missingId;
      }

      id = R.id.calendar_icon;
      // The expected type comes from the assignment target, so a view with this ID that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-ID error.
      ConstraintLayout calendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarIcon == null) {
        break missingId;
      }

      // Taken by casting the root, between lookups, so id is not changed; a root of another type
      // throws ClassCastException here before dateHeaderText is searched.
      ConstraintLayout dateHeader = (ConstraintLayout) rootView;

      id = R.id.dateHeaderText;
      CustomFontTextView dateHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (dateHeaderText == null) {
        break missingId;
      }

      return new DateSelectorBinding((ConstraintLayout) rootView, alignmentFromText, calendarIcon,
          dateHeader, dateHeaderText);
    }
    // Example: if alignment_from_text and calendar_icon are found but dateHeaderText is not, id
    // still holds R.id.dateHeaderText and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
