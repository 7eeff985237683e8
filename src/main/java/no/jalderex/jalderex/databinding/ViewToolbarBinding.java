/*
 * Binds the views of the view_toolbar layout to typed fields so callers can reach them without
 * repeated lookups. A binding is made either by inflate, which inflates the layout and then passes
 * its root to bind, or by calling bind on a view that was already inflated. bind looks up each
 * child by id in a fixed order and stops at the first one it cannot find, throwing with that id's
 * resource name. The root itself must be a Toolbar.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ViewToolbarBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final FrameLayout addButton;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ConstraintLayout startButtonContainer;

  @NonNull
  public final CustomFontTextView textViewToolbarTitle;

  /**
   * Same object as rootView: bind casts the root itself rather than looking up a child for this
   * field.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton toolbarButtonEnd;

  public ViewToolbarBinding(@NonNull Toolbar rootView, @NonNull FrameLayout addButton,
      @NonNull ImageView addImage, @NonNull FrameLayout backButton, @NonNull ImageView backImage,
      @NonNull ConstraintLayout startButtonContainer, @NonNull CustomFontTextView textViewToolbarTitle,
      @NonNull Toolbar toolbar, @NonNull MaterialButton toolbarButtonEnd) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.addImage = addImage;
    this.backButton = backButton;
    this.backImage = backImage;
    this.startButtonContainer = startButtonContainer;
    this.textViewToolbarTitle = textViewToolbarTitle;
    this.toolbar = toolbar;
    this.toolbarButtonEnd = toolbarButtonEnd;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching is done by addView afterwards, so bind still
    // receives the layout's root rather than the parent. When attachToParent is true, parent must
    // be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id of the first view not
    // found, which the error message then names.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; only a complete set
    // of views reaches the return.
    missingId: {
      id = R.id.add_button;
      FrameLayout addButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.add_image;
      ImageView addImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.back_button;
      FrameLayout backButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.back_image;
      ImageView backImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.start_button_container;
      ConstraintLayout startButtonContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (startButtonContainer == null) {
        break missingId;
      }

      id = R.id.text_view_toolbar_title;
      CustomFontTextView textViewToolbarTitle = (CustomFontTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewToolbarTitle == null) {
        break missingId;
      }

      // The root itself is the toolbar, so no lookup is done here; a root of any other type fails
      // with a ClassCastException instead of the missing-view error.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.toolbar_button_end;
      MaterialButton toolbarButtonEnd = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (toolbarButtonEnd == null) {
        break missingId;
      }

      return new ViewToolbarBinding((Toolbar) rootView, addButton, addImage, backButton, backImage,
          startButtonContainer, textViewToolbarTitle, toolbar, toolbarButtonEnd);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
