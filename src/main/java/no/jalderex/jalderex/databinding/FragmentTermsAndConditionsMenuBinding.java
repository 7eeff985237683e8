/*
 * Gives typed access to the terms-and-conditions menu layout: a compose view and four
 * CardButtonView entries on a RelativeLayout root. Both inflate overloads end in bind, which looks
 * up each child in a fixed order. bind stops at the first child that is missing and reports that
 * id's resource name in a NullPointerException. The root is exposed twice, as rootView and as
 * termsLayout.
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
import no.jalderex.jalderex.uilib.compose.components.CardButtonView;

public final class FragmentTermsAndConditionsMenuBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final CardButtonView googlePolicyView;

  @NonNull
  public final CardButtonView privacyPolicyView;

  @NonNull
  public final CardButtonView saleConditionsView;

  /**
   * Alias of rootView, taken from the root cast rather than found by id.
   */
  @NonNull
  public final RelativeLayout termsLayout;

  @NonNull
  public final CardButtonView transportConditionsView;

  public FragmentTermsAndConditionsMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView composeView, @NonNull CardButtonView googlePolicyView,
      @NonNull CardButtonView privacyPolicyView, @NonNull CardButtonView saleConditionsView,
      @NonNull RelativeLayout termsLayout, @NonNull CardButtonView transportConditionsView) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.googlePolicyView = googlePolicyView;
    this.privacyPolicyView = privacyPolicyView;
    this.saleConditionsView = saleConditionsView;
    this.termsLayout = termsLayout;
    this.transportConditionsView = transportConditionsView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsAndConditionsMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach, so the inflated root has no parent to build its
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsAndConditionsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_terms_and_conditions_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsAndConditionsMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id pointing at the view that was
      // not found. With composeView present but googlePolicyView absent, the exception names
      // googlePolicyView and no later lookups run.
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.googlePolicyView;
      CardButtonView googlePolicyView = ViewBindings.findChildViewById(rootView, id);
      if (googlePolicyView == null) {
        break missingId;
      }

      id = R.id.privacyPolicyView;
      CardButtonView privacyPolicyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyView == null) {
        break missingId;
      }

      id = R.id.saleConditionsView;
      CardButtonView saleConditionsView = ViewBindings.findChildViewById(rootView, id);
      if (saleConditionsView == null) {
        break missingId;
      }

      // The root is the terms layout itself. A root that is not a RelativeLayout fails here with
      // ClassCastException, after four lookups have succeeded and before the
      // transportConditionsView lookup.
      RelativeLayout termsLayout = (RelativeLayout) rootView;

      id = R.id.transportConditionsView;
      CardButtonView transportConditionsView = ViewBindings.findChildViewById(rootView, id);
      if (transportConditionsView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; rootView and termsLayout are passed as the
      // same object.
      return new FragmentTermsAndConditionsMenuBinding((RelativeLayout) rootView, composeView,
          googlePolicyView, privacyPolicyView, saleConditionsView, termsLayout,
          transportConditionsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
