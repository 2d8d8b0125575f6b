/*
 * Connects each view field of a calendar row holder to its view inside the inflated row, and
 * clears those fields again on unbind. The constructor finds five required views by id and
 * expected class and assigns them straight to the holder's package-private fields. unbind nulls
 * the same fields and drops the holder reference.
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

public class HomeCalenderAdapter$CalenderView_ViewBinding implements Unbinder {
  private HomeCalenderAdapter.CalenderView target;

  public HomeCalenderAdapter$CalenderView_ViewBinding(HomeCalenderAdapter.CalenderView target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name appears in that error.
    target.workoutNumber = Utils.findRequiredViewAsType(source, R.id.workout_number, "field 'workoutNumber'", TextViewOswaldBold.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextViewOswaldRegular.class);
    target.subDescription = Utils.findRequiredViewAsType(source, R.id.subDescription, "field 'subDescription'", TextViewOswaldRegular.class);
    target.workoutCompleted = Utils.findRequiredViewAsType(source, R.id.workout_completed, "field 'workoutCompleted'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeCalenderAdapter.CalenderView target = this.target;
    // A null target means unbind has already run, so a second call fails immediately instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workoutNumber = null;
    target.titleText = null;
    target.subDescription = null;
    target.workoutCompleted = null;
    target.root = null;
  }
}
