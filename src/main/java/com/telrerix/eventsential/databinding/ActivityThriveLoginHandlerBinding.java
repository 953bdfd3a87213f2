/*
 * Binds the activity_thrive_login_handler layout to typed fields. inflate turns the layout into
 * views and hands the root to bind. bind looks up eight child views by ID, checks each for null,
 * and builds one holder whose fields are set once in the private constructor. Callers reach the
 * root through getRoot and the children through the public final fields. If the layout lacks any
 * child, bind throws a NullPointerException naming that ID, so a binding is never built with a
 * missing view.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityThriveLoginHandlerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button restartApp;

  @NonNull
  public final TextView restartHelp;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final Button terminateHLSession;

  @NonNull
  public final TextView terminateHLSessionHelp;

  private ActivityThriveLoginHandlerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout errorContainer, @NonNull LinearLayout loadingContainer,
      @NonNull TextView message, @NonNull Button restartApp, @NonNull TextView restartHelp,
      @NonNull ProgressBar spinner, @NonNull Button terminateHLSession,
      @NonNull TextView terminateHLSessionHelp) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.loadingContainer = loadingContainer;
    this.message = message;
    this.restartApp = restartApp;
    this.restartHelp = restartHelp;
    this.spinner = spinner;
    this.terminateHLSession = terminateHLSession;
    this.terminateHLSessionHelp = terminateHLSessionHelp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThriveLoginHandlerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThriveLoginHandlerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attach is
    // always false here. Attaching is done by addView below, so an attachToParent of true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_thrive_login_handler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThriveLoginHandlerBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before the lookup. When a lookup returns null, the break
    // leaves id holding the failed ID, and the code after the block reports it. Lookups run in
    // field order, so only the first missing view is named.
    missingId: {
      id = R.id.errorContainer;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.restartApp;
      Button restartApp = ViewBindings.findChildViewById(rootView, id);
      if (restartApp == null) {
        break missingId;
      }

      id = R.id.restartHelp;
      TextView restartHelp = ViewBindings.findChildViewById(rootView, id);
      if (restartHelp == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.terminateHLSession;
      Button terminateHLSession = ViewBindings.findChildViewById(rootView, id);
      if (terminateHLSession == null) {
        break missingId;
      }

      id = R.id.terminateHLSessionHelp;
      TextView terminateHLSessionHelp = ViewBindings.findChildViewById(rootView, id);
      if (terminateHLSessionHelp == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A layout whose top element is not a FrameLayout
      // fails here with a ClassCastException instead of the missing-ID error.
      return new ActivityThriveLoginHandlerBinding((FrameLayout) rootView, errorContainer,
          loadingContainer, message, restartApp, restartHelp, spinner, terminateHLSession,
          terminateHLSessionHelp);
    }
    // Reached only through a break. getResourceName gives the full name in package:type/entry
    // form, for example ending in id/spinner when the spinner lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
