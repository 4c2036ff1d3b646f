/*
 * Wraps an inflated item_message_other_attachment layout, exposing a name text view and, as the
 * text field, the root LinearLayout itself. inflate builds the tree and passes the root to bind,
 * which needs only the name lookup to succeed. Afterwards text and getRoot return the same object.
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

public final class ItemMessageOtherAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout text;

  private ItemMessageOtherAttachmentBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull LinearLayout text) {
    this.rootView = rootView;
    this.name = name;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageOtherAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageOtherAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's own root is returned because attachToRoot is false. A requested attach happens
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_message_other_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageOtherAttachmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      // The root layout itself is the "text" view.
      LinearLayout text = (LinearLayout) rootView;

      // The same root reference fills both rootView and text, so changes made through either field
      // affect one view.
      return new ItemMessageOtherAttachmentBinding((LinearLayout) rootView, name, text);
    }
    // Only the name lookup can break out of the block, so id here is R.id.name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
