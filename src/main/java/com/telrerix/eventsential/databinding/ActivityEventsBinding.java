/*
 * Gives typed access to the children of the activity_events layout, so callers reach each view
 * through a field instead of repeated lookups. Callers either pass a LayoutInflater to inflate,
 * which builds the view tree and forwards it to bind, or call bind directly on an existing tree.
 * bind looks up every child by id and throws an exception naming the first id it cannot find. It
 * runs the private constructor only after every lookup has succeeded, so a returned instance holds
 * no null fields. The avatar child is exposed as its own nested binding object.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;
import com.telrerix.eventsential.ui.other.ESRecyclerView;

public final class ActivityEventsBinding implements ViewBinding {
  /**
   * Top view of the bound tree, returned by getRoot; bind sets it to the same object as the public
   * root field, so both refer to one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button accessCode;

  /**
   * Held as a binding rather than a View: bind passes the found avatar view to AvatarBinding.bind,
   * so callers reach the included layout's children through this object.
   */
  @NonNull
  public final AvatarBinding avatar;

  @NonNull
  public final View backgroundColor;

  @NonNull
  public final ESRecyclerView events;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView login;

  @NonNull
  public final FrameLayout loginContainer;

  @NonNull
  public final TextView myOrganizations;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final ImageView noItemsIcon;

  @NonNull
  public final TextView noItemsText;

  @NonNull
  public final ImageView orgLogo;

  @NonNull
  public final ImageButton previewButton;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final ToggleButton tabPast;

  @NonNull
  public final ToggleButton tabUpcoming;

  /**
   * Private so that instances come only from bind, which has already checked each argument against
   * null.
   */
  private ActivityEventsBinding(@NonNull RelativeLayout rootView, @NonNull Button accessCode,
      @NonNull AvatarBinding avatar, @NonNull View backgroundColor,
      @NonNull ESRecyclerView events, @NonNull RelativeLayout header, @NonNull TextView login,
      @NonNull FrameLayout loginContainer, @NonNull TextView myOrganizations,
      @NonNull View navBarInset, @NonNull ImageView noItemsIcon, @NonNull TextView noItemsText,
      @NonNull ImageView orgLogo, @NonNull ImageButton previewButton, @NonNull RelativeLayout root,
      @NonNull View statusBarInset, @NonNull LinearLayout tabContainer,
      @NonNull ToggleButton tabPast, @NonNull ToggleButton tabUpcoming) {
    this.rootView = rootView;
    this.accessCode = accessCode;
    this.avatar = avatar;
    this.backgroundColor = backgroundColor;
    this.events = events;
    this.header = header;
    this.login = login;
    this.loginContainer = loginContainer;
    this.myOrganizations = myOrganizations;
    this.navBarInset = navBarInset;
    this.noItemsIcon = noItemsIcon;
    this.noItemsText = noItemsText;
    this.orgLogo = orgLogo;
    this.previewButton = previewButton;
    this.root = root;
    this.statusBarInset = statusBarInset;
    this.tabContainer = tabContainer;
    this.tabPast = tabPast;
    this.tabUpcoming = tabUpcoming;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the tree is built detached, and the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout parameters
    // for the root, but makes inflate return the new root rather than the parent, which is what
    // bind needs; attaching is then done by hand. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventsBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the exception below, and reaching
    // the return means all seventeen child lookups succeeded; because they run in a fixed order,
    // only the first missing view is reported.
    missingId: {
      id = R.id.accessCode;
      // findChildViewById returns a generic type, so a view that has this id but a different class
      // fails here with ClassCastException rather than with the missing-id error.
      Button accessCode = ViewBindings.findChildViewById(rootView, id);
      if (accessCode == null) {
        break missingId;
      }

      id = R.id.avatar;
      View avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      // Runs only after the null check, so AvatarBinding.bind always receives a present view.
      AvatarBinding binding_avatar = AvatarBinding.bind(avatar);

      id = R.id.backgroundColor;
      View backgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColor == null) {
        break missingId;
      }

      id = R.id.events;
      ESRecyclerView events = ViewBindings.findChildViewById(rootView, id);
      if (events == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.loginContainer;
      FrameLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.myOrganizations;
      TextView myOrganizations = ViewBindings.findChildViewById(rootView, id);
      if (myOrganizations == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.noItemsIcon;
      ImageView noItemsIcon = ViewBindings.findChildViewById(rootView, id);
      if (noItemsIcon == null) {
        break missingId;
      }

      id = R.id.noItemsText;
      TextView noItemsText = ViewBindings.findChildViewById(rootView, id);
      if (noItemsText == null) {
        break missingId;
      }

      id = R.id.orgLogo;
      ImageView orgLogo = ViewBindings.findChildViewById(rootView, id);
      if (orgLogo == null) {
        break missingId;
      }

      id = R.id.previewButton;
      ImageButton previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      // The root is not looked up by id: the bound view itself is cast, so root and rootView end
      // up as the same object, and a root of another class throws ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tabPast;
      ToggleButton tabPast = ViewBindings.findChildViewById(rootView, id);
      if (tabPast == null) {
        break missingId;
      }

      id = R.id.tabUpcoming;
      ToggleButton tabUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (tabUpcoming == null) {
        break missingId;
      }

      return new ActivityEventsBinding((RelativeLayout) rootView, accessCode, binding_avatar,
          backgroundColor, events, header, login, loginContainer, myOrganizations, navBarInset,
          noItemsIcon, noItemsText, orgLogo, previewButton, root, statusBarInset, tabContainer,
          tabPast, tabUpcoming);
    }
    // getResourceName gives the full package:type/entry form, so the message reads as Missing
    // required view with ID: followed by something like <package>:id/tabPast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
