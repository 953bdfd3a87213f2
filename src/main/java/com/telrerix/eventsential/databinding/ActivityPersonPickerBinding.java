/*
 * Gives the person picker screen typed, non-null references to the views of its layout, built once
 * instead of through repeated findViewById calls. inflate creates the view tree and passes its
 * root to bind. bind resolves each required child by id, wraps the toolbar in its own binding, and
 * throws with the name of the first absent id. The public root field and getRoot both refer to the
 * same top-level RelativeLayout.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityPersonPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final TextView noItems;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same object as the
   * private rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityPersonPickerBinding(@NonNull RelativeLayout rootView, @NonNull ListView listView,
      @NonNull FrameLayout mainContent, @NonNull View navBarInset, @NonNull TextView noItems,
      @NonNull RelativeLayout root, @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.listView = listView;
    this.mainContent = mainContent;
    this.navBarInset = navBarInset;
    this.noItems = noItems;
    this.root = root;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root is returned; attaching to parent, when
    // requested, is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_person_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonPickerBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the error path with id naming that view; the checks run in field
    // order, so listView is reported before later views.
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.mainContent;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.noItems;
      TextView noItems = ViewBindings.findChildViewById(rootView, id);
      if (noItems == null) {
        break missingId;
      }

      // A cast rather than a search, so a root of another type throws ClassCastException here. id
      // still holds R.id.noItems at this point, but this step never breaks to the error path.
      RelativeLayout root = (RelativeLayout) rootView;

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
      // Created only after the toolbar view is found, and stored in place of the raw view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityPersonPickerBinding((RelativeLayout) rootView, listView, mainContent,
          navBarInset, noItems, root, statusBarInset, binding_toolbar);
    }
    // Turns the failed id into its package:type/entry name, for example one ending in
    // :id/listView, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
