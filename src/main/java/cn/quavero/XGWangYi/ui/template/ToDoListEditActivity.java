package cn.quavero.XGWangYi.ui.template;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.DragSwipeAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.todolist.FooterItem;
import cn.quavero.XGWangYi.todolist.HeaderItem;
import cn.quavero.XGWangYi.todolist.ToDoItem;
import cn.quavero.XGWangYi.todolist.ToDoItemTouchCallback;
import cn.quavero.XGWangYi.todolist.Visitable;
import cn.quavero.XGWangYi.entity.TemplateData;
import cn.quavero.XGWangYi.entity.ToDoListItemData;
import cn.quavero.XGWangYi.swipe.SwipeHelper;
import cn.quavero.XGWangYi.swipe.SwipeMenu;
import cn.quavero.XGWangYi.swipe.SwipeMenuItem;
import cn.quavero.XGWangYi.swipe.SwipeMenuView;
import cn.quavero.XGWangYi.ui.home.TemplateListActivity;
import cn.quavero.XGWangYi.ui.print.HistoryActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.LanguageSettings;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.TemplateCache;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import app.ui.util.ScreenshotHelper;
import cn.quavero.XGWangYi.task.ImageSaveTask;
import cn.quavero.XGWangYi.view.ToolButton2;


public class ToDoListEditActivity extends BaseActivity implements View.OnClickListener, SwipeHelper {
    /**
     * Set only by updateImageScale: the width of the measuring view divided by imageScale, plus
     * 0.5; static, so it holds the last value computed by any instance.
     */
    public static float itemWidth = 0;
    private DragSwipeAdapter adapter;
    private RecyclerView recyclerView;
    private TextView tvLeft, tvTitle, tvRight;
    private ImageView backButton;
    private View widthView;
    private ToolButton2 addButton;
    private ToolButton2 switchButton;

    private TemplateData templateData;
    /**
     * Stays -1 until init reads a position from the intent or from saved history data.
     */
    private int templatePos = -1;
    private String imagePath;
    /**
     * Ratio of header image width to row left-frame width; stays 1.0 until both images report a
     * width.
     */
    private float imageScale = 1.0f;
    private ToDoListItemData currentItem;
    /**
     * While false, onWindowFocusChanged adds one blank row; it is set true once that row exists,
     * or up front when rows come from history or a template switch.
     */
    private boolean headerAdded = false;
    /**
     * One-shot flag so saved history rows are added only on the first focus change, not on every
     * later one.
     */
    private boolean restoreItems = false;
    private String fromActivity = "";
    /**
     * Chooses between TemplateCache's to-do templates (true) and memo templates (false).
     */
    private boolean openTodoList = true;
    /**
     * Set by addItem before its delayed scroll; the scroll listener clears it once scrolling
     * settles on the last row, so ordinary user scrolls never move focus.
     */
    private boolean scrollPending = false;
    /**
     * 根据头部图片与条目左框的宽度计算缩放比例和条目宽度
     */
    private void updateImageScale(){
        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels, so both
        // resources are measured cheaply.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), currentItem.getViewHeader(), options);
        BitmapFactory.decodeResource(getResources(), currentItem.getItemLeftFrame(), options1);
        int width = options.outWidth;
        // Skipped if either image gives no positive width, which keeps the previous scale and
        // avoids dividing by zero.
        if (width > 0 && options1.outWidth > 0) {
            imageScale = (float) options.outWidth / (float) options1.outWidth;
            // Example: a 600 px header over a 30 px left frame gives scale 20, so a 1080 px
            // measuring view gives 1080 / 20 + 0.5 = 54.5. getWidth is 0 before layout, hence the
            // call from onWindowFocusChanged.
            itemWidth =  widthView.getWidth()/imageScale + (float) 0.5;
        }
    }

