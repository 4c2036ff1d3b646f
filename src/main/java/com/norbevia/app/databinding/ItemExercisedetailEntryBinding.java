/*
 * Wraps an inflated item_exercisedetail_entry layout and exposes its description and time text
 * views plus two plain View children, workout_top_line and workout_bottom_line. inflate creates
 * the tree and passes the root to bind. bind looks up the four children in order and returns an
 * instance only when all are present; otherwise it throws, naming the first absent id.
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

public final class ItemExercisedetailEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView timeSet;

  @NonNull
  public final View workoutBottomLine;

  @NonNull
  public final View workoutTopLine;

  private ItemExercisedetailEntryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull TextView timeSet, @NonNull View workoutBottomLine,
      @NonNull View workoutTopLine) {
    this.rootView = rootView;
    this.description = description;
    this.timeSet = timeSet;
    this.workoutBottomLine = workoutBottomLine;
    this.workoutTopLine = workoutTopLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExercisedetailEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExercisedetailEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root. Passing the parent still
    // lets the root pick up matching layout params.
    View root = inflater.inflate(R.layout.item_exercisedetail_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExercisedetailEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(R.id.description);
      if (description == null) {
        break missingId;
      }

      id = R.id.time_set;
      TextView timeSet = rootView.findViewById(R.id.time_set);
      if (timeSet == null) {
        break missingId;
      }

      // The two line children are typed only as View, so a view of any class with these ids
      // satisfies the lookup.
      id = R.id.workout_bottom_line;
      View workoutBottomLine = rootView.findViewById(R.id.workout_bottom_line);
      if (workoutBottomLine == null) {
        break missingId;
      }

      id = R.id.workout_top_line;
      View workoutTopLine = rootView.findViewById(R.id.workout_top_line);
      if (workoutTopLine == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws a ClassCastException if the layout's root is of
      // another type.
      return new ItemExercisedetailEntryBinding((LinearLayout) rootView, description, timeSet,
          workoutBottomLine, workoutTopLine);
    }
    // If workout_bottom_line is absent, for example, id still holds R.id.workout_bottom_line here,
    // and the lookup for workout_top_line never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
