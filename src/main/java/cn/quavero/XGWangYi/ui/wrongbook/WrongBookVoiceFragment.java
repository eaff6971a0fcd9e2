/*
 * Shows the voice recordings saved for one wrong-answer code, plays them, and lets the user delete
 * them and type a short description. onCreateView binds the views, then initData creates the
 * adapter, presenter and shared view model and requests the list, then bindListeners wires the
 * text field and row clicks. Network replies come back through the CommentListener callbacks: one
 * replaces voiceList with the server list, and the other drops the deleted entry. Each reply ends
 * with updateEmptyState and, when a listener is set, tells the host whether any voices remain.
 */
package cn.quavero.XGWangYi.ui.wrongbook;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.WrongVoiceAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.WrongVoice;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.presenter.OrderPresenter2;
import cn.quavero.XGWangYi.callback.CommentListener;
import cn.quavero.XGWangYi.ui.editor.EditorViewModel;
import cn.quavero.XGWangYi.ui.editor.VoiceHelper;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.LoadingDialog;
import cn.quavero.XGWangYi.view.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class WrongBookVoiceFragment extends BaseFragment implements CommentListener {
    EditText editDescribe;
    TextView tvWordCount;
    ImageView tvDelete;
    RecyclerView mRvHistory;
    TextView tvLabel;

    /**
     * Obtained from the activity's ViewModelProvider, so it is the same instance the host activity
     * and its other fragments see.
     */
    EditorViewModel viewModel;
    //Presenter
    private OrderPresenter2 presenter;
    private LoadingDialog progressDialog;
    /**
     * Backing list that voiceAdapter renders directly: every change to it must be followed by an
     * adapter notify call.
     */
    List<WrongVoice> voiceList;
    private WrongVoiceAdapter voiceAdapter;
    OnVoiceCountChangeListener changeListener;
    /**
     * Both values are read from the fragment arguments in initData and reused by every list
     * request.
     */
    String examinationId,wrongCodeId;

    /**
     * Must run after ButterKnife.bind, because it touches mRvHistory. getArguments() must be
     * non-null, since getString is called on it without a check.
     */
    protected void initData() {
        viewModel = ViewModelProviders.of(getActivity()).get(EditorViewModel.class);
        progressDialog = new LoadingDialog(getActivity());
        voiceList = new ArrayList<>();
        voiceAdapter = new WrongVoiceAdapter(voiceList);
        mRvHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvHistory.setAdapter(voiceAdapter);
        //Presenter初始化
        presenter = new OrderPresenter2();
        presenter.attachView(this);
        Bundle bundle = getArguments();
        examinationId = bundle.getString("examinationId");
        wrongCodeId = bundle.getString("id");
        // Runs while onCreateView is executing, when isAdded() is already true, so the first load
        // is always sent.
        refreshVoices();
    }

    /**
     * Builds a "GetWrongVoiceList" request from the current user's id and token, the given
     * examination id and the stored wrongCodeId.
     */
    private void loadWrongVoices(String id) {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "GetWrongVoiceList";
        User user = UserSession.getInstance().getCurrentUser(getActivity());
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.examinationId = id;
        inputParameter.wrongCodeId = wrongCodeId;
        presenter.getOrderInfo(inputParameter);
    }

    protected void bindListeners() {
        editDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The "/20" is display text only: nothing here stops the user typing more than 20
                // characters.
                tvWordCount.setText(s.length() + "/20");
                if (s.length() > 0) {
                    tvDelete.setVisibility(View.VISIBLE);
                } else {
                    tvDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDescribe.setText("");
            }
        });
        voiceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Row clicks start playback and delete-icon clicks ask for confirmation; any other
                // child id is ignored.
                switch (view.getId()) {
                    case R.id.ll_item:
                        // Posts true to the shared view model before playback starts, so observers
                        // in the activity react to the tap.
                        viewModel.statusLiveData.setValue(true);
                        // Marks only the tapped row as checked, so at most one row shows the
                        // playing state. For example, tapping row 2 of 4 leaves rows 0, 1 and 3
                        // unchecked.
                        for (int j = 0; j < voiceList.size(); j++) {
                            if (position == j) {
                                voiceList.get(j).setChecked(true);
                            } else {
                                voiceList.get(j).setChecked(false);
                            }
                        }
                        voiceAdapter.notifyDataSetChanged();
                        VoiceHelper.playAudioPath(voiceList.get(position).getAlySourcesName(), new VoiceHelper.PlayCompleteListener() {
                            @Override
                            public void onPlayComplete() {
                                // The list can shrink through a refresh or a delete while audio is
                                // still playing. The bound check keeps a stale position from
                                // throwing.
                                if (position < voiceList.size()) {
                                    voiceList.get(position).setChecked(false);
                                    voiceAdapter.notifyDataSetChanged();
                                }
                                DebugLog.logInfo(" end play  >>>>>  " + (Thread.currentThread() == Looper.getMainLooper().getThread()));
                            }
                        });
                        break;
                    case R.id.tv_delete:
                        showDeleteConfirm(position);
                        break;
                }
            }
        });
    }

    /**
     * Opens a confirm dialog: result 0 only closes it, and result 2 sends the delete request and
     * records a click-count property.
     */
    private void showDeleteConfirm(int position) {
        TipDialog tipDialog = new TipDialog(getActivity(), "", getResources().getString(R.string.history_voice_delete_tips), getResources().getString(R.string.cancel), getResources().getString(R.string.sure2), 2, 40.0F, false, false);
        tipDialog.show();
        tipDialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int result) {
                if (result == 0) {
                    tipDialog.dismiss();
                }
                if (result == 2) {
                    deleteVoice(position);
                    PropertiesUtil.saveProperty(getActivity(), "AnswersSearching13", "ClickDeletethevoice", "点击生成错题码录制语音页面删除语音历史的次数");

                }
                DebugLog.logInfo("result " + result);

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters. bind fills the view fields, initData creates voiceAdapter, and
        // bindListeners then registers on that adapter.
        rootView = inflater.inflate(R.layout.fragment_wrong_book_voice, container, false);
        ButterKnife.bind(this, rootView);
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching stops the presenter from calling back into a destroyed fragment.
            presenter.detachView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing voice when the fragment leaves the foreground.
        VoiceHelper.stopPlayer();
    }

    @Override
    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Uses the tapped item's own wrongCodeId, not the fragment's field. The alySourcesName sent
     * here is what the reply is later matched against.
     */
    private void deleteVoice(int position) {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "DeleteWrongVoice";
        User user = UserSession.getInstance().getCurrentUser(getActivity());
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.wrongCodeId = voiceList.get(position).getWrongCodeId();
        DebugLog.logInfo(" delete  " + inputParameter.wrongCodeId);
        inputParameter.alySourcesName = voiceList.get(position).getAlySourcesName();
        presenter.getOrderList(inputParameter);
    }

    @Override
    public void onCommentRemoved(HttpReturnData.DecryptionData data) {
        DebugLog.logInfo("result " + data.toJson());
        hideProgress();
        if (data.code == 1) {
            voiceList.clear();
            if (data.wrongVoiceList != null && data.wrongVoiceList.size() > 0) {
                voiceList.addAll(data.wrongVoiceList);
                voiceAdapter.notifyDataSetChanged();
                if (changeListener != null) {
                    changeListener.onCountChanged(voiceList.size() > 0);
                }
            } else {
                if (changeListener != null) {
                    changeListener.onCountChanged(false);
                }
                DebugLog.logInfo("  wrongVoiceList null  ");
            }
        }

        updateEmptyState();
    }

    @Override
    public void onCommentPosted(HttpReturnData.DecryptionData decryptionData) {
        DebugLog.logInfo("deleteVoiceList  " + decryptionData.toJson());
        hideProgress();
        if (decryptionData.code == 1) {
            for (int i = 0; i < voiceList.size(); i++) {
                DebugLog.logInfo("   compare   《》》》  " + decryptionData.alySourcesName
                        + "   name1  " + voiceList.get(i).getAlySourcesName());
                if (voiceList.get(i).getAlySourcesName().equals(decryptionData.alySourcesName)) {
                    voiceList.remove(i);
                    // notifyItemRemoved at the same index keeps the adapter in step with the
                    // removal from voiceList.
                    voiceAdapter.notifyItemRemoved(i);
                    DebugLog.logInfo("  remove i " + i);
                    showToastResId(R.string.delete_success);
                    if (changeListener != null) {
                        changeListener.onCountChanged(voiceList.size() > 0);
                    }
                    break;
                }
            }
        } else {
            showToastResId(R.string.delete_fail);
        }
        updateEmptyState();
    }

    @Override
    public void error(Throwable throwable) {
        hideProgress();
        updateEmptyState();
        CommonUtils.showRequestError(getActivity(), throwable);
    }

    public void setChangeListener(OnVoiceCountChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * The history list and its label are hidden together whenever voiceList is empty, and shown
     * together otherwise.
     */
    private void updateEmptyState() {
        if (voiceList.size() == 0) {
            mRvHistory.setVisibility(View.GONE);
            tvLabel.setVisibility(View.GONE);
        } else {
            mRvHistory.setVisibility(View.VISIBLE);
            tvLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The isAdded check skips the reset when the fragment is not attached.
     */
    public void clearDescribe() {
        if (isAdded()){
            editDescribe.setText("");
        }
    }

    /**
     * Reads the view directly, so it may only be called while the view is bound.
     */
    public String getDescribe() {
        return editDescribe.getText().toString();
    }

    /**
     * Lets the host reload the list, for example after a new recording. It does nothing if the
     * fragment is not attached.
     */
    public void refreshVoices(){
        if (isAdded()){
            loadWrongVoices(examinationId);
        }
    }

    /**
     * hasVoice is true when at least one recording remains after a load or a delete.
     */
    public interface OnVoiceCountChangeListener {
        void onCountChanged(boolean hasVoice);
    }
}
