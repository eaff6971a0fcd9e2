/*
 * Shows a title bar above five horizontal rows of templates: memo, to-do list, funny, confession
 * and festival. onCreate binds the views, then loads the template lists into static fields, builds
 * one adapter per row and attaches item listeners, in that order. Tapping a row header opens a
 * list screen for that category. Tapping an item opens an editor: for memo and to-do items the
 * editor gets the item's position, and for the other rows the screen is chosen by the item's
 * getClassSecond value. Header and back-button clicks all reach onClick, which switches on the
 * view id.
 */
package cn.quavero.study.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.adapter.TemplateListAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.entity.CustomTemplate;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.TemplateManager;
import cn.quavero.study.ui.template.BoatFestvTemplateActivity;
import cn.quavero.study.ui.template.BrainTemplateActivity;
import cn.quavero.study.ui.template.CardTemplateActivity;
import cn.quavero.study.ui.template.CommunistPartyActivity;
import cn.quavero.study.ui.template.FaceTemplateActivity;
import cn.quavero.study.ui.template.FatherTemplateActivity;
import cn.quavero.study.ui.template.LaborDayTemplateActivity;
import cn.quavero.study.ui.template.Love4TemplateActivity;
import cn.quavero.study.ui.template.MissTemplateActivity;
import cn.quavero.study.ui.template.PillTemplateActivity;
import cn.quavero.study.ui.template.QATemplateActivity;
import cn.quavero.study.ui.template.TeacherTemplateActivity;
import cn.quavero.study.ui.template.TemplateCustomActivity;
import cn.quavero.study.ui.template.TemplateLoveListActivity;
import cn.quavero.study.ui.template.TicketTemplateActivity;
import cn.quavero.study.ui.template.ToDoListEditActivity;
import cn.quavero.study.ui.template.ToDoListShowActivity;
import cn.quavero.study.ui.template.ValueTemplateActivity;
import cn.quavero.study.ui.template.VoucherActivity;
import cn.quavero.study.ui.template.WantedTemplateActivity;
import cn.quavero.study.ui.template.WifiTemplateActivity;

import java.util.ArrayList;
import java.util.List;

