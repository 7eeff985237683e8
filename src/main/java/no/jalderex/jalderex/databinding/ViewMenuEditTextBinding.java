/*
 * Binds the view_menu_edit_text layout, which is inflated directly into a caller's parent that
 * then serves as root. bind finds the two edit fields, the invalid-text view and the header in
 * declared order. It returns a fully populated binding or throws a NullPointerException naming the
 * first id it could not find. Callers must go through inflate with a non-null parent, or call bind
 * on a view that already holds these children.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontEditText;
import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ViewMenuEditTextBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final CustomFontEditText inputDarkTextEditTextView;

  @NonNull
  public final CustomFontEditText inputTextEditTextView;

  @NonNull
  public final CustomFontTextView invalidTextView;

  @NonNull
  public final CustomFontTextView textViewHeader;

  /**
   * Stores the four views as given; bind is the path that guarantees they came from the same root.
   */
  public ViewMenuEditTextBinding(@NonNull View rootView,
      @NonNull CustomFontEditText inputDarkTextEditTextView,
      @NonNull CustomFontEditText inputTextEditTextView,
      @NonNull CustomFontTextView invalidTextView, @NonNull CustomFontTextView textViewHeader) {
    this.rootView = rootView;
    this.inputDarkTextEditTextView = inputDarkTextEditTextView;
    this.inputTextEditTextView = inputTextEditTextView;
    this.invalidTextView = invalidTextView;
    this.textViewHeader = textViewHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated children to parent, so parent is the view that is bound and returned
    // as the root.
    inflater.inflate(R.layout.view_menu_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMenuEditTextBinding bind(@NonNull View rootView) {
    int id;
    // The order of the four lookups decides which id is reported. Example: if both invalidTextView
    // and textViewHeader are absent, id equals R.id.invalidTextView when the break happens, so
    // that name appears in the message.
    missingId: {
      id = R.id.inputDarkTextEditTextView;
      CustomFontEditText inputDarkTextEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (inputDarkTextEditTextView == null) {
        break missingId;
      }

      id = R.id.inputTextEditTextView;
      CustomFontEditText inputTextEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (inputTextEditTextView == null) {
        break missingId;
      }

      id = R.id.invalidTextView;
      CustomFontTextView invalidTextView = ViewBindings.findChildViewById(rootView, id);
      if (invalidTextView == null) {
        break missingId;
      }

      id = R.id.textViewHeader;
      CustomFontTextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      return new ViewMenuEditTextBinding(rootView, inputDarkTextEditTextView, inputTextEditTextView,
          invalidTextView, textViewHeader);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
