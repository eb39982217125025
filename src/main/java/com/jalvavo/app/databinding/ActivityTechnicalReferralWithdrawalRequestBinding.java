/*
 * Binds the seven required children of the referral withdrawal request layout, two EditText
 * inputs, a Spinner and four TextViews, to public final fields under a ScrollView root. Both
 * inflate overloads pass the tree to bind, which checks each child by id in a fixed order and
 * throws NullPointerException naming the first one absent, so a returned binding has no null
 * field.
 */
package com.jalvavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavo.app.R;

public final class ActivityTechnicalReferralWithdrawalRequestBinding implements ViewBinding {
  /**
   * The ScrollView root, exposed through getRoot and cast only after every lookup succeeds.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText amountInput;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final EditText destinationInput;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Spinner payoutMethodSpinner;

  @NonNull
  public final TextView submitButton;

  /**
   * Private, so an instance exists only once bind has found all seven views.
   */
  private ActivityTechnicalReferralWithdrawalRequestBinding(@NonNull ScrollView rootView,
      @NonNull EditText amountInput, @NonNull TextView backButton, @NonNull TextView balanceText,
      @NonNull EditText destinationInput, @NonNull TextView errorText,
      @NonNull Spinner payoutMethodSpinner, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.amountInput = amountInput;
    this.backButton = backButton;
    this.balanceText = balanceText;
    this.destinationInput = destinationInput;
    this.errorText = errorText;
    this.payoutMethodSpinner = payoutMethodSpinner;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Produces a root with no parent; the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static ActivityTechnicalReferralWithdrawalRequestBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTechnicalReferralWithdrawalRequestBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root; parent only lends layout params until
    // addView.
    View root = inflater.inflate(R.layout.activity_technical_referral_withdrawal_request, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTechnicalReferralWithdrawalRequestBinding bind(@NonNull View rootView) {
    // Set before each lookup so a break leaves the missing view's id here for the error.
    int id;
    missingId: {
      id = R.id.amountInput;
      // findChildViewById is generic, so the declared type is the check. A view with this id that
      // is not an EditText throws ClassCastException at this assignment rather than breaking out.
      EditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.balanceText;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.destinationInput;
      EditText destinationInput = ViewBindings.findChildViewById(rootView, id);
      if (destinationInput == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.payoutMethodSpinner;
      // Same type rule: the view with this id must be a Spinner, or the assignment throws
      // ClassCastException.
      Spinner payoutMethodSpinner = ViewBindings.findChildViewById(rootView, id);
      if (payoutMethodSpinner == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // A root of the wrong type throws ClassCastException only after all seven lookups pass.
      return new ActivityTechnicalReferralWithdrawalRequestBinding((ScrollView) rootView, amountInput,
          backButton, balanceText, destinationInput, errorText, payoutMethodSpinner, submitButton);
    }
    // Names the missing id through getResourceName; an id unknown to the resources throws there
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
