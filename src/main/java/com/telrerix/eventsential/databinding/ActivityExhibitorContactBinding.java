/*
 * Gives typed access to the children of the activity_exhibitor_contact layout: two buttons, a text
 * view, a Material text input with its TextInputLayout, two plain inset views and an included
 * toolbar exposed as a ToolbarBinding. inflate builds the tree and hands it to bind. bind checks
 * eight children by id in a fixed order and throws on the first absent one, so a returned binding
 * holds no null fields.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telrerix.eventsential.R;

public final class ActivityExhibitorContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView instructions;

  /**
   * Bound separately from messageLayout; the TextInputEditText and the TextInputLayout each need
   * their own id in the layout, or bind fails.
   */
  @NonNull
  public final TextInputEditText message;

  @NonNull
  public final TextInputLayout messageLayout;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Button send;

  @NonNull
  public final View statusBarInset;

  /**
   * A nested binding: bind hands the found toolbar view to ToolbarBinding.bind, so callers reach
   * the toolbar's children through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityExhibitorContactBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull TextView instructions, @NonNull TextInputEditText message,
      @NonNull TextInputLayout messageLayout, @NonNull View navBarInset,
      @NonNull RelativeLayout root, @NonNull Button send, @NonNull View statusBarInset,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.instructions = instructions;
    this.message = message;
    this.messageLayout = messageLayout;
    this.navBarInset = navBarInset;
    this.root = root;
    this.send = send;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExhibitorContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExhibitorContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout parameters; attaching happens through
    // addView so that bind receives the new root rather than the parent.
    View root = inflater.inflate(R.layout.activity_exhibitor_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExhibitorContactBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the exception below can name the first view that was not
    // found; for example, a layout lacking both send and toolbar reports send, since send is
    // checked earlier.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.message;
      TextInputEditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageLayout;
      TextInputLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      // A cast of the bound view itself, not a lookup, so root and rootView are one object; it
      // sits between lookups without changing id.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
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
      // Reached only after the null check, so ToolbarBinding.bind always receives a present view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityExhibitorContactBinding((RelativeLayout) rootView, cancel, instructions,
          message, messageLayout, navBarInset, root, send, statusBarInset, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