public class TemplateListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These view fields are package-private so that TemplateListActivity_ViewBinding can assign
     * them during ButterKnife.bind; they stay null before that call and after unbind.
     */
    RecyclerView rcvMemo;
    RecyclerView rcvToDoList;
    RecyclerView rcvFunny;
    RecyclerView rcvConfession;
    RecyclerView rcvFestival;

    TextView tvBack;
    TextView tvPrint;
    TextView tvTitle;

    RelativeLayout rlMemo;
    RelativeLayout rlToDoList;
    RelativeLayout rlFunny;
    RelativeLayout rlConfession;
    RelativeLayout rlFestival;
    RelativeLayout rlBanner;
    ImageView ivBack;

    ImageView ivBanner;

    private TemplateListAdapter memoAdapter;
    private TemplateListAdapter toDoListAdapter;
    private TemplateListAdapter funnyAdapter;
    private TemplateListAdapter confessionAdapter;
    private TemplateListAdapter festivalAdapter;

    /**
     * These are static, so one set of lists is shared by every instance of this activity and
     * outlives it. loadTemplates fills them, the adapters display them, and the item listeners
     * index into them by position.
     */
    public static List<CustomTemplate> memoTemplates;
    public static List<CustomTemplate> toDoListTemplates;
    public static List<CustomTemplate> funnyTemplates;
    public static List<CustomTemplate> confessionTemplates;
    public static List<CustomTemplate> festivalTemplates;

    @Override
    public void onClick(View view) {
        Intent intent;
        // One handler serves the back icon and all five row headers; the binding class routes each
        // of their clicks here. An id not listed is ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            // The memo and to-do headers open the same screen; only the open_todolist flag differs
            // (false here, true for rl_todolist).
            case R.id.rl_memo:
                intent = new Intent(this, ToDoListShowActivity.class);
                intent.putExtra("fromActivity", TemplateListActivity.class.getSimpleName());
                intent.putExtra("open_todolist", false);
                startActivity(intent);
                break;
            case R.id.rl_todolist:
                intent = new Intent(this, ToDoListShowActivity.class);
                intent.putExtra("fromActivity", TemplateListActivity.class.getSimpleName());
                intent.putExtra("open_todolist", true);
                startActivity(intent);
                break;
            // The category travels as an int under the key "TemplateListActivity": 1 for funny, 2
            // for confession, 3 for festival. Confession opens TemplateLoveListActivity, while
            // funny and festival share TemplateCustomActivity.
            case R.id.rl_funny:
                intent = new Intent(this, TemplateCustomActivity.class);
                intent.putExtra(TemplateListActivity.class.getSimpleName(), 1);
                startActivity(intent);
                break;
            case R.id.rl_confession:
                intent = new Intent(this, TemplateLoveListActivity.class);
                intent.putExtra(TemplateListActivity.class.getSimpleName(), 2);
                startActivity(intent);
                break;
            case R.id.rl_festival:
                intent = new Intent(this, TemplateCustomActivity.class);
                intent.putExtra(TemplateListActivity.class.getSimpleName(), 3);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_list);
        // bind must follow setContentView because it looks views up in the layout just set, and
        // initTitleBar and initComponents both use the fields it fills.
        ButterKnife.bind(this);

        initTitleBar();
        initComponents();
    }

    // The template lists are kept in static fields and only loaded once.
    private void loadTemplates() {
        if (toDoListTemplates == null) {
            memoTemplates = new ArrayList<>();
            // The memo list is fetched without the context, unlike the other four.
            memoTemplates = TemplateManager.getInstance().getMemoTemplates();
            toDoListTemplates = new ArrayList<>();
            toDoListTemplates = TemplateManager.getInstance().getToDoListTemplates(context);
            if (funnyTemplates == null) {
                funnyTemplates = new ArrayList<>();
                funnyTemplates = TemplateManager.getInstance().getFunnyTemplates(context);
            }
            if (confessionTemplates == null) {
                confessionTemplates = new ArrayList<>();
                confessionTemplates = TemplateManager.getInstance().getConfessionTemplates(context);
            }
            if (festivalTemplates == null) {
                festivalTemplates = new ArrayList<>();
                festivalTemplates = TemplateManager.getInstance().getFestivalTemplates(context);
            }
        }
    }

    /**
     * Each RecyclerView gets its own LinearLayoutManager because a layout manager can be attached
     * to only one RecyclerView. All five rows scroll horizontally. The adapters receive the static
     * lists, so those lists must already be loaded.
     */
    private void setupRecyclerViews() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The third adapter argument is true for the memo and to-do rows and false for the other
        // three.
        memoAdapter = new TemplateListAdapter(this, memoTemplates, true);
        rcvMemo.setLayoutManager(llm);
        rcvMemo.setAdapter(memoAdapter);

        LinearLayoutManager llm1 = new LinearLayoutManager(this);
        llm1.setOrientation(LinearLayoutManager.HORIZONTAL);
        toDoListAdapter = new TemplateListAdapter(this, toDoListTemplates, true);
        rcvToDoList.setLayoutManager(llm1);
        rcvToDoList.setAdapter(toDoListAdapter);

        LinearLayoutManager llm2 = new LinearLayoutManager(this);
        llm2.setOrientation(LinearLayoutManager.HORIZONTAL);
        funnyAdapter = new TemplateListAdapter(this, funnyTemplates, false);
        rcvFunny.setLayoutManager(llm2);
        rcvFunny.setAdapter(funnyAdapter);

        LinearLayoutManager llm3 = new LinearLayoutManager(this);
        llm3.setOrientation(LinearLayoutManager.HORIZONTAL);
        confessionAdapter = new TemplateListAdapter(this, confessionTemplates, false);
        rcvConfession.setLayoutManager(llm3);
        rcvConfession.setAdapter(confessionAdapter);

        LinearLayoutManager llm4 = new LinearLayoutManager(this);
        llm4.setOrientation(LinearLayoutManager.HORIZONTAL);
        festivalAdapter = new TemplateListAdapter(this, festivalTemplates, false);
        rcvFestival.setLayoutManager(llm4);
        rcvFestival.setAdapter(festivalAdapter);
    }

    /**
     * Must run after setupRecyclerViews, which creates the five adapters; called earlier, these
     * calls would hit null adapters.
     */
    private void setupListeners() {
        memoAdapter.setOnItemClickListener(new TemplateListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The tapped position goes to the editor as template_edit_class. The open_todolist
                // flag is false here and true in the to-do listener below, matching the flags sent
                // by the row headers.
                Intent intent = new Intent(TemplateListActivity.this, ToDoListEditActivity.class);
                intent.putExtra("fromActivity", TemplateListActivity.class.getSimpleName());
                intent.putExtra("template_edit_class", position);
                intent.putExtra("open_todolist", false);
                TemplateListActivity.this.startActivity(intent);
            }

        });

        toDoListAdapter.setOnItemClickListener(new TemplateListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TemplateListActivity.this, ToDoListEditActivity.class);
                intent.putExtra("fromActivity", TemplateListActivity.class.getSimpleName());
                intent.putExtra("template_edit_class", position);
                intent.putExtra("open_todolist", true);
                TemplateListActivity.this.startActivity(intent);
            }

        });

        funnyAdapter.setOnItemClickListener(new TemplateListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                Logger.log("datasFunny.get(position).getClassSecond():" + funnyTemplates.get(position).getClassSecond());
                // The target screen depends on the item's getClassSecond value, not on its
                // position. For example, an item with classSecond 3 opens VoucherActivity wherever
                // it sits in the row. Values outside 0 to 6 do nothing.
                switch (funnyTemplates.get(position).getClassSecond()) {
                    case 0:
                        openActivity(ValueTemplateActivity.class);
                        break;
                    case 1:
                        openActivity(WifiTemplateActivity.class);
                        break;
                    case 2:
                        openActivity(QATemplateActivity.class);
                        break;
                    case 3:
                        openActivity(VoucherActivity.class);
                        break;
                    case 4:
                        openActivity(FaceTemplateActivity.class);
                        break;
                    case 5:
                        openActivity(PillTemplateActivity.class);
                        break;
                    case 6:
                        openActivity(CardTemplateActivity.class);
                        break;
                    default:
                        break;
                }
            }

        });

        confessionAdapter.setOnItemClickListener(new TemplateListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The same lookup as the funny row: classSecond 0 to 4 picks one of five
                // confession screens, so an item with classSecond 2 opens BrainTemplateActivity.
                // Any other value is ignored.
                switch (confessionTemplates.get(position).getClassSecond()) {
                    case 0:
                        openActivity(MissTemplateActivity.class);
                        break;
                    case 1:
                        openActivity(TicketTemplateActivity.class);
                        break;
                    case 2:
                        openActivity(BrainTemplateActivity.class);
                        break;
                    case 3:
                        openActivity(Love4TemplateActivity.class);
                        break;
                    case 4:
                        openActivity(WantedTemplateActivity.class);
                        break;
                    default:
                        break;
                }
            }

        });

        festivalAdapter.setOnItemClickListener(new TemplateListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Festival items map classSecond 0 to 4 to five screens, so classSecond 1 opens
                // BoatFestvTemplateActivity. Other values are ignored.
                switch (festivalTemplates.get(position).getClassSecond()) {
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
                    case 4:
                        openActivity(TeacherTemplateActivity.class);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Hides the text back button and the right-hand text and shows the back icon, whose click
     * finishes the activity through onClick. The title comes from the template string resource.
     */
    protected void initTitleBar() {
        tvBack.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvPrint.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.template));
    }

    protected void initComponents() {
        // The order matters: the lists must exist before the adapters are built, and the adapters
        // must exist before listeners are set on them.
        loadTemplates();
        setupRecyclerViews();
        setupListeners();
    }
}
