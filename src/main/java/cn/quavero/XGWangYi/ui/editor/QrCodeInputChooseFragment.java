/*
 * Lets the user create a code to insert by typed text, by voice recording or as a numeric bar
 * code. OnClicked is attached to the three rows by the view binding. It logs an analytics event
 * and then either opens a bottom input dialog or starts VoicePaperEditActivity for a result.
 * Results go to the callback given through setCallback as onItemAction(action code, value, title).
 * Typed input uses the dialog's type (0 or 2) as the action code, and a returned voice page uses
 * 1. friendInfo comes from the fragment arguments and is forwarded to the voice activity.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.listener.ItemActionListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.umeng.analytics.MobclickAgent;

public class QrCodeInputChooseFragment extends BaseFragment {

    /**
     * Receives every result. While it is null, dialog and voice results are only logged and then
     * dropped.
     */
    private ItemActionListener callback;

    /**
     * Read from the "friend_info" argument in onCreateView. It stays null when there are no
     * arguments or no such key.
     */
    private String friendInfo;


    /**
     * Chooses the action from the clicked view's id. Ids other than the three rows do nothing.
     */
    public void OnClicked(View view) {

        switch (view.getId()) {

            case R.id.rl_txt:

                MobclickAgent.onEvent(context,"createPaper_textInput");

                // Text input allows up to 80 characters. Type 0 sets the text title and keeps the
                // default keyboard.
                showTextInputDialog(80, 0);

                break;


            case R.id.rl_voice:

                MobclickAgent.onEvent(context,"createPaper_soundInput");

                Intent intent = new Intent(getActivity(), VoicePaperEditActivity.class);

                intent.putExtra("friend_info", friendInfo);

                intent.putExtra("type", 0);

                // The result comes back through onActivityResult. That method does not check this
                // request code.
                startActivityForResult(intent, VOICE_CODE);

                break;


            //条形码输入
            case R.id.rl_bar_code:

                MobclickAgent.onEvent(context,"createPaper_barCode");

                // Bar code input allows up to 16 characters. Type 2 also switches the field to
                // number-only input.
                showTextInputDialog(16, 2);

                break;

        }

    }
    ///录音返回的 qrCode
    public static final int VOICE_CODE = 37;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Handled for any request and result code as long as an Intent came back; it is reported
        // as action code 1 with the page url and title.
        if (data != null) {
            String voicePatternUrl = data.getStringExtra("voicePageUrl");
            String voiceTitle = data.getStringExtra("value");




            // Either extra can be null if the activity did not set it. The values are passed to
            // the callback unchanged.
            DebugLog.logInfo("url " + voicePatternUrl + " title " + voiceTitle);
            if (callback != null) {
                callback.onItemAction(1, voicePatternUrl, voiceTitle);

                // The usage count is only saved when a callback took the result.
                PropertiesUtil.saveProperty(getActivity(), "GraphicPrint50", "VoiceQRcode", "插入语音二维码的次数");

            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_qr_code_choose, container, false);
        if (getArguments() != null) {

            friendInfo = getArguments().getString("friend_info");

        }
        // The binding created here attaches OnClicked to the three rows.
        ButterKnife.bind(this, rootView);

        return rootView;

    }

    /**
     * count is both the maximum length and the denominator of the counter. type picks the title
     * and input mode and is also sent back as the action code. Any type other than 0 or 2 keeps
     * the layout's default title and keyboard.
     */
    private void showTextInputDialog(int count, int type) {
        View mInputView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text_input, null);
        final Dialog dialog = DialogFactory.createBottomDialog(getActivity(), mInputView, true);

        final EditText mEditText = (EditText) mInputView.findViewById(R.id.edit_qr_code);
        TextView mTextView = (TextView) mInputView.findViewById(cn.quavero.XGWangYi.R.id.tv_title);

        switch (type) {

            case 0:
                mTextView.setText(R.string.qr_code_text);
                break;

            case 2:

                mTextView.setText(R.string.bar_code);

                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

                mEditText.setHint(R.string.pls_input_number);

                break;

        }
        // LengthFilter caps both typed and pasted text at count characters, so the counter never
        // goes above count/count.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        final TextView mNumView = (TextView) mInputView.findViewById(R.id.tv_length);
        mNumView.setText("0/" + count);


        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                // count here is the count parameter of showTextInputDialog. The same-named
                // parameter of onTextChanged is not in scope in this method. For example, typing 5
                // digits in the bar code dialog shows "5/16".
                mNumView.setText(edit.length() + "/" + count);
            }
        });
        ImageView mClose = (ImageView) mInputView.findViewById(R.id.iv_close);
        ImageView mComplete = (ImageView) mInputView.findViewById(R.id.iv_confirm);

        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        mComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs. Empty text is still sent as an empty
                // string, with an empty title.
                dialog.dismiss();

                if (callback != null) {
                    callback.onItemAction(type, mEditText.getText().toString(),"");

                    PropertiesUtil.saveProperty(getActivity(), "GraphicPrint49", "TextQRcode", "插入文字二维码的次数");
                }

                // This logs even when no callback is set.
                DebugLog.logInfo(" text " + mEditText.getText().toString() + " mITextCallBack  " + callback);
            }
        });

        dialog.show();
    }



    /**
     * Must be called before the user picks an option. Otherwise the result is lost.
     */
    public void setCallback(ItemActionListener callback) {
        this.callback = callback;
    }


}
