/*
 * Binds the activity_technical_subscription layout to typed fields for its back button, due, fee,
 * status and loading texts, the payments list and the status card. Callers either inflate the
 * layout, which then delegates to bind, or call bind on an already inflated root. bind resolves
 * the seven required children in a fixed order and constructs the binding only when every one is
 * present; otherwise it throws a NullPointerException carrying the resource name of the first
 * missing id.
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

public final class ActivityTechnicalSubscriptionBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the view passed to bind after the cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView dueText;

  @NonNull
  public final TextView feeText;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LinearLayout paymentsList;

  @NonNull
  public final LinearLayout statusCard;

  @NonNull
  public final TextView statusText;

  /**
   * Only bind calls this, after every lookup succeeded, so none of the final fields can hold null.
   */
  private ActivityTechnicalSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backButton, @NonNull TextView dueText, @NonNull TextView feeText,
      @NonNull TextView loadingText, @NonNull LinearLayout paymentsList,
      @NonNull LinearLayout statusCard, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.dueText = dueText;
    this.feeText = feeText;
    this.loadingText = loadingText;
    this.paymentsList = paymentsList;
    this.statusCard = statusCard;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTechnicalSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTechnicalSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the layout root instead of the parent. A non-null
    // parent only shapes the root's layout params, and attachToParent alone controls the addView
    // call.
    View root = inflater.inflate(R.layout.activity_technical_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTechnicalSubscriptionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each step records its id first, so a failed lookup leaves id pointing at the view that was
      // not found. Earlier views in this sequence win when several are absent.
      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.dueText;
      TextView dueText = ViewBindings.findChildViewById(rootView, id);
      if (dueText == null) {
        break missingId;
      }

      id = R.id.feeText;
      TextView feeText = ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.paymentsList;
      LinearLayout paymentsList = ViewBindings.findChildViewById(rootView, id);
      if (paymentsList == null) {
        break missingId;
      }

      id = R.id.statusCard;
      LinearLayout statusCard = ViewBindings.findChildViewById(rootView, id);
      if (statusCard == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Succeeds only if rootView really is a LinearLayout; otherwise the cast throws
      // ClassCastException after all lookups passed.
      return new ActivityTechnicalSubscriptionBinding((LinearLayout) rootView, backButton, dueText,
          feeText, loadingText, paymentsList, statusCard, statusText);
    }
    // Runs only after a break. The resource name makes the error readable instead of showing a raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
