/*
 * Wraps the view tree of the dialog_beta_flag layout in a typed object that holds references to
 * its ConstraintLayout root and its named child views. Callers either inflate the layout through
 * one of the inflate methods, both of which end in bind, or pass an already inflated root to bind
 * directly. bind looks up each child by id in a fixed order and throws on the first one it cannot
 * find, so a binding returned by bind has every field set.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontButton;
import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

/**
 * A view binding that hides findViewByIds behind a type-safe API.
 */
public final class DialogBetaFlagBinding implements ViewBinding {
    /**
     * Root of the inflated layout and the view getRoot returns; it is the same object as infoMain.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout buttonLayout;

    @NonNull
    public final ConstraintLayout buttonsLayout;

    @NonNull
    public final Flow flow;

    /**
     * Not looked up by id: bind fills it with the root view itself, so it always equals rootView.
     */
    @NonNull
    public final ConstraintLayout infoMain;

    @NonNull
    public final CustomFontButton noButton;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final CustomFontTextView textViewDescription;

    @NonNull
    public final CustomFontTextView title;

    @NonNull
    public final CustomFontButton yesButton;

    /**
     * Stores the given views as they are, without checks; bind is the path that guarantees every
     * argument was found under one root.
     */
    public DialogBetaFlagBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout buttonLayout, @NonNull ConstraintLayout buttonsLayout,
            @NonNull Flow flow, @NonNull ConstraintLayout infoMain,
            @NonNull CustomFontButton noButton, @NonNull NestedScrollView scrollView,
            @NonNull CustomFontTextView textViewDescription, @NonNull CustomFontTextView title,
            @NonNull CustomFontButton yesButton) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.buttonsLayout = buttonsLayout;
        this.flow = flow;
        this.infoMain = infoMain;
        this.noButton = noButton;
        this.scrollView = scrollView;
        this.textViewDescription = textViewDescription;
        this.title = title;
        this.yesButton = yesButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBetaFlagBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the new root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBetaFlagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets the parent supply layout params while the view is added
        // separately below; a true attachToParent needs a non-null parent, since addView is called
        // on it.
        View root = inflater.inflate(R.layout.dialog_beta_flag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child still throws even though the root may
        // already be attached to the parent.
        return bind(root);
    }

    @NonNull
    public static DialogBetaFlagBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id, which is reported below.
        int id;
        // Each lookup sets id before searching, so a failed lookup breaks out with id still
        // holding that view's id; e.g. if buttonLayout and buttonsLayout are found but flow is
        // absent, the block exits with id equal to R.id.flow and the message names flow.
        missingId: {
            id = R.id.buttonLayout;
            ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.buttonsLayout;
            ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            id = R.id.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            // The root itself serves as infoMain; this cast, like the one in the return, throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout infoMain = (ConstraintLayout) rootView;

            id = R.id.noButton;
            CustomFontButton noButton = ViewBindings.findChildViewById(rootView, id);
            if (noButton == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.textViewDescription;
            CustomFontTextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewDescription == null) {
                break missingId;
            }

            id = R.id.title;
            CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.yesButton;
            CustomFontButton yesButton = ViewBindings.findChildViewById(rootView, id);
            if (yesButton == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; returning here skips the failure code
            // after the block.
            return new DialogBetaFlagBinding((ConstraintLayout) rootView, buttonLayout,
                    buttonsLayout, flow, infoMain, noButton, scrollView, textViewDescription, title,
                    yesButton);
        }
        // getResourceName turns the numeric id into its full resource name, so the exception names
        // the view instead of giving a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
