/*
 * Binds the business-card edit screen: cancel and save buttons, a notes text field, status- and
 * navigation-bar inset views and a toolbar sub-binding. inflate builds the layout and hands its
 * root to bind. bind fetches each child in field order and either returns a fully populated
 * instance or throws on the first id it cannot find. So every public field is non-null once an
 * instance exists, unlike screens where the insets are optional.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityEventbagBusinesscardEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final EditText notes;

  @NonNull
  public final Button save;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityEventbagBusinesscardEditBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancel, @NonNull View navBarInset, @NonNull EditText notes,
      @NonNull Button save, @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.navBarInset = navBarInset;
    this.notes = notes;
    this.save = save;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventbagBusinesscardEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no layout params from a parent, and the caller
    // decides where to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventbagBusinesscardEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A real parent with attachToRoot false lets the parent's layout params apply without adding
    // the view twice. Passing attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_eventbag_businesscard_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventbagBusinesscardEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order cancel, navBarInset, notes, save, statusBarInset, toolbar. If both
    // notes and save are missing, only notes is named, because the block is left at the first
    // failure.
    missingId: {
      Button cancel = ViewBindings.findChildViewById(rootView, R.id.cancel);
      if (cancel == null) {
        id = R.id.cancel;
        break missingId;
      }

      View navBarInset = ViewBindings.findChildViewById(rootView, R.id.navBarInset);
      if (navBarInset == null) {
        id = R.id.navBarInset;
        break missingId;
      }

      EditText notes = ViewBindings.findChildViewById(rootView, R.id.notes);
      if (notes == null) {
        id = R.id.notes;
        break missingId;
      }

      Button save = ViewBindings.findChildViewById(rootView, R.id.save);
      if (save == null) {
        id = R.id.save;
        break missingId;
      }

      View statusBarInset = ViewBindings.findChildViewById(rootView, R.id.statusBarInset);
      if (statusBarInset == null) {
        id = R.id.statusBarInset;
        break missingId;
      }

      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      // The toolbar view is wrapped only after its null check, so the nested bind always receives
      // a real view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only after all six lookups succeeded. The root must be a RelativeLayout or this
      // cast throws a ClassCastException.
      return new ActivityEventbagBusinesscardEditBinding((RelativeLayout) rootView, cancel,
          navBarInset, notes, save, statusBarInset, binding_toolbar);
    }
    // getResourceName turns the numeric id into a readable name for the message. It throws
    // Resources.NotFoundException instead if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
