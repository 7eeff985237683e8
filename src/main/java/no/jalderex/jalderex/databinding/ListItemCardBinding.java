/*
 * Inflates or binds the card list item layout and holds typed references to its ConstraintLayout
 * root, its ImageView, its Flow and two text views. The inflate overloads create the view tree and
 * pass it to bind. bind resolves the four children by id and only then calls the constructor, so a
 * returned instance always has all five fields non-null. If any child is absent, the caller gets
 * an exception instead of a partly filled holder.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final Flow flow;

  @NonNull
  public final CustomFontTextView maskedNumber;

  @NonNull
  public final CustomFontTextView validDate;

  public ListItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cardImage,
      @NonNull Flow flow, @NonNull CustomFontTextView maskedNumber,
      @NonNull CustomFontTextView validDate) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.flow = flow;
    this.maskedNumber = maskedNumber;
    this.validDate = validDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding the view by hand still lets parent supply
    // layout params. It also means the returned root is the item itself rather than parent.
    View root = inflater.inflate(R.layout.list_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCardBinding bind(@NonNull View rootView) {
    int id;
    // The four checks run in the order cardImage, flow, maskedNumber, validDate. If both cardImage
    // and validDate are missing, the message names cardImage, because that check breaks first.
    missingId: {
      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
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

      // Reached only when every lookup succeeded; the root must be a ConstraintLayout or the cast
      // fails.
      return new ListItemCardBinding((ConstraintLayout) rootView, cardImage, flow, maskedNumber,
          validDate);
    }
    // The numeric id is turned into its resource name for the message, giving text such as
    // "Missing required view with ID: <package>:id/validDate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
