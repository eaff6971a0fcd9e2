/*
 * Binds the activity's views by id and routes clicks on the microphone image and its animated
 * counterpart to onClickView. unbind reverses this: it nulls every field and detaches both click
 * listeners.
 */
package cn.quavero.XGWangYi.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class SpeechRecognizActivity_ViewBinding implements Unbinder {
    private SpeechRecognizActivity target;

    /**
     * These two views are kept so that unbind can remove their click listeners after the target is
     * cleared.
     */
    private View ivVoiceView;
    private View ivVoiceGifView;

    /**
     * The findRequired calls throw if an id is missing from the layout or a view has the wrong
     * type, and the quoted descriptions name the field and method in that message.
     */
    public SpeechRecognizActivity_ViewBinding(SpeechRecognizActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivPrint = Utils.findRequiredViewAsType(source, R.id.iv_print, "field 'ivPrint'", ImageView.class);
        target.layoutSwitchLaunge = Utils.findRequiredViewAsType(source, R.id.layout_switch_languange, "field 'layoutSwitchLaunge'", LinearLayout.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'tvLanguage'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivStartVoice' and method 'onClickView'");
        target.ivStartVoice = Utils.castView(view, R.id.iv_voice, "field 'ivStartVoice'", ImageView.class);
        ivVoiceView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on the microphone
        // is not delivered twice to onClickView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_voice_gif, "field 'ivVoiceGif' and method 'onClickView'");
        target.ivVoiceGif = Utils.castView(view, R.id.iv_voice_gif, "field 'ivVoiceGif'", ImageView.class);
        ivVoiceGifView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        target.edtVoiceRecg = Utils.findRequiredViewAsType(source, R.id.edt_voice_recg, "field 'edtVoiceRecg'", EditText.class);
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second call throws because target is already null. The fields are nulled so the
        // activity no longer refers to views from a discarded layout.
        SpeechRecognizActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.ivPrint = null;
        target.layoutSwitchLaunge = null;
        target.tvLanguage = null;
        target.ivStartVoice = null;
        target.ivVoiceGif = null;
        target.edtVoiceRecg = null;
        target.tvTimer = null;

        ivVoiceView.setOnClickListener(null);
        ivVoiceView = null;
        ivVoiceGifView.setOnClickListener(null);
        ivVoiceGifView = null;
    }
}
