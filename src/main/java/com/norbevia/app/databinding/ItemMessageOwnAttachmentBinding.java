/*
 * Wraps an inflated item_message_own_attachment layout, exposing its name text view and, through
 * the text field, its root LinearLayout. inflate creates the tree and passes the root to bind,
 * where the name lookup is the only check. text and rootView end up pointing at one view.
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

public final class ItemMessageOwnAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout text;

  private ItemMessageOwnAttachmentBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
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
  public static ItemMessageOwnAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageOwnAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns this layout's root. The parent argument only
    // supplies layout params until the optional add below.
    View root = inflater.inflate(R.layout.item_message_own_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageOwnAttachmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup, so a missing name view is reported by its resource name.
      id = R.id.name;
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      // The root layout itself is the "text" view.
      LinearLayout text = (LinearLayout) rootView;

      // This fails with a ClassCastException if the layout root is not a LinearLayout.
      return new ItemMessageOwnAttachmentBinding((LinearLayout) rootView, name, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
