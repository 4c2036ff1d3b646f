/*
 * Wraps an inflated item_exercise_header layout and gives direct access to its single
 * header_description text view. inflate builds the tree and hands the root to bind, which checks
 * that this one child exists before constructing the instance.
 */
package com.norbevia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbevia.app.R;

public final class ItemExerciseHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerDescription;

  private ItemExerciseHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerDescription) {
    this.rootView = rootView;
    this.headerDescription = headerDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which is the view bind needs. If
    // an attach is requested, it happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_exercise_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_description;
      TextView headerDescription = rootView.findViewById(R.id.header_description);
      if (headerDescription == null) {
        break missingId;
      }

      return new ItemExerciseHeaderBinding((LinearLayout) rootView, headerDescription);
    }
    // This is reached only when the header_description lookup returned null, and the exception
    // message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
