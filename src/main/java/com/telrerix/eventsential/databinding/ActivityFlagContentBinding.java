/*
 * Binds the views of the activity_flag_content layout to typed fields, so other code can reach
 * them without its own lookups. A caller gets an instance either from inflate, which inflates the
 * layout and hands the new root to bind, or from bind called directly on a view tree that is
 * already inflated. bind resolves every field by resource id and throws if any is absent, so a
 * returned instance never holds a null field. The toolbar field wraps the found toolbar view in
 * its own ToolbarBinding. All fields are final and set only in the private constructor, so an
 * instance is a fixed snapshot of one view tree.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityFlagContentBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and handed out only through getRoot as ViewBinding
   * requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final CheckBox mute;

  @NonNull
  public final LinearLayout muteInfo;

  @NonNull
  public final ImageView muteInfoIcon;

  @NonNull
  public final TextView muteInfoText;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final TextView notApproved;

  @NonNull
  public final RadioGroup reasonGroup;

  @NonNull
  public final AppCompatRadioButton reasonInappropriate;

  @NonNull
  public final AppCompatRadioButton reasonOther;

  @NonNull
  public final AppCompatRadioButton reasonSpam;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextView title;

  /**
   * A nested binding rather than a plain View: bind passes the toolbar view it finds to
   * ToolbarBinding.bind, so the toolbar's children are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind, which has checked each argument for null before
   * calling here.
   */
  private ActivityFlagContentBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull TextView instructions, @NonNull CheckBox mute, @NonNull LinearLayout muteInfo,
      @NonNull ImageView muteInfoIcon, @NonNull TextView muteInfoText, @NonNull View navBarInset,
      @NonNull TextView notApproved, @NonNull RadioGroup reasonGroup,
      @NonNull AppCompatRadioButton reasonInappropriate, @NonNull AppCompatRadioButton reasonOther,
      @NonNull AppCompatRadioButton reasonSpam, @NonNull View statusBarInset,
      @NonNull Button submit, @NonNull TextView title, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.instructions = instructions;
    this.mute = mute;
    this.muteInfo = muteInfo;
    this.muteInfoIcon = muteInfoIcon;
    this.muteInfoText = muteInfoText;
    this.navBarInset = navBarInset;
    this.notApproved = notApproved;
    this.reasonGroup = reasonGroup;
    this.reasonInappropriate = reasonInappropriate;
    this.reasonOther = reasonOther;
    this.reasonSpam = reasonSpam;
    this.statusBarInset = statusBarInset;
    this.submit = submit;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached until the
   * caller attaches it.
   */
  @NonNull
  public static ActivityFlagContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlagContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attach is false, so the inflater can build layout params
    // from it. The root is then added only when attachToParent asks for it, and in that case
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_flag_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlagContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name.
    int id;
    // Any failed lookup breaks out to the throw below with id still holding that view's id, and
    // the return is reached only when all lookups succeed. Lookups run in a fixed order and stop
    // at the first gap, so if instructions and submit were both missing, only instructions would
    // be reported.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.mute;
      CheckBox mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.muteInfo;
      LinearLayout muteInfo = ViewBindings.findChildViewById(rootView, id);
      if (muteInfo == null) {
        break missingId;
      }

      id = R.id.muteInfoIcon;
      ImageView muteInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteInfoIcon == null) {
        break missingId;
      }

      id = R.id.muteInfoText;
      TextView muteInfoText = ViewBindings.findChildViewById(rootView, id);
      if (muteInfoText == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.notApproved;
      TextView notApproved = ViewBindings.findChildViewById(rootView, id);
      if (notApproved == null) {
        break missingId;
      }

      id = R.id.reasonGroup;
      RadioGroup reasonGroup = ViewBindings.findChildViewById(rootView, id);
      if (reasonGroup == null) {
        break missingId;
      }

      id = R.id.reasonInappropriate;
      AppCompatRadioButton reasonInappropriate = ViewBindings.findChildViewById(rootView, id);
      if (reasonInappropriate == null) {
        break missingId;
      }

      id = R.id.reasonOther;
      AppCompatRadioButton reasonOther = ViewBindings.findChildViewById(rootView, id);
      if (reasonOther == null) {
        break missingId;
      }

      id = R.id.reasonSpam;
      AppCompatRadioButton reasonSpam = ViewBindings.findChildViewById(rootView, id);
      if (reasonSpam == null) {
        break missingId;
      }

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Fetched as a plain View because it only feeds ToolbarBinding.bind below, but it is
      // null-checked like the other required views.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast assumes the layout root is a RelativeLayout; any other root type fails with
      // ClassCastException rather than the missing-view error.
      return new ActivityFlagContentBinding((RelativeLayout) rootView, cancel, instructions, mute,
          muteInfo, muteInfoIcon, muteInfoText, navBarInset, notApproved, reasonGroup,
          reasonInappropriate, reasonOther, reasonSpam, statusBarInset, submit, title,
          binding_toolbar);
    }
    // getResourceName turns the numeric id into the package:id/name form, so a missing
    // instructions view gives a message ending in id/instructions. This line is reached only
    // through a break, and each break follows the assignment of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
