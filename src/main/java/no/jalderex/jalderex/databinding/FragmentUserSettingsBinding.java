/*
 * Binds the user settings layout: four MenuSwitchView switches, two text views and a divider, all
 * found by id under a ConstraintLayout root. inflate creates the tree and delegates to bind, which
 * checks the seven children in field order. bind stops at the first missing child with a
 * NullPointerException carrying its resource name, and callers then read and wire the switches
 * through the fields of the result.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.MenuSwitchView;

import no.jalderex.jalderex.R;

/**
 * All eight fields are final and set only by the constructor. The constructor does no checks of
 * its own, so bind is the route that ensures none of them is null.
 */
public final class FragmentUserSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so the lookup accepts whatever widget the layout places at divider2.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final MenuSwitchView sendReceiptAutomaticallySwitchViewSettings;

  @NonNull
  public final MenuSwitchView sendReceiptMonthlySwitchViewSettings;

  @NonNull
  public final MenuSwitchView switchActivateGoogleAnalyticsSettings;

  @NonNull
  public final MenuSwitchView switchActivateNewsLetterSettings;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  public FragmentUserSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull View divider2,
      @NonNull MenuSwitchView sendReceiptAutomaticallySwitchViewSettings,
      @NonNull MenuSwitchView sendReceiptMonthlySwitchViewSettings,
      @NonNull MenuSwitchView switchActivateGoogleAnalyticsSettings,
      @NonNull MenuSwitchView switchActivateNewsLetterSettings, @NonNull TextView textView4,
      @NonNull TextView textView5) {
    this.rootView = rootView;
    this.divider2 = divider2;
    this.sendReceiptAutomaticallySwitchViewSettings = sendReceiptAutomaticallySwitchViewSettings;
    this.sendReceiptMonthlySwitchViewSettings = sendReceiptMonthlySwitchViewSettings;
    this.switchActivateGoogleAnalyticsSettings = switchActivateGoogleAnalyticsSettings;
    this.switchActivateNewsLetterSettings = switchActivateNewsLetterSettings;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that bind receives this layout's root. With attachToParent true,
    // parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_user_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so breaking out of this block leaves id on the missing view.
    // For example, a layout that has the five views before textView4 but lacks textView4 fails
    // with textView4's name.
    missingId: {
      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.sendReceiptAutomaticallySwitchViewSettings;
      MenuSwitchView sendReceiptAutomaticallySwitchViewSettings = ViewBindings.findChildViewById(rootView, id);
      if (sendReceiptAutomaticallySwitchViewSettings == null) {
        break missingId;
      }

      id = R.id.sendReceiptMonthlySwitchViewSettings;
      MenuSwitchView sendReceiptMonthlySwitchViewSettings = ViewBindings.findChildViewById(rootView, id);
      if (sendReceiptMonthlySwitchViewSettings == null) {
        break missingId;
      }

      id = R.id.switchActivateGoogleAnalyticsSettings;
      MenuSwitchView switchActivateGoogleAnalyticsSettings = ViewBindings.findChildViewById(rootView, id);
      if (switchActivateGoogleAnalyticsSettings == null) {
        break missingId;
      }

      id = R.id.switchActivateNewsLetterSettings;
      MenuSwitchView switchActivateNewsLetterSettings = ViewBindings.findChildViewById(rootView, id);
      if (switchActivateNewsLetterSettings == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven lookups succeed, so a missing
      // child is reported before a wrongly typed root.
      return new FragmentUserSettingsBinding((ConstraintLayout) rootView, divider2,
          sendReceiptAutomaticallySwitchViewSettings, sendReceiptMonthlySwitchViewSettings,
          switchActivateGoogleAnalyticsSettings, switchActivateNewsLetterSettings, textView4,
          textView5);
    }
    // getResourceName yields a package:type/entry string, which is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
