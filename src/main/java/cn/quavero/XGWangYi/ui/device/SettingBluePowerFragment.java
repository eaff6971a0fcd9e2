/*
 * Lets the user pick an automatic shutdown delay for a device from a group of radio buttons and
 * hands the chosen number of minutes back to the calling activity. onCreateView binds the views,
 * then initPowerOption checks the button matching the "value" argument before bindListeners
 * attaches the change listener, so opening the screen sends no command. Each later change stores
 * its minutes in autoShutdownMinutes and sends them through GTX.setAutoShutdown. codeListener
 * reads that same field when the result arrives and, on success, returns it and closes the
 * activity.
 */
package cn.quavero.XGWangYi.ui.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnCodeListener;

public class SettingBluePowerFragment extends BaseFragment {

    private Unbinder unbinder;

    /**
     * Minutes from the latest selection, shared by the check-change listener (writer) and
     * codeListener (reader); 30 is the starting value.
     */
    int autoShutdownMinutes = 30;
    /**
     * Created in initPowerOption and passed to GTX.setAutoShutdown along with each request.
     */
    Dialog progressDialog;

    ImageView ivBack;
    TextView tvTitle;

    RadioGroup radioGroup;
    RadioButton rbPowerTenMin;
    RadioButton rbPowerHalf;
    RadioButton rbPowerOne;
    RadioButton rbPowerTwo;
    RadioButton rbPowerThree;
    RadioButton rbPowerFour;
    RadioButton rbPowerNever;

    /**
     * Empty hook that onCreateView runs last, after the views are bound and the listeners are set.
     */
    protected void afterViews() {

    }

    /**
     * Checks the button whose minutes equal the "value" argument, for example 120 checks
     * rbPowerTwo. Any other number, such as 45, leaves every button unchecked. getArguments() must
     * be non-null here.
     */
    protected void initPowerOption(){
        tvTitle.setText(R.string.auto_power);
        progressDialog = DialogFactory.createLoadingDialog(context);

        int minute = getArguments().getInt("value");
        switch (minute){
            case 10:
                rbPowerTenMin.setChecked(true);
                break;
            case 30:
                rbPowerHalf.setChecked(true);
                break;
            case 60:
                rbPowerOne.setChecked(true);
                break;
            case 120:
                rbPowerTwo.setChecked(true);
                break;
            case 180:
                rbPowerThree.setChecked(true);
                break;
            case 240:
                rbPowerFour.setChecked(true);
                break;
        }
    }


    /**
     * Must run after initPowerOption; otherwise the preselection would fire the listener and send
     * a shutdown command.
     */
    protected void bindListeners(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Reset to 30 before the switch so each change starts from the default rather than
                // from the previous selection.
                autoShutdownMinutes = 30;

                switch (id){
                    case R.id.rb_power_ten_min:
                        autoShutdownMinutes = 10;
                        break;
                    case R.id.rb_power_hour_half:
                        autoShutdownMinutes = 30;
                        break;
                    case R.id.rb_power_hour_one:
                        autoShutdownMinutes = 60;
                        break;
                    case R.id.rb_power_hour_two:
                        autoShutdownMinutes = 120;
                        break;
                    case R.id.rb_power_hour_three:
                        autoShutdownMinutes = 180;
                        break;
                    case R.id.rb_power_hour_four:
                        autoShutdownMinutes = 240;
                        break;
                    case R.id.rb_power_hour_never:
                        break;
                }

                // Every change of selection sends a command at once; the outcome comes back
                // through codeListener.
                GTX.setAutoShutdown(codeListener, autoShutdownMinutes, progressDialog);
            }

        });

    }

    /**
     * isAdded() guards against a result that arrives after the fragment has left its activity,
     * when getActivity() would be null. On COMMON_SUCCESS the minutes go back under "value", so
     * picking rbPowerFour returns 240. COMMON_FAIL shows a toast, and any other status is shown as
     * its raw number.
     */
    OnCodeListener codeListener = new OnCodeListener() {
        @Override
        public void returnResult(int status) {
            if (!isAdded()) {
                return;
            }
            if (status == GTXKey.RESULT.COMMON_SUCCESS) {
                Intent intent = new Intent();
                intent.putExtra("value", autoShutdownMinutes);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else if(status == GTXKey.RESULT.COMMON_FAIL){
                showToast(R.string.modify_fail);
            } else {
                showMessage(status + "");
            }
        }
    };

    /**
     * Inflate, bind, then preset, then attach listeners. This order keeps the preset check from
     * triggering a request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_blue_power, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initPowerOption();
        bindListeners();
        afterViews();

        return rootView;
    }

    /**
     * The unbinder nulls the view fields, and GTX.onDestroy is called each time the view is torn
     * down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        GTX.onDestroy();
    }
}
