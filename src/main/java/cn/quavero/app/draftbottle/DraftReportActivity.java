/*
 * Lets a user report a drift-bottle slip that arrives as JSON in the key_draft_scrip extra.
 * onCreate attaches itself to a ReportPresenter and requests the report categories with datatype
 * "GetAccusationType". reportListResult appends them to reportList, which backs the
 * DraftReportAdapter list. Tapping an item child marks only that category, the text box counts
 * characters against 500, and submit sends an "AddAccusation" request with the chosen category and
 * the slip's sender and id. addReportResult shows a toast and closes the screen when the server
 * code is positive.
 */
package cn.quavero.app.draftbottle;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.adapter.DraftReportAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.DraftScrip;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.user.ReportPresenter;
import cn.quavero.XGWangYi.callback.ReportResultListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class DraftReportActivity extends BaseActivity implements ReportResultListener {
    public static String key_types = "reportTypeList";
    public static String key_draft_scrip = "ReportDraftScrip";
    ReportPresenter presenter;
    ArrayList<DraftReportType> reportList;
    /**
     * Filled by the submit loop from the checked category; it stays null until one is picked,
     * which blocks submission.
     */
    DraftReportType selectType = null;
    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvRight;
    private TextView tvNum;
    private ImageView ivBack;

    private EditText edtReport;
    private TextView btnSubmit;
    private RecyclerView reportTypeLv;

    User user;
    DraftReportAdapter draftReportAdapter;
    /**
     * Slip being reported, parsed in init; its user id and SendSlipID identify the report target.
     */
    DraftScrip reportScrip;

    /**
     * Presenter callbacks with no progress or error display on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void error(Throwable e) {

    }

    @Override
    public void addReportResult(HttpReturnData.DecryptionData detailData) {
        // Only a positive code counts as success; otherwise the screen stays open with no message.
        if (detailData.code > 0) {
            showLongToast("举报成功 ");
            finish();
        }
    }

    @Override
    public void reportListResult(HttpReturnData.DecryptionData detailData) {
        // Appends to the list and adapter created in init, so init must have run before this
        // result is delivered.
        if (detailData.code > 0) {
            reportList.addAll(detailData.accusationType);
            draftReportAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Assigned in onCreate and read only in the submit click handler, which cannot fire before
     * onCreate finishes.
     */
    Context context;

    @Override
    protected void findViewById() {
        tvBack = (TextView) findViewById(R.id.tv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvNum = (TextView) findViewById(R.id.tv_num);

        tvTitle.setText(getString(cn.quavero.XGWangYi.R.string.report_title));
        tvRight.setVisibility(View.GONE);
        tvBack.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);

        reportTypeLv = (RecyclerView) findViewById(cn.quavero.XGWangYi.R.id.lv_report);
        edtReport = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_report_content);
        btnSubmit = (TextView) findViewById(cn.quavero.XGWangYi.R.id.submit_btn);

        reportTypeLv.setFocusable(false);
    }

    @Override
    protected void init() {
        reportList = new ArrayList<DraftReportType>();
        draftReportAdapter = new DraftReportAdapter(reportList);
        reportTypeLv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        reportTypeLv.setAdapter(draftReportAdapter);
        // The slip arrives as a JSON string and is turned back into a DraftScrip through
        // JsonUtils.
        String json = getIntent().getStringExtra(key_draft_scrip);
        if (json != null) {
            reportScrip = JsonUtils.jsonStrToObject(json, DraftScrip.class);
        }
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edtReport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The counter shows the current length over the 500 limit, e.g. 12 characters
                // gives "12/500"; longer text is allowed here and refused only on submit.
                int charNum = s.length();
                tvNum.setText(charNum + "/" + 500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Takes the checked category; the item click handler leaves just the tapped entry
                // checked.
                for (int i = 0; i < reportList.size(); i++) {
                    if (reportList.get(i).ischeck) {
                        selectType = reportList.get(i);
                    }
                }

                if (selectType == null) {
                    showLongToast(getResources().getString(cn.quavero.XGWangYi.R.string.report_hint));
                    return;
                }
                // Text over 500 characters is rejected with a toast and nothing is sent.
                if (edtReport.getText().toString().length() > 500) {
                    showShortToast(context.getString(cn.quavero.XGWangYi.R.string.max_text));
                    return;
                }

                HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
                inputParameter.datatype = "AddAccusation";
                inputParameter.userId = user.getUserId();
                inputParameter.token = user.getLoginToken();
                // The reported user and slip come from the DraftScrip passed in; the category is
                // sent both as its text and as its id.
                inputParameter.toUserIdInt = reportScrip.getUserId();
                inputParameter.slipId = reportScrip.getSendSlipID();
                inputParameter.accusationContent = edtReport.getText().toString();
                inputParameter.accusationType = selectType.getAccusationType();
                inputParameter.accusationTypeId = selectType.getId();
                presenter.addReport(inputParameter);

            }
        });
        draftReportAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DebugLog.logMessage("setOnItemChildClickListener");
                // Clearing every flag before setting the tapped one keeps the choice single.
                for (int i = 0; i < reportList.size(); i++) {
                    reportList.get(i).setIscheck(false);
                }
                reportList.get(position).setIscheck(true);
                draftReportAdapter.notifyDataSetChanged();

                // Switching the submit button background shows that a category has been chosen.
                btnSubmit.setBackground(getResources().getDrawable(cn.quavero.XGWangYi.R.drawable.button_dialog));
            }
        });
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void onCreate(Bundle arg0) {
        setContentView(cn.quavero.XGWangYi.R.layout.activity_draft_report);
        // The presenter is attached and the category request is sent before the views and list are
        // set up; the list must exist by the time reportListResult arrives.
        presenter = new ReportPresenter();
        presenter.attachView(this);
        user = UserSession.getInstance().getCurrentUser(mContext);
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "GetAccusationType";
        // Every request carries the logged-in user's id and login token.
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        presenter.loadReportList(inputParameter);
        findViewById();
        init();
        setListener();
        context = this;
        super.onCreate(arg0);
    }
}
