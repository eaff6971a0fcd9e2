/*
 * Shows a text preview with an adjustable font size and turns the scrolled preview into a print
 * job that opens a preview screen. onCreate reads dataId and type from the launching intent, shows
 * UserSession.customPicPath in the content view and applies the stored font level; the
 * NumberProgress listener and the up and down buttons then change that level. Tapping iv_right
 * runs submitPrint, which fills the shared inputParameter, renders mScrollPreview through a
 * PrintHelper task and, on success, starts PreviewActivity for request 28. The print count that
 * comes back is returned to the caller on leaving, and finish() saves the font level and clears
 * customPicPath.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.listener2.PrintCallbackAdapter;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PrintHelper;
import cn.quavero.XGWangYi.utils.AppPreferences;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.NumberProgress;

public class StudyPrintWrapActivity extends BaseActivity {

  TextView       mTvTitle;
  ImageView      mIvRight;
  TextView       mTvContent;
  NestedScrollView mScrollPreview;
  NumberProgress mSizeProgress;

  Unbinder unbinder;

  int dataId;

  /**
   * Count last reported by PreviewActivity; it stays 0 until a result arrives and is the value
   * handed back under updatePrintCount.
   */
  int   printCount = 0;
  private Dialog loadingDialog;
  /**
   * Kept so onDestroy can cancel a task that is still running; null until the first submit that
   * gets past the height check.
   */
  PrintHelper printTask;

  /**
   * printType is the intent's type extra, later mapped to a module id; fontSizeLevel tracks the
   * current font level and is what finish() stores.
   */
  int printType, fontSizeLevel;

  /**
   * Created once and reused by every submit, so values set on one submit stay in place for the
   * next.
   */
  HttpParameterData.InputParameter inputParameter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_study_print_wrap);

    // Fills the view fields and click handlers through StudyPrintWrapActivity_ViewBinding; the
    // view fields are null before this line.
    unbinder = ButterKnife.bind(this);

    inputParameter = new HttpParameterData.InputParameter();

    dataId = getIntent().getIntExtra("dataId", 0);
    printType = getIntent().getIntExtra("type", 0);

    mIvRight.setVisibility(View.VISIBLE);
    mTvTitle.setText("详情");

    loadingDialog = DialogFactory.createLoadingDialog(mContext);

    mTvContent.setText(UserSession.customPicPath);

    mSizeProgress.setProgress(AppPreferences.instance.getFontSize(this));

    fontSizeLevel = AppPreferences.instance.getFontSize(this);

    // Levels 0 to 4 map to 17, 20, 24, 28 and 32 sp; a stored level of 2, for example, gives 24
    // sp. Any other value leaves the layout's own text size.
    switch (AppPreferences.instance.getFontSize(this)) {
      case 0:
        mTvContent.setTextSize(17f);
        break;
      case 1:
        mTvContent.setTextSize(20f);
        break;
      case 2:
        mTvContent.setTextSize(24f);
        break;
      case 3:
        mTvContent.setTextSize(28f);
        break;
      case 4:
        mTvContent.setTextSize(32f);
        break;

    }
    // Runs on each change of level, whether from dragging or from step() via iv_up and iv_down,
    // and keeps fontSizeLevel in step with the shown text so finish() saves what the user sees.
    mSizeProgress.setProcessListener(level -> {
      fontSizeLevel = level;
      switch (level) {
        case 0:
          mTvContent.setTextSize(17f);
          break;
        case 1:
          mTvContent.setTextSize(20f);
          break;
        case 2:
          mTvContent.setTextSize(24f);
          break;
        case 3:
          mTvContent.setTextSize(28f);
          break;
        case 4:
          mTvContent.setTextSize(32f);
          break;

      }
    });
  }

  /**
   * Unbinds the views, cancels any print task still running, then dismisses the loading dialog.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
    if (printTask != null) {
      printTask.cancel();
    }
    loadingDialog.dismiss();
  }

  @Override protected void findViewById() {

  }

  @Override protected void init() {

  }

  @Override protected void setListener() {

  }

  @Override protected void reLayout() {

  }

  /**
   * Both back paths, this one and onKeyDown, put printCount into the result before calling
   * finish().
   */
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        Intent intent = new Intent();
        intent.putExtra("updatePrintCount", printCount);
        setResult(RESULT_OK, intent);
        finish();
        break;
      case R.id.iv_right:
        submitPrint();
        break;
      case R.id.iv_down:
        mSizeProgress.step(false);
        break;
      case R.id.iv_up:
        mSizeProgress.step(true);
        break;
      default:
        break;
    }
  }

  private void submitPrint() {
    // The dialog is shown before any work, so every early return below must hide it again.
    showLoading();

    inputParameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
    inputParameter.questionsId = dataId;
    inputParameter.datatype = "addprint";

    // map the study type to the module id sent with the print
    switch (printType) {
      // Types 101, 201 and 301 give module 1, types 102, 202 and 302 give module 3, and 105 gives
      // 5; any other type keeps the module id already in inputParameter.
      case 101:
        inputParameter.moduleId = 1;
        break;
      case 102:
        inputParameter.moduleId = 3;
        break;
      case 105:
        inputParameter.moduleId = 5;
        break;
      case 201:
        inputParameter.moduleId = 1;
        break;
      case 202:
        inputParameter.moduleId = 3;
        break;
      case 301:
        inputParameter.moduleId = 1;
        break;
      case 302:
        inputParameter.moduleId = 3;
        break;
    }

    // A zero-height first child means there is nothing laid out to render, so the submit stops
    // without building a print.
    if (mScrollPreview.getChildAt(0).getHeight() == 0) {
      hideLoading();
      return;
    }
    PrintHelper.PrintBuilder printBuilder = new PrintHelper.PrintBuilder(this);
    printBuilder.setSourceView(mScrollPreview);
    printBuilder.setTrimBottom(true);
    printBuilder.setTrimRight(true);
    // The cap is the full height of the scroll content rather than the height of the visible
    // viewport.
    printBuilder.setMaxHeight(mScrollPreview.getChildAt(0).getHeight());

    printBuilder.setCallback(new PrintCallbackAdapter() {
      // Scrolls the preview back to the top, then passes the parameters and the print as JSON,
      // with type 5, to PreviewActivity.
      @Override public void onPrinted(TemporaryPrint print, boolean isTextImg) {
        Intent intent = new Intent(StudyPrintWrapActivity.this, PreviewActivity.class);
        inputParameter.datatype = "addprint";
        mScrollPreview.smoothScrollTo(0, 0);
        hideLoading();
        intent.putExtra("studyPrint", inputParameter.toJson());
        intent.putExtra("type", 5);
        intent.putExtra("value", print.toJson());
        intent.putExtra("textImage", true);
        DebugLog.logDebug("mTemporaryPrint.toJson()\n" + print.toJson());

        // Request code 28 is matched in onActivityResult to pick up the updated print count.
        startActivityForResult(intent, 28);
      }

      // On failure only the dialog is closed and a toast is shown; inputParameter keeps its values
      // for another attempt.
      @Override public void onError(int errorCode, String message) {
        super.onError(errorCode, message);
        hideLoading();
        showShortToast("生成失败");
      }
    });
    printTask = printBuilder.build();
    printTask.execute();
  }

  /**
   * Restores cancelability so back or an outside touch can close the dialog again; showLoading
   * turns it off while a print is being built.
   */
  private void hideLoading() {
    loadingDialog.dismiss();
    loadingDialog.setCancelable(true);
    loadingDialog.setCanceledOnTouchOutside(true);
  }

  private void showLoading() {
    loadingDialog.setCancelable(false);
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.show();
  }

  /**
   * Every exit through finish() resets the shared customPicPath and persists the chosen font level
   * for the next launch.
   */
  @Override public void finish() {
    UserSession.customPicPath = "";
    AppPreferences.instance.setFontSize(this, fontSizeLevel);
    super.finish();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 28) {
      // A result without a data intent leaves printCount unchanged.
      if (data != null) {
        printCount = data.getIntExtra("updatePrintCount", 0);
        DebugLog.logInfo("count " + printCount);
      }
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Intent intent = new Intent();
      intent.putExtra("updatePrintCount", printCount);
      setResult(RESULT_OK, intent);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Launches with the two extras onCreate reads; when either is missing, onCreate falls back to 0.
   */
  public static void start(Context context, int dataId, int type) {
    Intent intent = new Intent(context, StudyPrintWrapActivity.class);
    intent.putExtra("dataId", dataId);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }
}
