/*
 * Holds direct references to the four child views of the customer service info item layout, whose
 * root is a RelativeLayout. Callers either inflate the layout through one of the inflate overloads
 * or pass an existing view to bind. Both paths end in bind, which looks up each child by id and
 * throws as soon as one is absent. The fields are final and set once, so one binding always
 * describes the same view tree.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ViewCustomerServiceInfoItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView descriptionTextView;

  @NonNull
  public final ImageView iconImageFront;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final CustomFontTextView titleTextView;

  public ViewCustomerServiceInfoItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView descriptionTextView, @NonNull ImageView iconImageFront,
      @NonNull ImageView iconImageView, @NonNull CustomFontTextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.iconImageFront = iconImageFront;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument overload with no parent, so the root gets no layout parameters from a
   * container and is left detached.
   */
  @NonNull
  public static ViewCustomerServiceInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomerServiceInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout parameters and the
    // next lines attach the view. Passing attachToParent as true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_customer_service_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomerServiceInfoItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path. id always holds
    // the id of the lookup that just ran, so the exception names the first missing view in the
    // order checked.
    missingId: {
      id = R.id.descriptionTextView;
      CustomFontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.iconImageFront;
      ImageView iconImageFront = ViewBindings.findChildViewById(rootView, id);
      if (iconImageFront == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      CustomFontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; any other root type throws
      // ClassCastException here instead of the NullPointerException below.
      return new ViewCustomerServiceInfoItemBinding((RelativeLayout) rootView, descriptionTextView,
          iconImageFront, iconImageView, titleTextView);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
