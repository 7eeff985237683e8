/*
 * Gives typed access to list_item_expanded_receipt, whose root must be a RelativeLayout. The
 * inflate overloads inflate that layout detached, optionally add it to a parent, and call bind.
 * bind looks up six children by id and turns the receiptSentProgress view into a
 * ComponentProgressBinding. It passes them to the constructor only when all are present; otherwise
 * it throws a NullPointerException naming the first missing id.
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

import no.jalderex.jalderex.R;

public final class ListItemExpandedReceiptBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomOverlayBlue;

  @NonNull
  public final CustomFontButton buttonSendReceipt;

  @NonNull
  public final LinearLayout layout;

  /**
   * Holds the nested binding built in bind from the view with id receiptSentProgress; the view
   * itself is not kept as a field.
   */
  @NonNull
  public final ComponentProgressBinding receiptSentProgress;

  @NonNull
  public final FrameLayout sendReceiptFrame;

  @NonNull
  public final CustomFontTextView totalSum;

  public ListItemExpandedReceiptBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomOverlayBlue, @NonNull CustomFontButton buttonSendReceipt,
      @NonNull LinearLayout layout, @NonNull ComponentProgressBinding receiptSentProgress,
      @NonNull FrameLayout sendReceiptFrame, @NonNull CustomFontTextView totalSum) {
    this.rootView = rootView;
    this.bottomOverlayBlue = bottomOverlayBlue;
    this.buttonSendReceipt = buttonSendReceipt;
    this.layout = layout;
    this.receiptSentProgress = receiptSentProgress;
    this.sendReceiptFrame = sendReceiptFrame;
    this.totalSum = totalSum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemExpandedReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemExpandedReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the inflated root, which is what bind
    // expects; parent only provides layout params.
    View root = inflater.inflate(R.layout.list_item_expanded_receipt, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemExpandedReceiptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Field names are camelCase forms of the ids, so bottom_overlay_blue becomes
      // bottomOverlayBlue; the R constant must match the id in the layout.
      id = R.id.bottom_overlay_blue;
      RelativeLayout bottomOverlayBlue = ViewBindings.findChildViewById(rootView, id);
      if (bottomOverlayBlue == null) {
        break missingId;
      }

      id = R.id.buttonSendReceipt;
      CustomFontButton buttonSendReceipt = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendReceipt == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.receiptSentProgress;
      // This view is only checked for presence and then handed to ComponentProgressBinding.bind;
      // the binding, not the view, is stored.
      View receiptSentProgress = ViewBindings.findChildViewById(rootView, id);
      if (receiptSentProgress == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so it happens even if sendReceiptFrame or
      // total_sum then turns out to be missing and bind throws.
      ComponentProgressBinding binding_receiptSentProgress = ComponentProgressBinding.bind(receiptSentProgress);

      id = R.id.sendReceiptFrame;
      FrameLayout sendReceiptFrame = ViewBindings.findChildViewById(rootView, id);
      if (sendReceiptFrame == null) {
        break missingId;
      }

      id = R.id.total_sum;
      CustomFontTextView totalSum = ViewBindings.findChildViewById(rootView, id);
      if (totalSum == null) {
        break missingId;
      }

      // All six lookups have succeeded; the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new ListItemExpandedReceiptBinding((RelativeLayout) rootView, bottomOverlayBlue,
          buttonSendReceipt, layout, binding_receiptSentProgress, sendReceiptFrame, totalSum);
    }
    // Reports the first missing id in check order, for example
    // "no.jalderex.jalderex:id/total_sum". Any later missing views go unreported until this one
    // exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
