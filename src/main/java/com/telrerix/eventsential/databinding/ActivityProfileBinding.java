/*
 * Collects every view the profile screen needs from its layout into typed, non-null fields,
 * including nested bindings for the avatar and toolbar includes. inflate turns the layout into a
 * view tree and passes the root to bind. bind resolves each child by id in field order, wrapping
 * the avatar and toolbar views as it reaches them. A binding is constructed only when all lookups
 * succeed; otherwise bind throws with the resource name of the first missing id. getRoot returns
 * the RelativeLayout root, while the scrolling content is reached through scrollView.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it receives to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Checked first in bind, so a layout lacking it is reported before any other missing view.
   */
  @NonNull
  public final LinearLayout accountLinkCardsContainer;

  /**
   * Nested binding for the avatar include, created in bind from the view under R.id.avatar before
   * the remaining lookups run.
   */
  @NonNull
  public final AvatarBinding avatar;

  @NonNull
  public final TextView changePassword;

  @NonNull
  public final TextView editProfile;

  @NonNull
  public final RelativeLayout editProfileContainer;

  @NonNull
  public final ImageView editProfileDisclosure;

  @NonNull
  public final ImageView editProfileWarning;

  @NonNull
  public final TextView email;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final Button invalidateSession;

  @NonNull
  public final TextView name;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final TextView preferencesBody;

  @NonNull
  public final RelativeLayout preferencesCard;

  @NonNull
  public final ImageView preferencesLogo;

  @NonNull
  public final Button preferencesManage;

  @NonNull
  public final TextView preferencesTitle;

  /**
   * Lookups go through the root's children and their descendants, so views placed inside this
   * ScrollView are still found by bind.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView socialNetworks;

  @NonNull
  public final RelativeLayout socialNetworksContainer;

  @NonNull
  public final ImageView socialNetworksDisclosure;

  @NonNull
  public final View statusBarInset;

  /**
   * Nested binding for the toolbar include; it is the last view resolved, so it is built only
   * after all other lookups have passed.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind, which has checked every argument for null. The
   * argument order must match the constructor call at the end of bind, and several arguments share
   * a type, so a swapped pair would still compile.
   */
  private ActivityProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout accountLinkCardsContainer, @NonNull AvatarBinding avatar,
      @NonNull TextView changePassword, @NonNull TextView editProfile,
      @NonNull RelativeLayout editProfileContainer, @NonNull ImageView editProfileDisclosure,
      @NonNull ImageView editProfileWarning, @NonNull TextView email,
      @NonNull RelativeLayout headerContainer, @NonNull Button invalidateSession,
      @NonNull TextView name, @NonNull View navBarInset, @NonNull TextView preferencesBody,
      @NonNull RelativeLayout preferencesCard, @NonNull ImageView preferencesLogo,
      @NonNull Button preferencesManage, @NonNull TextView preferencesTitle,
      @NonNull ScrollView scrollView, @NonNull TextView socialNetworks,
      @NonNull RelativeLayout socialNetworksContainer,
      @NonNull ImageView socialNetworksDisclosure, @NonNull View statusBarInset,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.accountLinkCardsContainer = accountLinkCardsContainer;
    this.avatar = avatar;
    this.changePassword = changePassword;
    this.editProfile = editProfile;
    this.editProfileContainer = editProfileContainer;
    this.editProfileDisclosure = editProfileDisclosure;
    this.editProfileWarning = editProfileWarning;
    this.email = email;
    this.headerContainer = headerContainer;
    this.invalidateSession = invalidateSession;
    this.name = name;
    this.navBarInset = navBarInset;
    this.preferencesBody = preferencesBody;
    this.preferencesCard = preferencesCard;
    this.preferencesLogo = preferencesLogo;
    this.preferencesManage = preferencesManage;
    this.preferencesTitle = preferencesTitle;
    this.scrollView = scrollView;
    this.socialNetworks = socialNetworks;
    this.socialNetworksContainer = socialNetworksContainer;
    this.socialNetworksDisclosure = socialNetworksDisclosure;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself rather than the parent;
    // attaching, when asked for, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the error path with id still set to that lookup's id; the return
    // below is the only normal way out of the block.
    missingId: {
      id = R.id.accountLinkCardsContainer;
      // The declared type must match the view in the layout; a mismatch throws ClassCastException
      // on assignment rather than a missing-id error.
      LinearLayout accountLinkCardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountLinkCardsContainer == null) {
        break missingId;
      }

      id = R.id.avatar;
      // Kept as a plain View because it only feeds AvatarBinding.bind; the views inside the avatar
      // are reached through the avatar field.
      View avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so if a later one fails, this nested binding is simply
      // discarded with the rest of the partial results.
      AvatarBinding binding_avatar = AvatarBinding.bind(avatar);

      id = R.id.changePassword;
      TextView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.editProfile;
      TextView editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.editProfileContainer;
      RelativeLayout editProfileContainer = ViewBindings.findChildViewById(rootView, id);
      if (editProfileContainer == null) {
        break missingId;
      }

      id = R.id.editProfileDisclosure;
      ImageView editProfileDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (editProfileDisclosure == null) {
        break missingId;
      }

      id = R.id.editProfileWarning;
      ImageView editProfileWarning = ViewBindings.findChildViewById(rootView, id);
      if (editProfileWarning == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.invalidateSession;
      Button invalidateSession = ViewBindings.findChildViewById(rootView, id);
      if (invalidateSession == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.preferencesBody;
      TextView preferencesBody = ViewBindings.findChildViewById(rootView, id);
      if (preferencesBody == null) {
        break missingId;
      }

      id = R.id.preferencesCard;
      RelativeLayout preferencesCard = ViewBindings.findChildViewById(rootView, id);
      if (preferencesCard == null) {
        break missingId;
      }

      id = R.id.preferencesLogo;
      ImageView preferencesLogo = ViewBindings.findChildViewById(rootView, id);
      if (preferencesLogo == null) {
        break missingId;
      }

      id = R.id.preferencesManage;
      Button preferencesManage = ViewBindings.findChildViewById(rootView, id);
      if (preferencesManage == null) {
        break missingId;
      }

      id = R.id.preferencesTitle;
      TextView preferencesTitle = ViewBindings.findChildViewById(rootView, id);
      if (preferencesTitle == null) {
        break missingId;
      }

      // Must be a ScrollView, since that is the type the field and the constructor require.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.socialNetworks;
      TextView socialNetworks = ViewBindings.findChildViewById(rootView, id);
      if (socialNetworks == null) {
        break missingId;
      }

      id = R.id.socialNetworksContainer;
      RelativeLayout socialNetworksContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialNetworksContainer == null) {
        break missingId;
      }

      id = R.id.socialNetworksDisclosure;
      ImageView socialNetworksDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (socialNetworksDisclosure == null) {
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
      // Created only after the toolbar view passes its null check, so ToolbarBinding.bind never
      // receives null.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast throws ClassCastException if the layout root is not a RelativeLayout, even after
      // all lookups have passed.
      return new ActivityProfileBinding((RelativeLayout) rootView, accountLinkCardsContainer,
          binding_avatar, changePassword, editProfile, editProfileContainer, editProfileDisclosure,
          editProfileWarning, email, headerContainer, invalidateSession, name, navBarInset,
          preferencesBody, preferencesCard, preferencesLogo, preferencesManage, preferencesTitle,
          scrollView, socialNetworks, socialNetworksContainer, socialNetworksDisclosure,
          statusBarInset, binding_toolbar);
    }
    // getResourceName gives the package:type/entry form, so a layout without the preferences card
    // yields a message ending in :id/preferencesCard.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so callers handling a mismatched layout need
    // to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
