/*
 * Binds the five views of one calendar row onto a CalenderView holder and later clears them. The
 * constructor looks up each view by id in the row's root view and stores it on the holder. unbind
 * releases those references and may run only once.
 */
package zenromex.com.hourglass.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.TextViewOswaldBold;
import zenromex.com.hourglass.customwidgets.TextViewOswaldRegular;

public class ViewCalenderAdapter$CalenderView_ViewBinding implements Unbinder {
  private ViewCalenderAdapter.CalenderView target;

  /**
   * Each lookup throws an exception naming the field when the id is missing or the view is not of
   * the expected class, so the row layout must contain all five views.
   */
  public ViewCalenderAdapter$CalenderView_ViewBinding(ViewCalenderAdapter.CalenderView target,
      View source) {
    this.target = target;

    target.workoutNumber = Utils.findRequiredViewAsType(source, R.id.workout_number, "field 'workoutNumber'", TextViewOswaldBold.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextViewOswaldRegular.class);
    target.subDescription = Utils.findRequiredViewAsType(source, R.id.subDescription, "field 'subDescription'", TextViewOswaldRegular.class);
    target.workoutCompleted = Utils.findRequiredViewAsType(source, R.id.workout_completed, "field 'workoutCompleted'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ViewCalenderAdapter.CalenderView target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workoutNumber = null;
    target.titleText = null;
    target.subDescription = null;
    target.workoutCompleted = null;
    target.root = null;
  }
}
