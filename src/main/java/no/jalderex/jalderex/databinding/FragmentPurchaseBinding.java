/*
 * Binds the purchase screen layout to typed fields: inflate creates the view tree from
 * R.layout.fragment_purchase and hands it to bind. bind looks up each required child by id, wraps
 * included sub-layouts in their own binding objects, and passes everything to the constructor. All
 * fields are final and set once, so a binding reflects only the tree it was built from, and each
 * inflate or bind call yields a separate object. A missing child stops construction with a
 * NullPointerException naming that id, so callers never receive a partly filled binding.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontButton;
import braroZa.components.views.CustomFontTextView;
import braroZa.utils.NestedScrollViewDimNavbar;

import no.jalderex.jalderex.R;

public final class FragmentPurchaseBinding implements ViewBinding {
  /**
   * The inflated root, which getRoot returns; mainLayout refers to the same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView addCardLabel;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final FrameLayout buttonConfirmPaymentLayout;

  /**
   * Holds a nested binding that bind builds from the view with id change_button_payment, not a raw
   * View; chooseTicketLayout, progress, selectCardView and selectVippsView follow the same
   * pattern.
   */
  @NonNull
  public final ChangeButtonBinding changeButtonPayment;

  @NonNull
  public final ImageView checkMark;

  @NonNull
  public final ViewChooseTicketBinding chooseTicketLayout;

  @NonNull
  public final ComposeView headerView;

  /**
   * Same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final LinearLayout noPaymentMethodLayout;

  @NonNull
  public final CustomFontButton payButton;

  @NonNull
  public final ComponentProgressBinding progress;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final NestedScrollViewDimNavbar scrollView;

  @NonNull
  public final ConstraintLayout scrollViewLayout;

  @NonNull
  public final ConstraintLayout selectCardLayout;

  @NonNull
  public final ListItemCardBinding selectCardView;

  @NonNull
  public final ListItemVippsBuyBinding selectVippsView;

  @NonNull
  public final ImageView smallTicket;

  @NonNull
  public final CustomFontTextView ticketValidityText;

  /**
   * Stores each reference as given, without checks; bind is the caller that supplies arguments all
   * taken from one inflated tree.
   */
  public FragmentPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView addCardLabel, @NonNull ConstraintLayout bottomLayout,
      @NonNull FrameLayout buttonConfirmPaymentLayout,
      @NonNull ChangeButtonBinding changeButtonPayment, @NonNull ImageView checkMark,
      @NonNull ViewChooseTicketBinding chooseTicketLayout, @NonNull ComposeView headerView,
      @NonNull ConstraintLayout mainLayout, @NonNull LinearLayout noPaymentMethodLayout,
      @NonNull CustomFontButton payButton, @NonNull ComponentProgressBinding progress,
      @NonNull LinearLayout progressLayout, @NonNull NestedScrollViewDimNavbar scrollView,
      @NonNull ConstraintLayout scrollViewLayout, @NonNull ConstraintLayout selectCardLayout,
      @NonNull ListItemCardBinding selectCardView, @NonNull ListItemVippsBuyBinding selectVippsView,
      @NonNull ImageView smallTicket, @NonNull CustomFontTextView ticketValidityText) {
    this.rootView = rootView;
    this.addCardLabel = addCardLabel;
    this.bottomLayout = bottomLayout;
    this.buttonConfirmPaymentLayout = buttonConfirmPaymentLayout;
    this.changeButtonPayment = changeButtonPayment;
    this.checkMark = checkMark;
    this.chooseTicketLayout = chooseTicketLayout;
    this.headerView = headerView;
    this.mainLayout = mainLayout;
    this.noPaymentMethodLayout = noPaymentMethodLayout;
    this.payButton = payButton;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.scrollView = scrollView;
    this.scrollViewLayout = scrollViewLayout;
    this.selectCardLayout = selectCardLayout;
    this.selectCardView = selectCardView;
    this.selectVippsView = selectVippsView;
    this.smallTicket = smallTicket;
    this.ticketValidityText = ticketValidityText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so the inflater returns the layout's
    // own root rather than the parent, and bind receives the right view; parent is still used to
    // build layout params. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a lookup fails and control leaves the labeled block, it
    // still names the view that was missing.
    int id;
    // Labeled block: any break skips the return and falls through to the exception below, so the
    // checks run in this order and the first absent id is the one reported.
    missingId: {
      id = R.id.add_card_label;
      CustomFontTextView addCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (addCardLabel == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.buttonConfirmPaymentLayout;
      FrameLayout buttonConfirmPaymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirmPaymentLayout == null) {
        break missingId;
      }

      id = R.id.change_button_payment;
      // Included layouts are found as plain Views and bound only after the null check, so the
      // nested bind call never receives null.
      View changeButtonPayment = ViewBindings.findChildViewById(rootView, id);
      if (changeButtonPayment == null) {
        break missingId;
      }
      ChangeButtonBinding binding_changeButtonPayment = ChangeButtonBinding.bind(changeButtonPayment);

      id = R.id.checkMark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.chooseTicketLayout;
      View chooseTicketLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseTicketLayout == null) {
        break missingId;
      }
      ViewChooseTicketBinding binding_chooseTicketLayout = ViewChooseTicketBinding.bind(chooseTicketLayout);

      id = R.id.headerView;
      ComposeView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // No lookup or null check here because the root is cast directly, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-id exception.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.no_payment_method_layout;
      LinearLayout noPaymentMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (noPaymentMethodLayout == null) {
        break missingId;
      }

      id = R.id.payButton;
      CustomFontButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      ComponentProgressBinding binding_progress = ComponentProgressBinding.bind(progress);

      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollViewDimNavbar scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scrollViewLayout;
      ConstraintLayout scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      id = R.id.selectCardLayout;
      ConstraintLayout selectCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectCardLayout == null) {
        break missingId;
      }

      id = R.id.selectCardView;
      View selectCardView = ViewBindings.findChildViewById(rootView, id);
      if (selectCardView == null) {
        break missingId;
      }
      ListItemCardBinding binding_selectCardView = ListItemCardBinding.bind(selectCardView);

      id = R.id.selectVippsView;
      View selectVippsView = ViewBindings.findChildViewById(rootView, id);
      if (selectVippsView == null) {
        break missingId;
      }
      ListItemVippsBuyBinding binding_selectVippsView = ListItemVippsBuyBinding.bind(selectVippsView);

      id = R.id.smallTicket;
      ImageView smallTicket = ViewBindings.findChildViewById(rootView, id);
      if (smallTicket == null) {
        break missingId;
      }

      id = R.id.ticket_validity_text;
      CustomFontTextView ticketValidityText = ViewBindings.findChildViewById(rootView, id);
      if (ticketValidityText == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the root is cast again for the rootView
      // field, giving rootView and mainLayout the same reference.
      return new FragmentPurchaseBinding((ConstraintLayout) rootView, addCardLabel, bottomLayout,
          buttonConfirmPaymentLayout, binding_changeButtonPayment, checkMark,
          binding_chooseTicketLayout, headerView, mainLayout, noPaymentMethodLayout, payButton,
          binding_progress, progressLayout, scrollView, scrollViewLayout, selectCardLayout,
          binding_selectCardView, binding_selectVippsView, smallTicket, ticketValidityText);
    }
    // Example: if no view with id payButton exists, id still holds R.id.payButton from its
    // assignment, so the message is the prefix followed by that id's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
