/*
 * Shows the chosen English word book's study status and lets the user switch books, change the
 * daily plan and open word lists. A LearnPresenter attached in onCreate fetches the status.
 * onDecryptionEnded fills currentBook, the counters and unlearnedCount; onDecryptionUpdated shows
 * a toast and refetches on code 1. Book choice runs through WordsBookListActivity with request 16
 * and reciting through WordListActivity with request 17; both results re-read the current book
 * from EnglishBookManager and refetch. showChangePlanDialog offers 10 to 100 words a day and
 * estimates the days left.
 */
package cn.quavero.XGWangYi.ui.englishword;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishBook;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishBookManager;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.presenter.LearnPresenter;
import cn.quavero.XGWangYi.callback.DecryptionEndListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.PickerView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DecryptionEndListener so the presenter can hand back results; error() turns any
 * failure into a network-error toast.
 */
public class EnglishLearnActivity extends BaseActivity implements DecryptionEndListener {

    @BindView(R.id.layout_title_top)
    RelativeLayout layoutTitleTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_cur_book_name)
    TextView tvCurBookName;
    @BindView(R.id.tv_select_book)
    TextView tvSelectBook;
    @BindView(R.id.tv_plan_descrip)
    TextView tvPlanDescrip;
    @BindView(R.id.tv_change_plan)
    TextView tvChangePlan;
    @BindView(R.id.tv_today_reset_num)
    TextView tvTodayResetNum;
    @BindView(R.id.tv_learned_num)
    TextView tvLearnedNum;
    @BindView(R.id.tv_all_num)
    TextView tvAllNum;
    @BindView(R.id.layout_learned)
    LinearLayout layoutLearned;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_no_learn_num)
    TextView tvNoLearnNum;
    @BindView(R.id.layout_no_learn)
    LinearLayout layoutNoLearn;
    @BindView(R.id.layout_all_word)
    LinearLayout layoutAllWord;
    @BindView(R.id.btn_start_remember_word)
    Button btnStartRememberWord;

    /**
     * Local copy of EnglishBookManager's current book; re-read after each returning activity and
     * written back once status arrives.
     */
    EnglishBook currentBook;

    /**
     * Created and attached in onCreate; every status fetch and plan upload goes through it.
     */
    LearnPresenter presenter;

    /**
     * Total words minus words read, set by onDecryptionEnded and used by the plan dialog for its
     * day estimate; 0 before any status arrives.
     */
    int unlearnedCount;//未学的单词数量

    public EnglishLearnActivity() {
        new ArrayList<>();
    }

    @Override
    public void onDecryptionEnded(HttpReturnData.DecryptionData decryptionData) {
        // Only code 1 updates the screen; other codes leave it as it was.
        if (decryptionData.code == 1) {
            currentBook.setPlanEveryNum(decryptionData.userPlanCount);
            currentBook.setTodayLearnedNum(decryptionData.todayCount);
            currentBook.setLearnedAllNum(decryptionData.readAllCount);

            // Words left today never show negative: with a plan of 30 and 45 learned today, 30 -
            // 45 = -15 becomes 0.
            int todayReset = currentBook.getPlanEveryNum() - decryptionData.todayCount;
            todayReset = todayReset < 0 ? 0 : todayReset;
            currentBook.setTodayResetNum(todayReset);
            tvPlanDescrip.setText("每日学习" + decryptionData.userPlanCount + "词");
            tvTodayResetNum.setText("" + todayReset);
            tvLearnedNum.setText(currentBook.getLearnedAllNum() + "");
            tvAllNum.setText(decryptionData.wordCount + "");
            // For example, 3000 words with 1200 read leaves 1800 unlearned.
            unlearnedCount = decryptionData.wordCount - decryptionData.readAllCount;
            tvNoLearnNum.setText("" + unlearnedCount);
            // Stores the book with its new counts back into the manager.
            EnglishBookManager.getInstance().setCurentBook(currentBook);

        }
    }

    @Override
    public void onDecryptionUpdated(HttpReturnData.DecryptionData decryptionData) {
        // On code 1 the status is refetched so the screen shows the new plan and counts.
        if (decryptionData.code == 1) {
            showLongToast("设置成功");
            presenter.getStudyStatus(UserSession.getInstance().getCurrentUser(mContext).getUserId(), currentBook.getWordTypeId());

        } else {
            showLongToast("设置学习计划失败");
        }
    }

    @Override
    public void error(Throwable e) {
        showLongToast(R.string.network_error);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        DialogFactory.createLoadingDialog(mContext);
        // Without a book that has a type id, the book list opens with request 16 and init returns;
        // the status is fetched when that list returns OK.
        currentBook = EnglishBookManager.getInstance().getCurentBook();
        if (currentBook == null || TextUtils.isEmpty(currentBook.getWordTypeId())) {
            startActivityForResult(new Intent(mContext, WordsBookListActivity.class), 16);
            return;
        }
        tvCurBookName.setText(currentBook.getWordTypeName());
        presenter.getStudyStatus(UserSession.getInstance().getCurrentUser(mContext).getUserId(), currentBook.getWordTypeId());//初始化学习状态

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 17 is the recite screen; the status is refetched whatever its result code, as
        // long as a book is set.
        if (requestCode == 17) {
            currentBook = EnglishBookManager.getInstance().getCurentBook();
            if (currentBook != null)
                presenter.getStudyStatus(UserSession.getInstance().getCurrentUser(mContext).getUserId(), currentBook.getWordTypeId());
        }
        if (resultCode == RESULT_OK) {
            // Returning from the book list with no book chosen closes this screen; otherwise the
            // new name is shown, the status refetched and the choice recorded.
            if (requestCode == 16) {
                currentBook = EnglishBookManager.getInstance().getCurentBook();
                if (currentBook == null) {
                    finish();
                } else {
                    tvCurBookName.setText(currentBook.getWordTypeName());
                    presenter.getStudyStatus(UserSession.getInstance().getCurrentUser(mContext).getUserId(), currentBook.getWordTypeId());//初始化学习状态
                    reportExamType(currentBook.getWordTypeName());
                }
            }
        }
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_english);
        setStatusBar(this);
        ButterKnife.bind(this);
        ((BaseActivity) mContext).drawFromTop(layoutTitleTop);
        // The presenter must exist and be attached before init(), which calls it straight away.
        presenter = new LearnPresenter();
        presenter.attachView(this);
        init();
        setListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void setListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvSelectBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent bookIntent = new Intent(mContext, WordsBookListActivity.class);
                startActivityForResult(bookIntent, 16);
            }
        });
        // The plan dialog needs currentBook, so the tap does nothing until a book is loaded.
        tvChangePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentBook != null) {
                    MobclickAgent.onEvent(mContext, "learnEnglish_modifyPlan");
                    showChangePlanDialog();
                }

            }
        });

    }

    @OnClick({R.id.btn_start_remember_word, R.id.layout_learned, R.id.tv_collection, R.id.layout_no_learn})
    public void wordListClick(View view) {
        // wordListType codes: 4 recite (started for request 17 so the status refreshes
        // afterwards), 1 learned, 2 not learned, 3 favourites; any other id sends 0. Each path
        // checks the network first and shows an error toast when it is down.
        int typeWords = 0;
        switch (view.getId()) {
            case R.id.btn_start_remember_word:
                MobclickAgent.onEvent(mContext, "learnEnglish_reciteWords");//点击回忆进入
                if (CommonUtils.isNetworkAvailable(this)) {
                    // With no current book the recite tap does nothing.
                    if (EnglishBookManager.getInstance().getCurentBook() != null) {
                        Intent reciteIntent = new Intent(mContext, WordListActivity.class);
                        reciteIntent.putExtra("wordListType", 4);
                        startActivityForResult(reciteIntent, 17);
                    }
                } else {
                    showLongToast(R.string.network_error);
                }
                return;
            case R.id.layout_learned:
                typeWords = 1;
                break;
            case R.id.layout_no_learn:
                typeWords = 2;
                break;
            case R.id.tv_collection:
                typeWords = 3;
                MobclickAgent.onEvent(mContext, "learnEnglish_favorite");
                break;
            default:
                break;
        }
        if (CommonUtils.isNetworkAvailable(this)) {
            DebugLog.logInfo("  typeWords   " + typeWords);
            Intent wordIntent = new Intent(mContext, WordListActivity.class);
            wordIntent.putExtra("wordListType", typeWords);
            startActivity(wordIntent);
        } else {
            showLongToast(R.string.network_error);
        }
    }

    private void reportExamType(String examTypeName) {
        //计划修改单独上传
        switch (examTypeName) {
            case "CET 4":
                PropertiesUtil.saveProperty(this, "LanguageStudy4", "CET4", "四级词汇");
                break;
            case "CET 6":
                PropertiesUtil.saveProperty(this, "LanguageStudy5", "CET6", "六级词汇");
                break;
            case "托福":
                PropertiesUtil.saveProperty(this, "LanguageStudy8", "TOEFL", "托福词汇");
                break;
            case "雅思":
                PropertiesUtil.saveProperty(this, "LanguageStudy7", "IELTS", "雅思词汇");
                break;
            case "中考":
                PropertiesUtil.saveProperty(this, "LanguageStudy2", "SEE", "中考词汇");
                break;
            case "高考":
                PropertiesUtil.saveProperty(this, "LanguageStudy3", "NMT", "高考词汇");
                break;
            case "考研":
                PropertiesUtil.saveProperty(this, "LanguageStudy6", "GSE", "考研词汇");
                break;
            case "专四":
                PropertiesUtil.saveProperty(this, "LanguageStudy9", "TEM", "专四词汇");
                break;
            default:
                break;
        }
    }

    public void showChangePlanDialog() {
        final View contentView = getLayoutInflater().inflate(R.layout.dialog_change_word_plan, null);
        final Dialog dialog = DialogFactory.createCenteredDialog(this, contentView, true);
        final PickerView pickerView = contentView.findViewById(R.id.pickerview_plan);
        final TextView tvResetNum = contentView.findViewById(R.id.tv_reset_num);
        final TextView tvResetDays = contentView.findViewById(R.id.tv_reset_day);
        tvResetNum.setText(unlearnedCount + "");
        // A plan of 0 falls back to 10 so the day estimate never divides by zero.
        int planTemp = currentBook.getPlanEveryNum() == 0 ? 10 : currentBook.getPlanEveryNum();
        // Rounded up as in the picker below: 1800 words at 30 a day take 60 days, 1805 take 61.
        int days = unlearnedCount / planTemp + (unlearnedCount % planTemp != 0 ? 1 : 0);
        // Negative day counts, possible only when unlearnedCount is negative, are shown as 0.
        tvResetDays.setText("" + (days > 0 ? days : 0));
        final Button btnSure = contentView.findViewById(R.id.btn_sure);
        ImageView ivDismiss = contentView.findViewById(R.id.iv_close);
        final List<String> dataList = new ArrayList<>();
        // Options are 10, 20, up to 100; the current plan's option is preselected, so a plan of 40
        // gives position 3, and a plan not on that list leaves position 0, the 10 option.
        int position = 0;
        for (int a = 1; a < 11; a++) {
            dataList.add("" + a * 10);
            if (a * 10 == currentBook.getPlanEveryNum()) {
                position = a - 1;
            }
        }

        pickerView.setDataList(dataList);
        pickerView.setSelected(position);
        // The list always has 10 items, so scrolling is always on.
        pickerView.setCanScroll(dataList.size() > 1);
        pickerView.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onItemSelected(View view, String text) {
                // Recomputes the day estimate for the picked value with the same round-up; the
                // values are multiples of ten, so the divisor is never zero.
                int selectPlan = Integer.parseInt(text);
                tvResetNum.setText(unlearnedCount + "");
                int tempDay = unlearnedCount / selectPlan;
                int tempMode = unlearnedCount % selectPlan;
                tvResetDays.setText(((tempMode != 0) ? (tempDay + 1) : tempDay) + "");
            }
        });
        dialog.show();
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // uploadLearnPlan gets the picked option's text as the new daily plan.
                presenter.uploadLearnPlan(UserSession.getInstance().getCurrentUser(mContext).getUserId(),
                        currentBook.getWordTypeId(), dataList.get(pickerView.getmSelectedIndex()));
                dialog.cancel();
                // The plan change is recorded through PropertiesUtil right after the upload is
                // sent, before any reply.
                PropertiesUtil.saveProperty(EnglishLearnActivity.this, "LanguageStudy11", "ChangePlane", "修改学习计划");
            }
        });
    }
}
