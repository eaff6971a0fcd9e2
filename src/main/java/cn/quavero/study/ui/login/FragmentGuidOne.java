/*
 * Shows one guide page from a GuidData passed as JSON in the "guidData" argument: an image, a
 * title and a description, plus a start button on the end page only. The start button records the
 * guide as shown, closes the host activity and opens SMSLoginActivity.
 */
package cn.quavero.study.ui.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.entity.GuidData;
import cn.quavero.study.utils.ImageUtil.BitmapUtils;
import cn.quavero.study.utils.PreferenceUtils;

public class FragmentGuidOne extends BaseFragment {


    ImageView ivGuid;
    TextView tvTitle;
    TextView tvDes;
    Button btnStart;

    /**
     * Parsed from the arguments on each onCreateView.
     */
    GuidData guidData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife then binds the fields from this root.
        rootView = getLayoutInflater().inflate(R.layout.fragment_guid_one, null);

        ButterKnife.bind(this,rootView);

        // 页面加载
        guidData = (GuidData) JsonUtils.jsonStrToObject(getArguments().getString("guidData"),GuidData.class);
        // If the argument yields no object, the host activity is closed and the unfilled view
        // returned.
        if (guidData == null) {
            getActivity().finish();
            return rootView;
        }

        ivGuid.setImageBitmap(BitmapUtils.readBitmap(getActivity(),guidData.getImgRes()));
        tvTitle.setText(guidData.getTvTitleRes());
        tvDes.setText(guidData.getTvDesRes());

        // GONE rather than INVISIBLE, so the button takes no space on earlier pages.
        if (guidData.isEndPage()) {
            btnStart.setVisibility(View.VISIBLE);
        }else {
            btnStart.setVisibility(View.GONE);
        }

        setStartButtonListener();

        return rootView;
    }

    /**
     * 设置开始按钮点击事件
     */
    protected void setStartButtonListener(){
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.setGuideShown(context,true);
                getActivity().finish();
                openActivity(SMSLoginActivity.class);
            }
        });
    }

}
