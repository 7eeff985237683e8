/*
 * Holds typed references to the views of the select_ticket_type_view layout so callers can reach
 * them without their own id lookups. Either inflate method builds the layout from resources and
 * hands its root to bind. bind looks up every required child by id in a fixed order and passes
 * them all to the constructor, and a caller that already has an inflated root can call bind
 * directly. The first child that cannot be found stops the lookups and becomes a
 * NullPointerException naming that id, so a binding is only created with every field filled. All
 * fields are final and set once in the constructor.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontButton;
import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

/**
 * One instance belongs to one inflated tree: the fields point into that tree, so a new inflation
 * needs a new binding.
 */
public final class SelectTicketTypeViewBinding implements ViewBinding {
  /**
   * Top of the bound tree and the value getRoot returns; bind sets it by casting the view it was
   * given, so it is the same object as selectTicketTypeLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ConstraintLayout bottomTexts;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final FrameLayout buttonSaveTicketType;

  @NonNull
  public final FrameLayout cancelButton;

  @NonNull
  public final TextView cancelButtonText;

  @NonNull
  public final ConstraintLayout customToolbar;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final CustomFontTextView noTicketsSelectedText;

  @NonNull
  public final LinearLayout noTicketsTexts;

  @NonNull
  public final LinearLayout regularValidTexts;

  @NonNull
  public final CustomFontButton saveTicketTypeButton;

  @NonNull
  public final CustomFontTextView selectTicketTypeHeader;

  /**
   * Not a separate child: bind fills it with the root view itself, so it and rootView are the same
   * object, and changes made through one show through the other.
   */
  @NonNull
  public final ConstraintLayout selectTicketTypeLayout;

  /**
   * bind only locates this RecyclerView and sets no adapter or layout manager on it, so a caller
   * must attach both before any rows appear.
   */
  @NonNull
  public final RecyclerView ticketCategoryList;

  @NonNull
  public final CustomFontTextView ticketValidSubText;

  @NonNull
  public final CustomFontTextView ticketValidSubTextFake;

  @NonNull
  public final CustomFontTextView ticketValidText;

  @NonNull
  public final CustomFontTextView ticketValidTextFake;

  @NonNull
  public final LinearLayout validityTexts;

