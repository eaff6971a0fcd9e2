/*
 * Shows one level of the region picker, chosen by the "AddrType" argument: 1 lists provinces, 2
 * lists the cities of the province at AddressActivity.selectedProvinceIndex, and 3 lists the
 * counties of the chosen city. Picking an entry that has children stores its index in
 * AddressActivity and opens the next level through showFragment. Picking a leaf builds the
 * space-joined region name and passes it as "selectArea" to this fragment's onActivityResult,
 * which sets it as the activity's result and finishes the activity. Levels 2 and 3 append one
 * extra entry at the end of their list.
 */
package cn.quavero.XGWangYi.ui.coin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.AreaAdapter;
import cn.quavero.XGWangYi.adapter.CityAdapter;
import cn.quavero.XGWangYi.adapter.ProvinceAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.coin.Area;
import cn.quavero.XGWangYi.entity.coin.City;
import cn.quavero.XGWangYi.entity.coin.Province;
import cn.quavero.XGWangYi.utils.DebugLog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAddress extends BaseFragment {

    /**
     * Bound by FragmentAddress_ViewBinding in onCreateView.
     */
    RecyclerView rcv;
    /**
     * Read from the arguments before setupList runs; a value outside 1 to 3 leaves the list
     * without an adapter.
     */
    int addrType;
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    AreaAdapter areaAdapter;

    public FragmentAddress() {
    }

    protected void setupList() {
        rcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        switch (addrType) {
            case 1:
                if (AddressActivity.cityList != null) {
                    final List<Province> provinces = new ArrayList<>();
                    // The click handler indexes this same list, so a click position matches the
                    // adapter row.
                    provinces.addAll(AddressActivity.cityList.getProvince());
                    provinceAdapter = new ProvinceAdapter(provinces);
                    provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                            // Stored before branching so that a level 2 fragment can look up the
                            // province again.
                            AddressActivity.selectedProvinceIndex = position;
                            // A province with a non-empty city list opens level 2; otherwise its
                            // own name is the whole selection.
                            if (provinces.get(position) != null && provinces.get(position).getCity() != null && provinces.get(position).getCity().size() > 0) {
                                FragmentAddress f = new FragmentAddress();
                                Bundle bundle = new Bundle();
                                bundle.putInt("AddrType", 2);
                                f.setArguments(bundle);
                                ((AddressActivity) getActivity()).showFragment(f);
                            } else {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("selectArea", provinces.get(position).getText());
                                intent.putExtras(bundle);
                                // Calls this fragment's own onActivityResult directly rather than
                                // starting another activity; the request code is never read.
                                onActivityResult(0, Activity.RESULT_OK, intent);
                            }
                        }
                    });
                    rcv.setAdapter(provinceAdapter);
                    provinceAdapter.notifyDataSetChanged();
                } else
                    showMessage("数据解析失败");
                break;
            case 2:
                // Relies on the province index stored by the level 1 click.
                final Province province = AddressActivity.cityList.getProvince().get(AddressActivity.selectedProvinceIndex);
                // A copy, so the entry appended below never enters the shared cityList.
                final List<City> cities = new ArrayList<>();
                cities.addAll(province.getCity());
                // Appended last, so for N cities the real cities sit at positions 0 to N-1 and
                // this entry at N.
                cities.add(new City(getResources().getString(R.string.no_limit_area)));
                cityAdapter = new CityAdapter(cities);
                cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Read by level 3 to find the city inside the province's own city list.
                        AddressActivity.selectedCityIndex = position;
                        if (cities.get(position) != null && cities.get(position).getCounty() != null && cities.get(position).getCounty().size() > 0) {
                            FragmentAddress f = new FragmentAddress();
                            Bundle bundle = new Bundle();
                            bundle.putInt("AddrType", 3);
                            f.setArguments(bundle);
                            ((AddressActivity) getActivity()).showFragment(f);
                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            String area = province.getText();
                            // Example: province "A" and city "B" give "A B"; an entry whose text
                            // is "不限" gives just "A".
                            bundle.putString("selectArea", "不限".equals(cities.get(position).getText()) ? area : area + " " + cities.get(position).getText());
                            intent.putExtras(bundle);
                            onActivityResult(0, Activity.RESULT_OK, intent);
                        }
                    }
                });
                rcv.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
                break;
            case 3:
                // The stored city index refers to the province's own list; it matches the level 2
                // copy because the extra entry came after the real cities.
                final City city = AddressActivity.cityList.getProvince().get(AddressActivity.selectedProvinceIndex).getCity().get(AddressActivity.selectedCityIndex);
                final List<Area> counties = new ArrayList<>();
                counties.addAll(city.getCounty());
                // Appended as the last row; choosing it selects only the province and the city.
                counties.add(new Area("不限"));
                areaAdapter = new AreaAdapter(counties);
                DebugLog.logMessage(areaAdapter.getData().size() + "区列表数据项");
                areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Example: province "A", city "B" and county "C" yield "A B C"; the "不限"
                        // row yields "A B".
                        String area = AddressActivity.cityList.getProvince().get(AddressActivity.selectedProvinceIndex).getText() + " " + city.getText();
                        bundle.putString("selectArea", "不限".equals(counties.get(position).getText()) ? area : area + " " + counties.get(position).getText());
                        intent.putExtras(bundle);
                        onActivityResult(0, Activity.RESULT_OK, intent);
                    }
                });
                rcv.setAdapter(areaAdapter);
                areaAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null Intent ends the picker: the activity returns it to its caller with RESULT_OK
        // and finishes.
        if (data != null) {
            String selectArea = data.getStringExtra("selectArea");
            DebugLog.logMessage("onActivityResult :" + addrType + " " + selectArea);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_address, container, false);
        ButterKnife.bind(this, rootView);
        // Must be set before setupList, which switches on it; each place shown that creates this
        // fragment puts AddrType into its arguments.
        addrType = getArguments().getInt("AddrType");//这是为了区分本次的列表是 省 城市 县
        setupList();
        initExtra();
        return rootView;
    }

    protected void initExtra() {

    }
}
