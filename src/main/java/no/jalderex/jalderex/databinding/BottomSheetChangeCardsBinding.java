/*
 * Holds typed references to the views of the change-cards bottom sheet layout. inflate builds the
 * layout and hands its root to bind, which looks up each required child in turn and throws with
 * the resource name of the first one it cannot find. Two children are included layouts, so bind
 * wraps each in its own binding.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class BottomSheetChangeCardsBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;
   @NonNull
   public final LinearLayout linearBottom;
   @NonNull
   public final ListItemAddCardBinding addCreditCard;
   @NonNull
   public final ListItemVippsBinding addVips;
   @NonNull
   public final CustomFontTextView bottomSheetTitle;
   @NonNull
   public final MaterialButton doneButton;
   @NonNull
   public final ListView listViewCards;

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   /**
    * Parameter order differs from field order: linearBottom comes sixth, after doneButton.
    */
   public BottomSheetChangeCardsBinding(@NonNull LinearLayout rootView, @NonNull ListItemAddCardBinding addCreditCard, @NonNull ListItemVippsBinding addVips, @NonNull CustomFontTextView bottomSheetTitle, @NonNull MaterialButton doneButton, @NonNull LinearLayout linearBottom, @NonNull ListView listViewCards) {
      this.rootView = rootView;
      this.linearBottom = linearBottom;
      this.addCreditCard = addCreditCard;
      this.addVips = addVips;
      this.bottomSheetTitle = bottomSheetTitle;
      this.doneButton = doneButton;
      this.listViewCards = listViewCards;
   }

   @NonNull
   public static BottomSheetChangeCardsBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the root's layout parameters from the XML are not applied, and the view is
      // not attached anywhere.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static BottomSheetChangeCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is passed only for layout parameters, with attach false; attaching happens
      // below so bind always receives the inflated root rather than the parent.
      View root = inflater.inflate(R.layout.bottom_sheet_change_cards, parent, false);
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static BottomSheetChangeCardsBinding bind(@NonNull View rootView) {
      // Id of the view currently looked up, reported if it is missing
      int id = R.id.add_credit_card;
      View addCreditCardView = ViewBindings.findChildViewById(rootView, R.id.add_credit_card);
      if (addCreditCardView != null) {
         // The included card-row layout is wrapped in its own binding.
         ListItemAddCardBinding addCreditCard = ListItemAddCardBinding.bind(addCreditCardView);
         id = R.id.add_vips;
         View addVipsView = ViewBindings.findChildViewById(rootView, R.id.add_vips);
         if (addVipsView != null) {
            ListItemVippsBinding addVips = ListItemVippsBinding.bind(addVipsView);
            id = R.id.bottomSheetTitle;
            CustomFontTextView bottomSheetTitle = (CustomFontTextView)ViewBindings.findChildViewById(rootView, R.id.bottomSheetTitle);
            if (bottomSheetTitle != null) {
               id = R.id.doneButton;
               MaterialButton doneButton = (MaterialButton)ViewBindings.findChildViewById(rootView, R.id.doneButton);
               if (doneButton != null) {
                  // The root is used as linearBottom without a lookup, so a root that is not a
                  // LinearLayout throws ClassCastException here.
                  LinearLayout linearBottom = (LinearLayout)rootView;
                  id = R.id.listViewCards;
                  ListView listViewCards = (ListView)ViewBindings.findChildViewById(rootView, R.id.listViewCards);
                  if (listViewCards != null) {
                     return new BottomSheetChangeCardsBinding(linearBottom, addCreditCard, addVips, bottomSheetTitle, doneButton, linearBottom, listViewCards);
                  }
               }
            }
         }
      }

      // Reached when any lookup returns null; id still holds that view's id. For example, a
      // missing doneButton leaves id at R.id.doneButton, and the message ends with its resource
      // name.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
