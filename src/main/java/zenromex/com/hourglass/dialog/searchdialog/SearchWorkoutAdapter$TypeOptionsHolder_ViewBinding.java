/*
 * Assigns the workout-type row's views to a SearchWorkoutAdapter.TypeOptionsHolder and clears them
 * in unbind.
 */
package zenromex.com.hourglass.dialog.searchdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zenromex.com.hourglass.R;

public class SearchWorkoutAdapter$TypeOptionsHolder_ViewBinding implements Unbinder {
  private SearchWorkoutAdapter.TypeOptionsHolder target;

  public SearchWorkoutAdapter$TypeOptionsHolder_ViewBinding(
      SearchWorkoutAdapter.TypeOptionsHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is missing from the row layout or
    // the view is not of the requested type.
    target.type_row_1 = Utils.findRequiredViewAsType(source, R.id.type_row_1, "field 'type_row_1'", TextView.class);
    target.type_root = Utils.findRequiredViewAsType(source, R.id.type_root, "field 'type_root'", RelativeLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.itemSelected = Utils.findRequiredViewAsType(source, R.id.itemSelected, "field 'itemSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchWorkoutAdapter.TypeOptionsHolder target = this.target;
    // Calling unbind again after it has succeeded throws, because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the holder's references to the row's views.
    target.type_row_1 = null;
    target.type_root = null;
    target.divider = null;
    target.itemSelected = null;
  }
}
