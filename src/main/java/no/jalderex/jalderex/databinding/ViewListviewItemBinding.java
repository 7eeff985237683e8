/*
 * Binds the list item layout, whose LinearLayout root holds a clickable RelativeLayout, a header,
 * a title, a description, an icon and a divider. Both inflate overloads go through bind. bind
 * resolves the six children by id in a fixed order and builds the binding only when every one is
 * found. Holders of the binding read the public final fields instead of repeating findViewById
 * calls.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ViewListviewItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout clickView;

  @NonNull
  public final CustomFontTextView desc;

  /**
   * Typed as a plain View, so any widget may carry the divider id in the layout.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final CustomFontTextView textViewHeader;

  @NonNull
  public final CustomFontTextView title;

  public ViewListviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout clickView, @NonNull CustomFontTextView desc, @NonNull View divider,
      @NonNull ImageView iconImageView, @NonNull CustomFontTextView textViewHeader,
      @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.clickView = clickView;
    this.desc = desc;
    this.divider = divider;
    this.iconImageView = iconImageView;
    this.textViewHeader = textViewHeader;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent provide layout parameters while attachment stays
    // under the attachToParent flag. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.view_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListviewItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from clickView to title, and the first null ends the block. For example, if both
    // desc and title are missing, the break comes at desc, and the message reports only that id.
    missingId: {
      id = R.id.clickView;
      RelativeLayout clickView = ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.desc;
      CustomFontTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.textViewHeader;
      CustomFontTextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Any root that is not a LinearLayout throws ClassCastException at this cast.
      return new ViewListviewItemBinding((LinearLayout) rootView, clickView, desc, divider,
          iconImageView, textViewHeader, title);
    }
    // Reached only through a break, so id is the failed lookup's id, never a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
