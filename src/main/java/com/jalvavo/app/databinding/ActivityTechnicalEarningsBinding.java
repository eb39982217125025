/*
 * Binds the four required children of R.layout.activity_technical_earnings to public final fields
 * under a LinearLayout root. Inflating always ends in bind, which finds each child by id in a
 * fixed order and throws NullPointerException naming the first one absent, so no field of a
 * returned binding is null.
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

public final class ActivityTechnicalEarningsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final LinearLayout earningsList;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView summaryText;

  private ActivityTechnicalEarningsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backButton, @NonNull LinearLayout earningsList,
      @NonNull TextView loadingText, @NonNull TextView summaryText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.earningsList = earningsList;
    this.loadingText = loadingText;
    this.summaryText = summaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTechnicalEarningsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTechnicalEarningsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the new view itself; parent, if given, only supplies
    // layout params until addView attaches it.
    View root = inflater.inflate(R.layout.activity_technical_earnings, parent, false);
    // Requires a non-null parent when true, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTechnicalEarningsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a break leaves the block it holds the missing view's id.
    int id;
    missingId: {
      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.earningsList;
      LinearLayout earningsList = ViewBindings.findChildViewById(rootView, id);
      if (earningsList == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all four lookups, so a missing child is reported before
      // a wrong root type.
      return new ActivityTechnicalEarningsBinding((LinearLayout) rootView, backButton, earningsList,
          loadingText, summaryText);
    }
    // Resolves the failing id to its resource name, for example the backButton entry, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
