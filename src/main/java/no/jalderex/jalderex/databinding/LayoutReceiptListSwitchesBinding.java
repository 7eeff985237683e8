/*
 * Gives typed access to the views of layout_receipt_list_switches, whose root must be a
 * LinearLayout. The inflate overloads inflate that layout detached, optionally add it to a parent,
 * and delegate to bind. bind looks up five children by id in field order and wraps the progress
 * view in a ComponentProgressBinding. It constructs the holder only if all five are found;
 * otherwise it throws a NullPointerException with the resource name of the first missing id.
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
import braroZa.components.views.MenuSwitchView;

import no.jalderex.jalderex.R;

public final class LayoutReceiptListSwitchesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the nested binding built in bind from the view with id jalderexProgress, not the view
   * itself.
   */
  @NonNull
  public final ComponentProgressBinding jalderexProgress;

  @NonNull
  public final MenuSwitchView sendReceiptAutomaticallySwitchView;

  @NonNull
  public final MenuSwitchView sendReceiptMonthlySwitchView;

  @NonNull
  public final CustomFontTextView textViewFailedReceipts;

  @NonNull
  public final CustomFontTextView textViewNoReceipts;

  public LayoutReceiptListSwitchesBinding(@NonNull LinearLayout rootView,
      @NonNull ComponentProgressBinding jalderexProgress,
      @NonNull MenuSwitchView sendReceiptAutomaticallySwitchView,
      @NonNull MenuSwitchView sendReceiptMonthlySwitchView,
      @NonNull CustomFontTextView textViewFailedReceipts,
      @NonNull CustomFontTextView textViewNoReceipts) {
    this.rootView = rootView;
    this.jalderexProgress = jalderexProgress;
    this.sendReceiptAutomaticallySwitchView = sendReceiptAutomaticallySwitchView;
    this.sendReceiptMonthlySwitchView = sendReceiptMonthlySwitchView;
    this.textViewFailedReceipts = textViewFailedReceipts;
    this.textViewNoReceipts = textViewNoReceipts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReceiptListSwitchesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReceiptListSwitchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root; parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.layout_receipt_list_switches, parent, false);
    // With attachToParent true, parent must not be null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReceiptListSwitchesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.jalderexProgress;
      // Unlike the other lookups, this result is kept as a plain View, since the field stores only
      // the binding made from it on the next line.
      View jalderexProgress = ViewBindings.findChildViewById(rootView, id);
      if (jalderexProgress == null) {
        break missingId;
      }
      ComponentProgressBinding binding_jalderexProgress = ComponentProgressBinding.bind(jalderexProgress);

      id = R.id.sendReceiptAutomaticallySwitchView;
      MenuSwitchView sendReceiptAutomaticallySwitchView = ViewBindings.findChildViewById(rootView, id);
      if (sendReceiptAutomaticallySwitchView == null) {
        break missingId;
      }

      id = R.id.sendReceiptMonthlySwitchView;
      MenuSwitchView sendReceiptMonthlySwitchView = ViewBindings.findChildViewById(rootView, id);
      if (sendReceiptMonthlySwitchView == null) {
        break missingId;
      }

      id = R.id.textViewFailedReceipts;
      CustomFontTextView textViewFailedReceipts = ViewBindings.findChildViewById(rootView, id);
      if (textViewFailedReceipts == null) {
        break missingId;
      }

      id = R.id.textViewNoReceipts;
      CustomFontTextView textViewNoReceipts = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoReceipts == null) {
        break missingId;
      }

      // All five lookups have succeeded here; the cast throws ClassCastException if the root view
      // is not a LinearLayout.
      return new LayoutReceiptListSwitchesBinding((LinearLayout) rootView,
          binding_jalderexProgress, sendReceiptAutomaticallySwitchView,
          sendReceiptMonthlySwitchView, textViewFailedReceipts, textViewNoReceipts);
    }
    // id still holds the constant set just before the failed lookup, so the message names exactly
    // that view, for example "no.jalderex.jalderex:id/textViewNoReceipts" when only that one is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
