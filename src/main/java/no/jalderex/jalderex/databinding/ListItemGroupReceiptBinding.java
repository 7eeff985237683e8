/*
 * Holds typed references to the views of the list_item_group_receipt layout, so callers can reach
 * them without looking each one up again. Both inflate overloads create the layout and pass its
 * root to bind. bind can also be called directly on a view tree that is already inflated. It finds
 * each required child by ID, wraps the included child_view layout in a nested binding, and only
 * then calls the constructor. Every field is final and set once, so a binding object stays tied to
 * the one view tree it was built from.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemGroupReceiptBinding implements ViewBinding {
  /**
   * The root of the layout, which getRoot also returns. bind casts it but never looks it up by ID,
   * so a root that is not a RelativeLayout fails with a ClassCastException rather than the
   * missing-view message.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the nested binding rather than the raw included view, so the included layout's children
   * are reached through this object.
   */
  @NonNull
  public final ListItemExpandedReceiptBinding childView;

  @NonNull
  public final FrameLayout closeReceiptFrame;

  @NonNull
  public final ImageView itemGroupBottom;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final CustomFontTextView stations;

  @NonNull
  public final CustomFontTextView textDateHeader;

  @NonNull
  public final CustomFontTextView textDateOfPurchase;

  @NonNull
  public final CustomFontTextView textTravelTime;

  @NonNull
  public final CustomFontTextView ticketBasket;

  @NonNull
  public final RelativeLayout topOverlayBlue;

  /**
   * Stores the views exactly as given and checks nothing. Code other than bind that calls it must
   * supply views from one and the same tree.
   */
  public ListItemGroupReceiptBinding(@NonNull RelativeLayout rootView,
      @NonNull ListItemExpandedReceiptBinding childView, @NonNull FrameLayout closeReceiptFrame,
      @NonNull ImageView itemGroupBottom, @NonNull RelativeLayout layout,
      @NonNull CustomFontTextView stations, @NonNull CustomFontTextView textDateHeader,
      @NonNull CustomFontTextView textDateOfPurchase, @NonNull CustomFontTextView textTravelTime,
      @NonNull CustomFontTextView ticketBasket, @NonNull RelativeLayout topOverlayBlue) {
    this.rootView = rootView;
    this.childView = childView;
    this.closeReceiptFrame = closeReceiptFrame;
    this.itemGroupBottom = itemGroupBottom;
    this.layout = layout;
    this.stations = stations;
    this.textDateHeader = textDateHeader;
    this.textDateOfPurchase = textDateOfPurchase;
    this.textTravelTime = textTravelTime;
    this.ticketBasket = ticketBasket;
    this.topOverlayBlue = topOverlayBlue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGroupReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGroupReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent still supply layout params, while inflate returns the
    // layout's own root instead of the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.list_item_group_receipt, parent, false);
    // When attachToParent is true, parent must be non-null. The root is then added as the parent's
    // last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGroupReceiptBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.child_view;
      View childView = ViewBindings.findChildViewById(rootView, id);
      if (childView == null) {
        break missingId;
      }
      // Only the resulting binding object is passed on; the raw included view is not kept.
      ListItemExpandedReceiptBinding binding_childView = ListItemExpandedReceiptBinding.bind(childView);

      id = R.id.close_receipt_frame;
      FrameLayout closeReceiptFrame = ViewBindings.findChildViewById(rootView, id);
      if (closeReceiptFrame == null) {
        break missingId;
      }

      id = R.id.item_group_bottom;
      ImageView itemGroupBottom = ViewBindings.findChildViewById(rootView, id);
      if (itemGroupBottom == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.stations;
      CustomFontTextView stations = ViewBindings.findChildViewById(rootView, id);
      if (stations == null) {
        break missingId;
      }

      id = R.id.textDateHeader;
      CustomFontTextView textDateHeader = ViewBindings.findChildViewById(rootView, id);
      if (textDateHeader == null) {
        break missingId;
      }

      id = R.id.textDateOfPurchase;
      CustomFontTextView textDateOfPurchase = ViewBindings.findChildViewById(rootView, id);
      if (textDateOfPurchase == null) {
        break missingId;
      }

      id = R.id.textTravelTime;
      CustomFontTextView textTravelTime = ViewBindings.findChildViewById(rootView, id);
      if (textTravelTime == null) {
        break missingId;
      }

      id = R.id.ticketBasket;
      CustomFontTextView ticketBasket = ViewBindings.findChildViewById(rootView, id);
      if (ticketBasket == null) {
        break missingId;
      }

      id = R.id.top_overlay_blue;
      RelativeLayout topOverlayBlue = ViewBindings.findChildViewById(rootView, id);
      if (topOverlayBlue == null) {
        break missingId;
      }

      // This line is reached only after all ten lookups have succeeded, so a returned binding
      // never holds a null field.
      return new ListItemGroupReceiptBinding((RelativeLayout) rootView, binding_childView,
          closeReceiptFrame, itemGroupBottom, layout, stations, textDateHeader, textDateOfPurchase,
          textTravelTime, ticketBasket, topOverlayBlue);
    }
    // id still holds the last ID tried, so the message names the view that was not found, e.g.
    // "no.jalderex.jalderex:id/stations". Only the first missing view in lookup order is reported,
    // even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
