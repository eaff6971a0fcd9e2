/*
 * Shows a four-column grid of material labels fetched from the server and returns the label the
 * user taps to the calling screen. onCreate binds the views, then init builds the list, adapter
 * and presenter and sends the label request with the session user's id and token. The response is
 * handled in onDecryptionLoaded, which fills the list and refreshes the grid. Tapping a label
 * stores it in selectedLabel and finishes with RESULT_OK, putting the label's JSON under the
 * "value" extra.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.MaterialLabelAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.discovery.MaterialLabel;
import cn.quavero.XGWangYi.presenter.ListPresenter;
import cn.quavero.XGWangYi.callback.DecryptionLoadListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签
 */
public class SelectLabelActivity extends BaseActivity implements DecryptionLoadListener {
    //返回
    ImageView ivBack;
    //标题
    TextView tvTitle;
    //完成
    TextView tvRight;
    RecyclerView mRvLabel;
    View viewLine;

    private List<MaterialLabel> labelList;
    private MaterialLabelAdapter labelAdapter;
    private ListPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_label);
        // Binding must come before init, setListener and reLayout, since all three use the bound
        // views; setListener also needs the adapter that init creates.
        ButterKnife.bind(this);
        init();
        setListener();
        reLayout();
    }



    @Override
    protected void init() {
        labelList = new ArrayList<>();
        presenter = new ListPresenter();
        presenter.attachView(this);
        // labelList is the list handed to the adapter; onDecryptionLoaded adds to it and then
        // calls notifyDataSetChanged.
        labelAdapter = new MaterialLabelAdapter(labelList,this);
        mRvLabel.setLayoutManager(new GridLayoutManager(this, 4));
        mRvLabel.setAdapter(labelAdapter);
        HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
        param.datatype = "GetMatLableList";
        // Assumes a user is logged in, because the id and token are read from the session user
        // straight away.
        User user = UserSession.getInstance().getCurrentUser(this);
        param.userId = user.getUserId();
        param.token = user.getLoginToken();
        presenter.loadList(param);

    }

    @Override
    protected void reLayout() {
        tvTitle.setText(R.string.add_label);
        // The confirm button starts hidden, so a selection is normally returned only through an
        // item tap.
        tvRight.setVisibility(View.GONE);
        tvRight.setText(R.string.sure);
        viewLine.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        labelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes labelList directly and matches the adapter's rows.
                selectedLabel = labelList.get(position);
                Intent intent = new Intent();
                if (null != selectedLabel){
                    intent.putExtra("value",selectedLabel.toJson());
                }else {
                    intent.putExtra("value","");
                }
                setResult(RESULT_OK,intent);
                SelectLabelActivity.this.finish();
            }
        });
        // Back closes without setResult, so the caller gets the default canceled result and no
        // "value" extra.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectLabelActivity.this.finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Puts an empty string in "value" when no label has been tapped yet.
                if (null != selectedLabel){
                    intent.putExtra("value",selectedLabel.toJson());
                }else {
                    intent.putExtra("value","");
                }
                setResult(RESULT_OK,intent);
                SelectLabelActivity.this.finish();
            }
        });
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void error(Throwable throwable) {
        CommonUtils.showRequestError(this,throwable);
    }

    @Override
    public void onDecryptionLoaded(HttpReturnData.DecryptionData decryptionData) {
        // Only code 1 counts as success; a null response or any other code leaves the grid
        // unchanged.
        if (null != decryptionData){
            if (decryptionData.code == 1){
                labelList.addAll(decryptionData.materiallableList);
                // The first entry is dropped after adding. For example, a response of A, B, C
                // added to an empty list makes the grid show B and C.
                if (!labelList.isEmpty()) {
                    labelList.remove(0);
                }
                labelAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void findViewById() {

    }

    /**
     * Null until a label is tapped; read by the confirm button.
     */
    private MaterialLabel selectedLabel;

}
