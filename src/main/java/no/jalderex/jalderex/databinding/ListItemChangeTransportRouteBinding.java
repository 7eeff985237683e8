/*
 * Wraps the list_item_change_transport_route layout, rooted in a LinearLayout, in a typed object
 * holding its text views, its plain line and walk views, and the walk layouts. Callers either
 * inflate through inflate, which passes the new root to bind, or call bind on a root inflated
 * elsewhere. bind finds the nine children by id in field order and throws a NullPointerException
 * naming the first one missing, so bind returns only a complete binding.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

/**
 * A view binding that hides findViewByIds behind a type-safe API.
 */
public final class ListItemChangeTransportRouteBinding implements ViewBinding {
    /**
     * The root is the LinearLayout itself, and no child field refers back to it.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CustomFontTextView alignBottomLine;

    @NonNull
    public final CustomFontTextView alignTopLine;

    /**
     * line1, line2 and walk are typed as plain View because bind needs nothing narrower from them.
     */
    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final CustomFontTextView textViewChangeTrain;

    @NonNull
    public final CustomFontTextView textViewStationTime;

    @NonNull
    public final View walk;

    @NonNull
    public final LinearLayout walkLayout;

    @NonNull
    public final ConstraintLayout walkView;

    /**
     * Stores the arguments without checks; bind supplies views that were all found under rootView.
     */
    public ListItemChangeTransportRouteBinding(@NonNull LinearLayout rootView,
            @NonNull CustomFontTextView alignBottomLine, @NonNull CustomFontTextView alignTopLine,
            @NonNull View line1, @NonNull View line2,
            @NonNull CustomFontTextView textViewChangeTrain,
            @NonNull CustomFontTextView textViewStationTime, @NonNull View walk,
            @NonNull LinearLayout walkLayout, @NonNull ConstraintLayout walkView) {
        this.rootView = rootView;
        this.alignBottomLine = alignBottomLine;
        this.alignTopLine = alignTopLine;
        this.line1 = line1;
        this.line2 = line2;
        this.textViewChangeTrain = textViewChangeTrain;
        this.textViewStationTime = textViewStationTime;
        this.walk = walk;
        this.walkLayout = walkLayout;
        this.walkView = walkView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemChangeTransportRouteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the item detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemChangeTransportRouteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and attaching below means the parent supplies layout params only;
        // when attachToParent is true the parent must be non-null.
        View root = inflater.inflate(R.layout.list_item_change_transport_route, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemChangeTransportRouteBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id, which is reported below.
        int id;
        // Lookups run in a fixed order and each sets id before searching; e.g. if walkLayout is
        // missing, the seven earlier lookups succeed, id becomes R.id.walkLayout, walkView is
        // never searched, and the break sends control to the error code.
        missingId: {
            id = R.id.alignBottomLine;
            CustomFontTextView alignBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (alignBottomLine == null) {
                break missingId;
            }

            id = R.id.alignTopLine;
            CustomFontTextView alignTopLine = ViewBindings.findChildViewById(rootView, id);
            if (alignTopLine == null) {
                break missingId;
            }

            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.textViewChangeTrain;
            CustomFontTextView textViewChangeTrain = ViewBindings.findChildViewById(rootView, id);
            if (textViewChangeTrain == null) {
                break missingId;
            }

            id = R.id.textViewStationTime;
            CustomFontTextView textViewStationTime = ViewBindings.findChildViewById(rootView, id);
            if (textViewStationTime == null) {
                break missingId;
            }

            id = R.id.walk;
            View walk = ViewBindings.findChildViewById(rootView, id);
            if (walk == null) {
                break missingId;
            }

            id = R.id.walkLayout;
            LinearLayout walkLayout = ViewBindings.findChildViewById(rootView, id);
            if (walkLayout == null) {
                break missingId;
            }

            id = R.id.walkView;
            ConstraintLayout walkView = ViewBindings.findChildViewById(rootView, id);
            if (walkView == null) {
                break missingId;
            }

            // Only reached when all nine lookups found a view; the cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new ListItemChangeTransportRouteBinding((LinearLayout) rootView, alignBottomLine,
                    alignTopLine, line1, line2, textViewChangeTrain, textViewStationTime, walk,
                    walkLayout, walkView);
        }
        // The message reports the resource name of the last id assigned, which is the one that was
        // not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
