/*
 * Binds the activity_appointment_host_invitation_recipients layout: inflate creates the view tree
 * and bind resolves six required children by id, turning the control panel, filter panel and
 * toolbar into their own binding objects. bind checks the ids in a fixed order and stops at the
 * first that is absent, reporting it by resource name in a NullPointerException. On success every
 * field is set once in the constructor and never changes.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityAppointmentHostInvitationRecipientsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ListControlPanelBinding controlPanel;

  @NonNull
  public final FilterPanelBinding filterPanel;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityAppointmentHostInvitationRecipientsBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView composeView, @NonNull ListControlPanelBinding controlPanel,
      @NonNull FilterPanelBinding filterPanel, @NonNull View navBarInset,
      @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.controlPanel = controlPanel;
    this.filterPanel = filterPanel;
    this.navBarInset = navBarInset;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppointmentHostInvitationRecipientsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppointmentHostInvitationRecipientsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, not parent, which is what bind
    // needs; parent only supplies layout params until the optional addView below.
    View root = inflater.inflate(R.layout.activity_appointment_host_invitation_recipients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppointmentHostInvitationRecipientsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Success returns from inside this block, so the two lines after it run only after a break;
    // the written order of lookups decides which id is reported when several are absent.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.controlPanel;
      View controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }
      // The included control panel is wrapped by its own binding, so the field exposes that
      // binding rather than a raw View; filterPanel and toolbar below follow the same pattern,
      // each only after its null check.
      ListControlPanelBinding binding_controlPanel = ListControlPanelBinding.bind(controlPanel);

      id = R.id.filterPanel;
      View filterPanel = ViewBindings.findChildViewById(rootView, id);
      if (filterPanel == null) {
        break missingId;
      }
      FilterPanelBinding binding_filterPanel = FilterPanelBinding.bind(filterPanel);

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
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

      return new ActivityAppointmentHostInvitationRecipientsBinding((RelativeLayout) rootView,
          composeView, binding_controlPanel, binding_filterPanel, navBarInset, statusBarInset,
          binding_toolbar);
    }
    // Example: if composeView and controlPanel are found but filterPanel is not, id is
    // R.id.filterPanel and the message ends with its qualified name in the package:id/filterPanel
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
