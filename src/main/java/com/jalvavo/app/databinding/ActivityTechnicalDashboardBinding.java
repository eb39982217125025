/*
 * Binds the eleven required children of R.layout.activity_technical_dashboard, under a ScrollView
 * root, to public final fields. Either inflate overload creates the tree and passes it to bind,
 * which looks each child up by id in a fixed order and throws on the first one missing, so a
 * returned binding never holds a null field. The root stays private and is reached through
 * getRoot.
 */
package com.jalvavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavo.app.R;

public final class ActivityTechnicalDashboardBinding implements ViewBinding {
  /**
   * The ScrollView root, which bind casts only after all eleven lookups have succeeded.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final GridLayout actionsGrid;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView earningsSummaryText;

  @NonNull
  public final TextView greetingText;

  @NonNull
  public final LinearLayout heroCard;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusPill;

  @NonNull
  public final LinearLayout subscriptionBanner;

  @NonNull
  public final TextView subscriptionText;

  /**
   * Private: bind is the only caller, and it calls this only once every view is found.
   */
  private ActivityTechnicalDashboardBinding(@NonNull ScrollView rootView,
      @NonNull GridLayout actionsGrid, @NonNull TextView balanceText,
      @NonNull TextView earningsSummaryText, @NonNull TextView greetingText,
      @NonNull LinearLayout heroCard, @NonNull TextView loadingText,
      @NonNull TextView logoutButton, @NonNull TextView nameText, @NonNull TextView statusPill,
      @NonNull LinearLayout subscriptionBanner, @NonNull TextView subscriptionText) {
    this.rootView = rootView;
    this.actionsGrid = actionsGrid;
    this.balanceText = balanceText;
    this.earningsSummaryText = earningsSummaryText;
    this.greetingText = greetingText;
    this.heroCard = heroCard;
    this.loadingText = loadingText;
    this.logoutButton = logoutButton;
    this.nameText = nameText;
    this.statusPill = statusPill;
    this.subscriptionBanner = subscriptionBanner;
    this.subscriptionText = subscriptionText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent and no attaching, the caller is left to add getRoot() to a hierarchy.
   */
  @NonNull
  public static ActivityTechnicalDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTechnicalDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the new root itself. parent only supplies
    // layout params until the addView below.
    View root = inflater.inflate(R.layout.activity_technical_dashboard, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTechnicalDashboardBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it names the view that failed.
    int id;
    missingId: {
      id = R.id.actionsGrid;
      GridLayout actionsGrid = ViewBindings.findChildViewById(rootView, id);
      if (actionsGrid == null) {
        // The first null ends the search; for example, if actionsGrid is absent, the later ten
        // views are never looked up.
        break missingId;
      }

      id = R.id.balanceText;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.earningsSummaryText;
      TextView earningsSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (earningsSummaryText == null) {
        break missingId;
      }

      id = R.id.greetingText;
      TextView greetingText = ViewBindings.findChildViewById(rootView, id);
      if (greetingText == null) {
        break missingId;
      }

      id = R.id.heroCard;
      LinearLayout heroCard = ViewBindings.findChildViewById(rootView, id);
      if (heroCard == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      TextView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.statusPill;
      TextView statusPill = ViewBindings.findChildViewById(rootView, id);
      if (statusPill == null) {
        break missingId;
      }

      id = R.id.subscriptionBanner;
      LinearLayout subscriptionBanner = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBanner == null) {
        break missingId;
      }

      id = R.id.subscriptionText;
      TextView subscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionText == null) {
        break missingId;
      }

      // The cast runs last, so a root of the wrong type throws ClassCastException only when every
      // child exists. A missing child is reported first.
      return new ActivityTechnicalDashboardBinding((ScrollView) rootView, actionsGrid, balanceText,
          earningsSummaryText, greetingText, heroCard, loadingText, logoutButton, nameText,
          statusPill, subscriptionBanner, subscriptionText);
    }
    // Builds the message from the id's resource name; an id unknown to the resources makes
    // getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
