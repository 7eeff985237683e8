/*
 * Typed view references for the unregistered-user menu layout: buttons, text inputs, a frame and
 * an included progress component. inflate creates the layout and hands its root to bind, which
 * looks the children up one by one and throws with the resource name of the first one missing. The
 * root LinearLayout fills both rootView and menuUnregisteredLayout.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontButton;
import braroZa.components.views.JalderexMenuButtonTextView;
import braroZa.components.views.JalderexMenuEditTextView;

import no.jalderex.jalderex.R;

public final class FragmentMenuUnregisteredBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;
   @NonNull
   public final CustomFontButton buttonContinueRegistration;
   @NonNull
   public final JalderexMenuButtonTextView inputTextCountryCodeButton;
   @NonNull
   public final JalderexMenuEditTextView inputTextEmailEditTextView;
   @NonNull
   public final JalderexMenuEditTextView inputTextMobileNumber;
   /**
    * Same object as rootView; bind passes the root for both.
    */
   @NonNull
   public final LinearLayout menuUnregisteredLayout;
   @NonNull
   public final FrameLayout registerFrame;
   /**
    * Binding of an included layout, whose children are reached through its own fields rather than
    * through a plain view.
    */
   @NonNull
   public final ComponentProgressBinding registerProgress;

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   public FragmentMenuUnregisteredBinding(@NonNull LinearLayout rootView, @NonNull CustomFontButton buttonContinueRegistration, @NonNull JalderexMenuButtonTextView inputTextCountryCodeButton, @NonNull JalderexMenuEditTextView inputTextEmailEditTextView, @NonNull JalderexMenuEditTextView inputTextMobileNumber, @NonNull LinearLayout menuUnregisteredLayout, @NonNull FrameLayout registerFrame, @NonNull ComponentProgressBinding registerProgress) {
      this.rootView = rootView;
      this.buttonContinueRegistration = buttonContinueRegistration;
      this.inputTextCountryCodeButton = inputTextCountryCodeButton;
      this.inputTextEmailEditTextView = inputTextEmailEditTextView;
      this.inputTextMobileNumber = inputTextMobileNumber;
      this.menuUnregisteredLayout = menuUnregisteredLayout;
      this.registerFrame = registerFrame;
      this.registerProgress = registerProgress;
   }

   @NonNull
   public static FragmentMenuUnregisteredBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentMenuUnregisteredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent supplies layout parameters only; attaching is done separately so the returned
      // root is the layout's own.
      View root = inflater.inflate(R.layout.fragment_menu_unregistered, parent, false);
      // Requires a non-null parent when true.
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentMenuUnregisteredBinding bind(@NonNull View rootView) {
      // id always holds the id of the lookup in progress. For example, if
      // inputTextEmailEditTextView is absent, the chain stops there with id set to it, and the
      // message names that view even though the later ones were never checked.
      int id = R.id.buttonContinueRegistration;
      CustomFontButton buttonContinueRegistration = (CustomFontButton)ViewBindings.findChildViewById(rootView, R.id.buttonContinueRegistration);
      if (buttonContinueRegistration != null) {
         id = R.id.inputTextCountryCodeButton;
         JalderexMenuButtonTextView inputTextCountryCodeButton = (JalderexMenuButtonTextView)ViewBindings.findChildViewById(rootView, R.id.inputTextCountryCodeButton);
         if (inputTextCountryCodeButton != null) {
            id = R.id.inputTextEmailEditTextView;
            JalderexMenuEditTextView inputTextEmailEditTextView = (JalderexMenuEditTextView)ViewBindings.findChildViewById(rootView, R.id.inputTextEmailEditTextView);
            if (inputTextEmailEditTextView != null) {
               id = R.id.inputTextMobileNumber;
               JalderexMenuEditTextView inputTextMobileNumber = (JalderexMenuEditTextView)ViewBindings.findChildViewById(rootView, R.id.inputTextMobileNumber);
               if (inputTextMobileNumber != null) {
                  // The root is taken as menuUnregisteredLayout without a lookup, so id is not
                  // changed for it; a root that is not a LinearLayout throws ClassCastException.
                  LinearLayout menuUnregisteredLayout = (LinearLayout)rootView;
                  id = R.id.registerFrame;
                  FrameLayout registerFrame = (FrameLayout)ViewBindings.findChildViewById(rootView, R.id.registerFrame);
                  if (registerFrame != null) {
                     id = R.id.registerProgress;
                     View registerProgressView = ViewBindings.findChildViewById(rootView, R.id.registerProgress);
                     if (registerProgressView != null) {
                        // The progress view is an include, so it is wrapped in its own binding
                        // rather than stored directly.
                        ComponentProgressBinding registerProgress = ComponentProgressBinding.bind(registerProgressView);
                        return new FragmentMenuUnregisteredBinding(menuUnregisteredLayout, buttonContinueRegistration, inputTextCountryCodeButton, inputTextEmailEditTextView, inputTextMobileNumber, menuUnregisteredLayout, registerFrame, registerProgress);
                     }
                  }
               }
            }
         }
      }

      // Any null lookup falls through to here; getResourceName turns the id into its full resource
      // name for the message.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
