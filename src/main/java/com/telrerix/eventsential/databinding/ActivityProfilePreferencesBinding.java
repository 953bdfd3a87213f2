/*
 * Holds typed references into the activity_profile_preferences layout: thirty-two views found by
 * id below the root, seven of them EnhancedSwitch instances, plus the root RelativeLayout exposed
 * both through getRoot and as the public root field. Both inflate overloads end in bind, which
 * runs the lookups in a fixed order and throws with the resource name of the first id that comes
 * back null, so no partial binding is ever returned. The toolbar view is handed to
 * ToolbarBinding.bind and kept only as that nested binding.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;
import com.telrerix.eventsential.ui.other.EnhancedSwitch;

/**
 * Every field except rootView is public and final, so callers read views directly but cannot
 * replace them after bind.
 */
public final class ActivityProfilePreferencesBinding implements ViewBinding {
  /**
   * Backs getRoot; the same object as the root field, since bind feeds both from the one cast of
   * rootView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dateTimeContainer;

  @NonNull
  public final TextView dateTimeHeader;

  @NonNull
  public final TextView dateTimeHelp;

  @NonNull
  public final LinearLayout mutedUsersContainer;

  @NonNull
  public final TextView mutedUsersValue;

  /**
   * navBarInset and the other fields typed as plain View accept a child of any class under their
   * id, so only their absence can fail bind.
   */
  @NonNull
  public final View navBarInset;

  @NonNull
  public final LinearLayout notificationsContainer;

  @NonNull
  public final TextView notificationsHeader;

  @NonNull
  public final TextView notificationsHelp;

  @NonNull
  public final LinearLayout orgPreferencesContainer;

  @NonNull
  public final LinearLayout orgPreferencesEmailNotificationContainer;

  @NonNull
  public final TextView orgPreferencesEmailNotificationFrequencyValue;

  @NonNull
  public final TextView orgPreferencesHeader;

  @NonNull
  public final TextView orgPreferencesHelp;

  @NonNull
  public final LinearLayout orgPreferencesPushNotificationContainer;

  @NonNull
  public final TextView orgPreferencesPushNotificationFrequencyValue;

  /**
   * Not looked up by id: bind fills it with the cast root view, so root and getRoot() return one
   * object and the layout needs no child with R.id.root.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout socialStatusContainer;

  @NonNull
  public final View socialStatusDivider;

  @NonNull
  public final TextView socialStatusValue;

  @NonNull
  public final View statusBarInset;

  /**
   * Typed as EnhancedSwitch, so the view under this id must be that class or a subclass, otherwise
   * bind fails at the assignment with ClassCastException.
   */
  @NonNull
  public final EnhancedSwitch swAvailableForMessaging;

  @NonNull
  public final View swDirectoryDivider;

  @NonNull
  public final View swMessagingDivider;

  @NonNull
  public final EnhancedSwitch swNotifyAnnouncements;

  @NonNull
  public final EnhancedSwitch swNotifyMessages;

  @NonNull
  public final EnhancedSwitch swNotifySessions;

  @NonNull
  public final EnhancedSwitch swShowEmail;

  @NonNull
  public final View swShowEmailDivider;

  @NonNull
  public final EnhancedSwitch swShowInDirectory;

  @NonNull
  public final EnhancedSwitch swUseLocalTime;

