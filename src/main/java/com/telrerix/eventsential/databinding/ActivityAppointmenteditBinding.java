/*
 * Binds the activity_appointmentedit layout, a form with title, location and notes text inputs,
 * start and end buttons with labels, a scroll view, inset spacer views and an included toolbar.
 * inflate builds the tree and bind looks up all fourteen children in alphabetical id order,
 * stopping at the first absent one and throwing a NullPointerException that names it. On success
 * the constructor stores each view in a final field. Callers reach the root through getRoot and
 * the toolbar through its nested binding.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telrerix.eventsential.R;

public final class ActivityAppointmenteditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button endButton;

  @NonNull
  public final TextView endLabel;

  /**
   * The edit text and its surrounding TextInputLayout are bound as separate fields, so code can
   * set text on location and hints or errors on locationLayout; the same pairing holds for notes
   * and title.
   */
  @NonNull
  public final TextInputEditText location;

  @NonNull
  public final TextInputLayout locationLayout;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final TextInputEditText notes;

  @NonNull
  public final TextInputLayout notesLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView startLabel;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final TextInputEditText title;

  @NonNull
  public final TextInputLayout titleLayout;

  /**
   * Holds the nested binding of the included toolbar layout, not the included root View itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActivityAppointmenteditBinding(@NonNull RelativeLayout rootView,
      @NonNull Button endButton, @NonNull TextView endLabel,
      @NonNull TextInputEditText location, @NonNull TextInputLayout locationLayout,
      @NonNull View navBarInset, @NonNull TextInputEditText notes,
      @NonNull TextInputLayout notesLayout, @NonNull ScrollView scrollView,
      @NonNull Button startButton, @NonNull TextView startLabel, @NonNull View statusBarInset,
      @NonNull TextInputEditText title, @NonNull TextInputLayout titleLayout,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.endButton = endButton;
    this.endLabel = endLabel;
    this.location = location;
    this.locationLayout = locationLayout;
    this.navBarInset = navBarInset;
    this.notes = notes;
    this.notesLayout = notesLayout;
    this.scrollView = scrollView;
    this.startButton = startButton;
    this.startLabel = startLabel;
    this.statusBarInset = statusBarInset;
    this.title = title;
    this.titleLayout = titleLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppointmenteditBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent no layout params are generated for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppointmenteditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind casts to
    // RelativeLayout; with true, inflate would return parent instead. Passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_appointmentedit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppointmenteditBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // All failed lookups leave through one shared error path after the block; the throw there is
    // reached only by a break, since the success case returns inside.
    missingId: {
      id = R.id.endButton;
      Button endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      id = R.id.endLabel;
      TextView endLabel = ViewBindings.findChildViewById(rootView, id);
      if (endLabel == null) {
        break missingId;
      }

      id = R.id.location;
      TextInputEditText location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      TextInputLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.notes;
      TextInputEditText notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notesLayout;
      TextInputLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
      if (notesLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.startLabel;
      TextView startLabel = ViewBindings.findChildViewById(rootView, id);
      if (startLabel == null) {
        break missingId;
      }

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      id = R.id.title;
      TextInputEditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TextInputLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only now is the toolbar view converted to its binding, after the null check, so
      // ToolbarBinding.bind is never handed null.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast without a check; a layout whose root is not a RelativeLayout would throw
      // ClassCastException here.
      return new ActivityAppointmenteditBinding((RelativeLayout) rootView, endButton, endLabel,
          location, locationLayout, navBarInset, notes, notesLayout, scrollView, startButton,
          startLabel, statusBarInset, title, titleLayout, binding_toolbar);
    }
    // Example: a layout lacking both notes and title reports notes, because notes is checked
    // first; getResourceName gives the qualified name such as package:id/notes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
