/*
 * Holds typed references to the five views of the external authentication screen under a
 * FrameLayout root. inflate builds R.layout.activity_external_auth_handler and passes its root to
 * bind. bind finds errorContainer, loadingContainer, message, spinner and verificationEmailHelp in
 * that order and throws on the first one missing. No nested bindings are involved.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityExternalAuthHandlerBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so getRoot returns it without a cast; bind casts the root when building
   * the instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView verificationEmailHelp;

  private ActivityExternalAuthHandlerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout errorContainer, @NonNull LinearLayout loadingContainer,
      @NonNull TextView message, @NonNull ProgressBar spinner,
      @NonNull TextView verificationEmailHelp) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.loadingContainer = loadingContainer;
    this.message = message;
    this.spinner = spinner;
    this.verificationEmailHelp = verificationEmailHelp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExternalAuthHandlerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExternalAuthHandlerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root, not the parent; attaching needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_external_auth_handler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExternalAuthHandlerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception below.
    int id;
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

      id = R.id.spinner;
      // Assigned as ProgressBar, so a view of another class with this ID throws ClassCastException
      // instead of breaking out.
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.verificationEmailHelp;
      TextView verificationEmailHelp = ViewBindings.findChildViewById(rootView, id);
      if (verificationEmailHelp == null) {
        break missingId;
      }

      // All five lookups succeeded at this point; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ActivityExternalAuthHandlerBinding((FrameLayout) rootView, errorContainer,
          loadingContainer, message, spinner, verificationEmailHelp);
    }
    // Only reached by a break, so id holds the first ID not found; later IDs are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
