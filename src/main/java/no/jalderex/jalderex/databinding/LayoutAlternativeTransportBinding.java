/*
 * Wraps the layout_alternative_transport layout, whose root is a RelativeLayout, in a typed object
 * that exposes that root and its one title text view. Inflation goes through bind, which looks the
 * title up by id and throws a NullPointerException naming that id if it is absent.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

/**
 * A view binding that hides findViewByIds behind a type-safe API.
 */
public final class LayoutAlternativeTransportBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CustomFontTextView directRouteTitle;

    public LayoutAlternativeTransportBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomFontTextView directRouteTitle) {
        this.rootView = rootView;
        this.directRouteTitle = directRouteTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAlternativeTransportBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the tree is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAlternativeTransportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A true attachToParent needs a non-null parent, because addView is called on it after
        // inflation.
        View root = inflater.inflate(R.layout.layout_alternative_transport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAlternativeTransportBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id, which is reported below.
        int id;
        // With a single lookup, the only id the failure path can report is R.id.directRouteTitle.
        missingId: {
            id = R.id.directRouteTitle;
            CustomFontTextView directRouteTitle = ViewBindings.findChildViewById(rootView, id);
            if (directRouteTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new LayoutAlternativeTransportBinding((RelativeLayout) rootView,
                    directRouteTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
