/*
 * Lets the user pick a country calling code and returns it to the caller as the "result" extra
 * with RESULT_OK. A grouped list built from SMSSDK, with a header row per key character, is shown
 * in the RecyclerView. Typing in the search field swaps it for a ListView holding only the
 * matching entries. Views are injected by CountryListActivity_ViewBinding through
 * ButterKnife.bind, which also routes back and cancel clicks to onViewClicked.
 */
package cn.quavero.study.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.adapter.CountryAdapter;
import cn.quavero.study.adapter.CountryListAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.entity.Country;
import cn.quavero.study.utils.ActivityHelper;
import cn.smssdk.SMSSDK;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountryListActivity extends BaseActivity {

    ImageView ivBack;
    LinearLayout llCancel;
    EditText etCountry;
    RecyclerView rcvCountry;
    ListView lvCountry;
    TextView tvTitle;
    /**
     * Adapter of the filtered ListView; initViews shadows this name with a local RecyclerView
     * adapter.
     */
    CountryListAdapter adapter;

    /**
     * Search matches shown by lvCountry; cleared and refilled on every non-empty query.
     */
    List<Country> countries = new ArrayList<Country>();
    /**
     * Full list in display order: each group's header followed by its entries.
     */
    List<Country> countriesRaw = new ArrayList<Country>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        // Binding must come first, because initViews and setListeners use the injected view
        // fields.
        ButterKnife.bind(this);
        initViews();
        setListeners();
        initData();
    }

    protected void initViews() {
        llCancel.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);

        // 获取国家号码列表中的ZH\ENGLISH
        HashMap<Character, ArrayList<String[]>> dataMap = SMSSDK.getGroupedCountryList();
        // Groups follow HashMap key order, which is not guaranteed to be alphabetical.
        for (Character key : dataMap.keySet()) {
            // 头
            Country head = new Country(key);
            // 加入item
            countriesRaw.add(head);
            // 名：号码 逐个加入
            ArrayList<String[]> value = dataMap.get(key);
            for (String[] nameAndNumber : value) {
                Country item = new Country(nameAndNumber[0], nameAndNumber[1]);
                countriesRaw.add(item);
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcvCountry.setLayoutManager(layoutManager);

        BaseQuickAdapter<Country, BaseViewHolder> adapter = new CountryAdapter(countriesRaw);
        rcvCountry.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index countriesRaw directly; header rows are ignored, so only entries
                // return a code.
                if (!countriesRaw.get(position).isClassItem())
                finishWithResult(countriesRaw.get(position).getCountryCode());
            }
        });

        etCountry.addTextChangedListener(searchWatcher);
        this.adapter = new CountryListAdapter(this, countries);
        lvCountry.setAdapter(this.adapter);

    }


    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any text shows the filtered ListView and hides the grouped list; clearing the field
            // restores it.
            if (s.length() > 0) {
                llCancel.setVisibility(View.VISIBLE);
                lvCountry.setVisibility(View.VISIBLE);
                rcvCountry.setVisibility(View.GONE);
                filterCountries(s.toString());
            } else {
                llCancel.setVisibility(View.GONE);
                lvCountry.setVisibility(View.GONE);
                rcvCountry.setVisibility(View.VISIBLE);
            }
        }
    };


    protected void setListeners() {
        lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the filtered list, not countriesRaw.
                finishWithResult(countries.get(position).getCountryCode());
            }
        });
    }

    protected void initData() {

    }

    private void finishWithResult(String code) {
        Intent intent = new Intent();
        intent.putExtra("result", code);
        setResult(RESULT_OK, intent);
        finish();
        ActivityHelper.hideSoftInput(context, etCountry);
    }

    /**
     * Case-sensitive substring match on name or code, skipping headers; for example key "86" keeps
     * every entry whose code contains 86.
     */
    private void filterCountries(String key) {
        countries.clear();
        for (Country country : countriesRaw) {
            if (!country.isClassItem()) {
                if (country.getCountryName().contains(key) || country.getCountryCode().contains(key))
                    countries.add(country);
            }
        }
        // The adapter is handed the list that was just refilled.
        adapter.setData(countries);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Receives clicks on the back icon and the cancel area, wired by the view binding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back icon's id comes from the cn.quavero.XGWangYi R class, the same one the
            // view binding uses.
            case cn.quavero.XGWangYi.R.id.iv_left:
                finish();
                ActivityHelper.hideSoftInput(context, etCountry);
                break;
            case R.id.ll_cancel:
                ActivityHelper.hideSoftInput(context, etCountry);
                // Emptying the field fires afterTextChanged with length 0, which brings the
                // grouped list back.
                etCountry.setText("");
                break;
        }
    }
}
