/*
 * Binds the activity_hl_login layout to typed fields: username and password inputs, a password
 * TextInputLayout, submit and close buttons, a header, logo, footer, a rider text and two inset
 * views. inflate inflates the layout and passes its root to bind. bind resolves the twelve
 * looked-up ids in order and throws naming the first missing one, so a returned instance has no
 * null field. The root itself is exposed both through getRoot and as outerContainer.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.telrerix.eventsential.R;

public final class ActivityHlLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout formFieldContainer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final View navBarInset;

  /**
   * Same object as rootView; bind assigns it by casting the root, so no lookup or id check applies
   * to it.
   */
  @NonNull
  public final RelativeLayout outerContainer;

  @NonNull
  public final EditText passwordInput;

  /**
   * Found by its own id, separately from passwordInput, so both ids must resolve for bind to
   * succeed.
   */
  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView rider;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText usernameInput;

  /**
   * Private, so only bind creates instances, after every required lookup has returned non-null.
   */
  private ActivityHlLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton close,
      @NonNull LinearLayout footer, @NonNull LinearLayout formFieldContainer,
      @NonNull RelativeLayout header, @NonNull ImageView logo, @NonNull View navBarInset,
      @NonNull RelativeLayout outerContainer, @NonNull EditText passwordInput,
      @NonNull TextInputLayout passwordLayout, @NonNull TextView rider,
      @NonNull View statusBarInset, @NonNull Button submitButton,
      @NonNull EditText usernameInput) {
    this.rootView = rootView;
    this.close = close;
    this.footer = footer;
    this.formFieldContainer = formFieldContainer;
    this.header = header;
    this.logo = logo;
    this.navBarInset = navBarInset;
    this.outerContainer = outerContainer;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.rider = rider;
    this.statusBarInset = statusBarInset;
    this.submitButton = submitButton;
    this.usernameInput = usernameInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHlLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHlLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params while attach stays false; the root is added to parent
    // afterwards only if attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_hl_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHlLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name.
    int id;
    // A failed lookup breaks to the throw with id at that view. The order is fixed, so if header
    // and logo were both missing, header would be the one reported.
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.formFieldContainer;
      LinearLayout formFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (formFieldContainer == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      // Taken from the root by cast, not by lookup, so id is not updated here. A root that is not
      // a RelativeLayout fails with ClassCastException.
      RelativeLayout outerContainer = (RelativeLayout) rootView;

      id = R.id.passwordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      // The result is typed as the Material TextInputLayout. A view with this id of another type
      // fails on assignment with ClassCastException rather than with the missing-view message.
      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.rider;
      TextView rider = ViewBindings.findChildViewById(rootView, id);
      if (rider == null) {
        break missingId;
      }

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      // Typed as Button, so the view found under submitButton must be a Button or a subclass of
      // it.
      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.usernameInput;
      EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null. rootView appears twice, as the
      // private root and as outerContainer.
      return new ActivityHlLoginBinding((RelativeLayout) rootView, close, footer, formFieldContainer,
          header, logo, navBarInset, outerContainer, passwordInput, passwordLayout, rider,
          statusBarInset, submitButton, usernameInput);
    }
    // For example, if usernameInput is the only missing view, id still holds R.id.usernameInput
    // and the message ends in id/usernameInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
