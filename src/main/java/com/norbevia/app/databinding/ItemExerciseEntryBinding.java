/*
 * Wraps one inflated item_exercise_entry layout and exposes nine of its child views as fields, so
 * callers skip repeated lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks each child up in a fixed order and either returns a fully populated instance or
 * throws, naming the first child it could not find. Every field is final and is set once in the
 * private constructor, so an instance exists only after all lookups succeed.
 */
package com.norbevia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbevia.app.R;

public final class ItemExerciseEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout descriptionGroup;

  @NonNull
  public final TextView exerciseIconTitle;

  @NonNull
  public final ImageView iconVideo;

  @NonNull
  public final EditText inputMessage;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView setsReps;

  @NonNull
  public final TextView timeSet;

  @NonNull
  public final TextView title;

  private ItemExerciseEntryBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull LinearLayout descriptionGroup, @NonNull TextView exerciseIconTitle,
      @NonNull ImageView iconVideo, @NonNull EditText inputMessage, @NonNull TextView save,
      @NonNull TextView setsReps, @NonNull TextView timeSet, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionGroup = descriptionGroup;
    this.exerciseIconTitle = exerciseIconTitle;
    this.iconVideo = iconVideo;
    this.inputMessage = inputMessage;
    this.save = save;
    this.setsReps = setsReps;
    this.timeSet = timeSet;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the layout's own root rather than the
    // parent. The parent is still passed so the root gets layout params that match that container.
    View root = inflater.inflate(R.layout.item_exercise_entry, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because the add happens here rather than
      // inside the inflater.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always holds the resource being looked up, so a break leaves it naming the child that
      // was not found. Each lookup searches the root and its descendants.
      id = R.id.description;
      TextView description = rootView.findViewById(R.id.description);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_group;
      LinearLayout descriptionGroup = rootView.findViewById(R.id.description_group);
      if (descriptionGroup == null) {
        break missingId;
      }

      id = R.id.exercise_icon_title;
      TextView exerciseIconTitle = rootView.findViewById(R.id.exercise_icon_title);
      if (exerciseIconTitle == null) {
        break missingId;
      }

      id = R.id.icon_video;
      ImageView iconVideo = rootView.findViewById(R.id.icon_video);
      if (iconVideo == null) {
        break missingId;
      }

      id = R.id.inputMessage;
      EditText inputMessage = rootView.findViewById(R.id.inputMessage);
      if (inputMessage == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = rootView.findViewById(R.id.save);
      if (save == null) {
        break missingId;
      }

      id = R.id.sets_reps;
      TextView setsReps = rootView.findViewById(R.id.sets_reps);
      if (setsReps == null) {
        break missingId;
      }

      id = R.id.time_set;
      TextView timeSet = rootView.findViewById(R.id.time_set);
      if (timeSet == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new ItemExerciseEntryBinding((LinearLayout) rootView, description, descriptionGroup,
          exerciseIconTitle, iconVideo, inputMessage, save, setsReps, timeSet, title);
    }
    // This is reached only through a break. For example, if title is absent, id holds R.id.title
    // and the message ends with that id's package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
