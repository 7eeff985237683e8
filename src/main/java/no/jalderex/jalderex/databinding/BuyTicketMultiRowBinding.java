/*
 * Holds typed references to the views of the buy_ticket_multi_row layout, a ConstraintLayout root
 * with an amount area, a per-ticket cost text and a ticket type text. inflate builds the tree and
 * hands it to bind. bind resolves all six required children by id and, if one is absent, throws an
 * exception naming the first missing one.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

/**
 * a binding class that references the views in the inflated layout.
 */
public final class BuyTicketMultiRowBinding implements ViewBinding {
  /**
   * Root returned by getRoot; no other field aliases it, since each of the six children is found
   * by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView amount;

  @NonNull
  public final CustomFontTextView amountForAlignment;

  @NonNull
  public final ConstraintLayout amountLayout;

  @NonNull
  public final CustomFontTextView costPerTicket;

  @NonNull
  public final CustomFontTextView ticketType;

  @NonNull
  public final ConstraintLayout toggleSearchType;

  public BuyTicketMultiRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView amount, @NonNull CustomFontTextView amountForAlignment,
      @NonNull ConstraintLayout amountLayout, @NonNull CustomFontTextView costPerTicket,
      @NonNull CustomFontTextView ticketType, @NonNull ConstraintLayout toggleSearchType) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountForAlignment = amountForAlignment;
    this.amountLayout = amountLayout;
    this.costPerTicket = costPerTicket;
    this.ticketType = ticketType;
    this.toggleSearchType = toggleSearchType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyTicketMultiRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so parent only supplies layout params; the root is added by hand
   * when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static BuyTicketMultiRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.buy_ticket_multi_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the ids in declaration order and stops at the first absent view. For example, with
   * amount present and amount_for_alignment missing, id is amount_for_alignment when the block is
   * left, and cost_per_ticket and the later ids are never searched.
   */
  @NonNull
  public static BuyTicketMultiRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Only the path where every lookup succeeds reaches the return; each break falls through to
    // the exception after this block.
    missingId: {
      id = R.id.amount;
      CustomFontTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_for_alignment;
      CustomFontTextView amountForAlignment = ViewBindings.findChildViewById(rootView, id);
      if (amountForAlignment == null) {
        break missingId;
      }

      id = R.id.amount_layout;
      ConstraintLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.cost_per_ticket;
      CustomFontTextView costPerTicket = ViewBindings.findChildViewById(rootView, id);
      if (costPerTicket == null) {
        break missingId;
      }

      id = R.id.ticketType;
      CustomFontTextView ticketType = ViewBindings.findChildViewById(rootView, id);
      if (ticketType == null) {
        break missingId;
      }

      id = R.id.toggleSearchType;
      ConstraintLayout toggleSearchType = ViewBindings.findChildViewById(rootView, id);
      if (toggleSearchType == null) {
        break missingId;
      }

      return new BuyTicketMultiRowBinding((ConstraintLayout) rootView, amount, amountForAlignment,
          amountLayout, costPerTicket, ticketType, toggleSearchType);
    }
    // id holds the failed lookup, which getResourceName renders as a readable package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
