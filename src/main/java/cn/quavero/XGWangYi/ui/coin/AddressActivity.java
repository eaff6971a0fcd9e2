/*
 * Hosts a region picker. On creation it parses a bundled city JSON resource into a static list
 * shared with FragmentAddress, then adds the first fragment, which lists provinces. Deeper levels
 * are opened through showFragment, and the back button either pops one level or closes the screen.
 * A selection arrives as an Intent carrying "selectArea" and is returned to the caller before the
 * activity finishes.
 */
package cn.quavero.XGWangYi.ui.coin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.RegionCityList;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class AddressActivity extends BaseActivity {

    /**
     * Static so that FragmentAddress instances at deeper levels can read the indices picked at
     * earlier levels; the item click handlers set them.
     */
    public static int selectedProvinceIndex;
    public static int selectedCityIndex;
    /**
     * Replaced on every init call; FragmentAddress checks it for null at the province level before
     * using it.
     */
    public static RegionCityList cityList;
    ImageView ivBack;
    TextView tvTitle;

    @Override
    protected void reLayout() {

    }

    @Override
    protected void findViewById() {

    }

    /**
     * FragmentAddress calls this to open the next level; the back handler in setListener counts
     * back stack entries to decide whether to pop or finish.
     */
    public void showFragment(BaseFragment f) {
        currentFragment = f;
        replaceFragment(currentFragment, currentFragment.getClass().getName(), true);
    }

    @Override
    protected void init() {
        tvTitle.setText(getResources().getString(R.string.edt_address));
        cityList = JsonUtils
                .jsonStrToObject(readStreamToString(mContext.getResources().openRawResource(R.raw.city)), RegionCityList.class);
        final FragmentAddress f = new FragmentAddress();
        Bundle bundle = new Bundle();
        // Type 1 makes FragmentAddress list provinces; 2 and 3 are the city and county levels.
        bundle.putInt("AddrType", 1);
        f.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Added without addToBackStack, so popping never removes this first level, and back from
        // it finishes the activity.
        fragmentTransaction.add(R.id.layout_content, f);
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-null data means a region was chosen; it is passed on unchanged as this activity's
        // result.
        if (data != null) {
            DebugLog.logMessage("AddressActivity+onActivityResult :" + data.getStringExtra("selectArea"));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_select_activity);
        // Binding must come before init and setListener, which use tvTitle and ivBack.
        ButterKnife.bind(this);
        init();
        setListener();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, from the county list this returns to the city list.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    //有记录时才出栈
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Decodes the stream as UTF-8, reads it line by line and joins the lines without separators,
     * so line breaks are dropped. An IOException is printed and the text read before it is
     * returned.
     */
    public static String readStreamToString(InputStream is) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader buffer = new BufferedReader(reader);
        String line = "";
        StringBuffer sb = new StringBuffer("");
        try {
            while ((line = buffer.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
