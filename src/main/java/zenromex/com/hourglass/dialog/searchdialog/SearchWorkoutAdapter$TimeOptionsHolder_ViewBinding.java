/*
 * Assigns the time-option row's views, including the minutes label, to a
 * SearchWorkoutAdapter.TimeOptionsHolder and clears them in unbind.
 */
package zenromex.com.hourglass.dialog.searchdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zenromex.com.hourglass.R;

public class SearchWorkoutAdapter$TimeOptionsHolder_ViewBinding implements Unbinder {
  private SearchWorkoutAdapter.TimeOptionsHolder target;

  public SearchWorkoutAdapter$TimeOptionsHolder_ViewBinding(
      SearchWorkoutAdapter.TimeOptionsHolder target, View source) {
    this.target = target;

    // Every id here must be present in the row layout. A missing id, or a view of another type
    // than requested, throws IllegalStateException naming the field.
    target.time_option0 = Utils.findRequiredViewAsType(source, R.id.time_option0, "field 'time_option0'", TextView.class);
    target.time_option0_min = Utils.findRequiredViewAsType(source, R.id.time_option0_min, "field 'time_option0_min'", TextView.class);
    target.time_root = Utils.findRequiredViewAsType(source, R.id.time_root, "field 'time_root'", RelativeLayout.class);
    // divider is bound as a plain View, so any view type is accepted for it.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.itemSelected = Utils.findRequiredViewAsType(source, R.id.itemSelected, "field 'itemSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchWorkoutAdapter.TimeOptionsHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time_option0 = null;
    target.time_option0_min = null;
    target.time_root = null;
    target.divider = null;
    target.itemSelected = null;
  }
}
