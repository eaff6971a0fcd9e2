/*
 * Runs a guide screen as an activity: onCreate sets the layout and status bar color, then
 * setupViews reads a topic count from the launching intent and wires the buttons. A zero count
 * shows the title and hides the topic-size row; otherwise a horizontal list of numbered entries is
 * built but kept invisible. Two buttons hide their own section and reveal the topic-size, other
 * and other-tip rows. tv_kown and ll_other both call setFirstFlag with false for the current user,
 * then finish with a refresh result of false or true.
 */
package cn.quavero.XGWangYi.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.PageIndex;
import cn.quavero.XGWangYi.ui.wrongbook.PageIndexAdapter;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class WrongBookGuideDialog extends BaseActivity {
    /**
     * Read from the "size" intent extra, which defaults to 0 when absent.
     */
    private int topicCount;

    public WrongBookGuideDialog() {
    }

    public void setOnClickListener(WrongBookGuideDialog.TopicClickListener listener) {
    }

    private void setupViews() {
        topicCount = this.getIntent().getIntExtra("size", 0);
        TextView tvTitle = (TextView)this.findViewById(cn.quavero.XGWangYi.R.id.tv_title);
        final RecyclerView topicList = (RecyclerView)this.findViewById(R.id.rv_topic_index);
        final LinearLayout llTopicSize = (LinearLayout)this.findViewById(R.id.ll_topic_size);
        final LinearLayout llOtherTip = (LinearLayout)this.findViewById(R.id.ll_other_tip);
        final LinearLayout llOther = (LinearLayout)this.findViewById(R.id.ll_other);
        TextView tvKown = (TextView)this.findViewById(R.id.tv_kown);
        PageIndexAdapter pageAdapter;
        if (topicCount == 0) {
            tvTitle.setVisibility(View.VISIBLE);
            llTopicSize.setVisibility(View.GONE);
        } else {
            llTopicSize.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            List<PageIndex> data = new ArrayList();

            // Labels start at 1, so a size of 3 gives entries "1", "2" and "3", each created with
            // false.
            for(int i = 0; i < topicCount; ++i) {
                PageIndex pageIndex = new PageIndex(String.valueOf(i + 1), false);
                data.add(pageIndex);
            }

            pageAdapter = new PageIndexAdapter(this, data);
            topicList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            topicList.setAdapter(pageAdapter);
            // INVISIBLE keeps the list's space in the layout, unlike GONE.
            topicList.setVisibility(View.INVISIBLE);
        }

        LinearLayout llRefresh = (LinearLayout)this.findViewById(R.id.ll_refresh);
        TextView tvSimilarTip = (TextView)this.findViewById(R.id.tv_similar_tip);
        LinearLayout llSimilar = (LinearLayout)this.findViewById(R.id.ll_root_similar);
        LinearLayout rlWrongBookQrCode = (LinearLayout)this.findViewById(R.id.rl_wrong_book_qr_code);
        LinearLayout llWrongBookQrCode = (LinearLayout)this.findViewById(R.id.ll_wrong_book_qr_code);

        // The flag is written before finishing, so it is stored whether or not the caller
        // refreshes.
        tvKown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                syncUserData();
                finishWithResult(false);
            }
        });
        // Hides the similar section and its tip and shows the topic-size, other and other-tip
        // rows.
        llRefresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                llSimilar.setVisibility(View.GONE);
                tvSimilarTip.setVisibility(View.GONE);
                llTopicSize.setVisibility(View.VISIBLE);
                llOther.setVisibility(View.VISIBLE);
                llOtherTip.setVisibility(View.VISIBLE);
            }
        });
        llOther.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                syncUserData();
                finishWithResult(true);
            }
        });
        llWrongBookQrCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rlWrongBookQrCode.setVisibility(View.GONE);
                llWrongBookQrCode.setVisibility(View.GONE);
                llTopicSize.setVisibility(View.VISIBLE);
                llOther.setVisibility(View.VISIBLE);
                llOtherTip.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Assumes a current user exists, since getUserId is called directly on the user that was
     * looked up.
     */
    private void syncUserData() {
        String userId = UserSession.getInstance().getCurrentUser(this).getUserId();
        PreferenceStore.setFirstFlag(this, userId, false);
    }

    /**
     * These BaseActivity hooks are left empty; all wiring happens in setupViews, called from
     * onCreate.
     */
    protected void setListener() {
    }

    protected void findViewById() {
    }

    protected void init() {
    }

    protected void reLayout() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, whose findViewById calls would otherwise find
        // nothing.
        this.setContentView(R.layout.dialog_wrong_book_guide);
        BaseActivity.setStatusBarColor(this, R.color.dialog_bg);
        this.setupViews();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed so the guide can only be left through its buttons
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Always sets RESULT_OK, so only the extra tells the exits apart: false from tv_kown, true
     * from ll_other.
     */
    private void finishWithResult(boolean refresh) {
        Intent intent = new Intent();
        intent.putExtra("refresh_data", refresh);
        // The caller reads "refresh_data".
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    public interface TopicClickListener {
    }
}
