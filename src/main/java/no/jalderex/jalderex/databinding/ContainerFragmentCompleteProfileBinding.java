/*
 * Binds the container_fragment_complete_profile layout, a CoordinatorLayout root holding a shadow
 * view and a bottom sheet. bind finds both children, then hands the sheet's view to
 * BottomSheetCompleteProfileBinding.bind, so the sheet's own children are exposed through the
 * nested sheet field. A missing child at either level ends in a NullPointerException naming the
 * absent id.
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

public final class ContainerFragmentCompleteProfileBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final View shadow;

  @NonNull
  public final BottomSheetCompleteProfileBinding sheet;

  public ContainerFragmentCompleteProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View shadow, @NonNull BottomSheetCompleteProfileBinding sheet) {
    this.rootView = rootView;
    this.shadow = shadow;
    this.sheet = sheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerFragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerFragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.container_fragment_complete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerFragmentCompleteProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.sheet;
      // The sheet is first found as a plain View. Its required children are checked only in the
      // nested bind call below, which throws its own error if one is absent.
      View sheet = ViewBindings.findChildViewById(rootView, id);
      if (sheet == null) {
        break missingId;
      }
      // The nested bind casts the sheet view to LinearLayout, so the view with id sheet must be a
      // LinearLayout containing compose and view children.
      BottomSheetCompleteProfileBinding binding_sheet = BottomSheetCompleteProfileBinding.bind(sheet);

      return new ContainerFragmentCompleteProfileBinding((CoordinatorLayout) rootView, shadow,
          binding_sheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
