/*
 * Gives typed, non-null access to the views of the list_item_disruption_container layout: a
 * LinearLayout root holding two route items, an icon item, alignment text and gray line views.
 * Both inflate overloads build the view tree and pass its root to bind. bind looks up each
 * required child by id in a fixed order and throws a NullPointerException naming the first one
 * that is absent. The three included items are wrapped by calling
 * ListItemDisruptionRouteBinding.bind and ListItemDisruptionIconBinding.bind on their roots, so
 * the checks in those classes run as part of this one.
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

import no.jalderex.jalderex.R;

public final class ListItemDisruptionContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView alignBottomLine;

  @NonNull
  public final CustomFontTextView alignTopLine;

  @NonNull
  public final ListItemDisruptionRouteBinding bottomDisruptionItem;

  /**
   * This is the same object as rootView. bind takes it from the root itself, because
   * findChildViewById searches the root's descendants and never the root.
   */
  @NonNull
  public final LinearLayout disruptionContainer;

  @NonNull
  public final LinearLayout disruptionItems;

  @NonNull
  public final ListItemDisruptionIconBinding disruptionMiddleItem;

  @NonNull
  public final View line1gray;

  @NonNull
  public final View line2gray;

  /**
   * The top and bottom items are separate route bindings, each over its own subtree, so the
   * identical child ids inside each include resolve to different views.
   */
  @NonNull
  public final ListItemDisruptionRouteBinding topDisruptionItem;

  public ListItemDisruptionContainerBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView alignBottomLine, @NonNull CustomFontTextView alignTopLine,
      @NonNull ListItemDisruptionRouteBinding bottomDisruptionItem,
      @NonNull LinearLayout disruptionContainer, @NonNull LinearLayout disruptionItems,
      @NonNull ListItemDisruptionIconBinding disruptionMiddleItem, @NonNull View line1gray,
      @NonNull View line2gray, @NonNull ListItemDisruptionRouteBinding topDisruptionItem) {
    this.rootView = rootView;
    this.alignBottomLine = alignBottomLine;
    this.alignTopLine = alignTopLine;
    this.bottomDisruptionItem = bottomDisruptionItem;
    this.disruptionContainer = disruptionContainer;
    this.disruptionItems = disruptionItems;
    this.disruptionMiddleItem = disruptionMiddleItem;
    this.line1gray = line1gray;
    this.line2gray = line2gray;
    this.topDisruptionItem = topDisruptionItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDisruptionContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the layout's root element are not applied,
    // because LayoutInflater needs a parent to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDisruptionContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the root is attached by hand below. parent still supplies
    // layout params, and attachToParent true requires a non-null parent because addView is called
    // on it.
    View root = inflater.inflate(R.layout.list_item_disruption_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDisruptionContainerBinding bind(@NonNull View rootView) {
    // Holds the id currently being checked, so that after a break it still names the missing view.
    int id;
    // Any break jumps past the return to the throw at the end. Checks run in the order written, so
    // when several views are absent only the first is reported.
    missingId: {
      id = R.id.alignBottomLine;
      CustomFontTextView alignBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (alignBottomLine == null) {
        break missingId;
      }

      id = R.id.alignTopLine;
      CustomFontTextView alignTopLine = ViewBindings.findChildViewById(rootView, id);
      if (alignTopLine == null) {
        break missingId;
      }

      id = R.id.bottomDisruptionItem;
      View bottomDisruptionItem = ViewBindings.findChildViewById(rootView, id);
      if (bottomDisruptionItem == null) {
        break missingId;
      }
      // Binding an include also checks that sub-layout's own views. A gap there throws from the
      // nested bind and names the nested id, not one from this list.
      ListItemDisruptionRouteBinding binding_bottomDisruptionItem = ListItemDisruptionRouteBinding.bind(bottomDisruptionItem);

      // No lookup happens here. The cast throws ClassCastException if the root is not a
      // LinearLayout, before the remaining children are even checked.
      LinearLayout disruptionContainer = (LinearLayout) rootView;

      id = R.id.disruptionItems;
      LinearLayout disruptionItems = ViewBindings.findChildViewById(rootView, id);
      if (disruptionItems == null) {
        break missingId;
      }

      id = R.id.disruptionMiddleItem;
      View disruptionMiddleItem = ViewBindings.findChildViewById(rootView, id);
      if (disruptionMiddleItem == null) {
        break missingId;
      }
      ListItemDisruptionIconBinding binding_disruptionMiddleItem = ListItemDisruptionIconBinding.bind(disruptionMiddleItem);

      id = R.id.line1gray;
      View line1gray = ViewBindings.findChildViewById(rootView, id);
      if (line1gray == null) {
        break missingId;
      }

      id = R.id.line2gray;
      View line2gray = ViewBindings.findChildViewById(rootView, id);
      if (line2gray == null) {
        break missingId;
      }

      id = R.id.topDisruptionItem;
      View topDisruptionItem = ViewBindings.findChildViewById(rootView, id);
      if (topDisruptionItem == null) {
        break missingId;
      }
      ListItemDisruptionRouteBinding binding_topDisruptionItem = ListItemDisruptionRouteBinding.bind(topDisruptionItem);

      return new ListItemDisruptionContainerBinding((LinearLayout) rootView, alignBottomLine,
          alignTopLine, binding_bottomDisruptionItem, disruptionContainer, disruptionItems,
          binding_disruptionMiddleItem, line1gray, line2gray, binding_topDisruptionItem);
    }
    // getResourceName returns the full package:type/entry form, which gives the message a readable
    // id instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
