/*
 * Binds a configuration layout with username and display name inputs (each with a TextInputLayout
 * and help text), an instructions text, a logo, the cancel, delete, submit and username help
 * buttons, two insets and the toolbar. bind resolves every child by id in a fixed order. It either
 * returns an immutable binding holding all of them or throws a NullPointerException naming the
 * first missing id. The inflate overloads only create the view tree and delegate to bind.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telrerix.eventsential.R;

public final class ActivitySocialnetworkConfigBinding implements ViewBinding {
  /**
   * Same object as the public root field, since both come from rootView. getRoot returns this one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView displayNameHelp;

  @NonNull
  public final TextInputEditText displayNameInput;

  @NonNull
  public final TextInputLayout displayNameLayout;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final Button submitButton;

  /**
   * Nested toolbar binding rather than the raw toolbar view, so the toolbar's children are reached
   * through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView usernameHelp;

  @NonNull
  public final Button usernameHelpButton;

  @NonNull
  public final TextInputEditText usernameInput;

  @NonNull
  public final TextInputLayout usernameLayout;

  private ActivitySocialnetworkConfigBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelButton, @NonNull Button deleteButton,
      @NonNull TextView displayNameHelp, @NonNull TextInputEditText displayNameInput,
      @NonNull TextInputLayout displayNameLayout, @NonNull TextView instructions,
      @NonNull ImageView logo, @NonNull View navBarInset, @NonNull RelativeLayout root,
      @NonNull View statusBarInset, @NonNull Button submitButton, @NonNull ToolbarBinding toolbar,
      @NonNull TextView usernameHelp, @NonNull Button usernameHelpButton,
      @NonNull TextInputEditText usernameInput, @NonNull TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.displayNameHelp = displayNameHelp;
    this.displayNameInput = displayNameInput;
    this.displayNameLayout = displayNameLayout;
    this.instructions = instructions;
    this.logo = logo;
    this.navBarInset = navBarInset;
    this.root = root;
    this.statusBarInset = statusBarInset;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
    this.usernameHelp = usernameHelp;
    this.usernameHelpButton = usernameHelpButton;
    this.usernameInput = usernameInput;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocialnetworkConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialnetworkConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens separately below. So
    // parent must be non-null whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_socialnetwork_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialnetworkConfigBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block is the failure path. id is set before each lookup, so after a break it
    // still names the view that was not found. The order is fixed, so if deleteButton and
    // usernameLayout are both missing the message names deleteButton.
    missingId: {
      id = R.id.cancelButton;
      // The found view is cast to the declared type on assignment. A view of another class under
      // this id throws ClassCastException, not the missing-view error.
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.displayNameHelp;
      TextView displayNameHelp = ViewBindings.findChildViewById(rootView, id);
      if (displayNameHelp == null) {
        break missingId;
      }

      id = R.id.displayNameInput;
      TextInputEditText displayNameInput = ViewBindings.findChildViewById(rootView, id);
      if (displayNameInput == null) {
        break missingId;
      }

      id = R.id.displayNameLayout;
      TextInputLayout displayNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayNameLayout == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      // Checked only after the earlier lookups pass. So a missing cancelButton is reported before
      // a root that is not a RelativeLayout triggers ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built immediately, so the toolbar binding is created even when a following username view
      // is missing and the call then throws.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.usernameHelp;
      TextView usernameHelp = ViewBindings.findChildViewById(rootView, id);
      if (usernameHelp == null) {
        break missingId;
      }

      id = R.id.usernameHelpButton;
      Button usernameHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (usernameHelpButton == null) {
        break missingId;
      }

      id = R.id.usernameInput;
      TextInputEditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.usernameLayout;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      // rootView is passed both as the private root and as root, so both fields hold the same
      // RelativeLayout.
      return new ActivitySocialnetworkConfigBinding((RelativeLayout) rootView, cancelButton,
          deleteButton, displayNameHelp, displayNameInput, displayNameLayout, instructions, logo,
          navBarInset, root, statusBarInset, submitButton, binding_toolbar, usernameHelp,
          usernameHelpButton, usernameInput, usernameLayout);
    }
    // Reached only through a break. Converts the numeric id into its resource name, so the message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
