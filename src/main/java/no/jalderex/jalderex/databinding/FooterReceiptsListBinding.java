/*
 * Typed references to the receipts-list footer layout: a load-more button and an included progress
 * component wrapped in its own binding. inflate creates the layout and hands its root to bind,
 * which resolves the children in order and throws naming the first one missing.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontButton;

import no.jalderex.jalderex.R;

public final class FooterReceiptsListBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;
   @NonNull
   public final ComponentProgressBinding jalderexProgress;
   @NonNull
   public final CustomFontButton loadMoreButton;

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   public FooterReceiptsListBinding(@NonNull LinearLayout rootView, @NonNull ComponentProgressBinding jalderexProgress, @NonNull CustomFontButton loadMoreButton) {
      this.rootView = rootView;
      this.jalderexProgress = jalderexProgress;
      this.loadMoreButton = loadMoreButton;
   }

   @NonNull
   public static FooterReceiptsListBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FooterReceiptsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Attaching is left to addView below, so bind always receives the layout's own root rather
      // than the parent; attachToParent true needs a non-null parent.
      View root = inflater.inflate(R.layout.footer_receipts_list, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FooterReceiptsListBinding bind(@NonNull View rootView) {
      // Tracks the id being looked up: if the progress view is missing the message names
      // jalderexProgress, otherwise loadMoreButton.
      int id = R.id.jalderexProgress;
      View jalderexProgressView = ViewBindings.findChildViewById(rootView, R.id.jalderexProgress);
      if (jalderexProgressView != null) {
         // The included layout's root is bound separately, giving access to its own children
         // through jalderexProgress.
         ComponentProgressBinding jalderexProgress = ComponentProgressBinding.bind(jalderexProgressView);
         id = R.id.loadMoreButton;
         CustomFontButton loadMoreButton = (CustomFontButton)ViewBindings.findChildViewById(rootView, R.id.loadMoreButton);
         if (loadMoreButton != null) {
            // The root is cast to LinearLayout without a lookup.
            return new FooterReceiptsListBinding((LinearLayout)rootView, jalderexProgress, loadMoreButton);
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
