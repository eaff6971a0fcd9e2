/*
 * Lists the templates of one category and opens the matching editor screen when an entry is
 * tapped. The category comes from an int extra keyed by TemplateListActivity's simple name.
 * Category 1 loads the funny templates and title, and 3 loads the festival ones. Any other value
 * leaves the list empty and the title as laid out. A tap routes on the tapped template's
 * getClassFirst and getClassSecond values to one activity through openActivity, and unmatched
 * pairs do nothing.
 */
package cn.quavero.study.ui.template;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavero.study.R;
import cn.quavero.study.adapter.CustomTemplateAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.entity.CustomTemplate;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.TemplateManager;
import cn.quavero.study.ui.home.TemplateListActivity;

import java.util.ArrayList;

/**
 * 模板分类列表
 */
public class TemplateCustomActivity extends BaseActivity {
    private TextView leftText, titleText, rightText;
    private ImageView backButton;
    private ListView templateListView;
    //模板列表
    ArrayList<CustomTemplate> templates = new ArrayList<>();
    CustomTemplateAdapter templateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_custom);
        initViews();
        initListeners();
    }

    protected void initViews() {
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.iv_back);
        Intent intent = getIntent();
        // The value is 0 when the extra is missing, which matches neither category.
        int whichTemplate = intent.getIntExtra(TemplateListActivity.class.getSimpleName(), 0);
        if (whichTemplate == 1)
            templates = TemplateManager.getInstance().getFunnyTemplates(context);
        if (whichTemplate == 3)
            templates = TemplateManager.getInstance().getFestivalTemplates(context);
        if (whichTemplate == 1)
            titleText.setText(getString(R.string.funny));
        if (whichTemplate == 3)
            titleText.setText(getString(R.string.festival));
        // The adapter is built after the list is chosen because it is given this list reference.
        templateAdapter = new CustomTemplateAdapter(context, templates);
        leftText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        templateListView = (ListView) findViewById(R.id.lv_pic);
        // A transparent selector removes the default row highlight.
        templateListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        templateListView.setAdapter(templateAdapter);
    }

    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        templateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.log(templates.get(position).getClassFirst() + "点击类中第几个：" + templates.get(position).getClassSecond());
                // Routing uses the template's own class numbers rather than the screen's category;
                // e.g. classFirst 3 with classSecond 4 opens the teacher screen.
                if (templates.get(position).getClassFirst() == 1) {
                    switch (templates.get(position).getClassSecond()) {
                        case 0:
                            openActivity(ValueTemplateActivity.class);
                            break;
                        case 1://wifi
                            openActivity(WifiTemplateActivity.class);
                            break;
                        case 2://问卷
                            openActivity(QATemplateActivity.class);
                            break;
                        case 3://优惠券
                            openActivity(VoucherActivity.class);
                            break;
                        case 4://脸谱
                            openActivity(FaceTemplateActivity.class);
                            break;
                        case 5://药丸
                            openActivity(PillTemplateActivity.class);
                            break;
                        case 6://卡片
                            openActivity(CardTemplateActivity.class);
                            break;
                    }
                }
                if (templates.get(position).getClassFirst() == 3) {
                // 节日
                    Logger.log("点击节日类第几个：" + templates.get(position).getClassSecond());
                    switch (templates.get(position).getClassSecond()) {
                        case 0:
                            openActivity(LaborDayTemplateActivity.class);
                            break;
                        case 1:
                            openActivity(BoatFestvTemplateActivity.class);
                            break;
                        case 2:
                            openActivity(FatherTemplateActivity.class);
                            break;
                        case 3:
                            openActivity(CommunistPartyActivity.class);
                            break;
                        case 4://老师
                           // Only the class is passed here, so TeacherTemplateActivity finds no
                           // fromActivity extra and starts with template 1.
                           openActivity(TeacherTemplateActivity.class);
                            break;
                    }
                }
            }
        });
    }
}