  /**
   * Stores each reference as passed, with no lookup or runtime null check of its own; bind checks
   * that every view exists before calling it, so a direct caller must supply the real views
   * itself.
   */
  public SelectTicketTypeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout backButton, @NonNull ImageView backImage,
      @NonNull ConstraintLayout bottomTexts, @NonNull ConstraintLayout buttonLayout,
      @NonNull FrameLayout buttonSaveTicketType, @NonNull FrameLayout cancelButton,
      @NonNull TextView cancelButtonText, @NonNull ConstraintLayout customToolbar,
      @NonNull ConstraintLayout mainLayout, @NonNull NestedScrollView nestedScrollview,
      @NonNull CustomFontTextView noTicketsSelectedText, @NonNull LinearLayout noTicketsTexts,
      @NonNull LinearLayout regularValidTexts, @NonNull CustomFontButton saveTicketTypeButton,
      @NonNull CustomFontTextView selectTicketTypeHeader,
      @NonNull ConstraintLayout selectTicketTypeLayout, @NonNull RecyclerView ticketCategoryList,
      @NonNull CustomFontTextView ticketValidSubText,
      @NonNull CustomFontTextView ticketValidSubTextFake,
      @NonNull CustomFontTextView ticketValidText, @NonNull CustomFontTextView ticketValidTextFake,
      @NonNull LinearLayout validityTexts) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backImage = backImage;
    this.bottomTexts = bottomTexts;
    this.buttonLayout = buttonLayout;
    this.buttonSaveTicketType = buttonSaveTicketType;
    this.cancelButton = cancelButton;
    this.cancelButtonText = cancelButtonText;
    this.customToolbar = customToolbar;
    this.mainLayout = mainLayout;
    this.nestedScrollview = nestedScrollview;
    this.noTicketsSelectedText = noTicketsSelectedText;
    this.noTicketsTexts = noTicketsTexts;
    this.regularValidTexts = regularValidTexts;
    this.saveTicketTypeButton = saveTicketTypeButton;
    this.selectTicketTypeHeader = selectTicketTypeHeader;
    this.selectTicketTypeLayout = selectTicketTypeLayout;
    this.ticketCategoryList = ticketCategoryList;
    this.ticketValidSubText = ticketValidSubText;
    this.ticketValidSubTextFake = ticketValidSubTextFake;
    this.ticketValidText = ticketValidText;
    this.ticketValidTextFake = ticketValidTextFake;
    this.validityTexts = validityTexts;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; with a null parent the inflater cannot resolve
   * the root's layout params against a container, so whoever adds the root later must supply them.
   */
  @NonNull
  public static SelectTicketTypeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout params for the root from it; attachToParent
   * true requires a non-null parent, since parent.addView is then called on it.
   */
  @NonNull
  public static SelectTicketTypeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater would otherwise return the parent
    // instead of the new root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.select_ticket_type_view, parent, false);
    if (attachToParent) {
      // Attaches only after inflation, and addView without an index puts the root after the
      // parent's existing children.
      parent.addView(root);
    }
    // The root is already added to parent before bind runs, so if bind throws, the unbound root
    // stays attached.
    return bind(root);
  }

  /**
   * Works on any view whose tree matches the layout, not only one made by inflate. It throws
   * ClassCastException if rootView is not a ConstraintLayout or a found child has another type,
   * and NullPointerException if a required id is absent.
   */
  @NonNull
  public static SelectTicketTypeViewBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a failed lookup the code below
    // the block knows which one it was.
    int id;
    // Labeled block used as an early exit: each failed lookup breaks out of it, skipping the
    // remaining lookups and the return, and lands on the error code below.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches only the views below rootView, never rootView itself, and
      // returns null when nothing matches.
      FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        // For example, if back_button is found but back_image is not, id still equals
        // R.id.back_image when the break runs, so the exception names back_image and no later
        // lookup happens.
        break missingId;
      }

      // Lookups run in this fixed order and only the first missing id is reported, so restoring
      // one missing view can reveal the next.
      id = R.id.bottomTexts;
      ConstraintLayout bottomTexts = ViewBindings.findChildViewById(rootView, id);
      if (bottomTexts == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.button_save_ticket_type;
      FrameLayout buttonSaveTicketType = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveTicketType == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      FrameLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancelButtonText;
      TextView cancelButtonText = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonText == null) {
        break missingId;
      }

      id = R.id.custom_toolbar;
      ConstraintLayout customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.no_tickets_selected_text;
      CustomFontTextView noTicketsSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (noTicketsSelectedText == null) {
        break missingId;
      }

      id = R.id.no_tickets_texts;
      LinearLayout noTicketsTexts = ViewBindings.findChildViewById(rootView, id);
      if (noTicketsTexts == null) {
        break missingId;
      }

      id = R.id.regular_valid_texts;
      LinearLayout regularValidTexts = ViewBindings.findChildViewById(rootView, id);
      if (regularValidTexts == null) {
        break missingId;
      }

      id = R.id.save_ticket_type_button;
      CustomFontButton saveTicketTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (saveTicketTypeButton == null) {
        break missingId;
      }

      id = R.id.select_ticket_type_header;
      CustomFontTextView selectTicketTypeHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectTicketTypeHeader == null) {
        break missingId;
      }

      // The root is used directly instead of a lookup, because findChildViewById never matches the
      // root itself. If rootView is not a ConstraintLayout, this cast throws ClassCastException
      // before ticket_category_list and the later ids are checked.
      ConstraintLayout selectTicketTypeLayout = (ConstraintLayout) rootView;

      id = R.id.ticket_category_list;
      RecyclerView ticketCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (ticketCategoryList == null) {
        break missingId;
      }

      id = R.id.ticket_valid_sub_text;
      CustomFontTextView ticketValidSubText = ViewBindings.findChildViewById(rootView, id);
      if (ticketValidSubText == null) {
        break missingId;
      }

      id = R.id.ticket_valid_sub_text_fake;
      CustomFontTextView ticketValidSubTextFake = ViewBindings.findChildViewById(rootView, id);
      if (ticketValidSubTextFake == null) {
        break missingId;
      }

      id = R.id.ticket_valid_text;
      CustomFontTextView ticketValidText = ViewBindings.findChildViewById(rootView, id);
      if (ticketValidText == null) {
        break missingId;
      }

      id = R.id.ticket_valid_text_fake;
      CustomFontTextView ticketValidTextFake = ViewBindings.findChildViewById(rootView, id);
      if (ticketValidTextFake == null) {
        break missingId;
      }

      id = R.id.validity_texts;
      LinearLayout validityTexts = ViewBindings.findChildViewById(rootView, id);
      if (validityTexts == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again for the rootView field
      // and ends up the same object as selectTicketTypeLayout.
      return new SelectTicketTypeViewBinding((ConstraintLayout) rootView, backButton, backImage,
          bottomTexts, buttonLayout, buttonSaveTicketType, cancelButton, cancelButtonText,
          customToolbar, mainLayout, nestedScrollview, noTicketsSelectedText, noTicketsTexts,
          regularValidTexts, saveTicketTypeButton, selectTicketTypeHeader, selectTicketTypeLayout,
          ticketCategoryList, ticketValidSubText, ticketValidSubTextFake, ticketValidText,
          ticketValidTextFake, validityTexts);
    }
    // Turns the numeric id into its resource name, in the form
    // "no.jalderex.jalderex:id/back_button", so the message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id here is always one of the layout's ids, and the message
    // names exactly one missing view: the first in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
