/*
 * Collects why the user is leaving before moving to LogoutTipsActivity. Four fixed reasons are
 * shown in a two-column grid, and tapping one toggles its check mark. The logout button is enabled
 * while at least one reason is checked. When pressed, it passes the checked reason texts joined by
 * commas and the free text to the next screen. onCreate binds the views, then runs init, reLayout
 * and setListener in that order, because setListener needs the adapter that init creates.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.LogoutReasonAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.LogoutReason;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.view.ButtonMain;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class LogoutActivity extends BaseActivity {

    RecyclerView rvReason;
    /**
     * Shared by the adapter and the click handlers; the check flag on each entry is the only
     * record of the selection.
     */
    private List<LogoutReason> reasons;
    private LogoutReasonAdapter reasonAdapter;
    TextView tvTitle;
    ButtonMain btnLogOut;
    ImageView ivBack;
    EditText editContent;
    TextView tvCount;

    @Override
    protected void reLayout() {
        tvTitle.setText(R.string.log_out);
        // The button starts disabled because no reason is checked at first.
        btnLogOut.setBtnEnable(false);
    }

    @Override
    protected void init() {
        reasons = new ArrayList<>();
        // The trailing ints 1 to 4 are passed to LogoutReason alongside each reason text, all
        // unchecked at first.
        reasons.add(new LogoutReason(getResources().getString(R.string.it_fails_to_work_well), false, 1));
        reasons.add(new LogoutReason(getResources().getString(R.string.bad_content), false, 2));
        reasons.add(new LogoutReason(getResources().getString(R.string.is_not_asy_to_use), false, 3));
        reasons.add(new LogoutReason(getResources().getString(R.string.do_not_want_to_use_it), false, 4));
        // Two columns put the four reasons into two rows of two.
        rvReason.setLayoutManager(new GridLayoutManager(this, 2));
        reasonAdapter = new LogoutReasonAdapter(this, reasons);
        rvReason.setAdapter(reasonAdapter);
    }

    @Override
    protected void setListener() {
        reasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped entry. A new check enables the button. An uncheck scans the
                // list for any other checked entry and disables the button only if none remain.
                // For example, with reasons 1 and 3 checked, unchecking 3 keeps it enabled, and
                // then unchecking 1 disables it.
                boolean check = !reasons.get(position).isCheck();
                reasons.get(position).setCheck(check);
                reasonAdapter.notifyDataSetChanged();
                if (!check) {
                    for (int i = 0; i < reasons.size(); i++) {
                        if (reasons.get(i).isCheck()) {
                            check = reasons.get(i).isCheck();
                            break;
                        }
                    }
                    if (!check) {
                        btnLogOut.setBtnEnable(false);
                    }
                } else {
                    btnLogOut.setBtnEnable(true);
                }
            }
        });

        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while the button is disabled are ignored, so content below comes from at
                // least one checked reason.
                if (btnLogOut.isBtnEnabled()) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < reasons.size(); i++) {
                        if (reasons.get(i).isCheck()) {
                            sb.append(reasons.get(i).getContent());
                            sb.append(",");
                        }
                    }
                    String content = sb.toString();
                    // Each checked reason is appended with a comma, so the last comma is cut:
                    // reasons A and B give A,B, and then A,B.
                    if (!TextUtils.isEmpty(content) && content.endsWith(",")) {
                        content = content.substring(0, content.length() - 1);
                    }
                    Intent intent = new Intent(LogoutActivity.this, LogoutTipsActivity.class);
                    // The next screen gets the joined reasons under content and the typed text
                    // under data.
                    intent.putExtra("content", content);
                    intent.putExtra("data", editContent.getText().toString());
                    startActivity(intent);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open after the
                // screen closes.
                CommonUtils.hideActivityKeyboard(LogoutActivity.this);
                finish();
            }
        });

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 50: 12 typed characters show 12/50.
                tvCount.setText(s.length() + "/50");
            }
        });
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_logout);
        ButterKnife.bind(this);

        init();
        reLayout();
        setListener();
    }
}
