/*
 * Gives the organisation identity unlink screen typed, non-null references to the views of its
 * layout, so the activity reads fields instead of repeating lookups. Either inflate overload
 * builds the view tree from the layout resource and passes its root to bind. bind looks up each
 * required child by id, wraps the toolbar view in its own binding, and calls the private
 * constructor only when every lookup succeeds. If any view is absent, bind throws instead of
 * returning a partial binding, so every public field can be used without null checks.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityOrgIdentityUnlinkBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value returned by getRoot; bind requires it to be a
   * RelativeLayout and casts to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout authContainer;

  @NonNull
  public final TextView authHelpText;

  @NonNull
  public final LinearLayout emailsContainer;

  @NonNull
  public final TextView emailsHelpText;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextView title;

  /**
   * Holds a nested binding rather than a raw view; bind builds it from the view found under
   * R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityOrgIdentityUnlinkBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout authContainer, @NonNull TextView authHelpText,
      @NonNull LinearLayout emailsContainer, @NonNull TextView emailsHelpText,
      @NonNull TextView instructions, @NonNull View navBarInset, @NonNull View statusBarInset,
      @NonNull Button submit, @NonNull TextView title, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.authContainer = authContainer;
    this.authHelpText = authHelpText;
    this.emailsContainer = emailsContainer;
    this.emailsHelpText = emailsHelpText;
    this.instructions = instructions;
    this.navBarInset = navBarInset;
    this.statusBarInset = statusBarInset;
    this.submit = submit;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrgIdentityUnlinkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrgIdentityUnlinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, not the parent;
    // a given parent only supplies layout params here, and attaching happens explicitly below.
    View root = inflater.inflate(R.layout.activity_org_identity_unlink, parent, false);
    // Callers passing true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrgIdentityUnlinkBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that failed,
    // which the error path below reads.
    int id;
    // Each break jumps past the return to the error path, and the return is the only normal exit.
    // Lookups run in a fixed order, so if both authContainer and submit are missing, authContainer
    // is the one reported.
    missingId: {
      id = R.id.authContainer;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null on no match. The result is assigned to the declared widget type,
      // so a view of another type under this id throws ClassCastException instead of a missing-id
      // error.
      LinearLayout authContainer = ViewBindings.findChildViewById(rootView, id);
      if (authContainer == null) {
        break missingId;
      }

      id = R.id.authHelpText;
      TextView authHelpText = ViewBindings.findChildViewById(rootView, id);
      if (authHelpText == null) {
        break missingId;
      }

      id = R.id.emailsContainer;
      LinearLayout emailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailsContainer == null) {
        break missingId;
      }

      id = R.id.emailsHelpText;
      TextView emailsHelpText = ViewBindings.findChildViewById(rootView, id);
      if (emailsHelpText == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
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
      // Runs only after the null check, so ToolbarBinding.bind always receives the found view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Throws ClassCastException if the layout's root is not a RelativeLayout, even after every
      // lookup has passed.
      return new ActivityOrgIdentityUnlinkBinding((RelativeLayout) rootView, authContainer,
          authHelpText, emailsContainer, emailsHelpText, instructions, navBarInset, statusBarInset,
          submit, title, binding_toolbar);
    }
    // getResourceName gives the full package:type/entry form, so a missing submit button yields a
    // message ending in :id/submit.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so code that handles a layout mismatch has to catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
