/*
 * Wraps the fragment_receipts layout, whose only required child is the ComposeView at compose,
 * inside a RelativeLayout root. inflate inflates without attaching, adds the root to the parent
 * when asked, then calls bind, which looks up compose and builds the binding or throws.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class FragmentReceiptsBinding implements ViewBinding {
   @NonNull
   public final RelativeLayout rootLayout;
   @NonNull
   public final ComposeView compose;

   /**
    * Stores both references unchecked; bind is what verifies compose exists.
    */
   public FragmentReceiptsBinding(@NonNull RelativeLayout rootLayout, @NonNull ComposeView compose) {
      this.rootLayout = rootLayout;
      this.compose = compose;
   }

   @NonNull
   public static FragmentReceiptsBinding inflate(@NonNull final LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentReceiptsBinding inflate(
      @NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent
   ) {
      // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
      final View root = inflater.inflate(R.layout.fragment_receipts, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentReceiptsBinding bind(@NonNull final View rootView) {
      int id;
      id = R.id.compose;
      final ComposeView compose = ViewBindings.findChildViewById(rootView, id);
      // A view at compose of another class would throw ClassCastException on assignment above,
      // before this check.
      if (compose != null) {
         // The root must be a RelativeLayout, or this cast throws ClassCastException.
         return new FragmentReceiptsBinding((RelativeLayout) rootView, compose);
      }

      // With a single lookup, id can only be the compose id here, reported in package:type/name
      // form.
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return this.rootLayout;
   }
}