    /**
     * Swaps currentItem for the template at index in the active list and restyles the header,
     * every row and the footer in place instead of rebuilding the item list.
     */
    private void loadTemplate(int index) {
        if (openTodoList) {
            currentItem = TemplateCache.getInstance().getTodoItems(this.mContext).get(index);
        } else {
            currentItem = TemplateCache.getInstance().getMemoItems(this.mContext).get(index);
        }
        for (Visitable visitable : adapter.getItems()) {
            if (visitable instanceof HeaderItem) {
                ((HeaderItem) visitable).setResId(currentItem.getViewHeader());
            } else if (visitable instanceof ToDoItem) {
                ((ToDoItem) visitable).loadFrom(currentItem);
            } else if (visitable instanceof FooterItem) {
                ((FooterItem) visitable).setResId(currentItem.getViewFooter());
            }
        }
        // Recomputed because the header and frame images just changed, and before the notify so
        // rows bind with the new itemWidth.
        updateImageScale();
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks up the views and sets up the title bar: back icon shown, left text hidden, right text
     * used as the print action.
     */
    @Override
    protected void findViewById() {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_todolist);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.iv_back);
        widthView = findViewById(R.id.v_todolist_rcv_width);
        addButton = (ToolButton2) findViewById(R.id.tb_add_item);
        switchButton = (ToolButton2) findViewById(R.id.tb_switch_template);

