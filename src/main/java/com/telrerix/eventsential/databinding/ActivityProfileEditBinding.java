/*
 * Exposes the views of the activity_profile_edit layout as typed final fields, built once from an
 * inflated tree. inflate creates the tree and passes its root to bind, and bind can also be called
 * on a tree inflated elsewhere. bind finds all thirty-two required views by id and wraps the
 * avatar and toolbar views in their own AvatarBinding and ToolbarBinding. If any view is missing,
 * it throws an exception naming the first missing id instead of returning a partial binding. There
 * is no public root field here, so the root is reached only through getRoot.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityProfileEditBinding implements ViewBinding {
    /**
     * The layout root, cast to RelativeLayout by bind and reachable only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A nested binding built by AvatarBinding.bind from the view with id avatar; that raw View is
     * not stored.
     */
    @NonNull
    public final AvatarBinding avatar;

    @NonNull
    public final RelativeLayout avatarContainer;

    @NonNull
    public final LinearLayout avatarTextContainer;

    @NonNull
    public final TextView avatarTextValue;

    @NonNull
    public final ProgressBar avatarUploadProgressBar;

    @NonNull
    public final LinearLayout avatarUploadProgressContainer;

    @NonNull
    public final LinearLayout bioContainer;

    @NonNull
    public final TextView bioValue;

    @NonNull
    public final ImageButton camera;

    @NonNull
    public final TextView emailHelpText;

    @NonNull
    public final LinearLayout emailsContainer;

    @NonNull
    public final TextView emailsHeader;

    @NonNull
    public final LinearLayout firstNameContainer;

    @NonNull
    public final TextView firstNameValue;

    @NonNull
    public final ImageButton gallery;

    @NonNull
    public final LinearLayout lastNameContainer;

    @NonNull
    public final TextView lastNameValue;

    @NonNull
    public final View navBarInset;

    @NonNull
    public final LinearLayout organizationContainer;

    @NonNull
    public final TextView organizationValue;

    @NonNull
    public final LinearLayout phoneContainer;

    @NonNull
    public final TextView phoneValue;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LinearLayout socialNetworksContainer;

    @NonNull
    public final TextView socialNetworksHeader;

    @NonNull
    public final TextView socialNetworksItem;

    @NonNull
    public final View statusBarInset;

    @NonNull
    public final LinearLayout titleContainer;

    @NonNull
    public final TextView titleValue;

    /**
     * A nested binding built by ToolbarBinding.bind from the view with id toolbar, not that view
     * itself.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final LinearLayout websiteContainer;

    @NonNull
    public final TextView websiteValue;

    /**
     * Takes the thirty-two views in alphabetical field order, which is also the order in which
     * bind looks them up. Only bind calls this, once every lookup has succeeded.
     */
    private ActivityProfileEditBinding(@NonNull RelativeLayout rootView,
            @NonNull AvatarBinding avatar, @NonNull RelativeLayout avatarContainer,
            @NonNull LinearLayout avatarTextContainer, @NonNull TextView avatarTextValue,
            @NonNull ProgressBar avatarUploadProgressBar,
            @NonNull LinearLayout avatarUploadProgressContainer, @NonNull LinearLayout bioContainer,
            @NonNull TextView bioValue, @NonNull ImageButton camera,
            @NonNull TextView emailHelpText, @NonNull LinearLayout emailsContainer,
            @NonNull TextView emailsHeader, @NonNull LinearLayout firstNameContainer,
            @NonNull TextView firstNameValue, @NonNull ImageButton gallery,
            @NonNull LinearLayout lastNameContainer, @NonNull TextView lastNameValue,
            @NonNull View navBarInset, @NonNull LinearLayout organizationContainer,
            @NonNull TextView organizationValue, @NonNull LinearLayout phoneContainer,
            @NonNull TextView phoneValue, @NonNull ScrollView scrollView,
            @NonNull LinearLayout socialNetworksContainer,
            @NonNull TextView socialNetworksHeader, @NonNull TextView socialNetworksItem,
            @NonNull View statusBarInset, @NonNull LinearLayout titleContainer,
            @NonNull TextView titleValue, @NonNull ToolbarBinding toolbar,
            @NonNull LinearLayout websiteContainer, @NonNull TextView websiteValue) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.avatarContainer = avatarContainer;
        this.avatarTextContainer = avatarTextContainer;
        this.avatarTextValue = avatarTextValue;
        this.avatarUploadProgressBar = avatarUploadProgressBar;
        this.avatarUploadProgressContainer = avatarUploadProgressContainer;
        this.bioContainer = bioContainer;
        this.bioValue = bioValue;
        this.camera = camera;
        this.emailHelpText = emailHelpText;
        this.emailsContainer = emailsContainer;
        this.emailsHeader = emailsHeader;
        this.firstNameContainer = firstNameContainer;
        this.firstNameValue = firstNameValue;
        this.gallery = gallery;
        this.lastNameContainer = lastNameContainer;
        this.lastNameValue = lastNameValue;
        this.navBarInset = navBarInset;
        this.organizationContainer = organizationContainer;
        this.organizationValue = organizationValue;
        this.phoneContainer = phoneContainer;
        this.phoneValue = phoneValue;
        this.scrollView = scrollView;
        this.socialNetworksContainer = socialNetworksContainer;
        this.socialNetworksHeader = socialNetworksHeader;
        this.socialNetworksItem = socialNetworksItem;
        this.statusBarInset = statusBarInset;
        this.titleContainer = titleContainer;
        this.titleValue = titleValue;
        this.toolbar = toolbar;
        this.websiteContainer = websiteContainer;
        this.websiteValue = websiteValue;
    }

    /**
     * This is the ViewBinding contract method, and the only way to reach the root, since the field
     * is private.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): the root gets no layout params from a parent
     * and is attached nowhere.
     */
    @NonNull
    public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This passes false so the inflater uses parent only for layout params. Attaching, if
        // requested, is done by addView below, so root stays the inflated layout rather than the
        // parent that LayoutInflater.inflate returns when it attaches.
        View root = inflater.inflate(R.layout.activity_profile_edit, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects rootView to be a RelativeLayout. The cast happens only in the final constructor
     * call, so a wrong root type surfaces as ClassCastException after all lookups pass.
     */
    @NonNull
    public static ActivityProfileEditBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is set before each lookup so a break leaves it naming the failed view. For
            // example, if the layout lacks only camera, the first eight lookups succeed and the
            // ninth breaks with id = R.id.camera, which the message below then names.
            id = R.id.avatar;
            // Kept as a plain View because it is only handed to AvatarBinding.bind and is never
            // stored itself.
            View avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            // Called before the remaining lookups, so the avatar binding is built even when a
            // later view turns out to be missing and the whole call then throws.
            AvatarBinding binding_avatar = AvatarBinding.bind(avatar);

            id = R.id.avatarContainer;
            // The generic result is cast to RelativeLayout at this assignment; a view with this id
            // but another class throws ClassCastException here instead of breaking out.
            RelativeLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
            if (avatarContainer == null) {
                break missingId;
            }

            id = R.id.avatarTextContainer;
            LinearLayout avatarTextContainer = ViewBindings.findChildViewById(rootView, id);
            if (avatarTextContainer == null) {
                break missingId;
            }

            id = R.id.avatarTextValue;
            TextView avatarTextValue = ViewBindings.findChildViewById(rootView, id);
            if (avatarTextValue == null) {
                break missingId;
            }

            id = R.id.avatarUploadProgressBar;
            ProgressBar avatarUploadProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (avatarUploadProgressBar == null) {
                break missingId;
            }

            id = R.id.avatarUploadProgressContainer;
            LinearLayout avatarUploadProgressContainer = ViewBindings.findChildViewById(rootView, id);
            if (avatarUploadProgressContainer == null) {
                break missingId;
            }

            id = R.id.bioContainer;
            LinearLayout bioContainer = ViewBindings.findChildViewById(rootView, id);
            if (bioContainer == null) {
                break missingId;
            }

            id = R.id.bioValue;
            TextView bioValue = ViewBindings.findChildViewById(rootView, id);
            if (bioValue == null) {
                break missingId;
            }

            id = R.id.camera;
            ImageButton camera = ViewBindings.findChildViewById(rootView, id);
            if (camera == null) {
                break missingId;
            }

            id = R.id.emailHelpText;
            TextView emailHelpText = ViewBindings.findChildViewById(rootView, id);
            if (emailHelpText == null) {
                break missingId;
            }

            id = R.id.emailsContainer;
            LinearLayout emailsContainer = ViewBindings.findChildViewById(rootView, id);
            if (emailsContainer == null) {
                break missingId;
            }

            id = R.id.emailsHeader;
            TextView emailsHeader = ViewBindings.findChildViewById(rootView, id);
            if (emailsHeader == null) {
                break missingId;
            }

            id = R.id.firstNameContainer;
            LinearLayout firstNameContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstNameContainer == null) {
                break missingId;
            }

            id = R.id.firstNameValue;
            TextView firstNameValue = ViewBindings.findChildViewById(rootView, id);
            if (firstNameValue == null) {
                break missingId;
            }

            id = R.id.gallery;
            ImageButton gallery = ViewBindings.findChildViewById(rootView, id);
            if (gallery == null) {
                break missingId;
            }

            id = R.id.lastNameContainer;
            LinearLayout lastNameContainer = ViewBindings.findChildViewById(rootView, id);
            if (lastNameContainer == null) {
                break missingId;
            }

            id = R.id.lastNameValue;
            TextView lastNameValue = ViewBindings.findChildViewById(rootView, id);
            if (lastNameValue == null) {
                break missingId;
            }

            // Declared as plain View, so any view class with this id is accepted; statusBarInset
            // below works the same way.
            id = R.id.navBarInset;
            View navBarInset = ViewBindings.findChildViewById(rootView, id);
            if (navBarInset == null) {
                break missingId;
            }

            id = R.id.organizationContainer;
            LinearLayout organizationContainer = ViewBindings.findChildViewById(rootView, id);
            if (organizationContainer == null) {
                break missingId;
            }

            id = R.id.organizationValue;
            TextView organizationValue = ViewBindings.findChildViewById(rootView, id);
            if (organizationValue == null) {
                break missingId;
            }

            id = R.id.phoneContainer;
            LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
            if (phoneContainer == null) {
                break missingId;
            }

            id = R.id.phoneValue;
            TextView phoneValue = ViewBindings.findChildViewById(rootView, id);
            if (phoneValue == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.socialNetworksContainer;
            LinearLayout socialNetworksContainer = ViewBindings.findChildViewById(rootView, id);
            if (socialNetworksContainer == null) {
                break missingId;
            }

            id = R.id.socialNetworksHeader;
            TextView socialNetworksHeader = ViewBindings.findChildViewById(rootView, id);
            if (socialNetworksHeader == null) {
                break missingId;
            }

            id = R.id.socialNetworksItem;
            TextView socialNetworksItem = ViewBindings.findChildViewById(rootView, id);
            if (socialNetworksItem == null) {
                break missingId;
            }

            id = R.id.statusBarInset;
            View statusBarInset = ViewBindings.findChildViewById(rootView, id);
            if (statusBarInset == null) {
                break missingId;
            }

            id = R.id.titleContainer;
            LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            id = R.id.titleValue;
            TextView titleValue = ViewBindings.findChildViewById(rootView, id);
            if (titleValue == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // As with the avatar, this stays a plain View and is only passed on to
            // ToolbarBinding.bind.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Built before websiteContainer and websiteValue are checked, so it is created even
            // when one of those is missing and bind then throws.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.websiteContainer;
            LinearLayout websiteContainer = ViewBindings.findChildViewById(rootView, id);
            if (websiteContainer == null) {
                break missingId;
            }

            id = R.id.websiteValue;
            TextView websiteValue = ViewBindings.findChildViewById(rootView, id);
            if (websiteValue == null) {
                break missingId;
            }

            // Reached only when all thirty-two lookups succeeded; the RelativeLayout cast here is
            // the only check on the root's type.
            return new ActivityProfileEditBinding((RelativeLayout) rootView, binding_avatar,
                    avatarContainer, avatarTextContainer, avatarTextValue,
                    avatarUploadProgressBar, avatarUploadProgressContainer, bioContainer, bioValue,
                    camera, emailHelpText, emailsContainer, emailsHeader, firstNameContainer,
                    firstNameValue, gallery, lastNameContainer, lastNameValue, navBarInset,
                    organizationContainer, organizationValue, phoneContainer, phoneValue,
                    scrollView, socialNetworksContainer, socialNetworksHeader, socialNetworksItem,
                    statusBarInset, titleContainer, titleValue, binding_toolbar, websiteContainer,
                    websiteValue);
        }
        // Reached only through a break; getResourceName turns the id left in id into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view makes bind fail at once with that view's name, rather than yielding a
        // binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
