/*
 * Binds the English learning screen's views onto the activity's fields and sends clicks on five of
 * them to a single handler. The constructor looks up each view by id in the given root and assigns
 * it to the target. ButterKnife's Utils lookups throw if an id is missing or the view has another
 * type. The five clickable views are also kept in private fields so unbind can detach their
 * listeners later. unbind may run only once: it clears the target's view fields and the listeners,
 * and a second call throws.
 */
package cn.quavero.XGWangYi.ui.englishword;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class EnglishLearnActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private EnglishLearnActivity target;

  /**
   * These five fields exist only so unbind can remove the click listener set on each view; the
   * target's typed fields are cleared separately.
   */
  private View tvCollectionView;
  private View startRememberView;
  private View learnedView;
  private View allWordView;
  private View noLearnView;

  public EnglishLearnActivity_ViewBinding(EnglishLearnActivity target, View view) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'ivBack'", ImageView.class);
    target.tvSelectBook = Utils.findRequiredViewAsType(view, R.id.tv_select_book, "field 'tvSelectBook'", TextView.class);
    target.tvCurBookName = Utils.findRequiredViewAsType(view, R.id.tv_book_name, "field 'tvCurBookName'", TextView.class);
    target.tvChangePlan = Utils.findRequiredViewAsType(view, R.id.tv_change_plan, "field 'tvChangePlan'", TextView.class);
    target.tvPlanDescrip = Utils.findRequiredViewAsType(view, R.id.tv_plan_descrip, "field 'tvPlanDescrip'", TextView.class);
    target.tvTodayResetNum = Utils.findRequiredViewAsType(view, R.id.tv_today_reset_num, "field 'tvTodayResetNum'", TextView.class);
    // This view fills a typed field and also gets a click listener, so it is looked up once with
    // findRequiredView and then cast. The description string names both uses and appears in the
    // error message if the id is absent.
    View clickView = Utils.findRequiredView(view, R.id.tv_collection, "field 'tvCollection' and method 'wordListClick'");
    target.tvCollection = Utils.castView(clickView, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    tvCollectionView = clickView;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has run the re-enable step it posts, so a rapid double tap reaches wordListClick once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same wordListClick with the clicked view, so the activity
        // has to tell them apart from the view it receives.
        target.wordListClick(p0);
      }
    });
    // clickView is reused for each clickable view; its current value is copied into the matching
    // private field before the next lookup overwrites it.
    clickView = Utils.findRequiredView(view, R.id.btn_start_remember_word, "field 'btnStartRememberWord' and method 'wordListClick'");
    target.btnStartRememberWord = Utils.castView(clickView, R.id.btn_start_remember_word, "field 'btnStartRememberWord'", Button.class);
    startRememberView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wordListClick(p0);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.layout_learned, "field 'layoutLearned' and method 'wordListClick'");
    target.layoutLearned = Utils.castView(clickView, R.id.layout_learned, "field 'layoutLearned'", LinearLayout.class);
    learnedView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wordListClick(p0);
      }
    });
    target.tvLearnedNum = Utils.findRequiredViewAsType(view, R.id.tv_learned_num, "field 'tvLearnedNum'", TextView.class);
    clickView = Utils.findRequiredView(view, R.id.layout_all, "field 'layoutAllWord' and method 'wordListClick'");
    target.layoutAllWord = Utils.castView(clickView, R.id.layout_all, "field 'layoutAllWord'", LinearLayout.class);
    allWordView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wordListClick(p0);
      }
    });
    target.tvAllNum = Utils.findRequiredViewAsType(view, R.id.tv_all_num, "field 'tvAllNum'", TextView.class);
    clickView = Utils.findRequiredView(view, R.id.layout_no_learn, "field 'layoutNoLearn' and method 'wordListClick'");
    target.layoutNoLearn = Utils.castView(clickView, R.id.layout_no_learn, "field 'layoutNoLearn'", LinearLayout.class);
    noLearnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wordListClick(p0);
      }
    });
    target.tvNoLearnNum = Utils.findRequiredViewAsType(view, R.id.tv_no_learn_num, "field 'tvNoLearnNum'", TextView.class);
    target.layoutTitleTop = Utils.findRequiredViewAsType(view, R.id.title, "field 'layoutTitleTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local before nulling the field lets the method keep clearing the target after
    // the guard has marked the binding as cleared.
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

    // Removing the listeners drops the anonymous listener objects, which hold the activity, from
    // views that may outlive this binding.
    tvCollectionView.setOnClickListener(null);
    tvCollectionView = null;
    startRememberView.setOnClickListener(null);
    startRememberView = null;
    learnedView.setOnClickListener(null);
    learnedView = null;
    allWordView.setOnClickListener(null);
    allWordView = null;
    noLearnView.setOnClickListener(null);
    noLearnView = null;
  }
}
