/*
 * Shows the home screen for learning the current word book: its name, daily plan size, words left
 * today, and the learned, total and unlearned counts. On creation it binds views and attaches a
 * WordPlanPresenter. It then either loads the plan for the book held by EnglishBookManager or,
 * with no usable book, opens the book list with request 16. The presenter callbacks write results
 * into curBook and the views, and a successful plan change triggers a reload. notLearnNum, filled
 * on each successful load, feeds the remaining-days estimate in the change-plan dialog, and
 * returning from today's word list (request 17) reloads the plan.
 */
package cn.quavero.study.ui.englishword;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.mvp.view.WordPlanView;
import cn.quavero.study.mvp.presenter.WordPlanPresenter;
import cn.quavero.study.entity.EnglishWord.EnglishBook;
import cn.quavero.study.entity.EnglishWord.EnglishBookManager;
import cn.quavero.study.entity.HttpReturnData;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.view.PickerView;

import java.util.ArrayList;
import java.util.List;

public class EnglishLearnActivity extends BaseActivity implements WordPlanView {

    ImageView ivBack;
    TextView tvSelectBook;
    TextView tvCurBookName;
    TextView tvChangePlan;
    TextView tvPlanDescrip;
    TextView tvTodayResetNum;
    TextView tvCollection;
    Button btnStartRememberWord;
    LinearLayout layoutLearned;
    TextView tvLearnedNum;
    LinearLayout layoutAllWord;
    TextView tvAllNum;
    LinearLayout layoutNoLearn;
    TextView tvNoLearnNum;
    RelativeLayout layoutTitleTop;
    /**
     * Book being shown; it stays null until a book is chosen, and onActivityResult closes the
     * screen if the book list returns without one.
     */
    EnglishBook curBook;
    WordPlanPresenter wordPlanPresenter;
    /**
     * Words in the book not yet read (total minus read overall), taken from the last successful
     * plan load; it is 0 before any load succeeds.
     */
    int notLearnNum;

    public EnglishLearnActivity() {
        new ArrayList<>();
    }

    /**
     * Maps each recognised book name to its own analytics event id, label and description; a name
     * not listed here reports nothing.
     */
    private void reportBookStatistics(String bookName){
        switch(bookName){
            case "中考":
                Analytics.onEvent(EnglishLearnActivity.this, "LanguageStudy2","SEE", "中考词汇");
                break;
            case "高考":
                Analytics.onEvent(EnglishLearnActivity.this, "LanguageStudy3","NMT", "高考词汇");
                break;
            case "CET 4":
                Analytics.onEvent(EnglishLearnActivity.this, "LanguageStudy4","CET4", "四级词汇");
                break;
            case "CET 6":
                Analytics.onEvent(EnglishLearnActivity.this, "LanguageStudy5","CET6", "六级词汇");
                break;
            case "考研":
                Analytics.onEvent(EnglishLearnActivity.this, "LanguageStudy6","GSE", "考研词汇");
                break;
            case "雅思":
                Analytics.onEvent(EnglishLearnActivity.this, "LanguageStudy7","IELTS", "雅思词汇");
                break;
            case "托福":
                Analytics.onEvent(EnglishLearnActivity.this, "LanguageStudy8","TOEFL", "托福词汇");
                break;
            case "专四":
                Analytics.onEvent(EnglishLearnActivity.this, "LanguageStudy9","TEM", "专四词汇");
                break;
        }
    }

