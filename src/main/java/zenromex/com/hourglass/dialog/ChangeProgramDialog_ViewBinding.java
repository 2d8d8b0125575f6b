/*
 * Wires ChangeProgramDialog's views to its field and click handler for ButterKnife, and undoes
 * that wiring in unbind.
 */
package zenromex.com.hourglass.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.ButtonMonserrat;

public class ChangeProgramDialog_ViewBinding implements Unbinder {
  private ChangeProgramDialog target;

  private View doneBtnView;

  private View crossImageView;

  public ChangeProgramDialog_ViewBinding(ChangeProgramDialog target) {
    // Uses the window's decor view as the root to search, so the dialog's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeProgramDialog_ViewBinding(final ChangeProgramDialog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field and method if the layout lacks this id;
    // castView fails the same way if the view is not a ButtonMonserrat.
    view = Utils.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = Utils.castView(view, R.id.done_btn, "field 'doneBtn'", ButtonMonserrat.class);
    doneBtnView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread has
    // processed the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cross_image, "method 'onViewClicked'");
    crossImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeProgramDialog target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneBtn = null;

    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
    crossImageView.setOnClickListener(null);
    crossImageView = null;
  }
}
