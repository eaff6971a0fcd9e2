/*
 * Shows five horizontal carousels of templates (memo, to-do, funny, confession, festival) and
 * sends each tap to a matching editor screen. onCreate inflates the layout, binds the views and
 * adjusts the title bar. init then fills the five lists from the shared TemplateCache, wraps each
 * list in a TemplateListAdapter and attaches a listener to each adapter. Memo and to-do items open
 * the same edit screen, with a flag saying which one was tapped. The other three lists pick a
 * destination from the tapped item's classSecond value.
 */
package cn.quavero.XGWangYi.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.TemplateListAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.CustomTemplate;
import cn.quavero.XGWangYi.ui.template.BoatFestvTemplateActivity;
import cn.quavero.XGWangYi.ui.template.BrainTemplateActivity;
import cn.quavero.XGWangYi.ui.template.CardTemplateActivity;
import cn.quavero.XGWangYi.ui.template.CommunistPartyActivity;
import cn.quavero.XGWangYi.ui.template.FaceTemplateActivity;
import cn.quavero.XGWangYi.ui.template.FatherTemplateActivity;
import cn.quavero.XGWangYi.ui.template.LaborDayTemplateActivity;
import cn.quavero.XGWangYi.ui.template.Love4TemplateActivity;
import cn.quavero.XGWangYi.ui.template.MissTemplateActivity;
import cn.quavero.XGWangYi.ui.template.PillTemplateActivity;
import cn.quavero.XGWangYi.ui.template.QATemplateActivity;
import cn.quavero.XGWangYi.ui.template.TeacherTemplateActivity;
import cn.quavero.XGWangYi.ui.template.TemplateCustomActivity;
import cn.quavero.XGWangYi.ui.template.TemplateLoveListActivity;
import cn.quavero.XGWangYi.ui.template.TicketTemplateActivity;
import cn.quavero.XGWangYi.ui.template.ToDoListEditActivity;
import cn.quavero.XGWangYi.ui.template.ToDoListShowActivity;
import cn.quavero.XGWangYi.ui.template.ValueTemplateActivity;
import cn.quavero.XGWangYi.ui.template.VoucherActivity;
import cn.quavero.XGWangYi.ui.template.WantedTemplateActivity;
import cn.quavero.XGWangYi.ui.template.WifiTemplateActivity;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.TemplateCache;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick is not registered in this class; the binding class attaches it to the six clickable
 * views.
 */