  /**
   * Keeps the binding built from the view under R.id.toolbar, not the raw View.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Takes the root plus thirty-three field values in field order; many neighbouring parameters
   * share a type, so any reordering must be mirrored exactly in bind's call or views are silently
   * swapped with no compile error.
   */
  private ActivityProfilePreferencesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dateTimeContainer, @NonNull TextView dateTimeHeader,
      @NonNull TextView dateTimeHelp, @NonNull LinearLayout mutedUsersContainer,
      @NonNull TextView mutedUsersValue, @NonNull View navBarInset,
      @NonNull LinearLayout notificationsContainer, @NonNull TextView notificationsHeader,
      @NonNull TextView notificationsHelp, @NonNull LinearLayout orgPreferencesContainer,
      @NonNull LinearLayout orgPreferencesEmailNotificationContainer,
      @NonNull TextView orgPreferencesEmailNotificationFrequencyValue,
      @NonNull TextView orgPreferencesHeader, @NonNull TextView orgPreferencesHelp,
      @NonNull LinearLayout orgPreferencesPushNotificationContainer,
      @NonNull TextView orgPreferencesPushNotificationFrequencyValue,
      @NonNull RelativeLayout root, @NonNull ScrollView scrollView,
      @NonNull LinearLayout socialStatusContainer, @NonNull View socialStatusDivider,
      @NonNull TextView socialStatusValue, @NonNull View statusBarInset,
      @NonNull EnhancedSwitch swAvailableForMessaging, @NonNull View swDirectoryDivider,
      @NonNull View swMessagingDivider, @NonNull EnhancedSwitch swNotifyAnnouncements,
      @NonNull EnhancedSwitch swNotifyMessages, @NonNull EnhancedSwitch swNotifySessions,
      @NonNull EnhancedSwitch swShowEmail, @NonNull View swShowEmailDivider,
      @NonNull EnhancedSwitch swShowInDirectory, @NonNull EnhancedSwitch swUseLocalTime,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.dateTimeContainer = dateTimeContainer;
    this.dateTimeHeader = dateTimeHeader;
    this.dateTimeHelp = dateTimeHelp;
    this.mutedUsersContainer = mutedUsersContainer;
    this.mutedUsersValue = mutedUsersValue;
    this.navBarInset = navBarInset;
    this.notificationsContainer = notificationsContainer;
    this.notificationsHeader = notificationsHeader;
    this.notificationsHelp = notificationsHelp;
    this.orgPreferencesContainer = orgPreferencesContainer;
    this.orgPreferencesEmailNotificationContainer = orgPreferencesEmailNotificationContainer;
    this.orgPreferencesEmailNotificationFrequencyValue = orgPreferencesEmailNotificationFrequencyValue;
    this.orgPreferencesHeader = orgPreferencesHeader;
    this.orgPreferencesHelp = orgPreferencesHelp;
    this.orgPreferencesPushNotificationContainer = orgPreferencesPushNotificationContainer;
    this.orgPreferencesPushNotificationFrequencyValue = orgPreferencesPushNotificationFrequencyValue;
    // Receives the same reference as rootView above.
    this.root = root;
    this.scrollView = scrollView;
    this.socialStatusContainer = socialStatusContainer;
    this.socialStatusDivider = socialStatusDivider;
    this.socialStatusValue = socialStatusValue;
    this.statusBarInset = statusBarInset;
    this.swAvailableForMessaging = swAvailableForMessaging;
    this.swDirectoryDivider = swDirectoryDivider;
    this.swMessagingDivider = swMessagingDivider;
    this.swNotifyAnnouncements = swNotifyAnnouncements;
    this.swNotifyMessages = swNotifyMessages;
    this.swNotifySessions = swNotifySessions;
    this.swShowEmail = swShowEmail;
    this.swShowEmailDivider = swShowEmailDivider;
    this.swShowInDirectory = swShowInDirectory;
    this.swUseLocalTime = swUseLocalTime;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root given to bind, narrowed to RelativeLayout by the covariant return type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfilePreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfilePreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater derive layout params from it
    // without attaching; attaching happens below so bind always receives the layout root, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_profile_preferences, parent, false);
    // A true flag with a null parent reaches parent.addView and throws NullPointerException, so
    // true must come with a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfilePreferencesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block with id still set to the missing view's id,
    // skipping the return and reaching the throw after the block.
    missingId: {
      id = R.id.dateTimeContainer;
      // The view type is inferred from the assignment target; a view with this id of another class
      // throws ClassCastException here instead of yielding null.
      LinearLayout dateTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeContainer == null) {
        break missingId;
      }

