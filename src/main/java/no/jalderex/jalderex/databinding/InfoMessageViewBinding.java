/*
 * Binds the info_message_view layout, whose ConstraintLayout root contains a title, body and
 * image, a ScrollView, and a bottom pager container with next and previous buttons. inflate
 * creates the view tree and passes it to bind. bind checks seven children by id in a fixed order
 * and builds the instance only when all are present. The fields are final and set once in the
 * constructor, so the binding is tied to the one view tree it was created from.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class InfoMessageViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView body;

  @NonNull
  public final ConstraintLayout bottomInfoPager;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CustomFontTextView nextButton;

  @NonNull
  public final CustomFontTextView prevButton;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final CustomFontTextView title;

  public InfoMessageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView body, @NonNull ConstraintLayout bottomInfoPager,
      @NonNull ImageView image, @NonNull CustomFontTextView nextButton,
      @NonNull CustomFontTextView prevButton, @NonNull ScrollView scrollview,
      @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.body = body;
    this.bottomInfoPager = bottomInfoPager;
    this.image = image;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.scrollview = scrollview;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding afterwards means the parent is used only for
    // layout params during inflation. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.info_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoMessageViewBinding bind(@NonNull View rootView) {
    int id;
    // Reaching the constructor requires every lookup in this block to return non-null. The first
    // null breaks out with id naming that view.
    missingId: {
      id = R.id.body;
      CustomFontTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.bottom_info_pager;
      ConstraintLayout bottomInfoPager = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoPager == null) {
        break missingId;
      }

      id = R.id.image;
      // Each lookup is typed by its target variable. A view with the right id but an incompatible
      // class therefore fails with a ClassCastException, not the missing-view exception.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.nextButton;
      CustomFontTextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.prevButton;
      CustomFontTextView prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here, after all lookups succeed, so a root of another
      // type is only detected at this point.
      return new InfoMessageViewBinding((ConstraintLayout) rootView, body, bottomInfoPager, image,
          nextButton, prevButton, scrollview, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
