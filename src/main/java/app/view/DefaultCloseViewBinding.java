/*
 * Typed holder for the close layout: inflate creates the layout, then bind finds its required
 * image and text children and pairs them with the root. The public final fields are valid only
 * after bind succeeds. If either child cannot be found, bind throws a NullPointerException naming
 * it rather than returning a binding with empty fields.
 */
package app.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lzf.easyfloat.widget.DefaultCloseView;

import app.resource.R2;

public final class DefaultCloseViewBinding implements ViewBinding {
  @NonNull
  public final DefaultCloseView rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvDelete;

  public DefaultCloseViewBinding(@NonNull DefaultCloseView rootView, @NonNull ImageView ivDelete,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public DefaultCloseView getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultCloseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultCloseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches; the explicit addView below does it instead,
    // which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R2.Layout.default_close_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultCloseViewBinding bind(@NonNull View rootView) {
    // id holds the first child view that could not be found
    int id;
    missingId: {
      id = R2.Id.iv_delete;
      // Lookup order matters: iv_delete is checked first, so if both children are absent the
      // reported id is iv_delete.
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R2.Id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // The cast requires the root to be a DefaultCloseView; any other view type makes bind throw
      // ClassCastException.
      return new DefaultCloseViewBinding((DefaultCloseView) rootView, ivDelete, tvDelete);
    }
    // Runs only after a break; e.g. if iv_delete is found but tv_delete is not, id equals
    // R2.Id.tv_delete and getResourceName turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
