/*
 * Binds R.layout.activity_technical_jobs to a LinearLayout root plus three required children. Both
 * inflate overloads pass the new tree to bind, which finds each child by id in a fixed order and
 * throws on the first one missing, so a returned binding has no null field.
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

public final class ActivityTechnicalJobsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final LinearLayout jobsList;

  @NonNull
  public final TextView loadingText;

  /**
   * Only bind calls this, after all three lookups have succeeded.
   */
  private ActivityTechnicalJobsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backButton, @NonNull LinearLayout jobsList,
      @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.jobsList = jobsList;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTechnicalJobsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTechnicalJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is the inflated view itself, not the parent.
    View root = inflater.inflate(R.layout.activity_technical_jobs, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTechnicalJobsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break leaves the failing view's id here.
    int id;
    missingId: {
      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.jobsList;
      LinearLayout jobsList = ViewBindings.findChildViewById(rootView, id);
      if (jobsList == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The root cast runs after the lookups; a non-LinearLayout root throws ClassCastException
      // only once all three children exist.
      return new ActivityTechnicalJobsBinding((LinearLayout) rootView, backButton, jobsList,
          loadingText);
    }
    // getResourceName gives the readable name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
