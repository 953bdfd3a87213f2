/*
 * Wraps one inflated layout, activity_profile_manage_email, in an object holding typed references
 * to its root RelativeLayout and thirteen child views found by id, one of them kept as a nested
 * ToolbarBinding. Callers either inflate the layout through one of the two inflate overloads or
 * hand an already inflated tree to bind. Both paths end in bind, which looks up each id once and
 * throws on the first one absent rather than returning a partial binding. The references are final
 * and set only in the private constructor, so the binding never queries the tree again after
 * creation.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityProfileManageEmailBinding implements ViewBinding {
  /**
   * Backs getRoot; typed as RelativeLayout because bind casts the root view to that class before
   * constructing.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView email;

  @NonNull
  public final LinearLayout emailsContainer;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final Button pendingDeleteButton;

  @NonNull
  public final LinearLayout pendingEmailOptionsContainer;

  @NonNull
  public final Button pendingResendConfirmationButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView status;

  @NonNull
  public final View statusBarInset;

  /**
   * Keeps the binding built from the view under R.id.toolbar, not that raw View itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final Button verifiedDeleteButton;

  @NonNull
  public final LinearLayout verifiedEmailOptionsContainer;

  @NonNull
  public final Button verifiedMakePrimaryButton;

  /**
   * Private, so every instance comes from bind after all thirteen lookups succeeded; nothing is
   * checked here because bind already rejected nulls.
   */
  private ActivityProfileManageEmailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView email, @NonNull LinearLayout emailsContainer,
      @NonNull TextView instructions, @NonNull Button pendingDeleteButton,
      @NonNull LinearLayout pendingEmailOptionsContainer,
      @NonNull Button pendingResendConfirmationButton, @NonNull ScrollView scrollView,
      @NonNull TextView status, @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar,
      @NonNull Button verifiedDeleteButton, @NonNull LinearLayout verifiedEmailOptionsContainer,
      @NonNull Button verifiedMakePrimaryButton) {
    this.rootView = rootView;
    this.email = email;
    this.emailsContainer = emailsContainer;
    this.instructions = instructions;
    this.pendingDeleteButton = pendingDeleteButton;
    this.pendingEmailOptionsContainer = pendingEmailOptionsContainer;
    this.pendingResendConfirmationButton = pendingResendConfirmationButton;
    this.scrollView = scrollView;
    this.status = status;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
    this.verifiedDeleteButton = verifiedDeleteButton;
    this.verifiedEmailOptionsContainer = verifiedEmailOptionsContainer;
    this.verifiedMakePrimaryButton = verifiedMakePrimaryButton;
  }

  /**
   * Returns the exact root passed to bind, narrowed to RelativeLayout through the covariant return
   * type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileManageEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileManageEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
    // parent without adding the view; attaching is done below instead, so bind always receives the
    // layout root rather than the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.activity_profile_manage_email, parent, false);
    // A true flag with a null parent reaches parent.addView and throws NullPointerException, so
    // true must come with a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileManageEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the missing view's
    // id, skipping the return and falling through to the throw.
    missingId: {
      id = R.id.email;
      // The view type is inferred from the assignment target, so a view with this id of another
      // class fails with ClassCastException rather than null.
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailsContainer;
      LinearLayout emailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailsContainer == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.pendingDeleteButton;
      Button pendingDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (pendingDeleteButton == null) {
        break missingId;
      }

      id = R.id.pendingEmailOptionsContainer;
      LinearLayout pendingEmailOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (pendingEmailOptionsContainer == null) {
        break missingId;
      }

      id = R.id.pendingResendConfirmationButton;
      Button pendingResendConfirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (pendingResendConfirmationButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is first located as a plain View, so an absent toolbar is reported by id here
      // before ToolbarBinding.bind runs.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.verifiedDeleteButton;
      Button verifiedDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (verifiedDeleteButton == null) {
        break missingId;
      }

      id = R.id.verifiedEmailOptionsContainer;
      LinearLayout verifiedEmailOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (verifiedEmailOptionsContainer == null) {
        break missingId;
      }

      id = R.id.verifiedMakePrimaryButton;
      Button verifiedMakePrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (verifiedMakePrimaryButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is any other class; it is reached
      // only after every lookup succeeded.
      return new ActivityProfileManageEmailBinding((RelativeLayout) rootView, email, emailsContainer,
          instructions, pendingDeleteButton, pendingEmailOptionsContainer,
          pendingResendConfirmationButton, scrollView, status, statusBarInset, binding_toolbar,
          verifiedDeleteButton, verifiedEmailOptionsContainer, verifiedMakePrimaryButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name; only the first absent
    // view in lookup order is named, so with both status and toolbar missing the message names
    // status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
