/*
 * Holds the views of the reg_mail_activity layout, a screen with a radio group of two mail choices
 * and a save button, as final fields. The inflate overloads inflate the layout and pass the root
 * to bind. bind checks the six required children in a fixed order and either builds the binding or
 * throws naming the first missing one. The references are fixed once built, and getRoot returns
 * the ConstraintLayout root that bind received.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontButton;

import no.jalderex.jalderex.R;

public final class RegMailActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout confirmLayout;

  @NonNull
  public final RadioButton minSideMail;

  @NonNull
  public final LinearLayout modalLayout;

  @NonNull
  public final RadioGroup radioMailGroup;

  @NonNull
  public final CustomFontButton saveButton;

  @NonNull
  public final RadioButton vippsMail;

  /**
   * Stores the references without checking them; bind is the path that makes sure none is null
   * before calling this.
   */
  public RegMailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout confirmLayout, @NonNull RadioButton minSideMail,
      @NonNull LinearLayout modalLayout, @NonNull RadioGroup radioMailGroup,
      @NonNull CustomFontButton saveButton, @NonNull RadioButton vippsMail) {
    this.rootView = rootView;
    this.confirmLayout = confirmLayout;
    this.minSideMail = minSideMail;
    this.modalLayout = modalLayout;
    this.radioMailGroup = radioMailGroup;
    this.saveButton = saveButton;
    this.vippsMail = vippsMail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegMailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegMailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters that fit parent,
    // and attachment is left to the explicit addView.
    View root = inflater.inflate(R.layout.reg_mail_activity, parent, false);
    // parent must be non-null whenever this flag is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegMailActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // The block is left at the first lookup that returns null, so only that view is reported and
    // no binding is created.
    missingId: {
      id = R.id.confirmLayout;
      FrameLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      // Several ids here are snake case while their fields are camel case, so a renamed id in the
      // layout must also be renamed in its lookup.
      id = R.id.min_side_mail;
      RadioButton minSideMail = ViewBindings.findChildViewById(rootView, id);
      if (minSideMail == null) {
        break missingId;
      }

      id = R.id.modal_layout;
      LinearLayout modalLayout = ViewBindings.findChildViewById(rootView, id);
      if (modalLayout == null) {
        break missingId;
      }

      id = R.id.radio_mail_group;
      RadioGroup radioMailGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioMailGroup == null) {
        break missingId;
      }

      id = R.id.saveButton;
      CustomFontButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.vipps_mail;
      RadioButton vippsMail = ViewBindings.findChildViewById(rootView, id);
      if (vippsMail == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new RegMailActivityBinding((ConstraintLayout) rootView, confirmLayout, minSideMail,
          modalLayout, radioMailGroup, saveButton, vippsMail);
    }
    // Converts the failing numeric id to its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
