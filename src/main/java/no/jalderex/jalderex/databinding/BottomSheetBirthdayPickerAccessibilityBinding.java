/*
 * Binds the bottom_sheet_birthday_picker_accessibility layout: a ConstraintLayout root with a
 * cancel MaterialButton, a DatePicker and an ok MaterialButton, plus the root again as
 * linearBottom. inflate creates the tree and passes its root to bind, which resolves the children
 * in a fixed order and stops at the first one missing. The resulting instance only holds
 * references; listeners and date values are left to the caller.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import no.jalderex.jalderex.R;

public final class BottomSheetBirthdayPickerAccessibilityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final ConstraintLayout linearBottom;

  @NonNull
  public final MaterialButton okButton;

  public BottomSheetBirthdayPickerAccessibilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull DatePicker datePicker,
      @NonNull ConstraintLayout linearBottom, @NonNull MaterialButton okButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.datePicker = datePicker;
    this.linearBottom = linearBottom;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBirthdayPickerAccessibilityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBirthdayPickerAccessibilityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout parameters; attachToRoot stays false, so the root is added
    // at most once, by the addView below.
    View root = inflater.inflate(R.layout.bottom_sheet_birthday_picker_accessibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBirthdayPickerAccessibilityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Check order is cancelButton, datePicker, okButton. If both cancelButton and okButton are
      // missing, id still holds R.id.cancelButton at the break, so only that name appears in the
      // message.
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      // Not a lookup: this is the root cast to ConstraintLayout, so linearBottom and rootView are
      // the same view and this step cannot fail the ID check.
      ConstraintLayout linearBottom = (ConstraintLayout) rootView;

      id = R.id.okButton;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      return new BottomSheetBirthdayPickerAccessibilityBinding((ConstraintLayout) rootView,
          cancelButton, datePicker, linearBottom, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
