/*
 * Binds the seven views of a TwlPlanAdapter.PlansHolder by looking each one up by ID in the item
 * view and assigning it to the matching holder field. unbind clears those fields again. The
 * constructor runs when PlansHolder calls ButterKnife.bind, which locates this class by the
 * holder's name.
 */
package zenromex.com.hourglass.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.TextViewOswaldRegular;

public class TwlPlanAdapter$PlansHolder_ViewBinding implements Unbinder {
  private TwlPlanAdapter.PlansHolder target;

  public TwlPlanAdapter$PlansHolder_ViewBinding(TwlPlanAdapter.PlansHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the ID is absent or the view has
    // another type, and the quoted field description is used in that message.
    target.planName = Utils.findRequiredViewAsType(source, R.id.planName, "field 'planName'", TextViewOswaldRegular.class);
    target.planDesc = Utils.findRequiredViewAsType(source, R.id.planDesc, "field 'planDesc'", TextViewOswaldRegular.class);
    target.planExpandedDesc = Utils.findRequiredViewAsType(source, R.id.planExpandedDesc, "field 'planExpandedDesc'", TextViewOswaldRegular.class);
    target.expandedView = Utils.findRequiredViewAsType(source, R.id.expandedView, "field 'expandedView'", LinearLayout.class);
    target.program1 = Utils.findRequiredViewAsType(source, R.id.program1, "field 'program1'", FrameLayout.class);
    target.choosePlanBtn = Utils.findRequiredViewAsType(source, R.id.choose_plan_btn, "field 'choosePlanBtn'", Button.class);
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bgImage, "field 'bgImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TwlPlanAdapter.PlansHolder target = this.target;
    // A second unbind throws. The target reference is cleared before the fields, so the binding no
    // longer holds the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.planName = null;
    target.planDesc = null;
    target.planExpandedDesc = null;
    target.expandedView = null;
    target.program1 = null;
    target.choosePlanBtn = null;
    target.bgImage = null;
  }
}