      id = R.id.dateTimeHeader;
      TextView dateTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeHeader == null) {
        break missingId;
      }

      id = R.id.dateTimeHelp;
      TextView dateTimeHelp = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeHelp == null) {
        break missingId;
      }

      id = R.id.mutedUsersContainer;
      LinearLayout mutedUsersContainer = ViewBindings.findChildViewById(rootView, id);
      if (mutedUsersContainer == null) {
        break missingId;
      }

      id = R.id.mutedUsersValue;
      TextView mutedUsersValue = ViewBindings.findChildViewById(rootView, id);
      if (mutedUsersValue == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.notificationsContainer;
      LinearLayout notificationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationsContainer == null) {
        break missingId;
      }

      id = R.id.notificationsHeader;
      TextView notificationsHeader = ViewBindings.findChildViewById(rootView, id);
      if (notificationsHeader == null) {
        break missingId;
      }

      id = R.id.notificationsHelp;
      TextView notificationsHelp = ViewBindings.findChildViewById(rootView, id);
      if (notificationsHelp == null) {
        break missingId;
      }

      id = R.id.orgPreferencesContainer;
      LinearLayout orgPreferencesContainer = ViewBindings.findChildViewById(rootView, id);
      if (orgPreferencesContainer == null) {
        break missingId;
      }

      id = R.id.orgPreferencesEmailNotificationContainer;
      LinearLayout orgPreferencesEmailNotificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (orgPreferencesEmailNotificationContainer == null) {
        break missingId;
      }

      id = R.id.orgPreferencesEmailNotificationFrequencyValue;
      TextView orgPreferencesEmailNotificationFrequencyValue = ViewBindings.findChildViewById(rootView, id);
      if (orgPreferencesEmailNotificationFrequencyValue == null) {
        break missingId;
      }

      id = R.id.orgPreferencesHeader;
      TextView orgPreferencesHeader = ViewBindings.findChildViewById(rootView, id);
      if (orgPreferencesHeader == null) {
        break missingId;
      }

      id = R.id.orgPreferencesHelp;
      TextView orgPreferencesHelp = ViewBindings.findChildViewById(rootView, id);
      if (orgPreferencesHelp == null) {
        break missingId;
      }

      id = R.id.orgPreferencesPushNotificationContainer;
      LinearLayout orgPreferencesPushNotificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (orgPreferencesPushNotificationContainer == null) {
        break missingId;
      }

      id = R.id.orgPreferencesPushNotificationFrequencyValue;
      TextView orgPreferencesPushNotificationFrequencyValue = ViewBindings.findChildViewById(rootView, id);
      if (orgPreferencesPushNotificationFrequencyValue == null) {
        break missingId;
      }

      // The root is taken by cast, not lookup; a root of another class throws ClassCastException
      // here, so that error surfaces before any missing-id error for the views checked after this
      // point.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.socialStatusContainer;
      LinearLayout socialStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialStatusContainer == null) {
        break missingId;
      }

      id = R.id.socialStatusDivider;
      View socialStatusDivider = ViewBindings.findChildViewById(rootView, id);
      if (socialStatusDivider == null) {
        break missingId;
      }

      id = R.id.socialStatusValue;
      TextView socialStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (socialStatusValue == null) {
        break missingId;
      }

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      // The seven EnhancedSwitch lookups need that exact class or a subclass under each id, not
      // merely any view.
      id = R.id.swAvailableForMessaging;
      EnhancedSwitch swAvailableForMessaging = ViewBindings.findChildViewById(rootView, id);
      if (swAvailableForMessaging == null) {
        break missingId;
      }

      id = R.id.swDirectoryDivider;
      View swDirectoryDivider = ViewBindings.findChildViewById(rootView, id);
      if (swDirectoryDivider == null) {
        break missingId;
      }

      id = R.id.swMessagingDivider;
      View swMessagingDivider = ViewBindings.findChildViewById(rootView, id);
      if (swMessagingDivider == null) {
        break missingId;
      }

      id = R.id.swNotifyAnnouncements;
      EnhancedSwitch swNotifyAnnouncements = ViewBindings.findChildViewById(rootView, id);
      if (swNotifyAnnouncements == null) {
        break missingId;
      }

      id = R.id.swNotifyMessages;
      EnhancedSwitch swNotifyMessages = ViewBindings.findChildViewById(rootView, id);
      if (swNotifyMessages == null) {
        break missingId;
      }

      id = R.id.swNotifySessions;
      EnhancedSwitch swNotifySessions = ViewBindings.findChildViewById(rootView, id);
      if (swNotifySessions == null) {
        break missingId;
      }

      id = R.id.swShowEmail;
      EnhancedSwitch swShowEmail = ViewBindings.findChildViewById(rootView, id);
      if (swShowEmail == null) {
        break missingId;
      }

      id = R.id.swShowEmailDivider;
      View swShowEmailDivider = ViewBindings.findChildViewById(rootView, id);
      if (swShowEmailDivider == null) {
        break missingId;
      }

      id = R.id.swShowInDirectory;
      EnhancedSwitch swShowInDirectory = ViewBindings.findChildViewById(rootView, id);
      if (swShowInDirectory == null) {
        break missingId;
      }

      id = R.id.swUseLocalTime;
      EnhancedSwitch swUseLocalTime = ViewBindings.findChildViewById(rootView, id);
      if (swUseLocalTime == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Located as a plain View first so an absent toolbar is reported by id before
      // ToolbarBinding.bind runs.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Arguments follow the constructor's parameter order exactly; adjacent ones often share a
      // type such as View, TextView or EnhancedSwitch, so the compiler would not catch a swap.
      return new ActivityProfilePreferencesBinding((RelativeLayout) rootView, dateTimeContainer,
          dateTimeHeader, dateTimeHelp, mutedUsersContainer, mutedUsersValue, navBarInset,
          notificationsContainer, notificationsHeader, notificationsHelp, orgPreferencesContainer,
          orgPreferencesEmailNotificationContainer, orgPreferencesEmailNotificationFrequencyValue,
          orgPreferencesHeader, orgPreferencesHelp, orgPreferencesPushNotificationContainer,
          orgPreferencesPushNotificationFrequencyValue, root, scrollView, socialStatusContainer,
          socialStatusDivider, socialStatusValue, statusBarInset, swAvailableForMessaging,
          swDirectoryDivider, swMessagingDivider, swNotifyAnnouncements, swNotifyMessages,
          swNotifySessions, swShowEmail, swShowEmailDivider, swShowInDirectory, swUseLocalTime,
          binding_toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is named: a layout lacking swShowEmail but holding every earlier
    // view reports swShowEmail, and the views after it are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
