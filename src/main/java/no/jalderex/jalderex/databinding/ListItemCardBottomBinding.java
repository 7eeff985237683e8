/*
 * Gives typed access to list_item_card_bottom, whose root must be a ConstraintLayout. Both inflate
 * overloads inflate that layout detached, optionally add it to the parent, and pass the root to
 * bind. bind finds five children by id in field order. It builds the holder only when all five
 * exist; otherwise it throws a NullPointerException that names the first missing one.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemCardBottomBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final ImageView deleteIcon;

  /**
   * Held as a plain View, so any view type with id divider satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final CustomFontTextView maskedNumber;

  @NonNull
  public final CustomFontTextView validDate;

  public ListItemCardBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardImage, @NonNull ImageView deleteIcon, @NonNull View divider,
      @NonNull CustomFontTextView maskedNumber, @NonNull CustomFontTextView validDate) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.deleteIcon = deleteIcon;
    this.divider = divider;
    this.maskedNumber = maskedNumber;
    this.validDate = validDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCardBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCardBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflated root is returned and then bound; parent, if present,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.list_item_card_bottom, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCardBottomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      // Ids mix snake case (delete_icon) and camelCase (cardImage); the R constant follows the id
      // in the layout, while the field name is always camelCase.
      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.maskedNumber;
      CustomFontTextView maskedNumber = ViewBindings.findChildViewById(rootView, id);
      if (maskedNumber == null) {
        break missingId;
      }

      id = R.id.validDate;
      CustomFontTextView validDate = ViewBindings.findChildViewById(rootView, id);
      if (validDate == null) {
        break missingId;
      }

      // Reached after all five lookups succeed; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ListItemCardBottomBinding((ConstraintLayout) rootView, cardImage, deleteIcon,
          divider, maskedNumber, validDate);
    }
    // id is the constant assigned just before the failed search. For example, it is
    // R.id.maskedNumber when cardImage, delete_icon and divider were found but maskedNumber was
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
