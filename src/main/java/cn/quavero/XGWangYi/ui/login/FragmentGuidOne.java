/*
 * One guide page. It reads a GuidData JSON string from the "guidData" argument and shows that
 * entry's image, title and description. The start button appears only on the end page. That button
 * marks the app as entered in PreferenceStore, finishes the host activity and opens
 * SMSLoginActivity.
 */
package cn.quavero.XGWangYi.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.GuidData;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

public class FragmentGuidOne extends BaseFragment {

    ImageView ivGuid;
    TextView tvTitle;
    TextView tvDes;
    TextView btnStart;


    GuidData guidData;

    protected void bindStartButton() {
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the host activity is finished.
                PreferenceStore.setUsedIntoApp(mContext, true);
                getActivity().finish();
                startActivity(SMSLoginActivity.class);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.fragment_guid_one, null);
        ButterKnife.bind(this, rootView);

        // GuidActivity.createFragment supplies this argument. A null parse closes the host
        // activity and returns the view unfilled.
        guidData = JsonUtils.jsonStrToObject(getArguments().getString("guidData"), GuidData.class);
        if (guidData == null) {
            getActivity().finish();
            return rootView;
        }

        ivGuid.setImageBitmap(BitmapUtils.decodeRawResource(getActivity(), guidData.getImgRes()));
        tvTitle.setText(guidData.getTvTitleRes());
        tvDes.setText(guidData.getTvDesRes());

        // The listener is attached on every page, but a GONE button cannot be tapped, so only the
        // end page can start login.
        if (guidData.isEndPage()) {
            btnStart.setVisibility(View.VISIBLE);
        } else {
            btnStart.setVisibility(View.GONE);
        }

        bindStartButton();

        return rootView;
    }
}
