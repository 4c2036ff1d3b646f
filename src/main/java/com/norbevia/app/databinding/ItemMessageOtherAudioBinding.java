/*
 * Wraps an inflated item_message_other_audio layout and exposes its duration text, its play and
 * stop image views, and a SeekBar with id progress_bar. inflate creates the tree and gives the
 * root to bind. bind looks up the four children in a fixed order and returns a binding only when
 * every lookup finds a view; otherwise it throws, naming the first id not found.
 */
package com.norbevia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbevia.app.R;

public final class ItemMessageOtherAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final ImageView stopButton;

  private ItemMessageOtherAudioBinding(@NonNull LinearLayout rootView, @NonNull TextView duration,
      @NonNull ImageView playButton, @NonNull SeekBar progressBar, @NonNull ImageView stopButton) {
    this.rootView = rootView;
    this.duration = duration;
    this.playButton = playButton;
    this.progressBar = progressBar;
    this.stopButton = stopButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageOtherAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageOtherAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root that bind needs.
    View root = inflater.inflate(R.layout.item_message_other_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageOtherAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.duration;
      TextView duration = rootView.findViewById(R.id.duration);
      if (duration == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = rootView.findViewById(R.id.play_button);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The found view is assigned as a SeekBar, so a view with this id that is not a SeekBar
      // fails with a ClassCastException at this assignment.
      SeekBar progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.stop_button;
      ImageView stopButton = rootView.findViewById(R.id.stop_button);
      if (stopButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is of another type fails here.
      return new ItemMessageOtherAudioBinding((LinearLayout) rootView, duration, playButton,
          progressBar, stopButton);
    }
    // If play_button is missing, for example, id is R.id.play_button, and neither progress_bar nor
    // stop_button was looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
