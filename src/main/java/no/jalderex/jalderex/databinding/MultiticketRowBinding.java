/*
 * Inflates a ticket-quantity row layout and binds eighteen children under a ConstraintLayout root.
 * These include text views, images, frame layouts and nested constraint layouts. Both inflate
 * overloads create the view tree and pass it to bind. bind looks up every child by id, stops at
 * the first missing one and throws, or otherwise builds the binding through the nineteen-argument
 * constructor. Each field is final and public, and every field is non-null in any binding that
 * bind returns.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class MultiticketRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView amount;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final ConstraintLayout changeAmountLayout;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final ImageView infoIconAlignment;

  @NonNull
  public final CustomFontTextView itemName;

  @NonNull
  public final CustomFontTextView itemNameAlignment;

  @NonNull
  public final ConstraintLayout itemNameLayout;

  @NonNull
  public final ConstraintLayout itemNameLayoutAlignment;

  @NonNull
  public final ConstraintLayout itemNameLayoutFull;

  @NonNull
  public final ImageView minus;

  @NonNull
  public final FrameLayout minusLayout;

  @NonNull
  public final CustomFontTextView overflowPriceText;

  @NonNull
  public final ImageView plus;

  @NonNull
  public final FrameLayout plusLayout;

  @NonNull
  public final CustomFontTextView priceText;

  @NonNull
  public final CustomFontTextView priceTextAlignment;

  @NonNull
  public final ConstraintLayout priceTextLayout;

  /**
   * Nineteen parameters, several sharing a type: six CustomFontTextViews, four ImageViews, five
   * ConstraintLayouts besides the root, and two FrameLayouts. Reordering arguments within a type
   * group still compiles, but it would wire fields to the wrong views, so the order must match the
   * call at the end of bind.
   */
  public MultiticketRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView amount, @NonNull View bottomSeparator,
      @NonNull ConstraintLayout changeAmountLayout, @NonNull ImageView infoIcon,
      @NonNull ImageView infoIconAlignment, @NonNull CustomFontTextView itemName,
      @NonNull CustomFontTextView itemNameAlignment,
      @NonNull ConstraintLayout itemNameLayout,
      @NonNull ConstraintLayout itemNameLayoutAlignment,
      @NonNull ConstraintLayout itemNameLayoutFull, @NonNull ImageView minus,
      @NonNull FrameLayout minusLayout, @NonNull CustomFontTextView overflowPriceText,
      @NonNull ImageView plus, @NonNull FrameLayout plusLayout,
      @NonNull CustomFontTextView priceText, @NonNull CustomFontTextView priceTextAlignment,
      @NonNull ConstraintLayout priceTextLayout) {
    this.rootView = rootView;
    this.amount = amount;
    this.bottomSeparator = bottomSeparator;
    this.changeAmountLayout = changeAmountLayout;
    this.infoIcon = infoIcon;
    this.infoIconAlignment = infoIconAlignment;
    this.itemName = itemName;
    this.itemNameAlignment = itemNameAlignment;
    this.itemNameLayout = itemNameLayout;
    this.itemNameLayoutAlignment = itemNameLayoutAlignment;
    this.itemNameLayoutFull = itemNameLayoutFull;
    this.minus = minus;
    this.minusLayout = minusLayout;
    this.overflowPriceText = overflowPriceText;
    this.plus = plus;
    this.plusLayout = plusLayout;
    this.priceText = priceText;
    this.priceTextAlignment = priceTextAlignment;
    this.priceTextLayout = priceTextLayout;
  }

  /**
   * Returns the root already typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): no parent for layout params and no attaching.
   */
  @NonNull
  public static MultiticketRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiticketRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in this call. The parent only contributes layout params, and the
    // addView below does the attaching, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.multiticket_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // This runs after the optional addView, so a failed bind leaves the inflated row attached to
    // parent.
    return bind(root);
  }

  /**
   * The eighteen lookups run in alphabetical order of id name, from amount to price_text_layout.
   * When several children are missing, only the alphabetically first is reported, and no lookups
   * run after it. The root cast happens only after every lookup succeeds, and a root of another
   * type fails with ClassCastException.
   */
  @NonNull
  public static MultiticketRowBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.amount;
      CustomFontTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.change_amount_layout;
      ConstraintLayout changeAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeAmountLayout == null) {
        break missingId;
      }

      // info_icon and info_icon_alignment are separate ids, and both must be present. The same
      // holds for each other base id and its _alignment counterpart below.
      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.info_icon_alignment;
      ImageView infoIconAlignment = ViewBindings.findChildViewById(rootView, id);
      if (infoIconAlignment == null) {
        break missingId;
      }

      id = R.id.item_name;
      CustomFontTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_name_alignment;
      CustomFontTextView itemNameAlignment = ViewBindings.findChildViewById(rootView, id);
      if (itemNameAlignment == null) {
        break missingId;
      }

      id = R.id.item_name_layout;
      ConstraintLayout itemNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemNameLayout == null) {
        break missingId;
      }

      id = R.id.item_name_layout_alignment;
      ConstraintLayout itemNameLayoutAlignment = ViewBindings.findChildViewById(rootView, id);
      if (itemNameLayoutAlignment == null) {
        break missingId;
      }

      // Three ConstraintLayouts are required around the item name: item_name_layout,
      // item_name_layout_alignment and item_name_layout_full.
      id = R.id.item_name_layout_full;
      ConstraintLayout itemNameLayoutFull = ViewBindings.findChildViewById(rootView, id);
      if (itemNameLayoutFull == null) {
        break missingId;
      }

      // Each of minus and plus is bound twice: once as the ImageView and once as its enclosing
      // FrameLayout id. A layout missing either id fails here.
      id = R.id.minus;
      ImageView minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.minus_layout;
      FrameLayout minusLayout = ViewBindings.findChildViewById(rootView, id);
      if (minusLayout == null) {
        break missingId;
      }

      id = R.id.overflow_price_text;
      CustomFontTextView overflowPriceText = ViewBindings.findChildViewById(rootView, id);
      if (overflowPriceText == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.plus_layout;
      FrameLayout plusLayout = ViewBindings.findChildViewById(rootView, id);
      if (plusLayout == null) {
        break missingId;
      }

      id = R.id.price_text;
      CustomFontTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.price_text_alignment;
      CustomFontTextView priceTextAlignment = ViewBindings.findChildViewById(rootView, id);
      if (priceTextAlignment == null) {
        break missingId;
      }

      id = R.id.price_text_layout;
      ConstraintLayout priceTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceTextLayout == null) {
        break missingId;
      }

      // Arguments follow the same alphabetical order as the lookups, which is also the
      // constructor's parameter order.
      return new MultiticketRowBinding((ConstraintLayout) rootView, amount, bottomSeparator,
          changeAmountLayout, infoIcon, infoIconAlignment, itemName, itemNameAlignment,
          itemNameLayout, itemNameLayoutAlignment, itemNameLayoutFull, minus, minusLayout,
          overflowPriceText, plus, plusLayout, priceText, priceTextAlignment, priceTextLayout);
    }
    // Example: if only minus and plus are missing, the first ten lookups succeed and the eleventh,
    // minus, fails. id is the minus id here, so the message names minus, and plus is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
