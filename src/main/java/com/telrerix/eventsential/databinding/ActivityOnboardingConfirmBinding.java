/*
 * Binds the activity_onboarding_confirm layout: orgName and orgLogo views, a subtext, a changeOrg
 * text and an OK button under a RelativeLayout root. Two inset views are optional: bind looks them
 * up without recording their id, so their absence leaves those fields null instead of throwing.
 * Callers must null-check navBarInset and statusBarInset before use. bind guarantees every other
 * field non-null and throws naming the first required id it cannot find.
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

import com.telrerix.eventsential.R;

public final class ActivityOnboardingConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView changeOrg;

  /**
   * Null when the bound tree has no view with this id; bind does not treat that as an error.
   */
  @Nullable
  public final View navBarInset;

  @NonNull
  public final Button okButton;

  @NonNull
  public final ImageView orgLogo;

  @NonNull
  public final TextView orgName;

  /**
   * Same object as rootView, taken by cast in bind rather than by lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Optional like navBarInset, and null when the view is absent from the bound tree.
   */
  @Nullable
  public final View statusBarInset;

  @NonNull
  public final TextView subtext;

  private ActivityOnboardingConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView changeOrg, @Nullable View navBarInset, @NonNull Button okButton,
      @NonNull ImageView orgLogo, @NonNull TextView orgName, @NonNull RelativeLayout rootLayout,
      @Nullable View statusBarInset, @NonNull TextView subtext) {
    this.rootView = rootView;
    this.changeOrg = changeOrg;
    this.navBarInset = navBarInset;
    this.okButton = okButton;
    this.orgLogo = orgLogo;
    this.orgName = orgName;
    this.rootLayout = rootLayout;
    this.statusBarInset = statusBarInset;
    this.subtext = subtext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; the root is added to it afterwards when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_onboarding_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name;
    // the inset views are optional.
    int id;
    missingId: {
      id = R.id.changeOrg;
      TextView changeOrg = ViewBindings.findChildViewById(rootView, id);
      if (changeOrg == null) {
        break missingId;
      }

      // The id is passed directly instead of through id, so a missing inset neither breaks out nor
      // changes the id a later failure reports.
      View navBarInset = ViewBindings.findChildViewById(rootView, R.id.navBarInset);

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.orgLogo;
      ImageView orgLogo = ViewBindings.findChildViewById(rootView, id);
      if (orgLogo == null) {
        break missingId;
      }

      id = R.id.orgName;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails with ClassCastException here rather than the
      // missing-view message.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // Optional lookup, handled the same way as navBarInset: a null result is stored as is.
      View statusBarInset = ViewBindings.findChildViewById(rootView, R.id.statusBarInset);

      id = R.id.subtext;
      TextView subtext = ViewBindings.findChildViewById(rootView, id);
      if (subtext == null) {
        break missingId;
      }

      return new ActivityOnboardingConfirmBinding((RelativeLayout) rootView, changeOrg, navBarInset,
          okButton, orgLogo, orgName, rootLayout, statusBarInset, subtext);
    }
    // Only required views reach this line. For example, if navBarInset and okButton are both
    // absent, the message names okButton alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
