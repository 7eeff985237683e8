/*
 * Holds typed references to the info_message_archive_view layout: three CustomFontTextView
 * children for body, header and read status, plus a LinearLayout with id infoMessageArchiveView.
 * inflate builds the tree and calls bind, which finds each child by id in a fixed order and either
 * returns a complete instance or throws. infoMessageArchiveView is found by a lookup, so it is a
 * separate view from rootView.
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

public final class InfoMessageArchiveViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView infoMessageArchiveBody;

  @NonNull
  public final CustomFontTextView infoMessageArchiveHeader;

  @NonNull
  public final CustomFontTextView infoMessageArchiveReadStatus;

  @NonNull
  public final LinearLayout infoMessageArchiveView;

  public InfoMessageArchiveViewBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView infoMessageArchiveBody,
      @NonNull CustomFontTextView infoMessageArchiveHeader,
      @NonNull CustomFontTextView infoMessageArchiveReadStatus,
      @NonNull LinearLayout infoMessageArchiveView) {
    this.rootView = rootView;
    this.infoMessageArchiveBody = infoMessageArchiveBody;
    this.infoMessageArchiveHeader = infoMessageArchiveHeader;
    this.infoMessageArchiveReadStatus = infoMessageArchiveReadStatus;
    this.infoMessageArchiveView = infoMessageArchiveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoMessageArchiveViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoMessageArchiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params for it, but attaching is left to addView
    // below.
    View root = inflater.inflate(R.layout.info_message_archive_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoMessageArchiveViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run body, header, read status, then the container. If both header and read
    // status are missing, the exception names header, since the block exits at the first null.
    missingId: {
      id = R.id.infoMessageArchiveBody;
      CustomFontTextView infoMessageArchiveBody = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageArchiveBody == null) {
        break missingId;
      }

      id = R.id.infoMessageArchiveHeader;
      CustomFontTextView infoMessageArchiveHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageArchiveHeader == null) {
        break missingId;
      }

      id = R.id.infoMessageArchiveReadStatus;
      CustomFontTextView infoMessageArchiveReadStatus = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageArchiveReadStatus == null) {
        break missingId;
      }

      id = R.id.infoMessageArchiveView;
      // This lookup searches rootView's descendants, so the root itself cannot satisfy it even if
      // it carries this id.
      LinearLayout infoMessageArchiveView = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageArchiveView == null) {
        break missingId;
      }

      return new InfoMessageArchiveViewBinding((LinearLayout) rootView, infoMessageArchiveBody,
          infoMessageArchiveHeader, infoMessageArchiveReadStatus, infoMessageArchiveView);
    }
    // The id left from the failed step is turned into its resource name to build the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
