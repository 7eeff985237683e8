/*
 * Typed references to a layout holding a WebView under a RelativeLayout root. inflate creates the
 * layout and passes its root to bind, which needs exactly one child lookup and so reports the
 * WebView's id directly if it is missing.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class FragmentOpenSourceBinding implements ViewBinding {
   @NonNull
   public final RelativeLayout rootView;
   @NonNull
   public final WebView webView;

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return this.rootView;
   }

   public FragmentOpenSourceBinding(@NonNull RelativeLayout rootView, @NonNull WebView webView) {
      this.rootView = rootView;
      this.webView = webView;
   }

   @NonNull
   public static FragmentOpenSourceBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentOpenSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Attaching is left to addView below, so bind always receives the layout's own root.
      View root = inflater.inflate(R.layout.fragment_open_source, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentOpenSourceBinding bind(@NonNull View rootView) {
      // With only one required child, no running id is kept; the error path uses R.id.webView
      // directly.
      WebView webView = (WebView)ViewBindings.findChildViewById(rootView, R.id.webView);
      if (webView == null) {
         String resourceName = rootView.getResources().getResourceName(R.id.webView);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      } else {
         // The root is cast to RelativeLayout; any other root type throws ClassCastException.
         return new FragmentOpenSourceBinding((RelativeLayout)rootView, webView);
      }
   }
}
