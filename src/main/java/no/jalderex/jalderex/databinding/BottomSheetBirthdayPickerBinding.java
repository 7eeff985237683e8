/*
 * Binds the bottom_sheet_birthday_picker layout, a LinearLayout root holding two
 * CustomFontTextView children, a DatePicker and a MainButtonView. Both inflate overloads end in
 * bind, which walks the required IDs in a fixed order and assigns each to id before its lookup. It
 * throws a NullPointerException naming the first ID it cannot find. linearBottom is not looked up;
 * it is the root itself, so it always matches rootView.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;
import no.jalderex.jalderex.uilib.compose.components.MainButtonView;

public final class BottomSheetBirthdayPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as CustomFontTextView, whereas the accessibility birthday picker binding holds a
   * MaterialButton under the same ID name.
   */
  @NonNull
  public final CustomFontTextView cancelButton;

  @NonNull
  public final CustomFontTextView chooseDateText;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final LinearLayout linearBottom;

  /**
   * Found under R.id.okButton; findChildViewById's generic return is cast at this assignment, so a
   * view of another class there throws ClassCastException rather than the missing-view
   * NullPointerException.
   */
  @NonNull
  public final MainButtonView okButton;

  public BottomSheetBirthdayPickerBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView cancelButton, @NonNull CustomFontTextView chooseDateText,
      @NonNull DatePicker datePicker, @NonNull LinearLayout linearBottom,
      @NonNull MainButtonView okButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.chooseDateText = chooseDateText;
    this.datePicker = datePicker;
    this.linearBottom = linearBottom;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBirthdayPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBirthdayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_birthday_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBirthdayPickerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      // With cancelButton present and choose_date_text absent, the method breaks with id equal to
      // R.id.choose_date_text, and datePicker and okButton are never searched.
      id = R.id.cancelButton;
      CustomFontTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The error message uses the layout ID form, e.g.
      // "no.jalderex.jalderex:id/choose_date_text", not the field name.
      id = R.id.choose_date_text;
      CustomFontTextView chooseDateText = ViewBindings.findChildViewById(rootView, id);
      if (chooseDateText == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      // The cast comes before the okButton lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when okButton is also missing.
      LinearLayout linearBottom = (LinearLayout) rootView;

      id = R.id.okButton;
      MainButtonView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      return new BottomSheetBirthdayPickerBinding((LinearLayout) rootView, cancelButton,
          chooseDateText, datePicker, linearBottom, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
