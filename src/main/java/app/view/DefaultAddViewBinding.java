/*
 * Typed holder for the add layout: inflate creates the layout, then bind looks up its required
 * image and text children and wraps them with the root. Callers reach the children through the
 * final fields once bind succeeds. If either child is absent, bind throws instead of returning a
 * partial binding.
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

import com.lzf.easyfloat.widget.DefaultAddView;

import app.resource.R2;

public final class DefaultAddViewBinding implements ViewBinding {
  @NonNull
  public final DefaultAddView rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final TextView tvAdd;

  public DefaultAddViewBinding(@NonNull DefaultAddView rootView, @NonNull ImageView ivAdd,
      @NonNull TextView tvAdd) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public DefaultAddView getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultAddViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultAddViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attachment happens only through the addView call below;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R2.Layout.default_add_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultAddViewBinding bind(@NonNull View rootView) {
    // id holds the first child view that could not be found
    int id;
    missingId: {
      id = R2.Id.iv_add;
      // Children are checked in this order, so when both are missing the exception names iv_add.
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R2.Id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      // The root must be a DefaultAddView, otherwise this cast throws ClassCastException.
      return new DefaultAddViewBinding((DefaultAddView) rootView, ivAdd, tvAdd);
    }
    // Reached only after a break; e.g. if tv_add is absent, id is R2.Id.tv_add and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
