/*
 * Binds the dashboard_card_highlights_item layout. inflate builds the views, and bind finds eight
 * children by ID, wrapping the avatar child in its own AvatarBinding, then returns the holder. The
 * RelativeLayout root is exposed both through getRoot and through the topContributorContainer
 * field. A missing child stops bind with a NullPointerException naming the first absent ID in
 * lookup order.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class DashboardCardHighlightsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding made by AvatarBinding.bind from the view with ID avatar; the avatar's inner
   * views are reached through it.
   */
  @NonNull
  public final AvatarBinding avatar;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final ImageView selectionArrow;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * The same object as rootView, because bind takes it from the root rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout topContributorContainer;

  private DashboardCardHighlightsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarBinding avatar, @NonNull View divider, @NonNull ImageView icon,
      @NonNull TextView label, @NonNull ImageView lock, @NonNull ImageView selectionArrow,
      @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull RelativeLayout topContributorContainer) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.divider = divider;
    this.icon = icon;
    this.label = label;
    this.lock = lock;
    this.selectionArrow = selectionArrow;
    this.subtitle = subtitle;
    this.title = title;
    this.topContributorContainer = topContributorContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardCardHighlightsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardCardHighlightsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call. An attachToParent of true adds the root with
    // addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dashboard_card_highlights_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardCardHighlightsItemBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the ID being sought, so the break on a null result leaves
    // that ID for the error after the block. For example, with every view present except lock,
    // four lookups pass and the error names lock.
    missingId: {
      id = R.id.avatar;
      View avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      // Runs before divider is looked up, so an exception from the nested bind leaves this method
      // before any later child is checked.
      AvatarBinding binding_avatar = AvatarBinding.bind(avatar);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.selectionArrow;
      ImageView selectionArrow = ViewBindings.findChildViewById(rootView, id);
      if (selectionArrow == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Taken from the root directly because findChildViewById searches only below the root and
      // cannot return the root itself. No id is set here, so a root that is not a RelativeLayout
      // fails with a ClassCastException.
      RelativeLayout topContributorContainer = (RelativeLayout) rootView;

      return new DashboardCardHighlightsItemBinding((RelativeLayout) rootView, binding_avatar,
          divider, icon, label, lock, selectionArrow, subtitle, title, topContributorContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
