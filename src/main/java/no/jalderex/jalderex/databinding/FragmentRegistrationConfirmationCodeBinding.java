/*
 * Typed references to the registration confirmation code layout: a code input, two text views and
 * an included progress component under a LinearLayout root. inflate creates the layout and hands
 * its root to bind, which casts the root first, then looks up the children in order and throws
 * naming the first one missing. The root is stored twice, as rootView and as confirmationLayout.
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

import braroZa.components.views.CustomFontTextView;
import braroZa.components.views.JalderexMenuEditTextView;

import no.jalderex.jalderex.R;

public final class FragmentRegistrationConfirmationCodeBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;
   /**
    * Same object as rootView.
    */
   @NonNull
   public final LinearLayout confirmationLayout;
   /**
    * Binding of the included progress layout, not a plain view.
    */
   @NonNull
   public final ComponentProgressBinding jalderexProgress;
   @NonNull
   public final JalderexMenuEditTextView inputTextConfirmationCodeEditTextView;
   @NonNull
   public final CustomFontTextView textViewConfirmationCodeDescription;
   @NonNull
   public final CustomFontTextView textViewDidNotReceiveCode;

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   public FragmentRegistrationConfirmationCodeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout confirmationLayout, @NonNull ComponentProgressBinding jalderexProgress, @NonNull JalderexMenuEditTextView inputTextConfirmationCodeEditTextView, @NonNull CustomFontTextView textViewConfirmationCodeDescription, @NonNull CustomFontTextView textViewDidNotReceiveCode) {
      this.rootView = rootView;
      this.confirmationLayout = confirmationLayout;
      this.jalderexProgress = jalderexProgress;
      this.inputTextConfirmationCodeEditTextView = inputTextConfirmationCodeEditTextView;
      this.textViewConfirmationCodeDescription = textViewConfirmationCodeDescription;
      this.textViewDidNotReceiveCode = textViewDidNotReceiveCode;
   }

   @NonNull
   public static FragmentRegistrationConfirmationCodeBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentRegistrationConfirmationCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is used only for layout parameters; attaching happens below so bind gets the
      // layout root, not the parent.
      View root = inflater.inflate(R.layout.fragment_registration_confirmation_code, parent, false);
      // Requires a non-null parent when true.
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentRegistrationConfirmationCodeBinding bind(@NonNull View rootView) {
      // The cast comes before any lookup, so a root of the wrong type throws ClassCastException
      // before a missing child could be reported.
      LinearLayout confirmationLayout = (LinearLayout)rootView;
      // id follows each lookup. If both text views are missing, the chain stops at
      // textViewConfirmationCodeDescription and only that name appears in the message.
      int id = R.id.jalderexProgress;
      View jalderexProgressView = ViewBindings.findChildViewById(rootView, R.id.jalderexProgress);
      if (jalderexProgressView != null) {
         // The included layout's root is wrapped in its own binding.
         ComponentProgressBinding jalderexProgress = ComponentProgressBinding.bind(jalderexProgressView);
         id = R.id.inputTextConfirmationCodeEditTextView;
         JalderexMenuEditTextView inputTextConfirmationCodeEditTextView = (JalderexMenuEditTextView)ViewBindings.findChildViewById(rootView, R.id.inputTextConfirmationCodeEditTextView);
         if (inputTextConfirmationCodeEditTextView != null) {
            id = R.id.textViewConfirmationCodeDescription;
            CustomFontTextView textViewConfirmationCodeDescription = (CustomFontTextView)ViewBindings.findChildViewById(rootView, R.id.textViewConfirmationCodeDescription);
            if (textViewConfirmationCodeDescription != null) {
               id = R.id.textViewDidNotReceiveCode;
               CustomFontTextView textViewDidNotReceiveCode = (CustomFontTextView)ViewBindings.findChildViewById(rootView, R.id.textViewDidNotReceiveCode);
               if (textViewDidNotReceiveCode != null) {
                  // The root appears twice, filling both rootView and confirmationLayout.
                  return new FragmentRegistrationConfirmationCodeBinding(confirmationLayout, confirmationLayout, jalderexProgress, inputTextConfirmationCodeEditTextView, textViewConfirmationCodeDescription, textViewDidNotReceiveCode);
               }
            }
         }
      }

      // Every null lookup ends here; getResourceName turns the numeric id into a readable resource
      // name for the NullPointerException message.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
