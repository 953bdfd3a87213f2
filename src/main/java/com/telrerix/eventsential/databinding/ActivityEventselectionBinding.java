/*
 * Gives typed access to the children of the activity_eventselection layout and follows the same
 * path as the other bindings: inflate builds the tree, and bind looks up its children and builds
 * the instance. bind turns the modal child into a nested EventSelectionModalBinding and throws an
 * exception naming it if it is absent. backdrop and the two inset views are stored as found,
 * possibly null, so callers must check those fields before use.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityEventselectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Null when the inflated layout has no view with this id; bind never fails because of it.
   */
  @Nullable
  public final ImageView backdrop;

  @NonNull
  public final EventSelectionModalBinding modal;

  @Nullable
  public final View navBarInset;

  @NonNull
  public final RelativeLayout root;

  @Nullable
  public final View statusBarInset;

  private ActivityEventselectionBinding(@NonNull RelativeLayout rootView,
      @Nullable ImageView backdrop, @NonNull EventSelectionModalBinding modal,
      @Nullable View navBarInset, @NonNull RelativeLayout root, @Nullable View statusBarInset) {
    this.rootView = rootView;
    this.backdrop = backdrop;
    this.modal = modal;
    this.navBarInset = navBarInset;
    this.root = root;
    this.statusBarInset = statusBarInset;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventselectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventselectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same detached inflation as the other bindings: parent only supplies layout parameters, and
    // addView attaches the root afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_eventselection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventselectionBinding bind(@NonNull View rootView) {
    // Only the modal is required; the other views may be absent in some layout variants.
    int id;
    missingId: {
      // The id is passed inline instead of through id, so a missing backdrop neither breaks out of
      // the block nor changes which id the error would report.
      ImageView backdrop = ViewBindings.findChildViewById(rootView, R.id.backdrop);

      id = R.id.modal;
      View modal = ViewBindings.findChildViewById(rootView, id);
      if (modal == null) {
        break missingId;
      }
      EventSelectionModalBinding binding_modal = EventSelectionModalBinding.bind(modal);

      View navBarInset = ViewBindings.findChildViewById(rootView, R.id.navBarInset);

      RelativeLayout root = (RelativeLayout) rootView;

      View statusBarInset = ViewBindings.findChildViewById(rootView, R.id.statusBarInset);

      return new ActivityEventselectionBinding((RelativeLayout) rootView, backdrop, binding_modal,
          navBarInset, root, statusBarInset);
    }
    // Reached only when the modal lookup fails, so the message always names the modal id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