        tvLeft.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.list));
        tvRight.setText(getResources().getString(R.string.print));
        tvRight.setVisibility(View.VISIBLE);
        addButton.setup(R.drawable.ico_add_entry_checked, R.drawable.ico_add_entry, R.string.add_item, true);
        switchButton.setup(R.drawable.ico_change_template_checked,R.drawable.ico_change_template, R.string.switch_template, true);
    }

    /**
     * Must run after findViewById, since it sets tvTitle, and currentItem must be resolved here
     * before addHeaderAndFooter reads it.
     */
    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            fromActivity = intent.getStringExtra("fromActivity");
            openTodoList = intent.getBooleanExtra("open_todolist", true);
            if (openTodoList) {
                tvTitle.setText(getResources().getString(R.string.list));
            } else {
                tvTitle.setText(getResources().getString(R.string.memo));
            }
            // Coming from the template list or from the picker, the extra is an index into the
            // active template list and a blank row will be added later.
            if (fromActivity.equals(TemplateListActivity.class.getSimpleName())) {
                templatePos = intent.getIntExtra("template_edit_class", 0);
                if (openTodoList) {
                    currentItem = TemplateCache.getInstance().getTodoItems(this.mContext).get(templatePos);
                } else {
                    currentItem = TemplateCache.getInstance().getMemoItems(this.mContext).get(templatePos);
                }
                headerAdded = false;
            } else if (fromActivity.equals(ToDoListShowActivity.class.getSimpleName())) {
                templatePos = intent.getIntExtra("template_edit_class", 0);
                if (openTodoList) {
                    currentItem = TemplateCache.getInstance().getTodoItems(this.mContext).get(templatePos);
                    DebugLog.logInfo("Test ,  pos "+templatePos +"   "+ currentItem.getClassSecond());
                } else {
                    currentItem = TemplateCache.getInstance().getMemoItems(this.mContext).get(templatePos);
                }
                headerAdded = false;
            } else if (fromActivity.equals(HistoryActivity.class.getSimpleName())) {
                // Coming from history, the saved JSON carries the list kind, the template's
                // classSecond value and the row texts that onWindowFocusChanged will restore.
                templateData = JsonUtils.jsonStrToObject(intent.getStringExtra("template_history"), TemplateData.class);
                if (templateData != null) {
                    templatePos = templateData.getClassSecond();
                    // True here so no blank row is added, since the saved rows take its place.
                    headerAdded = true;
                    restoreItems = true;
                    // classFirst 0 means a to-do list; any other value means a memo.
                    if (templateData.getClassFirst() == 0 ) {
                        // An out-of-range classSecond falls back to 0 before the lookup.
                        if (templatePos < 0 || templatePos >= TemplateCache.getInstance().getTodoItems(this.mContext).size()) {
                            templatePos = 0;
                        }
                        // Matches templates by their classSecond value rather than by list index.
                        for (ToDoListItemData item:TemplateCache.getInstance().getTodoItems(this.mContext)){
                            if (item.getClassSecond() == templatePos) {
                                currentItem = item;
                                break;
                            }
                        }
                        tvTitle.setText(getResources().getString(R.string.list));
                    } else {
                        if (templatePos < 0 || templatePos >= TemplateCache.getInstance().getMemoItems(this.mContext).size()) {
                            templatePos = 0;
                        }
                        for (ToDoListItemData item:TemplateCache.getInstance().getMemoItems(this.mContext)){
                            if (item.getClassSecond() == templatePos) {
                                currentItem = item;
                                break;
                            }
                        }
                        tvTitle.setText(getResources().getString(R.string.memo));
                    }
                }
            }
        }


        // Whenever the adapter reports a data change, a fresh focused row is appended through
        // addItem.
        adapter = new DragSwipeAdapter(null, this, this);
        adapter.setOnDataChangedListener(new DragSwipeAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                addItem();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // With no item animator, inserted and removed rows change at once rather than animating.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个完全显示的ItemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    // Index of the last to-do row, because the footer is the final item; with a
                    // header, three rows and a footer (5 items) it is 3.
                    int totalItemCount = manager.getItemCount() - 2;

                    // 判断是否滚动到最后一个条目，并且是添加条目后触发的滚动
                    if (lastVisibleItem == totalItemCount && scrollPending) {
                        scrollPending = false;
                        // More than 3 items means at least two rows; that row is flagged for focus
                        // and rebound so it can take focus.
                        if (adapter.getItems().size() > 3) {
                            ((ToDoItem) adapter.getItems().get(totalItemCount)).setFocusPending(true);
                            DebugLog.logInfo(" position  " + totalItemCount);
                            adapter.notifyItemChanged(totalItemCount);
                        }
                    }
                }
            }
        });

        ItemTouchHelper ith = new ItemTouchHelper(new ToDoItemTouchCallback(adapter));
        ith.attachToRecyclerView(recyclerView);

        addHeaderAndFooter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled; any other result code is ignored.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 24 && intent != null) {
                    DebugLog.logMessage("选择好友回来");
                    int target = intent.getIntExtra("userId", 0);
                    onUserSelected(target);
                    Uri uri = Uri.parse(imagePath);
                    if (uri == null) {
                        showShortToast(getString(R.string.image_load_fail));
                    }
                    return;
                } else if (requestCode == 25 && intent != null) {
                    // Request 25 is the template picker launched from onClick; it returns a
                    // position in the active template list.
                    int pos = intent.getIntExtra("template_edit_class", 0);
                    // Set first so the next focus change does not add another blank row over the
                    // restyled ones.
                    headerAdded = true;
                    loadTemplate(pos);
                    PropertiesUtil.saveProperty(this, "TemplateStore2", "SwitchList", "切换清单模板");
                } else if (requestCode == 30 && intent != null) {
                    byte[] by = intent.getByteArrayExtra("connect_ble_result");
                    if (by != null && by.length > 1) {
                        byte status = by[0];
                    }
                }
                return;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the back icon, the add and switch buttons and the print text, all
        // registered in setListener.
        switch (v.getId()) {
            case R.id.iv_back:
                ((InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(),
                        0);
                // The soft keyboard is hidden just before this so it does not stay open after the
                // editor closes.
                finish();
                return;
            case R.id.tb_add_item:
                addItem();
                break;
            case R.id.tb_switch_template:
                Intent intent = new Intent(this, ToDoListShowActivity.class);
                // Passing this class name makes the picker return its choice as a result instead
                // of opening a new editor.
                intent.putExtra("fromActivity", ToDoListEditActivity.class.getSimpleName());
                intent.putExtra("open_todolist", openTodoList);
                startActivityForResult(intent, 25);
                break;
            case R.id.tv_right: {
                // The on-screen list is captured as a bitmap and saved to the cache directory as
                // printImage on a background task, with a loading dialog shown meanwhile.
                Bitmap bitmap = ScreenshotHelper.INSTANCE.captureView(recyclerView);
                ImageSaveTask imageSaveTask = new ImageSaveTask(bitmap,FileUtils.getStorageDir(StoragePaths.cacheDir) + "printImage", DialogFactory.createLoadingDialog(mContext));
                imageSaveTask.execute();
                imageSaveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                    @Override
                    public void onTaskReturn(Uri imagePath) {
                        // The preview opens only if the save produced a Uri.
                        if (imagePath != null) {
                            Intent intent = new Intent(ToDoListEditActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });

                PropertiesUtil.saveProperty(this, "TemplateStore3", "PrintTemplate", "打印模板");
                break;
            }
            default:
                break;
        }
    }

    private void onUserSelected(int userId) {
    }

    @Override
    protected void onCreate( Bundle bundle) {
        // Order matters: the layout must be set before views are looked up, and views must exist
        // before setListener and init use them.
        super.onCreate(bundle);
        setContentView(R.layout.activity_todolist_edit);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back closes the editor directly and reports the key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Runs on every focus gain and loss; the first call comes after layout, so updateImageScale
     * sees a real width before any rows are bound.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateImageScale();
        // Two items or fewer means only the header and footer exist, so one empty row is added.
        if (!headerAdded && adapter.getItems().size() <= 2) {
            ToDoItem toDoItem = new ToDoItem(currentItem);
            adapter.addItemBeforeFooter(toDoItem);
            headerAdded = true;
        }
        if (restoreItems) {
            restoreItems = false;
            if (!templateData.getDataList().isEmpty()) {
                ToDoItem toDoItem;
                // Each saved string becomes a row in saved order, styled with the current
                // template.
                for (String subText:templateData.getDataList()){
                    toDoItem = new ToDoItem(currentItem);
                    toDoItem.setText(subText);
                    adapter.addItemBeforeFooter(toDoItem);
                }
            }
        }
    }


    @Override
    protected void reLayout() {

    }

    @Override
    protected void setListener() {
        backButton.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        addButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
    }

    /**
     * Appends a focus-requesting row just before the footer, using the current template's styling.
     */
    private void addItem() {
        ToDoItem toDoItem = new ToDoItem(currentItem);
        toDoItem.setFocusPending(true);
        adapter.addItemBeforeFooter(toDoItem);
       
       // With at least two rows, the new row may be off screen, so a scroll to it follows.
       if (adapter.getItems().size() > 3) {
            scrollPending = true;
            // This Handler is bound to the calling thread's looper, the UI thread for clicks, so
            // the scroll and rebind run there.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg1) {
                    // size - 2 is the newest row; with a header, four rows and a footer (6 items)
                    // that is position 4.
                    recyclerView.smoothScrollToPosition(adapter.getItems().size() - 2);
                    ((ToDoItem) adapter.getItems().get(adapter.getItems().size() - 2)).setFocusPending(true);
                    DebugLog.logInfo(" position  " + (adapter.getItems().size() - 2));
                    adapter.notifyItemChanged(adapter.getItems().size() - 2);

                }
            };

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The 100 ms pause gives the new row time to be laid out before the scroll
                        // is posted.
                        Thread.sleep(100);
                        handler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Header goes to the front and footer to the back, both using currentItem's images;
     * addItemBeforeFooter depends on the footer staying last.
     */
    private void addHeaderAndFooter() {
        HeaderItem headerItem = new HeaderItem();
        headerItem.setResId(currentItem.getViewHeader());
        DebugLog.logInfo("header " + currentItem.getViewHeader());
        adapter.prependItem(headerItem);

        FooterItem footerItem = new FooterItem();
        footerItem.setResId(currentItem.getViewFooter());
        DebugLog.logInfo("footer " + currentItem.getViewFooter());
        adapter.appendItem(footerItem);
    }

    @Override
    public SwipeMenuView createSwipeMenu() {
        SwipeMenu menu = new SwipeMenu(this);

        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);

        int languageType = LanguageSettings.getLanguageType(this);
        // Language types 1, 2 and 3 each pick their own delete icon; any other value leaves the
        // item without an icon.
        switch (languageType) {
            case 1:
                deleteItem.setIcon(getResources().getDrawable(R.drawable.btn_todolist_del_selector_zh));
                break;
            case 2:
                deleteItem.setIcon(getResources().getDrawable(R.drawable.btn_todolist_del_selector_tw));
                break;
            case 3:
                deleteItem.setIcon(getResources().getDrawable(R.drawable.btn_todolist_del_selector_en));
                break;

        }
        menu.addMenuItem(deleteItem);
        SwipeMenuView menuView = new SwipeMenuView(menu);
        menuView.setOnMenuItemClickListener(menuClickListener);
        return menuView;
    }

    /**
     * The menu has a single item, so index is not checked; the swiped position is removed and the
     * whole list rebound.
     */
    private SwipeMenuView.OnMenuItemClickListener menuClickListener = new SwipeMenuView.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            adapter.getItems().remove(position);
            adapter.notifyDataSetChanged();
        }
    };

}
