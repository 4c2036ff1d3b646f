/*
 * Wraps an inflated item_message_other layout and exposes its avatar image, a FrameLayout with id
 * container, and the CardView with id containerAvatar. inflate builds the tree and passes its root
 * to bind. bind looks the three children up in order and constructs the binding only after all
 * three are found; otherwise it throws with the first missing id.
 */
package com.norbevia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbevia.app.R;

public final class ItemMessageOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CardView containerAvatar;

  private ItemMessageOtherBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout container, @NonNull CardView containerAvatar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.container = container;
    this.containerAvatar = containerAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_message_other, parent, false);
    // The add is left to this step because the inflater was told not to attach. A null parent with
    // attachToParent true fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageOtherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerAvatar;
      CardView containerAvatar = rootView.findViewById(R.id.containerAvatar);
      if (containerAvatar == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemMessageOtherBinding((LinearLayout) rootView, avatar, container,
          containerAvatar);
    }
    // id holds whichever of avatar, container or containerAvatar was being looked up when the
    // break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
