/*
 * Binds the birthday_picker_accessibility_modal layout, whose CoordinatorLayout root is exposed
 * twice, as rootView and as birthdayLayout, alongside a required shadow child. bind takes the root
 * from inflate or from a caller, casts it, looks up shadow and builds the instance. It throws a
 * NullPointerException naming the ID when shadow is absent.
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

public final class BirthdayPickerAccessibilityModalBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView; bind casts the root itself rather than searching for a child, so this
   * field can never be reported as missing.
   */
  @NonNull
  public final CoordinatorLayout birthdayLayout;

  @NonNull
  public final View shadow;

  public BirthdayPickerAccessibilityModalBinding(@NonNull CoordinatorLayout rootView,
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
  public static BirthdayPickerAccessibilityModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BirthdayPickerAccessibilityModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true, so the addView below does
    // the attaching exactly once.
    View root = inflater.inflate(R.layout.birthday_picker_accessibility_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirthdayPickerAccessibilityModalBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException before the shadow check runs.
      CoordinatorLayout birthdayLayout = (CoordinatorLayout) rootView;

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      return new BirthdayPickerAccessibilityModalBinding((CoordinatorLayout) rootView,
          birthdayLayout, shadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
