/*
 * Wraps an inflated item_message_other_video layout whose root is itself a RoundedImageView.
 * inflate builds it, and bind exposes that one view as both root and thumbnail without any child
 * lookups.
 */
package com.norbevia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbevia.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemMessageOtherVideoBinding implements ViewBinding {
  @NonNull
  private final RoundedImageView rootView;

  @NonNull
  public final RoundedImageView thumbnail;

  private ItemMessageOtherVideoBinding(@NonNull RoundedImageView rootView,
      @NonNull RoundedImageView thumbnail) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public RoundedImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageOtherVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageOtherVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the RoundedImageView root, which bind then casts
    // directly.
    View root = inflater.inflate(R.layout.item_message_other_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageOtherVideoBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so a null root is the only case rejected
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than RoundedImageView fails this cast with a ClassCastException.
    RoundedImageView thumbnail = (RoundedImageView) rootView;

    return new ItemMessageOtherVideoBinding((RoundedImageView) rootView, thumbnail);
  }
}
