/*
 * Binds the activity_timeline_post_compose layout, whose root is a RelativeLayout, to twenty-one
 * public fields. inflate produces the view tree and passes its root to bind, which finds each
 * child by ID in a fixed order and stops at the first missing one. Two children, avatar and
 * toolbar, are not held as views but wrapped in their own AvatarBinding and ToolbarBinding, so
 * their inner views are reached through those nested objects. All fields are assigned once in the
 * private constructor.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityTimelinePostComposeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding rather than a View. bind finds the view with ID avatar and passes it to
   * AvatarBinding.bind, so the avatar's own children are read from this object.
   */
  @NonNull
  public final AvatarBinding avatar;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final LinearLayout cameraRow;

  /**
   * Typed as plain View, so only View methods are available without a cast. The same holds for
   * navBarInset, sessionSeparator and statusBarInset.
   */
  @NonNull
  public final View cameraSeparator;

  @NonNull
  public final EditText content;

  @NonNull
  public final ImageView galleryIcon;

  @NonNull
  public final LinearLayout galleryRow;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final FrameLayout photoContainer;

  @NonNull
  public final ImageButton photoDelete;

  @NonNull
  public final ProgressBar photoUploadProgressBar;

  @NonNull
  public final LinearLayout photoUploadProgressContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageButton sessionClear;

  @NonNull
  public final ImageView sessionIcon;

  @NonNull
  public final TextView sessionLabel;

  @NonNull
  public final RelativeLayout sessionRow;

  @NonNull
  public final View sessionSeparator;

  @NonNull
  public final View statusBarInset;

  /**
   * Like avatar, this is a nested binding, built by ToolbarBinding.bind from the view with ID
   * toolbar. It is the last child resolved in bind.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityTimelinePostComposeBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarBinding avatar, @NonNull ImageView cameraIcon,
      @NonNull LinearLayout cameraRow, @NonNull View cameraSeparator, @NonNull EditText content,
      @NonNull ImageView galleryIcon, @NonNull LinearLayout galleryRow, @NonNull View navBarInset,
      @NonNull ImageView photo, @NonNull FrameLayout photoContainer,
      @NonNull ImageButton photoDelete, @NonNull ProgressBar photoUploadProgressBar,
      @NonNull LinearLayout photoUploadProgressContainer, @NonNull ScrollView scrollView,
      @NonNull ImageButton sessionClear, @NonNull ImageView sessionIcon,
      @NonNull TextView sessionLabel, @NonNull RelativeLayout sessionRow,
      @NonNull View sessionSeparator, @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cameraIcon = cameraIcon;
    this.cameraRow = cameraRow;
    this.cameraSeparator = cameraSeparator;
    this.content = content;
    this.galleryIcon = galleryIcon;
    this.galleryRow = galleryRow;
    this.navBarInset = navBarInset;
    this.photo = photo;
    this.photoContainer = photoContainer;
    this.photoDelete = photoDelete;
    this.photoUploadProgressBar = photoUploadProgressBar;
    this.photoUploadProgressContainer = photoUploadProgressContainer;
    this.scrollView = scrollView;
    this.sessionClear = sessionClear;
    this.sessionIcon = sessionIcon;
    this.sessionLabel = sessionLabel;
    this.sessionRow = sessionRow;
    this.sessionSeparator = sessionSeparator;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimelinePostComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimelinePostComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root for that parent without
    // adding it. addView below does the adding, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_timeline_post_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimelinePostComposeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a null result followed by break leaves
    // the failed ID for the error message after the block. For example, if the layout had every
    // view except sessionLabel, the first sixteen lookups succeed and the exception names
    // sessionLabel.
    missingId: {
      id = R.id.avatar;
      View avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      // The nested bind runs right after the avatar view is found and before any other lookup. Any
      // exception it throws therefore leaves this method before cameraIcon is checked.
      AvatarBinding binding_avatar = AvatarBinding.bind(avatar);

      id = R.id.cameraIcon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.cameraRow;
      LinearLayout cameraRow = ViewBindings.findChildViewById(rootView, id);
      if (cameraRow == null) {
        break missingId;
      }

      id = R.id.cameraSeparator;
      View cameraSeparator = ViewBindings.findChildViewById(rootView, id);
      if (cameraSeparator == null) {
        break missingId;
      }

      id = R.id.content;
      // findChildViewById returns whatever type the assignment asks for. If the element with ID
      // content is not an EditText, this line fails with a ClassCastException rather than the
      // missing-ID error.
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.galleryIcon;
      ImageView galleryIcon = ViewBindings.findChildViewById(rootView, id);
      if (galleryIcon == null) {
        break missingId;
      }

      id = R.id.galleryRow;
      LinearLayout galleryRow = ViewBindings.findChildViewById(rootView, id);
      if (galleryRow == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.photoContainer;
      FrameLayout photoContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoContainer == null) {
        break missingId;
      }

      id = R.id.photoDelete;
      ImageButton photoDelete = ViewBindings.findChildViewById(rootView, id);
      if (photoDelete == null) {
        break missingId;
      }

      id = R.id.photoUploadProgressBar;
      ProgressBar photoUploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (photoUploadProgressBar == null) {
        break missingId;
      }

      id = R.id.photoUploadProgressContainer;
      LinearLayout photoUploadProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoUploadProgressContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sessionClear;
      ImageButton sessionClear = ViewBindings.findChildViewById(rootView, id);
      if (sessionClear == null) {
        break missingId;
      }

      id = R.id.sessionIcon;
      ImageView sessionIcon = ViewBindings.findChildViewById(rootView, id);
      if (sessionIcon == null) {
        break missingId;
      }

      id = R.id.sessionLabel;
      TextView sessionLabel = ViewBindings.findChildViewById(rootView, id);
      if (sessionLabel == null) {
        break missingId;
      }

      id = R.id.sessionRow;
      RelativeLayout sessionRow = ViewBindings.findChildViewById(rootView, id);
      if (sessionRow == null) {
        break missingId;
      }

      id = R.id.sessionSeparator;
      View sessionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sessionSeparator == null) {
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
      // Resolved only after every other child is found, so a layout missing toolbar fails with
      // that ID only when all earlier lookups have passed.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Arguments follow the constructor's order exactly, with the two nested bindings in place of
      // the raw avatar and toolbar views. The root is cast to RelativeLayout, which throws a
      // ClassCastException if the layout's top element is of another type.
      return new ActivityTimelinePostComposeBinding((RelativeLayout) rootView, binding_avatar,
          cameraIcon, cameraRow, cameraSeparator, content, galleryIcon, galleryRow, navBarInset,
          photo, photoContainer, photoDelete, photoUploadProgressBar,
          photoUploadProgressContainer, scrollView, sessionClear, sessionIcon, sessionLabel,
          sessionRow, sessionSeparator, statusBarInset, binding_toolbar);
    }
    // Reached only through a break. The resource name of the last assigned id becomes the message,
    // so the error points at the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
