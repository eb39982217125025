/*
 * Gives typed access to the views of the activity_technical_referrals layout: the back and
 * withdrawals text views, the commissions and downline lists, the summary card with its stats
 * text, and the wallet balance and loading texts. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up each required view by id and either builds the binding
 * through the private constructor or throws, naming the first id it could not find. The root and
 * every field are set once at construction, so a binding stays tied to one inflated view tree.
 */
package com.jalvavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavo.app.R;

public final class ActivityTechnicalReferralsBinding implements ViewBinding {
  /**
   * Same object that was handed to bind, cast to LinearLayout; callers reach it only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final LinearLayout commissionsList;

  @NonNull
  public final LinearLayout downlineList;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LinearLayout summaryCard;

  @NonNull
  public final TextView summaryStatsText;

  @NonNull
  public final TextView walletBalanceText;

  @NonNull
  public final TextView withdrawalsButton;

  /**
   * Private, so bind is the only way to create a binding, and bind has already checked that every
   * argument is non-null.
   */
  private ActivityTechnicalReferralsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backButton, @NonNull LinearLayout commissionsList,
      @NonNull LinearLayout downlineList, @NonNull TextView loadingText,
      @NonNull LinearLayout summaryCard, @NonNull TextView summaryStatsText,
      @NonNull TextView walletBalanceText, @NonNull TextView withdrawalsButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.commissionsList = commissionsList;
    this.downlineList = downlineList;
    this.loadingText = loadingText;
    this.summaryCard = summaryCard;
    this.summaryStatsText = summaryStatsText;
    this.walletBalanceText = walletBalanceText;
    this.withdrawalsButton = withdrawalsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTechnicalReferralsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTechnicalReferralsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than the parent. A
    // given parent only supplies layout params here; attaching happens separately below, so bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_technical_referrals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTechnicalReferralsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is assigned before each search so that after a break it still holds the id that failed.
      // With several views missing, this order decides which one is reported.
      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.commissionsList;
      LinearLayout commissionsList = ViewBindings.findChildViewById(rootView, id);
      if (commissionsList == null) {
        break missingId;
      }

      id = R.id.downlineList;
      LinearLayout downlineList = ViewBindings.findChildViewById(rootView, id);
      if (downlineList == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.summaryCard;
      LinearLayout summaryCard = ViewBindings.findChildViewById(rootView, id);
      if (summaryCard == null) {
        break missingId;
      }

      id = R.id.summaryStatsText;
      TextView summaryStatsText = ViewBindings.findChildViewById(rootView, id);
      if (summaryStatsText == null) {
        break missingId;
      }

      id = R.id.walletBalanceText;
      TextView walletBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (walletBalanceText == null) {
        break missingId;
      }

      id = R.id.withdrawalsButton;
      TextView withdrawalsButton = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalsButton == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException even when all eight child views were found.
      return new ActivityTechnicalReferralsBinding((LinearLayout) rootView, backButton,
          commissionsList, downlineList, loadingText, summaryCard, summaryStatsText,
          walletBalanceText, withdrawalsButton);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
