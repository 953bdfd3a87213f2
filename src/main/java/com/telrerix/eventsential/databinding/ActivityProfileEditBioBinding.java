/*
 * Binds the activity_profile_edit_bio layout, a RelativeLayout root with an EditText, two inset
 * views and a toolbar, into typed final fields. inflate creates the tree and hands it to bind.
 * bind looks up four children by id, wraps the toolbar in a ToolbarBinding, and throws an
 * exception naming the first missing id.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityProfileEditBioBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText bio;

    @NonNull
    public final View navBarInset;

    /**
     * The same object as rootView, exposed publicly as well as through getRoot.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final View statusBarInset;

    @NonNull
    public final ToolbarBinding toolbar;

    private ActivityProfileEditBioBinding(@NonNull RelativeLayout rootView, @NonNull EditText bio,
            @NonNull View navBarInset, @NonNull RelativeLayout root,
            @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.bio = bio;
        this.navBarInset = navBarInset;
        this.root = root;
        this.statusBarInset = statusBarInset;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProfileEditBioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileEditBioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params only; attaching is done by addView below,
        // so root stays the inflated layout.
        View root = inflater.inflate(R.layout.activity_profile_edit_bio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileEditBioBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.bio;
            EditText bio = ViewBindings.findChildViewById(rootView, id);
            if (bio == null) {
                break missingId;
            }

            id = R.id.navBarInset;
            View navBarInset = ViewBindings.findChildViewById(rootView, id);
            if (navBarInset == null) {
                break missingId;
            }

            // The root needs no lookup and is rootView cast directly; it runs after two lookups,
            // so a non-RelativeLayout root fails here with ClassCastException.
            RelativeLayout root = (RelativeLayout) rootView;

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
            // Reached only after the null check, so ToolbarBinding.bind never receives a missing
            // view.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            return new ActivityProfileEditBioBinding((RelativeLayout) rootView, bio, navBarInset,
                    root, statusBarInset, binding_toolbar);
        }
        // Reached only through a break; id still holds the view whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
