/*
 * Binds the activity_attendee_qr_scan layout, which holds a camera PreviewView with a frame
 * overlay, QR code images in normal and fullscreen containers, message and help text, panels for
 * camera errors and missing permissions with their buttons and labels, inset spacers and an
 * included toolbar. inflate creates the tree and bind resolves all nineteen children by id in a
 * fixed order, throwing a NullPointerException naming the first absent one. On success each view
 * is held in a final field, and getRoot returns the top RelativeLayout.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityAttendeeQrScanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cameraError;

  @NonNull
  public final Button cameraErrorButton;

  @NonNull
  public final TextView cameraErrorLabel;

  @NonNull
  public final LinearLayout footer;

  /**
   * The binding keeps fullscreenQrCode and qrCode as separate ImageViews with separate containers
   * and holds no logic relating them.
   */
  @NonNull
  public final ImageView fullscreenQrCode;

  @NonNull
  public final RelativeLayout fullscreenQrCodeContainer;

  @NonNull
  public final TextView help;

  @NonNull
  public final TextView message;

  @NonNull
  public final RelativeLayout messageFrame;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final LinearLayout noPermissions;

  @NonNull
  public final Button noPermissionsButton;

  @NonNull
  public final TextView noPermissionsLabel;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final LinearLayout qrCodeContainer;

  @NonNull
  public final View statusBarInset;

  /**
   * The only included layout in this binding, exposed as its ToolbarBinding rather than as a View.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * A CameraX PreviewView from androidx.camera.view, so this layout needs that library present to
   * inflate and bind.
   */
  @NonNull
  public final PreviewView viewFinder;

  @NonNull
  public final ImageView viewFinderFrame;

  /**
   * Private, so bind is the only path that creates instances, and all twenty fields it fills have
   * passed their null checks.
   */
  private ActivityAttendeeQrScanBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cameraError, @NonNull Button cameraErrorButton,
      @NonNull TextView cameraErrorLabel, @NonNull LinearLayout footer,
      @NonNull ImageView fullscreenQrCode, @NonNull RelativeLayout fullscreenQrCodeContainer,
      @NonNull TextView help, @NonNull TextView message, @NonNull RelativeLayout messageFrame,
      @NonNull View navBarInset, @NonNull LinearLayout noPermissions,
      @NonNull Button noPermissionsButton, @NonNull TextView noPermissionsLabel,
      @NonNull ImageView qrCode, @NonNull LinearLayout qrCodeContainer,
      @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar,
      @NonNull PreviewView viewFinder, @NonNull ImageView viewFinderFrame) {
    this.rootView = rootView;
    this.cameraError = cameraError;
    this.cameraErrorButton = cameraErrorButton;
    this.cameraErrorLabel = cameraErrorLabel;
    this.footer = footer;
    this.fullscreenQrCode = fullscreenQrCode;
    this.fullscreenQrCodeContainer = fullscreenQrCodeContainer;
    this.help = help;
    this.message = message;
    this.messageFrame = messageFrame;
    this.navBarInset = navBarInset;
    this.noPermissions = noPermissions;
    this.noPermissionsButton = noPermissionsButton;
    this.noPermissionsLabel = noPermissionsLabel;
    this.qrCode = qrCode;
    this.qrCodeContainer = qrCodeContainer;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
    this.viewFinder = viewFinder;
    this.viewFinderFrame = viewFinderFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendeeQrScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendeeQrScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root so bind can cast it; when
    // attachToParent is true the root is added afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_attendee_qr_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendeeQrScanBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // The lines after this block run only on a break, because success returns from inside; the
    // order of the lookups below decides which missing id is reported first.
    missingId: {
      id = R.id.cameraError;
      // findChildViewById searches below rootView and returns null when no view there has the id,
      // which is what each null check in this block catches.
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

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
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

      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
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

      id = R.id.qrCode;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qrCodeContainer;
      LinearLayout qrCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeContainer == null) {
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
      // The toolbar is converted to its binding right after its own check, before viewFinder and
      // viewFinderFrame are looked up.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      id = R.id.viewFinderFrame;
      ImageView viewFinderFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewFinderFrame == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check, so the layout's top element must be
      // that type.
      return new ActivityAttendeeQrScanBinding((RelativeLayout) rootView, cameraError,
          cameraErrorButton, cameraErrorLabel, footer, fullscreenQrCode, fullscreenQrCodeContainer,
          help, message, messageFrame, navBarInset, noPermissions, noPermissionsButton,
          noPermissionsLabel, qrCode, qrCodeContainer, statusBarInset, binding_toolbar, viewFinder,
          viewFinderFrame);
    }
    // Example: if the layout lacks noPermissions and qrCode, the check order reports
    // noPermissions, and getResourceName returns its qualified form such as
    // package:id/noPermissions; the failure surfaces as a NullPointerException, not an inflation
    // error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
