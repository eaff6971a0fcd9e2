/*
 * Wires the inflated views of the home screen into a NewHomeFragment and releases them again. The
 * constructor stores 23 views on the fragment and attaches debouncing click listeners to five
 * more, all routed to onViewClick. No view is both stored and clickable. unbind, called at most
 * once after the constructor, nulls the 23 fields and detaches the five listeners.
 */
package cn.quavero.XGWangYi.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.IndicatorView1;

import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;

/**
 * One instance serves one fragment and one view tree, and becomes unusable after unbind.
 */
public class NewHomeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the bindings are already gone.
   */
  private NewHomeFragment target;

  /**
   * These five fields hold the clickable views only so unbind can take their listeners off again.
   */
  private View llChineseStudyView;

  private View llEnglishStudyView;

  private View llStrTranslateView;

  private View llAnswerSkillView;

  private View llFormulaPrintView;

  /**
   * Every id must be present under the root view; a missing one or a view of the wrong class makes
   * the lookup fail with the quoted field or method name in the message.
   */
  public NewHomeFragment_ViewBinding(final NewHomeFragment target, View source) {
    this.target = target;

    View view;
    // Each stored view is cast to the declared field type, for example the AppBarLayout here or
    // the custom IndicatorView1 and Banner types further down.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbars, "field 'appBarLayout'", AppBarLayout.class);
    target.llWrongBook = Utils.findRequiredViewAsType(source, R.id.rl_wrong_book, "field 'llWrongBook'", RelativeLayout.class);
    target.rlPhotoSearch = Utils.findRequiredViewAsType(source, R.id.rl_photo_search, "field 'rlPhotoSearch'", RelativeLayout.class);
    target.llIndicator1 = Utils.findRequiredViewAsType(source, R.id.ll_wrong_book_recommend, "field 'llIndicator1'", IndicatorView1.class);
    target.llIndicator2 = Utils.findRequiredViewAsType(source, R.id.ll_dialy_chinese, "field 'llIndicator2'", IndicatorView1.class);
    target.llIndicator3 = Utils.findRequiredViewAsType(source, R.id.ll_daily_english, "field 'llIndicator3'", IndicatorView1.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.ll_study_viewpager, "field 'mViewPager'", ViewPager.class);
    target.llToolBar = Utils.findRequiredViewAsType(source, R.id.ll_tool_bar, "field 'llToolBar'", RelativeLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.llWord = Utils.findRequiredViewAsType(source, R.id.rl_question_lib, "field 'llWord'", RelativeLayout.class);
    target.llTool = Utils.findRequiredViewAsType(source, R.id.ll_tool, "field 'llTool'", LinearLayout.class);
    target.ivWrongBook = Utils.findRequiredViewAsType(source, R.id.iv_wrong_book, "field 'ivWrongBook'", ImageView.class);
    target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    target.tvWrongBookCount = Utils.findRequiredViewAsType(source, R.id.tv_wrong_book_count, "field 'tvWrongBookCount'", TextView.class);
    // No class is given for this lookup, so the field receives the view as a plain View.
    target.viewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.layoutDeviceState = Utils.findRequiredViewAsType(source, R.id.layout_device_state, "field 'layoutDeviceState'", LinearLayout.class);
    target.layoutAdv = Utils.findRequiredViewAsType(source, R.id.layout_adv, "field 'layoutAdv'", LinearLayout.class);
    target.llRefresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'llRefresh'", LinearLayout.class);
    target.tvWrongBook = Utils.findRequiredViewAsType(source, R.id.tv_wrong_book, "field 'tvWrongBook'", TextView.class);
    target.tvQuestionLib = Utils.findRequiredViewAsType(source, R.id.tv_question_lib, "field 'tvQuestionLib'", TextView.class);
    target.tvRaiseScore = Utils.findRequiredViewAsType(source, R.id.tv_raise_score, "field 'tvRaiseScore'", TextView.class);
    target.viewBanner = Utils.findRequiredViewAsType(source, R.id.iv_adv_info, "field 'viewBanner'", Banner.class);
    target.mRelativeLayoutTitle = Utils.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'mRelativeLayoutTitle'", RelativeLayout.class);
    // The clickable study entries are never stored on the fragment; the private field is the only
    // reference.
    view = Utils.findRequiredView(source, R.id.ll_chinese_study, "method 'onViewClick'");
    llChineseStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five entries call the same method with the clicked view, so the fragment must branch
        // on that view to know which entry was tapped.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_english_study, "method 'onViewClick'");
    llEnglishStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_str_translate, "method 'onViewClick'");
    llStrTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_answer_skill, "method 'onViewClick'");
    llAnswerSkillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_formula_print, "method 'onViewClick'");
    llFormulaPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewHomeFragment target = this.target;
    // A second call stops here, before touching private view fields that the first call already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.llWrongBook = null;
    target.rlPhotoSearch = null;
    target.llIndicator1 = null;
    target.llIndicator2 = null;
    target.llIndicator3 = null;
    target.mViewPager = null;
    target.llToolBar = null;
    target.ivPhoto = null;
    target.llWord = null;
    target.llTool = null;
    target.ivWrongBook = null;
    target.llScan = null;
    target.tvWrongBookCount = null;
    target.viewLeft = null;
    target.layoutDeviceState = null;
    target.layoutAdv = null;
    target.llRefresh = null;
    target.tvWrongBook = null;
    target.tvQuestionLib = null;
    target.tvRaiseScore = null;
    target.viewBanner = null;
    target.mRelativeLayoutTitle = null;

    // The listeners hold the fragment through the captured target, so they are detached before the
    // references are dropped.
    llChineseStudyView.setOnClickListener(null);
    llChineseStudyView = null;
    llEnglishStudyView.setOnClickListener(null);
    llEnglishStudyView = null;
    llStrTranslateView.setOnClickListener(null);
    llStrTranslateView = null;
    llAnswerSkillView.setOnClickListener(null);
    llAnswerSkillView = null;
    llFormulaPrintView.setOnClickListener(null);
    llFormulaPrintView = null;
  }
}