public class TemplateListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * TemplateListActivity_ViewBinding assigns these fields directly, so they must not be private.
     * They stay null until ButterKnife.bind runs in onCreate.
     */
    RelativeLayout rlMemo;
    RelativeLayout rlToDoList;
    RelativeLayout rlFunny;
    RelativeLayout rlConfession;
    RelativeLayout rlFestival;
    RelativeLayout rlBanner;
    ImageView ivBack;
    ImageView ivBanner;
    TextView tvBack;
    TextView tvTitle;
    TextView tvPrint;

    /**
     * One horizontal carousel per template category, each paired with the list and adapter of the
     * same prefix below.
     */
    RecyclerView rcvMemo;
    RecyclerView rcvToDoList;
    RecyclerView rcvFunny;
    RecyclerView rcvConfession;
    RecyclerView rcvFestival;

    /**
     * The click handlers read these lists by the position their adapter reports. Each list must
     * therefore stay in step with the adapter built from it in initRecyclerViews.
     */
    private List<CustomTemplate> memoList, todoList, funnyList, confessionList, festivalList;
    private TemplateListAdapter memoAdapter, todoAdapter, funnyAdapter, confessionAdapter, festivalAdapter;

    @Override
    protected void setListener() {

    }

    @Override
    protected void reLayout() {

    }

    /**
     * Looks nothing up. It hides the text back label and the right-hand print label, shows the
     * back icon and sets the title, so it must run after binding or it dereferences null fields.
     */
    @Override
    protected void findViewById() {
        tvBack.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvPrint.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.template));
    }

    /**
     * Order matters here. The lists must exist before adapters are built from them, and the
     * adapters must exist before setAdapterListeners dereferences them.
     */
    @Override
    protected void init() {
        loadTemplates();
        initRecyclerViews();
        setAdapterListeners();
    }

    private void loadTemplates() {
        // The todo list doubles as the marker that the templates were already loaded
        if (todoList == null) {
            memoList = new ArrayList<>();
            memoList = TemplateCache.getInstance().getPictureTemplates(mContext);

            todoList = new ArrayList<>();
            todoList = TemplateCache.getInstance().getListTemplates(mContext);

            if (funnyList == null) {
                funnyList = new ArrayList<>();
                funnyList = TemplateCache.getInstance().getFunnyTemplates(mContext);
            }

            if (confessionList == null) {
                confessionList = new ArrayList<>();
                confessionList = TemplateCache.getInstance().getWantedTemplates(mContext);
            }

            if (festivalList == null) {
                festivalList = new ArrayList<>();
                festivalList = TemplateCache.getInstance().getHolidayTemplates(mContext);
            }
        }
    }

    /**
     * Each carousel gets its own LinearLayoutManager, because one layout manager cannot serve two
     * RecyclerViews, and each is set to HORIZONTAL so templates scroll sideways. The boolean given
     * to TemplateListAdapter is true for memo and to-do and false for the other three.
     */
    private void initRecyclerViews() {
        LinearLayoutManager memoLayoutManager = new LinearLayoutManager(this);
        memoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memoAdapter = new TemplateListAdapter(this, memoList, true);
        rcvMemo.setLayoutManager(memoLayoutManager);
        rcvMemo.setAdapter(memoAdapter);

        LinearLayoutManager todoLayoutManager = new LinearLayoutManager(this);
        todoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        todoAdapter = new TemplateListAdapter(this, todoList, true);
        rcvToDoList.setLayoutManager(todoLayoutManager);
        rcvToDoList.setAdapter(todoAdapter);

        LinearLayoutManager funnyLayoutManager = new LinearLayoutManager(this);
        funnyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        funnyAdapter = new TemplateListAdapter(this, funnyList, false);
        rcvFunny.setLayoutManager(funnyLayoutManager);
        rcvFunny.setAdapter(funnyAdapter);

        LinearLayoutManager confessionLayoutManager = new LinearLayoutManager(this);
        confessionLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        confessionAdapter = new TemplateListAdapter(this, confessionList, false);
        rcvConfession.setLayoutManager(confessionLayoutManager);
        rcvConfession.setAdapter(confessionAdapter);

        LinearLayoutManager festivalLayoutManager = new LinearLayoutManager(this);
        festivalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        festivalAdapter = new TemplateListAdapter(this, festivalList, false);
        rcvFestival.setLayoutManager(festivalLayoutManager);
        rcvFestival.setAdapter(festivalAdapter);
    }

    /**
     * Memo and to-do hand the tapped position itself to the editor. Funny, confession and festival
     * instead look up the item at that position and switch on its classSecond, so for them the
     * on-screen order does not decide the destination.
     */
    private void setAdapterListeners() {
        memoAdapter.setOnItemClickListener(new TemplateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // open_todolist false marks the memo variant, and template_edit_class carries the
                // raw adapter position; tapping the third memo card sends 2.
                Intent intent = new Intent(TemplateListActivity.this, ToDoListEditActivity.class);
                intent.putExtra("fromActivity", TemplateListActivity.class.getSimpleName());
                intent.putExtra("template_edit_class", position);
                intent.putExtra("open_todolist", false);
                startActivity(intent);
            }
        });

        todoAdapter.setOnItemClickListener(new TemplateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TemplateListActivity.this, ToDoListEditActivity.class);
                intent.putExtra("fromActivity", TemplateListActivity.class.getSimpleName());
                intent.putExtra("template_edit_class", position);
                intent.putExtra("open_todolist", true);
                startActivity(intent);
            }
        });

        funnyAdapter.setOnItemClickListener(new TemplateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DebugLog.logMessage("datasFunny.get(position).getClassSecond():" + funnyList.get(position).getClassSecond());
                // Codes 0 to 6 each open one funny template screen. An item whose classSecond is 2
                // opens QATemplateActivity even if it sits at position 0, and any other code
                // reaches default, so the tap does nothing.
                switch (funnyList.get(position).getClassSecond()) {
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
                    default:
                        break;
                }

            }
        });

        confessionAdapter.setOnItemClickListener(new TemplateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Confession codes 0 to 4 open five screens; a code outside that range does
                // nothing.
                switch (confessionList.get(position).getClassSecond()) {
                    case 0:
                        startActivity(MissTemplateActivity.class);
                        break;
                    case 1:
                        startActivity(TicketTemplateActivity.class);
                        break;
                    case 2:
                        startActivity(BrainTemplateActivity.class);
                        break;
                    case 3:
                        startActivity(Love4TemplateActivity.class);
                        break;
                    case 4:
                        startActivity(WantedTemplateActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });

        festivalAdapter.setOnItemClickListener(new TemplateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Festival codes 0 to 4 open five holiday screens; any other code is ignored.
                switch (festivalList.get(position).getClassSecond()) {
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
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_todolist:
                Intent intent = new Intent(TemplateListActivity.this, ToDoListShowActivity.class);
                intent.putExtra("fromActivity", TemplateListActivity.class.getSimpleName());
                intent.putExtra("open_todolist", true);
                startActivity(intent);
                break;
            case R.id.rl_memo:
                Intent intent2 = new Intent(TemplateListActivity.this, ToDoListShowActivity.class);
                intent2.putExtra("fromActivity", TemplateListActivity.class.getSimpleName());
                intent2.putExtra("open_todolist", false);
                startActivity(intent2);
                break;
            case R.id.rl_funny:
                // Funny and festival both open TemplateCustomActivity and are told apart only by
                // the int stored under the key "TemplateListActivity": 1 for funny, 3 for
                // festival.
                Intent intentFunny = new Intent(this, TemplateCustomActivity.class);
                intentFunny.putExtra(TemplateListActivity.class.getSimpleName(), 1);
                startActivity(intentFunny);
                break;
            case R.id.rl_confession:
                // Confession opens its own list screen but uses the same key, with the value 2.
                Intent intentConfession = new Intent(this, TemplateLoveListActivity.class);
                intentConfession.putExtra(TemplateListActivity.class.getSimpleName(), 2);
                startActivity(intentConfession);
                break;
            case R.id.rl_festival:
                Intent intentFestival = new Intent(this, TemplateCustomActivity.class);
                intentFestival.putExtra(TemplateListActivity.class.getSimpleName(), 3);
                startActivity(intentFestival);
                break;
            case R.id.iv_back:
                finish();
                break;

        }

    }

    /**
     * setContentView must come before ButterKnife.bind, which finds the views in the inflated
     * layout. Binding must come before findViewById and init, since both touch the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_list);
        ButterKnife.bind(this);
        findViewById();
        init();
    }
}
