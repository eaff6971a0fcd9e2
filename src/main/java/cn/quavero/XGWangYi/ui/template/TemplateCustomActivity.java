/*
 * Lists the custom templates of one category and opens the matching template screen when a row is
 * tapped. The category comes from an int extra keyed by TemplateListActivity's simple name: 1
 * loads the funny list and 3 the holiday list, while any other value leaves the list empty. A tap
 * first records the template name as a property, then dispatches on the item's first class number
 * and then its second to choose the activity.
 */
package cn.quavero.XGWangYi.ui.template;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavero.XGWangYi.adapter.CustomTemplateAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.CustomTemplate;
import cn.quavero.XGWangYi.ui.home.TemplateListActivity;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.TemplateCache;
import cn.quavero.XGWangYi.R;

import java.util.ArrayList;

public class TemplateCustomActivity extends BaseActivity {

    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivBack;
    private ListView lvPic;
    /**
     * Starts as an empty list and is replaced by the cached category list when the extra is 1 or
     * 3.
     */
    ArrayList<CustomTemplate> templates= new ArrayList<>();
    CustomTemplateAdapter adapter ;

    @Override
    protected void findViewById() {
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivBack = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_back);


        // Setup happens here and not in init, because onCreate never calls init. It also runs
        // before setListener, which needs lvPic.
        int intExtra = getIntent().getIntExtra(TemplateListActivity.class.getSimpleName(), 0);

        if(intExtra == 1){
            tvTitle.setText(getString(cn.quavero.XGWangYi.R.string.funny));
            templates = TemplateCache.getInstance().getFunnyTemplates(mContext);

        }

        if(intExtra == 3){

            templates = TemplateCache.getInstance().getHolidayTemplates(mContext);
            tvTitle.setText(getString(cn.quavero.XGWangYi.R.string.festival));
        }
        // The adapter is built only after templates holds its final list.
        adapter = new CustomTemplateAdapter(mContext, templates);

        tvLeft.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);

        lvPic = (ListView) findViewById(cn.quavero.XGWangYi.R.id.lv_pic);
        // A transparent selector hides the default press highlight on rows.
        lvPic.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lvPic.setAdapter(adapter);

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
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_custom);
        findViewById();
        setListener();
        // Unlike the teacher screen, init is not called here; it is empty.
        DebugLog.logInfo(" TemplateCustomActivity onCReate  ");

    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.logMessage(templates.get(position).getClassFirst() + "点击类中第几个：" + templates.get(position).getClassSecond());
                // getName returns a string resource id, which is resolved here into the display
                // name that gets recorded.
                String templateName = getResources().getString(templates.get(position).getName());
                // A second class number outside 0 to 6 opens nothing, although the name is still
                // recorded.
                if (templates.get(position).getClassFirst() == 1) {
                    PropertiesUtil.saveProperty(TemplateCustomActivity.this, "搞笑_搞笑列表详情", templateName,templateName);
                    switch (templates.get(position).getClassSecond()) {
                        case 0:
                            startActivity(ValueTemplateActivity.class);
                            break;
                        case 1:
                            startActivity(WifiTemplateActivity.class);
                            break;
                        case 2:
                            startActivity(QATemplateActivity.class);
                            break;
                        case 3:
                            startActivity(VoucherActivity.class);
                            break;
                        case 4:
                            startActivity(FaceTemplateActivity.class);
                            break;
                        case 5:
                            startActivity(PillTemplateActivity.class);
                            break;
                        case 6:
                            startActivity(CardTemplateActivity.class);
                            break;
                    }
                }
                // Holiday items use their own property key; the second class number 4 opens the
                // teacher screen.
                if (templates.get(position).getClassFirst() == 3) {
                    DebugLog.logMessage("点击节日类第几个：" + templates.get(position).getClassSecond());
                    PropertiesUtil.saveProperty(TemplateCustomActivity.this, "节日_节日列表详情", templateName,templateName);
                    switch (templates.get(position).getClassSecond()) {

                        case 0:
                            startActivity(LaborDayTemplateActivity.class);
                            break;

                        case 1:
                            startActivity(BoatFestvTemplateActivity.class);
                            break;
                        case 2:
                            startActivity(FatherTemplateActivity.class);
                            break;
                        case 3:
                            startActivity(CommunistPartyActivity.class);
                            break;
                        case 4:
                            startActivity(TeacherTemplateActivity.class);
                            break;
                    }
                }

            }
        });

    }




}
