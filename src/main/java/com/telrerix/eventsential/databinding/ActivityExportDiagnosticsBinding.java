/*
 * Holds typed references to the views of the diagnostics export screen. inflate builds
 * R.layout.activity_export_diagnostics and passes its root to bind. bind finds each view by ID in
 * order, wraps the toolbar in a ToolbarBinding, and throws on the first ID it cannot find.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityExportDiagnosticsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button export;

  @NonNull
  public final TextView heading;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final TextView pendingScansDescription;

  @NonNull
  public final SwitchCompat pendingScansSwitch;

  @NonNull
  public final TextView pendingScansTitle;

  /**
   * Same object as rootView, filled from the root itself rather than by an ID lookup; this field
   * gives public access without calling getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityExportDiagnosticsBinding(@NonNull RelativeLayout rootView, @NonNull Button export,
      @NonNull TextView heading, @NonNull View navBarInset,
      @NonNull TextView pendingScansDescription, @NonNull SwitchCompat pendingScansSwitch,
      @NonNull TextView pendingScansTitle, @NonNull RelativeLayout root,
      @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.export = export;
    this.heading = heading;
    this.navBarInset = navBarInset;
    this.pendingScansDescription = pendingScansDescription;
    this.pendingScansSwitch = pendingScansSwitch;
    this.pendingScansTitle = pendingScansTitle;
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
  public static ActivityExportDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams and the view stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root, not the parent, for bind
    // to search. Attaching happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_export_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExportDiagnosticsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception below.
    int id;
    missingId: {
      id = R.id.export;
      Button export = ViewBindings.findChildViewById(rootView, id);
      if (export == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.pendingScansDescription;
      TextView pendingScansDescription = ViewBindings.findChildViewById(rootView, id);
      if (pendingScansDescription == null) {
        break missingId;
      }

      id = R.id.pendingScansSwitch;
      // A view with this ID that is not a SwitchCompat throws ClassCastException on assignment
      // rather than breaking out.
      SwitchCompat pendingScansSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pendingScansSwitch == null) {
        break missingId;
      }

      id = R.id.pendingScansTitle;
      TextView pendingScansTitle = ViewBindings.findChildViewById(rootView, id);
      if (pendingScansTitle == null) {
        break missingId;
      }

      // There is no lookup and no null check here, because the root is cast directly, so this step
      // cannot break out. A root that is not a RelativeLayout throws ClassCastException here,
      // before the statusBarInset and toolbar lookups run.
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
      // Built only after the null check above, so ToolbarBinding.bind always gets a real view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityExportDiagnosticsBinding((RelativeLayout) rootView, export, heading,
          navBarInset, pendingScansDescription, pendingScansSwitch, pendingScansTitle, root,
          statusBarInset, binding_toolbar);
    }
    // Reached only through a break, so id names the first absent view; later IDs are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
