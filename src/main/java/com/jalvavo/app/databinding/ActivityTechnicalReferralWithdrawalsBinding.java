/*
 * Binds R.layout.activity_technical_referral_withdrawals to a LinearLayout root plus four required
 * children. Either inflate overload passes the new tree to bind, which looks up each child by id
 * in a fixed order and throws NullPointerException naming the first one absent, so the public
 * final fields of a returned binding are never null.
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

public final class ActivityTechnicalReferralWithdrawalsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView requestButton;

  @NonNull
  public final LinearLayout withdrawalsList;

  /**
   * Private: only bind builds instances, after all four lookups succeed.
   */
  private ActivityTechnicalReferralWithdrawalsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backButton, @NonNull TextView loadingText,
      @NonNull TextView requestButton, @NonNull LinearLayout withdrawalsList) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.loadingText = loadingText;
    this.requestButton = requestButton;
    this.withdrawalsList = withdrawalsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching; the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static ActivityTechnicalReferralWithdrawalsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTechnicalReferralWithdrawalsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's own root; parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_technical_referral_withdrawals, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTechnicalReferralWithdrawalsBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so a break leaves the failing id here.
    int id;
    missingId: {
      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        // Lookup order fixes which view is reported: if backButton and withdrawalsList are both
        // missing, only backButton is named.
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.requestButton;
      TextView requestButton = ViewBindings.findChildViewById(rootView, id);
      if (requestButton == null) {
        break missingId;
      }

      id = R.id.withdrawalsList;
      LinearLayout withdrawalsList = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalsList == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so missing children are reported before a wrong root
      // type.
      return new ActivityTechnicalReferralWithdrawalsBinding((LinearLayout) rootView, backButton,
          loadingText, requestButton, withdrawalsList);
    }
    // Turns the stored id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
