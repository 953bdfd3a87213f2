/*
 * Holds typed references to every view of the exhibitor QR scan screen, each found once by ID so
 * callers use fields instead of repeated lookups. The inflate overloads build the view tree from
 * R.layout.activity_exhibitor_mode_qr_scan and pass its root to bind. bind looks up each required
 * view in a fixed order, then either returns a fully filled instance or throws on the first ID it
 * cannot find. Five entries (three recent leads, the toolbar and the view-all row) are handed to
 * their own binding classes, and those bindings are stored instead of the raw views. All fields
 * are final, so the references never change after construction.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

/**
 * Each view found by ID is checked for null inside bind before the private constructor runs, so no
 * lookup result stored here is null.
 */
public final class ActivityExhibitorModeQrScanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cameraError;

  @NonNull
  public final Button cameraErrorButton;

  @NonNull
  public final TextView cameraErrorLabel;

  @NonNull
  public final ImageView exhibitorIcon;

  @NonNull
  public final TextView exhibitorName;

  @NonNull
  public final ImageView fullscreenQrCode;

  @NonNull
  public final RelativeLayout fullscreenQrCodeContainer;

  @NonNull
  public final LinearLayout leadsContainer;

  @NonNull
  public final TextView listHeader;

  @NonNull
  public final TextView message;

  @NonNull
  public final RelativeLayout messageFrame;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final TextView noItems;

  @NonNull
  public final LinearLayout noPermissions;

  @NonNull
  public final Button noPermissionsButton;

  @NonNull
  public final TextView noPermissionsLabel;

  /**
   * Holds the binding built from the recentLead1 view, not the view itself; its inner views are
   * reached through this object.
   */
  @NonNull
  public final ListitemExhibitorModeLeadBinding recentLead1;

  @NonNull
  public final ListitemExhibitorModeLeadBinding recentLead2;

  @NonNull
  public final ListitemExhibitorModeLeadBinding recentLead3;

  @NonNull
  public final Button scanToggle;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ListitemViewAllRoundedBinding viewAllLeads;

  @NonNull
  public final PreviewView viewFinder;

  @NonNull
  public final FrameLayout viewFinderContainer;

  @NonNull
  public final ImageView viewFinderFailureIcon;

  @NonNull
  public final ImageView viewFinderFrame;

  @NonNull
  public final ImageView viewFinderSuccessIcon;

  /**
   * Private, so bind is the only path to an instance; the arguments follow the order of the field
   * declarations.
   */
  private ActivityExhibitorModeQrScanBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cameraError, @NonNull Button cameraErrorButton,
      @NonNull TextView cameraErrorLabel, @NonNull ImageView exhibitorIcon,
      @NonNull TextView exhibitorName, @NonNull ImageView fullscreenQrCode,
      @NonNull RelativeLayout fullscreenQrCodeContainer, @NonNull LinearLayout leadsContainer,
      @NonNull TextView listHeader, @NonNull TextView message, @NonNull RelativeLayout messageFrame,
      @NonNull View navBarInset, @NonNull TextView noItems, @NonNull LinearLayout noPermissions,
      @NonNull Button noPermissionsButton, @NonNull TextView noPermissionsLabel,
      @NonNull ListitemExhibitorModeLeadBinding recentLead1,
      @NonNull ListitemExhibitorModeLeadBinding recentLead2,
      @NonNull ListitemExhibitorModeLeadBinding recentLead3, @NonNull Button scanToggle,
      @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar,
      @NonNull ListitemViewAllRoundedBinding viewAllLeads, @NonNull PreviewView viewFinder,
      @NonNull FrameLayout viewFinderContainer, @NonNull ImageView viewFinderFailureIcon,
      @NonNull ImageView viewFinderFrame, @NonNull ImageView viewFinderSuccessIcon) {
    this.rootView = rootView;
    this.cameraError = cameraError;
    this.cameraErrorButton = cameraErrorButton;
    this.cameraErrorLabel = cameraErrorLabel;
    this.exhibitorIcon = exhibitorIcon;
    this.exhibitorName = exhibitorName;
    this.fullscreenQrCode = fullscreenQrCode;
    this.fullscreenQrCodeContainer = fullscreenQrCodeContainer;
    this.leadsContainer = leadsContainer;
    this.listHeader = listHeader;
    this.message = message;
    this.messageFrame = messageFrame;
    this.navBarInset = navBarInset;
    this.noItems = noItems;
    this.noPermissions = noPermissions;
    this.noPermissionsButton = noPermissionsButton;
    this.noPermissionsLabel = noPermissionsLabel;
    this.recentLead1 = recentLead1;
    this.recentLead2 = recentLead2;
    this.recentLead3 = recentLead3;
    this.scanToggle = scanToggle;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
    this.viewAllLeads = viewAllLeads;
    this.viewFinder = viewFinder;
    this.viewFinderContainer = viewFinderContainer;
    this.viewFinderFailureIcon = viewFinderFailureIcon;
    this.viewFinderFrame = viewFinderFrame;
    this.viewFinderSuccessIcon = viewFinderSuccessIcon;
  }

  /**
   * Returns the same view that was passed to bind, already cast to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExhibitorModeQrScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the root element get no LayoutParams from
    // a parent, and the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExhibitorModeQrScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true LayoutInflater returns the parent
    // instead of the inflated root, and bind would then search and cast the wrong view. The parent
    // is still passed so the root's layout_ attributes become LayoutParams of the parent's kind.
    View root = inflater.inflate(R.layout.activity_exhibitor_mode_qr_scan, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation; passing true with a null parent throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExhibitorModeQrScanBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception below.
    int id;
    missingId: {
      id = R.id.cameraError;
      // findChildViewById returns null when no view under rootView has this ID. The result is
      // assigned to LinearLayout, so a view of another class with this ID throws
      // ClassCastException instead of breaking out.
      LinearLayout cameraError = ViewBindings.findChildViewById(rootView, id);
      if (cameraError == null) {
        break missingId;
      }

      id = R.id.cameraErrorButton;
      Button cameraErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraErrorButton == null) {
        break missingId;
      }

      id = R.id.cameraErrorLabel;
      TextView cameraErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (cameraErrorLabel == null) {
        break missingId;
      }

      id = R.id.exhibitorIcon;
      ImageView exhibitorIcon = ViewBindings.findChildViewById(rootView, id);
      if (exhibitorIcon == null) {
        break missingId;
      }

      id = R.id.exhibitorName;
      TextView exhibitorName = ViewBindings.findChildViewById(rootView, id);
      if (exhibitorName == null) {
        break missingId;
      }

      id = R.id.fullscreenQrCode;
      ImageView fullscreenQrCode = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenQrCode == null) {
        break missingId;
      }

      id = R.id.fullscreenQrCodeContainer;
      RelativeLayout fullscreenQrCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenQrCodeContainer == null) {
        break missingId;
      }

      id = R.id.leadsContainer;
      LinearLayout leadsContainer = ViewBindings.findChildViewById(rootView, id);
      if (leadsContainer == null) {
        break missingId;
      }

      id = R.id.listHeader;
      TextView listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageFrame;
      RelativeLayout messageFrame = ViewBindings.findChildViewById(rootView, id);
      if (messageFrame == null) {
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

      id = R.id.noPermissions;
      LinearLayout noPermissions = ViewBindings.findChildViewById(rootView, id);
      if (noPermissions == null) {
        break missingId;
      }

      id = R.id.noPermissionsButton;
      Button noPermissionsButton = ViewBindings.findChildViewById(rootView, id);
      if (noPermissionsButton == null) {
        break missingId;
      }

      id = R.id.noPermissionsLabel;
      TextView noPermissionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (noPermissionsLabel == null) {
        break missingId;
      }

      id = R.id.recentLead1;
      // Found as a plain View because the next line passes it to another binding class rather than
      // storing it directly.
      View recentLead1 = ViewBindings.findChildViewById(rootView, id);
      if (recentLead1 == null) {
        break missingId;
      }
      // Only reached after the null check, so the nested bind always receives a real view;
      // recentLead2 and recentLead3 below follow the same two steps.
      ListitemExhibitorModeLeadBinding binding_recentLead1 = ListitemExhibitorModeLeadBinding.bind(recentLead1);

      id = R.id.recentLead2;
      View recentLead2 = ViewBindings.findChildViewById(rootView, id);
      if (recentLead2 == null) {
        break missingId;
      }
      ListitemExhibitorModeLeadBinding binding_recentLead2 = ListitemExhibitorModeLeadBinding.bind(recentLead2);

      id = R.id.recentLead3;
      View recentLead3 = ViewBindings.findChildViewById(rootView, id);
      if (recentLead3 == null) {
        break missingId;
      }
      ListitemExhibitorModeLeadBinding binding_recentLead3 = ListitemExhibitorModeLeadBinding.bind(recentLead3);

      id = R.id.scanToggle;
      Button scanToggle = ViewBindings.findChildViewById(rootView, id);
      if (scanToggle == null) {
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
      // The toolbar view is wrapped the same way as the lead rows, here in a ToolbarBinding.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.viewAllLeads;
      View viewAllLeads = ViewBindings.findChildViewById(rootView, id);
      if (viewAllLeads == null) {
        break missingId;
      }
      // The view-all row gets its own binding as well, so the field holds a
      // ListitemViewAllRoundedBinding.
      ListitemViewAllRoundedBinding binding_viewAllLeads = ListitemViewAllRoundedBinding.bind(viewAllLeads);

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      id = R.id.viewFinderContainer;
      FrameLayout viewFinderContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewFinderContainer == null) {
        break missingId;
      }

      id = R.id.viewFinderFailureIcon;
      ImageView viewFinderFailureIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewFinderFailureIcon == null) {
        break missingId;
      }

      id = R.id.viewFinderFrame;
      ImageView viewFinderFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewFinderFrame == null) {
        break missingId;
      }

      id = R.id.viewFinderSuccessIcon;
      ImageView viewFinderSuccessIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewFinderSuccessIcon == null) {
        break missingId;
      }

      // Reached only when all 28 lookups found a view. The cast requires the layout's root to be a
      // RelativeLayout; any other root class throws ClassCastException here rather than the
      // missing-view exception.
      return new ActivityExhibitorModeQrScanBinding((RelativeLayout) rootView, cameraError,
          cameraErrorButton, cameraErrorLabel, exhibitorIcon, exhibitorName, fullscreenQrCode,
          fullscreenQrCodeContainer, leadsContainer, listHeader, message, messageFrame, navBarInset,
          noItems, noPermissions, noPermissionsButton, noPermissionsLabel, binding_recentLead1,
          binding_recentLead2, binding_recentLead3, scanToggle, statusBarInset, binding_toolbar,
          binding_viewAllLeads, viewFinder, viewFinderContainer, viewFinderFailureIcon,
          viewFinderFrame, viewFinderSuccessIcon);
    }
    // Reached only through a break, so id still holds the first ID that was not found.
    // getResourceName gives the "package:type/entry" form, for example
    // "com.telrerix.eventsential:id/scanToggle".
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned. Lookups stop at the first absent ID, so a layout lacking
    // both cameraError and scanToggle reports only cameraError.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
