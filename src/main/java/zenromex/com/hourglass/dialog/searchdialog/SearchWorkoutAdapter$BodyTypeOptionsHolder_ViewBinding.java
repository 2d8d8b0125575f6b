/*
 * Assigns the body-part row's views to a SearchWorkoutAdapter.BodyTypeOptionsHolder and clears
 * them again in unbind.
 */
package zenromex.com.hourglass.dialog.searchdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zenromex.com.hourglass.R;

public class SearchWorkoutAdapter$BodyTypeOptionsHolder_ViewBinding implements Unbinder {
  private SearchWorkoutAdapter.BodyTypeOptionsHolder target;

  public SearchWorkoutAdapter$BodyTypeOptionsHolder_ViewBinding(
      SearchWorkoutAdapter.BodyTypeOptionsHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the row layout lacks the id or,
    // where a type is given, the view has another type.
    target.body_part_row_1 = Utils.findRequiredViewAsType(source, R.id.body_part_row_1, "field 'body_part_row_1'", TextView.class);
    target.body_part_root = Utils.findRequiredViewAsType(source, R.id.body_part_root, "field 'body_part_root'", RelativeLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.itemSelected = Utils.findRequiredViewAsType(source, R.id.itemSelected, "field 'itemSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchWorkoutAdapter.BodyTypeOptionsHolder target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the holder's fields drops its references to the row views.
    target.body_part_row_1 = null;
    target.body_part_root = null;
    target.divider = null;
    target.itemSelected = null;
  }
}
