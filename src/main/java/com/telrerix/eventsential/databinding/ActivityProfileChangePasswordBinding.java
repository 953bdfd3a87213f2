/*
 * Holds typed references to the views of the activity_profile_change_password layout, so callers
 * reach them through fields instead of doing their own lookups. Callers get an instance in one of
 * two ways: either inflate overload inflates the layout and hands its root to bind, or they call
 * bind on a root inflated elsewhere. bind finds each required child by id, wraps the toolbar view
 * in its own ToolbarBinding, and passes everything to the private constructor. If any child is
 * missing, it throws instead of returning a partly filled object. Every field is final and set
 * once, so an instance reflects the view tree as bind found it.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.telrerix.eventsential.R;

/**
 * Instances come only from bind, since the constructor is private, and each instance keeps the
 * whole inflated tree reachable through its fields.
 */
public final class ActivityProfileChangePasswordBinding implements ViewBinding {
    /**
     * The inflated layout root, which getRoot returns; it is the same object as the public root
     * field.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView changePassNote;

    @NonNull
    public final Button changePasswordButton;

    @NonNull
    public final TextView forgotPassNote;

    @NonNull
    public final View navBarInset;

    @NonNull
    public final EditText newPassConfirmInput;

    @NonNull
    public final TextInputLayout newPassConfirmLayout;

    @NonNull
    public final TextView newPassConfirmNote;

    @NonNull
    public final EditText newPassInput;

    @NonNull
    public final TextInputLayout newPassLayout;

    @NonNull
    public final TextView newPassNote;

    @NonNull
    public final EditText oldPassInput;

    @NonNull
    public final TextInputLayout oldPassLayout;

    @NonNull
    public final TextView oldPassNote;

    @NonNull
    public final Button resetPasswordButton;

    /**
     * The same object as rootView, exposed as a public field as well as through getRoot.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final View statusBarInset;

    /**
     * A nested binding built by ToolbarBinding.bind from the view with id toolbar, not that raw
     * View itself.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so no argument is null
     * here.
     */
    private ActivityProfileChangePasswordBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView changePassNote, @NonNull Button changePasswordButton,
            @NonNull TextView forgotPassNote, @NonNull View navBarInset,
            @NonNull EditText newPassConfirmInput, @NonNull TextInputLayout newPassConfirmLayout,
            @NonNull TextView newPassConfirmNote, @NonNull EditText newPassInput,
            @NonNull TextInputLayout newPassLayout, @NonNull TextView newPassNote,
            @NonNull EditText oldPassInput, @NonNull TextInputLayout oldPassLayout,
            @NonNull TextView oldPassNote, @NonNull Button resetPasswordButton,
            @NonNull RelativeLayout root, @NonNull ScrollView scrollView,
            @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.changePassNote = changePassNote;
        this.changePasswordButton = changePasswordButton;
        this.forgotPassNote = forgotPassNote;
        this.navBarInset = navBarInset;
        this.newPassConfirmInput = newPassConfirmInput;
        this.newPassConfirmLayout = newPassConfirmLayout;
        this.newPassConfirmNote = newPassConfirmNote;
        this.newPassInput = newPassInput;
        this.newPassLayout = newPassLayout;
        this.newPassNote = newPassNote;
        this.oldPassInput = oldPassInput;
        this.oldPassLayout = oldPassLayout;
        this.oldPassNote = oldPassNote;
        this.resetPasswordButton = resetPasswordButton;
        this.root = root;
        this.scrollView = scrollView;
        this.statusBarInset = statusBarInset;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): the root has no parent to take layout params
     * from and is attached nowhere.
     */
    @NonNull
    public static ActivityProfileChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This always passes false, so the inflater uses parent only to build layout params.
        // Attaching, when asked for, is done by the addView below, which keeps root as the
        // inflated layout itself rather than the parent that LayoutInflater.inflate returns when
        // it attaches.
        View root = inflater.inflate(R.layout.activity_profile_change_password, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects a tree whose root is a RelativeLayout; the root cast inside the block throws
     * ClassCastException otherwise.
     */
    @NonNull
    public static ActivityProfileChangePasswordBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is set before each lookup so that, after a break, it names the view that failed.
            // For example, if only forgotPassNote is absent, the first two lookups pass and the
            // third breaks with id = R.id.forgotPassNote.
            id = R.id.changePassNote;
            // The generic result is cast to TextView at this assignment, so a view with this id
            // but another class fails with ClassCastException instead of breaking out with a null.
            TextView changePassNote = ViewBindings.findChildViewById(rootView, id);
            if (changePassNote == null) {
                break missingId;
            }

            id = R.id.changePasswordButton;
            Button changePasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordButton == null) {
                break missingId;
            }

            id = R.id.forgotPassNote;
            TextView forgotPassNote = ViewBindings.findChildViewById(rootView, id);
            if (forgotPassNote == null) {
                break missingId;
            }

            id = R.id.navBarInset;
            View navBarInset = ViewBindings.findChildViewById(rootView, id);
            if (navBarInset == null) {
                break missingId;
            }

            id = R.id.newPassConfirmInput;
            EditText newPassConfirmInput = ViewBindings.findChildViewById(rootView, id);
            if (newPassConfirmInput == null) {
                break missingId;
            }

            id = R.id.newPassConfirmLayout;
            TextInputLayout newPassConfirmLayout = ViewBindings.findChildViewById(rootView, id);
            if (newPassConfirmLayout == null) {
                break missingId;
            }

            id = R.id.newPassConfirmNote;
            TextView newPassConfirmNote = ViewBindings.findChildViewById(rootView, id);
            if (newPassConfirmNote == null) {
                break missingId;
            }

            id = R.id.newPassInput;
            EditText newPassInput = ViewBindings.findChildViewById(rootView, id);
            if (newPassInput == null) {
                break missingId;
            }

            id = R.id.newPassLayout;
            TextInputLayout newPassLayout = ViewBindings.findChildViewById(rootView, id);
            if (newPassLayout == null) {
                break missingId;
            }

            id = R.id.newPassNote;
            TextView newPassNote = ViewBindings.findChildViewById(rootView, id);
            if (newPassNote == null) {
                break missingId;
            }

            id = R.id.oldPassInput;
            EditText oldPassInput = ViewBindings.findChildViewById(rootView, id);
            if (oldPassInput == null) {
                break missingId;
            }

            id = R.id.oldPassLayout;
            TextInputLayout oldPassLayout = ViewBindings.findChildViewById(rootView, id);
            if (oldPassLayout == null) {
                break missingId;
            }

            id = R.id.oldPassNote;
            TextView oldPassNote = ViewBindings.findChildViewById(rootView, id);
            if (oldPassNote == null) {
                break missingId;
            }

            id = R.id.resetPasswordButton;
            Button resetPasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (resetPasswordButton == null) {
                break missingId;
            }

            // The root is not looked up; it is rootView cast directly. This cast comes after
            // fourteen lookups, so a root that is not a RelativeLayout is reported only once those
            // lookups pass.
            RelativeLayout root = (RelativeLayout) rootView;

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.statusBarInset;
            View statusBarInset = ViewBindings.findChildViewById(rootView, id);
            if (statusBarInset == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The nested binding is built only after the null check, so ToolbarBinding.bind never
            // receives a missing view.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // Reached only when all seventeen lookups found a view; the root is passed twice, once
            // as rootView and once as root.
            return new ActivityProfileChangePasswordBinding((RelativeLayout) rootView, changePassNote,
                    changePasswordButton, forgotPassNote, navBarInset, newPassConfirmInput,
                    newPassConfirmLayout, newPassConfirmNote, newPassInput, newPassLayout,
                    newPassNote, oldPassInput, oldPassLayout, oldPassNote, resetPasswordButton,
                    root, scrollView, statusBarInset, binding_toolbar);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view makes bind fail at once with the view's name, rather than yielding a
        // binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
