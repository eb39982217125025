/*
 * Binds the views of the staff dashboard layout to typed fields, so callers reach each widget
 * without repeating id lookups. Both inflate overloads end in bind: inflate builds the view tree
 * from R.layout.activity_staff_dashboard, and bind looks up each required child by id, throwing on
 * the first one that is absent. The root is a DrawerLayout that also fills the drawerLayout field,
 * and every field is final and set once in the private constructor.
 */
package com.jalvavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.jalvavo.app.R;

public final class ActivityStaffDashboardBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot; bind stores the same DrawerLayout object
   * here and in drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView departmentText;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView greetingText;

  @NonNull
  public final LinearLayout heroCard;

  @NonNull
  public final TextView jobTitleText;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final TextView menuButton;

  @NonNull
  public final GridLayout modulesGrid;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final TextView statusPill;

  /**
   * Private so that only bind, after every lookup has succeeded, can build an instance, which
   * keeps every public field non-null; the root comes first, in the order bind passes it.
   */
  private ActivityStaffDashboardBinding(@NonNull DrawerLayout rootView,
      @NonNull TextView departmentText, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView greetingText, @NonNull LinearLayout heroCard,
      @NonNull TextView jobTitleText, @NonNull TextView loadingText,
      @NonNull TextView logoutButton, @NonNull TextView menuButton,
      @NonNull GridLayout modulesGrid, @NonNull TextView nameText,
      @NonNull NavigationView navigationView, @NonNull TextView statusPill) {
    this.rootView = rootView;
    this.departmentText = departmentText;
    this.drawerLayout = drawerLayout;
    this.greetingText = greetingText;
    this.heroCard = heroCard;
    this.jobTitleText = jobTitleText;
    this.loadingText = loadingText;
    this.logoutButton = logoutButton;
    this.menuButton = menuButton;
    this.modulesGrid = modulesGrid;
    this.nameText = nameText;
    this.navigationView = navigationView;
    this.statusPill = statusPill;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must place getRoot() into a view
   * hierarchy itself.
   */
  @NonNull
  public static ActivityStaffDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStaffDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and parent is passed only so its layout params apply to
    // the new root. Attaching is done by hand below, so root stays the inflated view rather than
    // the parent, which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_staff_dashboard, parent, false);
    // attachToParent true needs a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStaffDashboardBinding bind(@NonNull View rootView) {
    // id sits outside the labelled block and is reassigned before each lookup, so after a break it
    // still holds the id of the view that was missing.
    int id;
    missingId: {
      id = R.id.departmentText;
      TextView departmentText = ViewBindings.findChildViewById(rootView, id);
      // Checks run in a fixed order and break skips the rest, so only the first missing view is
      // reported; if both departmentText and statusPill are absent, only departmentText is named.
      if (departmentText == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a DrawerLayout throws
      // ClassCastException here, once departmentText has been found, instead of the missing-view
      // error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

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

      id = R.id.jobTitleText;
      TextView jobTitleText = ViewBindings.findChildViewById(rootView, id);
      if (jobTitleText == null) {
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

      id = R.id.menuButton;
      TextView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.modulesGrid;
      GridLayout modulesGrid = ViewBindings.findChildViewById(rootView, id);
      if (modulesGrid == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.navigationView;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.statusPill;
      TextView statusPill = ViewBindings.findChildViewById(rootView, id);
      if (statusPill == null) {
        break missingId;
      }

      // drawerLayout is the root itself, so getRoot() and drawerLayout return one view.
      return new ActivityStaffDashboardBinding(drawerLayout, departmentText,
          drawerLayout, greetingText, heroCard, jobTitleText, loadingText, logoutButton,
          menuButton, modulesGrid, nameText, navigationView, statusPill);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message, and throws Resources.NotFoundException itself if
    // those resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