    /**
     * Needs bound views and an attached presenter, which onCreate provides first. A book counts as
     * chosen only if it exists and has a non-empty type id; otherwise the book list opens with
     * request 16 and onActivityResult handles the outcome.
     */
    protected void initData() {
        DialogUtils.createLoadingDialog(context);
        curBook = EnglishBookManager.getInstance().getCurentBook();
        if (null != curBook && !TextUtils.isEmpty(curBook.getWordTypeId())) {
            tvCurBookName.setText(curBook.getWordTypeName());

            // The answer arrives later through onPlanLoaded, or through onError on failure.
            wordPlanPresenter.loadWordPlan(AppState.getInstance().getUser(context).getUserId(), curBook.getWordTypeId());

        } else {
            startActivityForResult(new Intent(context, WordsBookListActivity.class),16);
        }
    }

    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSelectBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WordsBookListActivity.class);
                startActivityForResult(intent, 16);
            }
        });
        tvChangePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePlanDialog();
            }
        });
    }

    /**
     * Builds the plan dialog from the current plan size and notLearnNum, so it shows meaningful
     * numbers only after a plan has loaded.
     */
    public void showChangePlanDialog() {
        View layoutChangePlan = getLayoutInflater().inflate(R.layout.dialog_change_word_plan, null);
        final Dialog changePlanDialog = DialogUtils.createViewDialog(this, layoutChangePlan, true);
        final PickerView pickerView = layoutChangePlan.findViewById(R.id.pickerview_plan);
        final TextView tvResetNum = layoutChangePlan.findViewById(R.id.tv_reset_num);
        final TextView tvResetDay = layoutChangePlan.findViewById(R.id.tv_reset_day);
        tvResetNum.setText("" + notLearnNum);
        // The remaining-days estimate rounds up: with 95 unlearned words at 20 a day, 95 % 20 = 15
        // is non-zero, so 95 / 20 + 1 = 5 days.
        tvResetDay.setText("" + (notLearnNum % curBook.getPlanEveryNum() == 0 ? notLearnNum / curBook.getPlanEveryNum() : notLearnNum / curBook.getPlanEveryNum() + 1));
        Button btnSure = layoutChangePlan.findViewById(R.id.btn_sure);
        ImageView imvClose = layoutChangePlan.findViewById(R.id.iv_close);
        final List<String> numList = new ArrayList();
        int defaultIndex = 0;
        // Offers the choices "10" to "100" in steps of 10, preselecting the current plan size. For
        // example, a plan of 30 gives index 2; a size not in the list leaves index 0 ("10").
        for (int i = 1; i < 11; i++) {
            numList.add("" + i * 10);
            if (i * 10 == curBook.getPlanEveryNum()) {
                defaultIndex = i - 1;
            }
        }
        pickerView.setDataList(numList);
        pickerView.setSelected(defaultIndex);
        // numList always holds ten entries here, so scrolling is always enabled.
        pickerView.setCanScroll(numList.size() > 1 ? true : false);
        pickerView.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(View view, String text) {
                int num = Integer.parseInt(text);
                tvResetNum.setText("" + notLearnNum);
                // Recomputes the days for the picked size with the same rounding up: 100 unlearned
                // words at 30 a day gives 100 % 30 = 10, so 3 + 1 = 4.
                int day = notLearnNum % num == 0 ? notLearnNum / num : notLearnNum / num + 1;
                tvResetDay.setText("" + day);
            }
        });
        changePlanDialog.show();
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePlanDialog.cancel();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the selected entry's text as the new plan size and closes the dialog at
                // once; onPlanSetResult reports the outcome later.
                wordPlanPresenter.setWordPlan(AppState.getInstance().getUser(context).getUserId(), curBook.getWordTypeId(), numList.get(pickerView.getmSelectedIndex()));
                changePlanDialog.cancel();
                Analytics.onEvent(EnglishLearnActivity.this, "LanguageStudy11","ChangePlane", "修改学习计划");
            }
        });

    }

    /**
     * Code 1 means success; any other code leaves curBook and the views unchanged. Today's
     * remaining count is the plan size minus today's count, clamped at zero: a plan of 20 with 25
     * learned today gives -5, shown as 0. The updated book is stored back into the manager.
     */
    @Override
    public void onPlanLoaded(HttpReturnData.DecryptionData data) {
        if (data.code == 1) {
            curBook.setPlanEveryNum(data.userPlanCount);
            curBook.setTodayLearnedNum(data.todayCount);
            curBook.setLearnedAllNum(data.readAllCount);
            int resetNum = curBook.getPlanEveryNum() - data.todayCount;
            resetNum = resetNum < 0 ? 0 : resetNum;
            curBook.setTodayResetNum(resetNum);
            tvPlanDescrip.setText("每日学习" + data.userPlanCount + "词");
            tvTodayResetNum.setText("" + resetNum);
            tvLearnedNum.setText("" + curBook.getLearnedAllNum());
            tvAllNum.setText("" + data.wordCount);
            // Kept for the change-plan dialog; it is not clamped, so it follows whatever the
            // server reports.
            notLearnNum = data.wordCount - data.readAllCount;
            tvNoLearnNum.setText("" + notLearnNum);
            EnglishBookManager.getInstance().setCurentBook(curBook);
        }
    }

    /**
     * A successful change reloads the plan, so every count on screen reflects the new daily size.
     */
    @Override
    public void onPlanSetResult(HttpReturnData.DecryptionData data) {
        if (data.code == 1) {
            showToast("设置成功");
            wordPlanPresenter.loadWordPlan(AppState.getInstance().getUser(context).getUserId(), curBook.getWordTypeId());
        } else {
            showToast("设置学习计划失败");
        }
    }

    @Override
    public void onError(Throwable t) {
        showToastById(R.string.network_error);
    }

    /**
     * Request 17 reloads the plan whatever the result code, because that check runs before the
     * result-code test. If the book list is cancelled while no book is set, the screen closes,
     * since there is nothing to show. On an OK result from the book list, the book is re-read from
     * the manager rather than from the Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17：从今日单词列表返回，刷新计划；16：从词书选择返回
        if (requestCode == 17) {
            wordPlanPresenter.loadWordPlan(AppState.getInstance().getUser(context).getUserId(), curBook.getWordTypeId());
        }
        if (resultCode != RESULT_OK) {
            if (requestCode == 16 && curBook == null) {
                finish();
            }
            return;
        }
        if (requestCode == 16) {
            curBook = EnglishBookManager.getInstance().getCurentBook();
            if (curBook == null) {
                finish();
            } else {
                tvCurBookName.setText(curBook.getWordTypeName());
                wordPlanPresenter.loadWordPlan(AppState.getInstance().getUser(context).getUserId(), curBook.getWordTypeId());
                reportBookStatistics(curBook.getWordTypeName());
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The order matters: the layout is set before ButterKnife binds the fields, and the presenter
     * is attached before initData, which may call loadWordPlan at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_english);
        if (Build.VERSION.SDK_INT>=19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            initStatusBar();
        }

        ButterKnife.bind(this);
        ((BaseActivity)context).drawFromTop(layoutTitleTop);
        wordPlanPresenter  =  new WordPlanPresenter();
        wordPlanPresenter.attachView(this);
        initData();
        initListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 各种单词列表
     */
    public void wordListClick(View view) {
        // Runs through the binding for five clickable views. The collection maps to type 3,
        // learned to 1 and not learned to 2; any other view, including the all-words layout, falls
        // to 0. The start button instead opens type 4 for a result (request 17) and returns early
        // so the plain start below is skipped.
        Intent intent = new Intent(context, WordListActivity.class);
        int wordListType = 0;
        switch (view.getId()) {
            case R.id.tv_collection:
                wordListType = 3;
                Analytics.onEvent(EnglishLearnActivity.this, "LanguageStudy10","UsingLanguageCollect", "使用收藏夹的频率");
                break;
            case R.id.btn_start_remember_word:
                intent.putExtra("wordListType", 4);
                startActivityForResult(intent, 17);
                return;
            case R.id.layout_learned:
                wordListType = 1;
                break;
            case R.id.layout_no_learn:
                wordListType = 2;
                break;
            default:
                break;
        }
        intent.putExtra("wordListType", wordListType);
        startActivity(intent);
    }
}
