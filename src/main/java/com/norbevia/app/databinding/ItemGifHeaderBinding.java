/*
 * Wraps an inflated item_gif_header layout whose ConstraintLayout root holds one EditText with id
 * inputMessage. inflate builds the tree and hands the root to bind, which verifies that the
 * EditText exists before constructing the instance.
 */
package com.norbevia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norbevia.app.R;

public final class ItemGifHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText inputMessage;

  private ItemGifHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull EditText inputMessage) {
    this.rootView = rootView;
    this.inputMessage = inputMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGifHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGifHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the ConstraintLayout itself rather than the parent,
    // which is what bind expects to receive.
    View root = inflater.inflate(R.layout.item_gif_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGifHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inputMessage;
      EditText inputMessage = rootView.findViewById(R.id.inputMessage);
      if (inputMessage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a root of any other type fails this cast with a
      // ClassCastException.
      return new ItemGifHeaderBinding((ConstraintLayout) rootView, inputMessage);
    }
    // Only one lookup can break out of the block, so id here is always R.id.inputMessage, and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
