/*
 * Binds the note-entry layout, which has one text field for notes plus inset spacers and a
 * toolbar. inflate inflates R.layout.activity_exhibitor_mode_note_entry and passes the root to
 * bind. bind finds each of the four ids in turn and either builds the binding or throws a
 * NullPointerException naming the first missing one.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

/**
 * Only bind creates instances, so all four views and the root are always present.
 */
public final class ActivityExhibitorModeNoteEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View navBarInset;

  /**
   * The only editable field in this layout; callers read and write the note text through it.
   */
  @NonNull
  public final EditText notes;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityExhibitorModeNoteEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull View navBarInset, @NonNull EditText notes, @NonNull View statusBarInset,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.navBarInset = navBarInset;
    this.notes = notes;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExhibitorModeNoteEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExhibitorModeNoteEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the returned view is the layout root; attaching to a
    // null parent would throw.
    View root = inflater.inflate(R.layout.activity_exhibitor_mode_note_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExhibitorModeNoteEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if navBarInset and notes are found but statusBarInset is missing, id holds
    // R.id.statusBarInset when the block is left, and toolbar is never looked up.
    missingId: {
      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.notes;
      EditText notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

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
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast fails if the root is not a RelativeLayout; the toolbar field receives the nested
      // binding, not the raw view.
      return new ActivityExhibitorModeNoteEntryBinding((RelativeLayout) rootView, navBarInset,
          notes, statusBarInset, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
