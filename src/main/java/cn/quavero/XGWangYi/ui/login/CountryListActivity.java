/*
 * Country-code picker that returns the chosen code to its caller. findViewById builds a flat list
 * from the SMSSDK grouped map, with one header entry per group followed by that group's countries,
 * and shows it in a RecyclerView. Typing in the search box swaps in a ListView of non-header
 * entries whose name or code contains the text. A click on a country row in either list sets
 * RESULT_OK with the code under the "result" extra and finishes. allCountries is filled once,
 * while filteredCountries is refilled in place on each non-empty edit.
 */
package cn.quavero.XGWangYi.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.CountryAdapter;
import cn.quavero.XGWangYi.adapter.CountryListAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.Country;
import cn.quavero.XGWangYi.utils.CommonUtils;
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

    CountryListAdapter adapter;
    /**
     * The same instance is handed to CountryListAdapter and refilled in place, so ListView
     * positions index into it directly.
     */
    List<Country> filteredCountries = new ArrayList<>();
    List<Country> allCountries = new ArrayList<>();


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Clearing the box restores the grouped list but leaves the last results in
            // filteredCountries until text is typed again.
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

    @Override
    protected void findViewById() {
        llCancel.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        // Groups are added in the HashMap's iteration order. Within a group, each String[]
        // supplies the two constructor arguments in order.
        HashMap<Character, ArrayList<String[]>> groupedCountryList = SMSSDK.getGroupedCountryList();
        for (Character c : groupedCountryList.keySet()) {
            allCountries.add(new Country(c));
            ArrayList<String[]> list = groupedCountryList.get(c);
            for (String[] strings : list) {
                allCountries.add(new Country(strings[0], strings[1]));
            }
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rcvCountry.setLayoutManager(layoutManager);
        final BaseQuickAdapter<Country, BaseViewHolder> countryAdapter = new CountryAdapter(allCountries);
        rcvCountry.setAdapter(countryAdapter);
        countryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter was built on allCountries, so the position indexes it directly;
                // header rows are ignored.
                Country country = allCountries.get(position);
                if (!country.isClassItem()) {
                    finishWithCountryCode(allCountries.get(position).getCountryCode());
                }
            }
        });


        etCountry.addTextChangedListener(textWatcher);
        adapter = new CountryListAdapter(this, filteredCountries);
        lvCountry.setAdapter(adapter);
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        ButterKnife.bind(this);
        // Runs after binding because findViewById reads the bound views; setListener then attaches
        // to lvCountry.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                CommonUtils.hideSoftKeyboard(mContext, etCountry);
                break;
            case R.id.ll_cancel:
                CommonUtils.hideSoftKeyboard(mContext, etCountry);
                // Emptying the text fires afterTextChanged with no text, which hides the cancel
                // row and shows the grouped list again.
                etCountry.setText("");
                break;
        }
    }


    @Override
    protected void setListener() {
        lvCountry.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes filteredCountries, the list the ListView adapter holds.
                finishWithCountryCode(filteredCountries.get(position).getCountryCode());
            }
        });
    }

    private void finishWithCountryCode(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
        CommonUtils.hideSoftKeyboard(mContext, etCountry);
    }

    private void filterCountries(String filter) {
        // Guards direct calls; the watcher only calls this with non-empty text.
        if (TextUtils.isEmpty(filter)) {
            return;
        }

        filter = CommonUtils.removeWhitespace(filter);


        filteredCountries.clear();
        // Matching uses String.contains on name and code, so it is case-sensitive and matches
        // anywhere. For example, the text 86 keeps every non-header country whose name or code
        // contains 86.
        for (Country country : allCountries) {
            if (!country.isClassItem() && (country.getCountryName().contains(filter)
                    || country.getCountryCode().contains(filter))) {
                filteredCountries.add(country);
            }
        }
        // Passes the same list the adapter was built with.
        adapter.setCountries(filteredCountries);
    }
}
