/*
 * Wraps an inflated item_exercisedetail_header layout and exposes its header title, header
 * description and video icon views. inflate produces the view tree and passes its root to bind.
 * bind fetches the three children in the order description, title, icon, and constructs the
 * binding only when every one is found.
 */
package com.norbevia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbevia.app.R;

public final class ItemExercisedetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerDescription;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView iconVideo;

  private ItemExercisedetailHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerDescription, @NonNull TextView headerTitle,
      @NonNull ImageView iconVideo) {
    this.rootView = rootView;
    this.headerDescription = headerDescription;
    this.headerTitle = headerTitle;
    this.iconVideo = iconVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExercisedetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExercisedetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_exercisedetail_header, parent, false);
    // With attachToParent true the parent must be non-null. The inflater itself never attaches, so
    // this is the only place the root is added to a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExercisedetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id naming
    // that lookup.
    missingId: {
      id = R.id.header_description;
      TextView headerDescription = rootView.findViewById(R.id.header_description);
      if (headerDescription == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = rootView.findViewById(R.id.header_title);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.icon_video;
      ImageView iconVideo = rootView.findViewById(R.id.icon_video);
      if (iconVideo == null) {
        break missingId;
      }

      return new ItemExercisedetailHeaderBinding((LinearLayout) rootView, headerDescription,
          headerTitle, iconVideo);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // message, for example the icon_video entry when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
