/*
 * Gives typed access to every view in the contact-us layout, so callers use fields instead of
 * repeated id lookups. A caller normally calls inflate, which inflates
 * R.layout.activity_contact_us, optionally attaches it to a parent, and passes the result to bind.
 * bind can also be called directly on a view that is already inflated. bind looks up each required
 * child by id in a fixed order and throws as soon as one is absent, so a constructed instance
 * never has a null field. The nested toolbar is wrapped in its own ToolbarBinding rather than kept
 * as a raw view.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telrerix.eventsential.R;

public final class ActivityContactUsBinding implements ViewBinding {
  /**
   * The inflated layout root, which bind casts to RelativeLayout. It is private, so outside code
   * reaches it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addAttachment;

  @NonNull
  public final TextView attachmentsLabel;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText firstNameInput;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextInputEditText lastNameInput;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final TextInputEditText message;

  @NonNull
  public final TextInputLayout messageLayout;

  @NonNull
  public final LinearLayout nameContainer;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final Button send;

  @NonNull
  public final View statusBarInset;

  /**
   * Holds a ToolbarBinding rather than a View, so views inside the toolbar are reached through
   * that binding's own fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final AppCompatRadioButton typeBugReport;

  @NonNull
  public final AppCompatRadioButton typeContentError;

  @NonNull
  public final AppCompatRadioButton typeFeedback;

  /**
   * The group and each of its five type radio buttons are separate fields, so callers can query
   * the group or a single button without another lookup.
   */
  @NonNull
  public final RadioGroup typeGroup;

  @NonNull
  public final AppCompatRadioButton typeOther;

  @NonNull
  public final AppCompatRadioButton typeTechnicalSupport;

  /**
   * Private, so only bind creates instances, and bind does so only after every lookup has
   * succeeded. This is why every field can be marked NonNull.
   */
  private ActivityContactUsBinding(@NonNull RelativeLayout rootView, @NonNull Button addAttachment,
      @NonNull TextView attachmentsLabel, @NonNull Button cancel,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailLayout,
      @NonNull TextInputEditText firstNameInput, @NonNull TextInputLayout firstNameLayout,
      @NonNull TextView heading, @NonNull TextInputEditText lastNameInput,
      @NonNull TextInputLayout lastNameLayout, @NonNull TextInputEditText message,
      @NonNull TextInputLayout messageLayout, @NonNull LinearLayout nameContainer,
      @NonNull View navBarInset, @NonNull Button send, @NonNull View statusBarInset,
      @NonNull ToolbarBinding toolbar, @NonNull AppCompatRadioButton typeBugReport,
      @NonNull AppCompatRadioButton typeContentError, @NonNull AppCompatRadioButton typeFeedback,
      @NonNull RadioGroup typeGroup, @NonNull AppCompatRadioButton typeOther,
      @NonNull AppCompatRadioButton typeTechnicalSupport) {
    this.rootView = rootView;
    this.addAttachment = addAttachment;
    this.attachmentsLabel = attachmentsLabel;
    this.cancel = cancel;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.firstNameInput = firstNameInput;
    this.firstNameLayout = firstNameLayout;
    this.heading = heading;
    this.lastNameInput = lastNameInput;
    this.lastNameLayout = lastNameLayout;
    this.message = message;
    this.messageLayout = messageLayout;
    this.nameContainer = nameContainer;
    this.navBarInset = navBarInset;
    this.send = send;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
    this.typeBugReport = typeBugReport;
    this.typeContentError = typeContentError;
    this.typeFeedback = typeFeedback;
    this.typeGroup = typeGroup;
    this.typeOther = typeOther;
    this.typeTechnicalSupport = typeTechnicalSupport;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false inflates a detached root with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachToRoot
    // is always false. With true, the inflater would return the parent instead of the layout's own
    // root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root pointing at the layout itself. If
      // attachToParent is true while parent is null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, then breaks out of this labeled block on failure. The code
    // after the block therefore knows which view was missing and reports only the first one found
    // absent.
    missingId: {
      id = R.id.addAttachment;
      // findChildViewById searches rootView's descendants and returns null when no view has the
      // id. Its result is cast to the declared local type, so a view of a different class in the
      // layout fails here with ClassCastException.
      Button addAttachment = ViewBindings.findChildViewById(rootView, id);
      if (addAttachment == null) {
        break missingId;
      }

      id = R.id.attachmentsLabel;
      TextView attachmentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLabel == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      TextInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.firstNameLayout;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.lastNameInput;
      TextInputEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.lastNameLayout;
      TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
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

      id = R.id.nameContainer;
      LinearLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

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
      // The toolbar is fetched as a plain View because only its presence is checked here. Its
      // typed children are resolved in the next step.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind does its own lookups inside the toolbar view, so a child missing from
      // the toolbar can fail there rather than in this method.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.typeBugReport;
      AppCompatRadioButton typeBugReport = ViewBindings.findChildViewById(rootView, id);
      if (typeBugReport == null) {
        break missingId;
      }

      id = R.id.typeContentError;
      AppCompatRadioButton typeContentError = ViewBindings.findChildViewById(rootView, id);
      if (typeContentError == null) {
        break missingId;
      }

      id = R.id.typeFeedback;
      AppCompatRadioButton typeFeedback = ViewBindings.findChildViewById(rootView, id);
      if (typeFeedback == null) {
        break missingId;
      }

      id = R.id.typeGroup;
      RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.typeOther;
      AppCompatRadioButton typeOther = ViewBindings.findChildViewById(rootView, id);
      if (typeOther == null) {
        break missingId;
      }

      id = R.id.typeTechnicalSupport;
      AppCompatRadioButton typeTechnicalSupport = ViewBindings.findChildViewById(rootView, id);
      if (typeTechnicalSupport == null) {
        break missingId;
      }

      // This cast assumes the layout root is a RelativeLayout. A different root type throws
      // ClassCastException here, after all child lookups have already passed.
      return new ActivityContactUsBinding((RelativeLayout) rootView, addAttachment,
          attachmentsLabel, cancel, emailInput, emailLayout, firstNameInput, firstNameLayout,
          heading, lastNameInput, lastNameLayout, message, messageLayout, nameContainer,
          navBarInset, send, statusBarInset, binding_toolbar, typeBugReport, typeContentError,
          typeFeedback, typeGroup, typeOther, typeTechnicalSupport);
    }
    // This line is reached only through a break, so id still holds the first missing view's id.
    // getResourceName turns the number into a package:type/entry name; for example, a missing
    // email field gives a name ending in id/emailInput.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException whose message carries the resource name, so a catch
    // for other exception types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
