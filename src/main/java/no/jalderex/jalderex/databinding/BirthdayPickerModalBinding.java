/*
 * Binds the birthday_picker_modal layout to fields for its CoordinatorLayout root, the same root
 * again as birthdayLayout, and a required shadow child. inflate produces the view tree and calls
 * bind. bind does one lookup and either returns a filled instance or throws a NullPointerException
 * built from the missing ID's resource name.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class BirthdayPickerModalBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout birthdayLayout;

  @NonNull
  public final View shadow;

  public BirthdayPickerModalBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout birthdayLayout, @NonNull View shadow) {
    this.rootView = rootView;
    this.birthdayLayout = birthdayLayout;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BirthdayPickerModalBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and attachToParent false, so
    // the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BirthdayPickerModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.birthday_picker_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirthdayPickerModalBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      // No lookup: birthdayLayout is the root cast to CoordinatorLayout, so it and rootView refer
      // to one view.
      CoordinatorLayout birthdayLayout = (CoordinatorLayout) rootView;

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      return new BirthdayPickerModalBinding((CoordinatorLayout) rootView, birthdayLayout, shadow);
    }
    // id is R.id.shadow here, the only ID this method checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
