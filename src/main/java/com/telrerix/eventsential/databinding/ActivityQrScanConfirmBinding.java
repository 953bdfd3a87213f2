/*
 * Binds the QR scan confirmation layout: an avatar, icon, item title and subtitles, a notes input
 * with its layout and help text, a submit button, a footer and the toolbar, all required. Callers
 * either inflate it or pass an existing root view to bind. bind fetches each child by id in a
 * fixed order and returns one binding holding all the references. Any child not found aborts
 * binding with a NullPointerException naming that id, so a partially filled instance never exists.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telrerix.eventsential.R;

public final class ActivityQrScanConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarBinding avatar;

  @NonNull
  public final LinearLayoutCompat footer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final TextView itemSubtitle1;

  @NonNull
  public final TextView itemSubtitle2;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final TextInputEditText notes;

  @NonNull
  public final TextView notesHelp;

  @NonNull
  public final TextInputLayout notesLayout;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Nested toolbar binding, built from the view found under the toolbar id.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityQrScanConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarBinding avatar, @NonNull LinearLayoutCompat footer, @NonNull ImageView icon,
      @NonNull FrameLayout iconContainer, @NonNull TextView itemSubtitle1,
      @NonNull TextView itemSubtitle2, @NonNull TextView itemTitle, @NonNull View navBarInset,
      @NonNull TextInputEditText notes, @NonNull TextView notesHelp,
      @NonNull TextInputLayout notesLayout, @NonNull View statusBarInset, @NonNull Button submit,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.footer = footer;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.itemSubtitle1 = itemSubtitle1;
    this.itemSubtitle2 = itemSubtitle2;
    this.itemTitle = itemTitle;
    this.navBarInset = navBarInset;
    this.notes = notes;
    this.notesHelp = notesHelp;
    this.notesLayout = notesLayout;
    this.statusBarInset = statusBarInset;
    this.submit = submit;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrScanConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrScanConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is a separate step below. So
    // parent must be non-null whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_qr_scan_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrScanConfirmBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block is the failure path. id is assigned before each lookup, so after a break
    // it holds the id of the view that was missing. Lookups run top to bottom, so if footer and
    // title are both absent the message names footer.
    missingId: {
      id = R.id.avatar;
      View avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      // Runs as soon as the avatar is found, before the remaining lookups. So the avatar binding
      // is built even when a later view is missing and the whole call then throws.
      AvatarBinding binding_avatar = AvatarBinding.bind(avatar);

      id = R.id.footer;
      // findChildViewById returns whatever type the receiving variable declares. A view of another
      // class under this id fails with ClassCastException, not with the missing-view error.
      LinearLayoutCompat footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconContainer;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.itemSubtitle1;
      TextView itemSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (itemSubtitle1 == null) {
        break missingId;
      }

      id = R.id.itemSubtitle2;
      TextView itemSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (itemSubtitle2 == null) {
        break missingId;
      }

      id = R.id.itemTitle;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.notes;
      TextInputEditText notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notesHelp;
      TextView notesHelp = ViewBindings.findChildViewById(rootView, id);
      if (notesHelp == null) {
        break missingId;
      }

      id = R.id.notesLayout;
      TextInputLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
      if (notesLayout == null) {
        break missingId;
      }

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built only after every other child was found, since toolbar is the last lookup.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only when every lookup succeeded. The cast requires the layout root to be a
      // RelativeLayout.
      return new ActivityQrScanConfirmBinding((RelativeLayout) rootView, binding_avatar, footer,
          icon, iconContainer, itemSubtitle1, itemSubtitle2, itemTitle, navBarInset, notes,
          notesHelp, notesLayout, statusBarInset, submit, subtitle, title, binding_toolbar);
    }
    // Reached only through a break. Turns the numeric id into its resource name, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
