/*
 * Finds each view field of EnglishLearnActivity in the given root by id and assigns it;
 * ButterKnife's Utils throws if a required view is missing or has the wrong type. Five views
 * (collection, start button, learned, all words, not learned) also get a debouncing click listener
 * that forwards to wordListClick. Those five are kept in fields so unbind can detach their
 * listeners. unbind clears every field on the target and works only once.
 */
package cn.quavero.study.ui.englishword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class EnglishLearnActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private EnglishLearnActivity target;

  /**
   * This and the four view fields below exist only so unbind can remove the click listeners it
   * set.
   */
  private View viewCollection;

  private View viewStartRememberWord;

  private View viewLearned;

  private View viewAllWord;

  private View viewNoLearn;

  @UiThread
  public EnglishLearnActivity_ViewBinding(final EnglishLearnActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a click listener: it is found first,
    // then cast and given a listener.
    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSelectBook = Utils.findRequiredViewAsType(source, R.id.tv_select_book, "field 'tvSelectBook'", TextView.class);
    target.tvCurBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvCurBookName'", TextView.class);
    target.tvChangePlan = Utils.findRequiredViewAsType(source, R.id.tv_change_plan, "field 'tvChangePlan'", TextView.class);
    target.tvPlanDescrip = Utils.findRequiredViewAsType(source, R.id.tv_plan_descrip, "field 'tvPlanDescrip'", TextView.class);
    target.tvTodayResetNum = Utils.findRequiredViewAsType(source, R.id.tv_today_reset_num, "field 'tvTodayResetNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'wordListClick'");
    target.tvCollection = Utils.castView(view, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    viewCollection = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive while an earlier one is
    // still being handled, so rapid taps do not start several screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wordListClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_remember_word, "field 'btnStartRememberWord' and method 'wordListClick'");
    target.btnStartRememberWord = Utils.castView(view, R.id.btn_start_remember_word, "field 'btnStartRememberWord'", Button.class);
    viewStartRememberWord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wordListClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_learned, "field 'layoutLearned' and method 'wordListClick'");
    target.layoutLearned = Utils.castView(view, R.id.layout_learned, "field 'layoutLearned'", LinearLayout.class);
    viewLearned = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wordListClick(v);
      }
    });
    // The count views get fields only; clicks go to the surrounding layouts.
    target.tvLearnedNum = Utils.findRequiredViewAsType(source, R.id.tv_learned_num, "field 'tvLearnedNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_all, "field 'layoutAllWord' and method 'wordListClick'");
    target.layoutAllWord = Utils.castView(view, R.id.layout_all, "field 'layoutAllWord'", LinearLayout.class);
    viewAllWord = view;
    // The all-words layout reaches the default branch of wordListClick, so it opens list type 0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wordListClick(v);
      }
    });
    target.tvAllNum = Utils.findRequiredViewAsType(source, R.id.tv_all_num, "field 'tvAllNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_no_learn, "field 'layoutNoLearn' and method 'wordListClick'");
    target.layoutNoLearn = Utils.castView(view, R.id.layout_no_learn, "field 'layoutNoLearn'", LinearLayout.class);
    viewNoLearn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wordListClick(v);
      }
    });
    target.tvNoLearnNum = Utils.findRequiredViewAsType(source, R.id.tv_no_learn_num, "field 'tvNoLearnNum'", TextView.class);
    target.layoutTitleTop = Utils.findRequiredViewAsType(source, R.id.title, "field 'layoutTitleTop'", RelativeLayout.class);
  }

  /**
   * Throws IllegalStateException on a repeat call; the target is cleared before anything else so
   * that a second call is caught at once.
   */
  @Override
  @CallSuper
  public void unbind() {
    EnglishLearnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSelectBook = null;
    target.tvCurBookName = null;
    target.tvChangePlan = null;
    target.tvPlanDescrip = null;
    target.tvTodayResetNum = null;
    target.tvCollection = null;
    target.btnStartRememberWord = null;
    target.layoutLearned = null;
    target.tvLearnedNum = null;
    target.layoutAllWord = null;
    target.tvAllNum = null;
    target.layoutNoLearn = null;
    target.tvNoLearnNum = null;
    target.layoutTitleTop = null;

    // Detaching the listeners stops the views from holding a reference to the activity through
    // them.
    viewCollection.setOnClickListener(null);
    viewCollection = null;
    viewStartRememberWord.setOnClickListener(null);
    viewStartRememberWord = null;
    viewLearned.setOnClickListener(null);
    viewLearned = null;
    viewAllWord.setOnClickListener(null);
    viewAllWord = null;
    viewNoLearn.setOnClickListener(null);
    viewNoLearn = null;
  }
}
