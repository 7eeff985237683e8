/*
 * Binds the view_menu_button_text layout, whose views are inflated straight into a caller's
 * parent, so the parent itself becomes the binding's root. inflate requires a parent, adds the
 * layout's children to it and then calls bind on that parent. bind looks up the two text views in
 * order and throws if either is missing.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ViewMenuButtonTextBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final CustomFontTextView buttonTextView;

  @NonNull
  public final CustomFontTextView textViewHeader;

  public ViewMenuButtonTextBinding(@NonNull View rootView,
      @NonNull CustomFontTextView buttonTextView, @NonNull CustomFontTextView textViewHeader) {
    this.rootView = rootView;
    this.buttonTextView = buttonTextView;
    this.textViewHeader = textViewHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuButtonTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the layout can only be inflated into an existing parent, and no
    // overload works without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, which is why bind receives
    // parent and not the call's result.
    inflater.inflate(R.layout.view_menu_button_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMenuButtonTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonTextView;
      CustomFontTextView buttonTextView = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextView == null) {
        break missingId;
      }

      // Reached only after buttonTextView was found; if this lookup fails, the thrown message
      // names textViewHeader.
      id = R.id.textViewHeader;
      CustomFontTextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      return new ViewMenuButtonTextBinding(rootView, buttonTextView, textViewHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
