/*
 * Binds the activity_thrive_logout_handler layout: inflate builds the views, bind finds the
 * message and spinner children, and the result holds them along with the RelativeLayout root.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityThriveLogoutHandlerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar spinner;

  private ActivityThriveLogoutHandlerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView message, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.message = message;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThriveLogoutHandlerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThriveLogoutHandlerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false in the inflater call and done through addView only when asked, so the
    // root is added to parent at most once.
    View root = inflater.inflate(R.layout.activity_thrive_logout_handler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThriveLogoutHandlerBinding bind(@NonNull View rootView) {
    int id;
    // message is looked up before spinner. If both are absent, the exception names message,
    // because the first null breaks out before spinner's ID is set.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; otherwise a ClassCastException
      // is thrown even though both lookups succeeded.
      return new ActivityThriveLogoutHandlerBinding((RelativeLayout) rootView, message, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
