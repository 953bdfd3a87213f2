/*
 * Binds the add-email screen. It holds an input form with an email field, an add button and a
 * spinner; a verify form with a verify button and spinner plus a resend button and spinner;
 * instruction texts; two inset views; and a toolbar wrapped as ToolbarBinding. inflate builds
 * R.layout.activity_eventauth_addemail and hands it to bind. bind looks up all sixteen children in
 * alphabetical order by field name and throws on the first one absent. Each button has its own
 * ProgressBar field, so a caller can drive one pair without touching the others.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityEventauthAddemailBinding implements ViewBinding {
  /**
   * The layout root, cast to RelativeLayout in bind and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addEmailButton;

  @NonNull
  public final ProgressBar addEmailSpinner;

  /**
   * A plain EditText here, while the contact-us binding uses TextInputEditText under the same
   * field name. Code written against one binding's emailInput therefore does not take the other's
   * type.
   */
  @NonNull
  public final EditText emailInput;

  @NonNull
  public final LinearLayout inputForm;

  @NonNull
  public final TextView inputHeader;

  @NonNull
  public final TextView instructionsHeader;

  @NonNull
  public final TextView instructionsText;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final Button resendButton;

  @NonNull
  public final ProgressBar resendSpinner;

  @NonNull
  public final View statusBarInset;

  /**
   * Wraps the toolbar view in a ToolbarBinding, so its children are reached through that binding.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final Button verifyButton;

  /**
   * A RelativeLayout, while inputForm is a LinearLayout. Each field's type must match the class
   * used in the layout, or bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout verifyForm;

  @NonNull
  public final TextView verifyHeader;

  @NonNull
  public final ProgressBar verifySpinner;

  /**
   * Private, so only bind builds an instance, and only after all sixteen lookups return non-null.
   */
  private ActivityEventauthAddemailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button addEmailButton, @NonNull ProgressBar addEmailSpinner,
      @NonNull EditText emailInput, @NonNull LinearLayout inputForm, @NonNull TextView inputHeader,
      @NonNull TextView instructionsHeader, @NonNull TextView instructionsText,
      @NonNull View navBarInset, @NonNull Button resendButton,
      @NonNull ProgressBar resendSpinner, @NonNull View statusBarInset,
      @NonNull ToolbarBinding toolbar, @NonNull Button verifyButton,
      @NonNull RelativeLayout verifyForm, @NonNull TextView verifyHeader,
      @NonNull ProgressBar verifySpinner) {
    this.rootView = rootView;
    this.addEmailButton = addEmailButton;
    this.addEmailSpinner = addEmailSpinner;
    this.emailInput = emailInput;
    this.inputForm = inputForm;
    this.inputHeader = inputHeader;
    this.instructionsHeader = instructionsHeader;
    this.instructionsText = instructionsText;
    this.navBarInset = navBarInset;
    this.resendButton = resendButton;
    this.resendSpinner = resendSpinner;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
    this.verifyButton = verifyButton;
    this.verifyForm = verifyForm;
    this.verifyHeader = verifyHeader;
    this.verifySpinner = verifySpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventauthAddemailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false inflate a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventauthAddemailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params. attachToRoot is false so the
    // returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_eventauth_addemail, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventauthAddemailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is assigned before its lookup, so a break leaves id set to the first missing view
    // for the message built after the block.
    missingId: {
      id = R.id.addEmailButton;
      // findChildViewById's result is cast to the local's type on assignment. A view of a
      // different class under this id throws ClassCastException instead of returning null.
      Button addEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (addEmailButton == null) {
        break missingId;
      }

      id = R.id.addEmailSpinner;
      ProgressBar addEmailSpinner = ViewBindings.findChildViewById(rootView, id);
      if (addEmailSpinner == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.inputForm;
      LinearLayout inputForm = ViewBindings.findChildViewById(rootView, id);
      if (inputForm == null) {
        break missingId;
      }

      id = R.id.inputHeader;
      TextView inputHeader = ViewBindings.findChildViewById(rootView, id);
      if (inputHeader == null) {
        break missingId;
      }

      id = R.id.instructionsHeader;
      TextView instructionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (instructionsHeader == null) {
        break missingId;
      }

      id = R.id.instructionsText;
      TextView instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.resendButton;
      Button resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.resendSpinner;
      ProgressBar resendSpinner = ViewBindings.findChildViewById(rootView, id);
      if (resendSpinner == null) {
        break missingId;
      }

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only the toolbar's presence is checked here. Its internal views are checked by
      // ToolbarBinding.bind on the next step.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.verifyButton;
      Button verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      id = R.id.verifyForm;
      RelativeLayout verifyForm = ViewBindings.findChildViewById(rootView, id);
      if (verifyForm == null) {
        break missingId;
      }

      id = R.id.verifyHeader;
      TextView verifyHeader = ViewBindings.findChildViewById(rootView, id);
      if (verifyHeader == null) {
        break missingId;
      }

      id = R.id.verifySpinner;
      ProgressBar verifySpinner = ViewBindings.findChildViewById(rootView, id);
      if (verifySpinner == null) {
        break missingId;
      }

      // The root cast assumes a RelativeLayout. Reaching this point means every required child was
      // found.
      return new ActivityEventauthAddemailBinding((RelativeLayout) rootView, addEmailButton,
          addEmailSpinner, emailInput, inputForm, inputHeader, instructionsHeader, instructionsText,
          navBarInset, resendButton, resendSpinner, statusBarInset, binding_toolbar, verifyButton,
          verifyForm, verifyHeader, verifySpinner);
    }
    // Reached only by a break. getResourceName turns the stored id into a package:type/entry name
    // for the message, so a missing verify button yields a name ending in id/verifyButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
