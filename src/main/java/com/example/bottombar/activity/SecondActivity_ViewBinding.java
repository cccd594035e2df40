/*
 * Binds the four annotated view fields of SecondActivity by resource id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup casts to the
 * field's type and fails if the view is absent. unbind may run only once: it nulls the stored
 * target first, so a second call throws instead of clearing again.
 */
package com.example.bottombar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.bottombar.R;
import com.example.bottombar.view.CustomViewPager;

public class SecondActivity_ViewBinding implements Unbinder {
  private SecondActivity target;

  @UiThread
  public SecondActivity_ViewBinding(SecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondActivity_ViewBinding(SecondActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
    target.llService = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'llService'", LinearLayout.class);
    target.llMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.llCategory = null;
    target.llService = null;
    target.llMine = null;
  }
}
