/*
 * Typed view references for the bottom sheet container layout: a cancel button and a shadow view
 * under a CoordinatorLayout root. inflate creates the layout and passes its root to bind, which
 * checks each required child in order and throws with the resource name of the first one missing.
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

import com.google.android.material.button.MaterialButton;

import no.jalderex.jalderex.R;

public final class ContainerFragmentBottomSheetBinding implements ViewBinding {
   @NonNull
   public final CoordinatorLayout rootView;
   @NonNull
   public final MaterialButton cancelButton;
   @NonNull
   public final View shadow;

   @Override
   @NonNull
   public CoordinatorLayout getRoot() {
      return this.rootView;
   }

   public ContainerFragmentBottomSheetBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton cancelButton, @NonNull View shadow) {
      this.rootView = rootView;
      this.cancelButton = cancelButton;
      this.shadow = shadow;
   }

   @NonNull
   public static ContainerFragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ContainerFragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToParent is handled by addView below rather than by the inflater, so bind always
      // gets the layout's own root.
      View root = inflater.inflate(R.layout.container_fragment_bottom_sheet, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ContainerFragmentBottomSheetBinding bind(@NonNull View rootView) {
      // id is advanced before each lookup, so the error below names the view that was not found.
      int id = R.id.cancelButton;
      MaterialButton cancelButton = (MaterialButton)ViewBindings.findChildViewById(rootView, R.id.cancelButton);
      if (cancelButton != null) {
         id = R.id.shadow;
         View shadow = ViewBindings.findChildViewById(rootView, R.id.shadow);
         if (shadow != null) {
            // The root is cast, not looked up; a root other than a CoordinatorLayout throws
            // ClassCastException.
            return new ContainerFragmentBottomSheetBinding((CoordinatorLayout)rootView, cancelButton, shadow);
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
