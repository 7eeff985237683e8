/*
 * Binds the views of the infomessage_pager_item layout to typed fields. The layout can be inflated
 * through the two inflate overloads, which end in bind, or an existing tree can be passed to bind
 * directly. bind looks up five required children by id, one after another, and builds the binding
 * only if every lookup succeeds; otherwise it throws, naming the first absent view. The root is
 * exposed as a RelativeLayout, and bind casts the given root to that type.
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

import braroZa.components.views.CustomFontButton;
import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

/**
 * A view binding for {@link View}s of R.layout.infomessage_pager_item.
 */
public final class InfomessagePagerItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CustomFontButton buttonInfoMessageSpecificAction;

  @NonNull
  public final ImageView imageViewMessageImage;

  @NonNull
  public final FrameLayout layoutInfoMessageSpecificActionButton;

  @NonNull
  public final CustomFontTextView textViewBody;

  @NonNull
  public final CustomFontTextView textViewTitle;

  /**
   * Assigns each argument to its matching field as given; bind is where each view is found in the
   * tree before this constructor runs.
   */
  public InfomessagePagerItemBinding(@NonNull RelativeLayout root,
      @NonNull CustomFontButton buttonInfoMessageSpecificAction,
      @NonNull ImageView imageViewMessageImage,
      @NonNull FrameLayout layoutInfoMessageSpecificActionButton,
      @NonNull CustomFontTextView textViewBody, @NonNull CustomFontTextView textViewTitle) {
    this.root = root;
    this.buttonInfoMessageSpecificAction = buttonInfoMessageSpecificAction;
    this.imageViewMessageImage = imageViewMessageImage;
    this.layoutInfoMessageSpecificActionButton = layoutInfoMessageSpecificActionButton;
    this.textViewBody = textViewBody;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static InfomessagePagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is detached and has no layout
    // parameters taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfomessagePagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; a non-null parent is still used to create the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.infomessage_pager_item, parent, false);
    // With a true flag the parent must not be null, as addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfomessagePagerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, which decides which id the exception reports when several
      // views are absent.
      id = R.id.buttonInfoMessageSpecificAction;
      CustomFontButton buttonInfoMessageSpecificAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfoMessageSpecificAction == null) {
        break missingId;
      }

      id = R.id.imageViewMessageImage;
      ImageView imageViewMessageImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMessageImage == null) {
        break missingId;
      }

      id = R.id.layoutInfoMessageSpecificActionButton;
      FrameLayout layoutInfoMessageSpecificActionButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoMessageSpecificActionButton == null) {
        break missingId;
      }

      id = R.id.textViewBody;
      CustomFontTextView textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      CustomFontTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null; a root that is not a RelativeLayout
      // throws a ClassCastException at this cast.
      return new InfomessagePagerItemBinding((RelativeLayout) rootView,
          buttonInfoMessageSpecificAction, imageViewMessageImage,
          layoutInfoMessageSpecificActionButton, textViewBody, textViewTitle);
    }
    // If, say, textViewBody and textViewTitle are both absent, id still holds textViewBody's id
    // because the block was left at that check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
