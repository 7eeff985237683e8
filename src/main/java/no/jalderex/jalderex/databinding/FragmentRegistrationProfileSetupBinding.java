/*
 * Gives typed access to the views of the fragment_registration_profile_setup layout, whose root
 * must be a RelativeLayout. Both inflate overloads inflate that layout without attaching it,
 * optionally add it to the given parent, and hand the root to bind. bind looks up each required
 * child by id and wraps the included progress view in its own ComponentProgressBinding. Only when
 * every lookup succeeds does it pass the results to the constructor; otherwise it throws a
 * NullPointerException naming the first absent id. The holder keeps no state beyond the final
 * references it is given.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontButton;
import braroZa.components.views.CustomFontTextView;
import braroZa.components.views.JalderexMenuButtonTextView;
import braroZa.components.views.JalderexMenuEditTextView;
import braroZa.components.views.MenuSwitchView;

import no.jalderex.jalderex.R;

/**
 * Every field is final and set once in the constructor, so a binding holds exactly the views found
 * when it was built.
 */
public final class FragmentRegistrationProfileSetupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomFontButton buttonContinueRegistration;

  @NonNull
  public final JalderexMenuButtonTextView inputTextBirthdateEditTextView;

  @NonNull
  public final JalderexMenuEditTextView inputTextFirstNameEditTextView;

  @NonNull
  public final JalderexMenuEditTextView inputTextLastNameEditTextView;

  @NonNull
  public final FrameLayout profileFrame;

  /**
   * Holds the nested binding that bind makes from the view with id profileProgress, not that view
   * itself.
   */
  @NonNull
  public final ComponentProgressBinding profileProgress;

  @NonNull
  public final LinearLayout profileSetupLayout;

  @NonNull
  public final CustomFontTextView skipTextView;

  @NonNull
  public final MenuSwitchView switchWantNewsLetter;

  /**
   * Stores the references unchecked; bind is the path that ensures each one was found in the same
   * inflated tree.
   */
  public FragmentRegistrationProfileSetupBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontButton buttonContinueRegistration,
      @NonNull JalderexMenuButtonTextView inputTextBirthdateEditTextView,
      @NonNull JalderexMenuEditTextView inputTextFirstNameEditTextView,
      @NonNull JalderexMenuEditTextView inputTextLastNameEditTextView,
      @NonNull FrameLayout profileFrame, @NonNull ComponentProgressBinding profileProgress,
      @NonNull LinearLayout profileSetupLayout, @NonNull CustomFontTextView skipTextView,
      @NonNull MenuSwitchView switchWantNewsLetter) {
    this.rootView = rootView;
    this.buttonContinueRegistration = buttonContinueRegistration;
    this.inputTextBirthdateEditTextView = inputTextBirthdateEditTextView;
    this.inputTextFirstNameEditTextView = inputTextFirstNameEditTextView;
    this.inputTextLastNameEditTextView = inputTextLastNameEditTextView;
    this.profileFrame = profileFrame;
    this.profileProgress = profileProgress;
    this.profileSetupLayout = profileSetupLayout;
    this.skipTextView = skipTextView;
    this.switchWantNewsLetter = switchWantNewsLetter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationProfileSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationProfileSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the inflated root rather than parent, which
    // is the view bind needs; parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_registration_profile_setup, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationProfileSetupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step sets id before searching, so a break carries the id of the view just searched
      // for.
      id = R.id.buttonContinueRegistration;
      CustomFontButton buttonContinueRegistration = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueRegistration == null) {
        break missingId;
      }

      id = R.id.inputTextBirthdateEditTextView;
      JalderexMenuButtonTextView inputTextBirthdateEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (inputTextBirthdateEditTextView == null) {
        break missingId;
      }

      id = R.id.inputTextFirstNameEditTextView;
      JalderexMenuEditTextView inputTextFirstNameEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (inputTextFirstNameEditTextView == null) {
        break missingId;
      }

      id = R.id.inputTextLastNameEditTextView;
      JalderexMenuEditTextView inputTextLastNameEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (inputTextLastNameEditTextView == null) {
        break missingId;
      }

      id = R.id.profileFrame;
      FrameLayout profileFrame = ViewBindings.findChildViewById(rootView, id);
      if (profileFrame == null) {
        break missingId;
      }

      id = R.id.profileProgress;
      // Looked up as a plain View because the field keeps only the binding that
      // ComponentProgressBinding.bind makes from it.
      View profileProgress = ViewBindings.findChildViewById(rootView, id);
      if (profileProgress == null) {
        break missingId;
      }
      ComponentProgressBinding binding_profileProgress = ComponentProgressBinding.bind(profileProgress);

      id = R.id.profile_setup_layout;
      LinearLayout profileSetupLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileSetupLayout == null) {
        break missingId;
      }

      id = R.id.skipTextView;
      CustomFontTextView skipTextView = ViewBindings.findChildViewById(rootView, id);
      if (skipTextView == null) {
        break missingId;
      }

      id = R.id.switchWantNewsLetter;
      MenuSwitchView switchWantNewsLetter = ViewBindings.findChildViewById(rootView, id);
      if (switchWantNewsLetter == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast needs the layout's root to be a
      // RelativeLayout, or a ClassCastException is thrown instead of the missing-view error.
      return new FragmentRegistrationProfileSetupBinding((RelativeLayout) rootView,
          buttonContinueRegistration, inputTextBirthdateEditTextView,
          inputTextFirstNameEditTextView, inputTextLastNameEditTextView, profileFrame,
          binding_profileProgress, profileSetupLayout, skipTextView, switchWantNewsLetter);
    }
    // Lookups run in field order, so only the first missing view is reported. The name has the
    // form "package:id/entry", for example "no.jalderex.jalderex:id/skipTextView".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and inflate never hand back a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
