package cn.quavero.study.ui.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.quavero.study.R;
import cn.quavero.study.adapter.ToDoListAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.task.ImageUploadTask;
import cn.quavero.study.task.SaveImageTask;
import cn.quavero.study.task.UriToBitmapTask;
import cn.quavero.study.task.ViewCapture;
import cn.quavero.study.entity.ImageObject;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.entity.ToDoListItemData;
import cn.quavero.study.holder.FooterHolder;
import cn.quavero.study.holder.HeaderHolder;
import cn.quavero.study.holder.ItemFilter;
import cn.quavero.study.holder.ItemTouchCallback;
import cn.quavero.study.holder.ListItem;
import cn.quavero.study.holder.ToDoItemHolder;
import cn.quavero.study.swipe.SwipeConfig;
import cn.quavero.study.swipe.SwipeMenu;
import cn.quavero.study.swipe.SwipeMenuItem;
import cn.quavero.study.swipe.SwipeMenuView;
import cn.quavero.study.ui.home.TemplateListActivity;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.LanguageUtils2;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.util.TemplateManager;
import cn.quavero.study.util.dialog.DialogUtils;
import cn.quavero.study.view.MyTextView;
import cn.quavero.study.view.ToolButton2;

import java.util.ArrayList;

/**
 * Implementing SwipeConfig lets this activity supply each row's swipe menu through
 * createSwipeMenu.
 */
public class ToDoListEditActivity extends BaseActivity implements View.OnClickListener, SwipeConfig {


    private RecyclerView rcvTodolist;
    private MyTextView tvLeft;
    private MyTextView tvTitle;
    private MyTextView tvRight;
    private ImageView ivBack;
    /**
     * Its width, divided by scaleRatio, gives itemWidth. getWidth returns 0 until layout has run,
     * which is why updateScale is called from onWindowFocusChanged.
     */
    private View rcvWidthView; //为了获取Recycler宽度设置的view
    private ToolButton2 tbAddItem;
    private ToolButton2 tbSwitchTemplate;

    private ToDoListAdapter adapter;
    private ToDoListItemData itemData;
    /**
     * Static, so the value is shared across instances of this screen and can be read without a
     * reference to it; it is written only by updateScale.
     */
    public static float itemWidth = 0;
    private Bitmap bitmap;
    private String imagePath;
    /**
     * Holds the template id or index; it is -1 until initData reads it from the intent or from
     * history data.
     */
    private int editIndex = -1;
    /**
     * Header image width divided by item frame width, computed by updateScale; it stays 1.0 while
     * either width is not positive.
     */
    private float scaleRatio = 1.0f;
    /**
     * False means onWindowFocusChanged still has to add the first blank row. It becomes true for
     * history data, after a template switch, and once that row has been added.
     */
    private boolean templateLoaded = false;
    /**
     * Set when opened from HistoryActivity, so the saved text rows are added once, on the next
     * window focus change.
     */
    private boolean pendingHistoryData = false;
    private TemplateData templateData;
    private String fromActivity = "";
    private boolean isTodoList = true; //是否是清单


    /**
     * Set by addItem and cleared by the scroll listener, which expands the row above the footer
     * once scrolling stops there.
     */
    private boolean needsScroll = false; //是否需要滚动


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run first, because initListeners and initData both dereference the views
        // it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todolist_edit);
        initViews();
        initListeners();
        initData();

    }

    /**
     * Looks up the views and sets the title bar to a back arrow plus a Print action; initData may
     * then replace the title with the memo text.
     */
    protected void initViews() {
        rcvTodolist = (RecyclerView) findViewById(R.id.rcv_todolist);
        tvLeft = (MyTextView) findViewById(R.id.tv_left);
        tvTitle = (MyTextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        tvRight = (MyTextView) findViewById(R.id.tv_right);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rcvWidthView = findViewById(R.id.v_todolist_rcv_width);
        tbAddItem = (ToolButton2) findViewById(R.id.tb_add_item);
        tbSwitchTemplate = (ToolButton2) findViewById(R.id.tb_switch_template);

        tvLeft.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.list));
        tvRight.setText(getResources().getString(R.string.print));
        tvRight.setVisibility(View.VISIBLE);

        tbAddItem.setup(R.drawable.ico_add_entry_checked, R.drawable.ico_add_entry, R.string.add_item, true);
        tbSwitchTemplate.setup(R.drawable.ico_change_template_checked, R.drawable.ico_change_template, R.string.switch_template, true);

    }

    protected void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            fromActivity = intent.getStringExtra("fromActivity");
            // open_todolist defaults to true, so a missing extra opens the list variant rather
            // than the memo variant.
            isTodoList = intent.getBooleanExtra("open_todolist", true);
            if (isTodoList) {
                tvTitle.setText(getResources().getString(R.string.list));
            } else {
                tvTitle.setText(getResources().getString(R.string.memo));
            }

            if (fromActivity.equals(TemplateListActivity.class.getSimpleName())) {
                // The index defaults to 0 and is passed straight to get(), so it has to be within
                // the size of the template list.
                editIndex = intent.getIntExtra("template_edit_class", 0);
                if (isTodoList) {
                    itemData = TemplateManager.getInstance().getToDoListTemplates(context).get(editIndex);
                } else {
                    itemData = (ToDoListItemData) TemplateManager.getInstance().getMemoTemplates().get(editIndex);
                }
                templateLoaded = false;
            } else if (fromActivity.equals(ToDoListShowActivity.class.getSimpleName())) {
                editIndex = intent.getIntExtra("template_edit_class", 0);
                if (isTodoList) {
                    itemData = TemplateManager.getInstance().getToDoListTemplates(context).get(editIndex);
                } else {
                    itemData = TemplateManager.getInstance().getMemoTemplates().get(editIndex);
                }
                templateLoaded = false;
            } else if (fromActivity.equals(HistoryActivity.class.getSimpleName())) {
                // The history entry supplies both the template id (classSecond) and the saved row
                // texts read later in onWindowFocusChanged.
                templateData = (TemplateData) JsonUtils.jsonStrToObject(intent.getStringExtra("template_history"), TemplateData.class);
                if (templateData != null) {
                    editIndex = templateData.getClassSecond();
                    // templateLoaded true suppresses the blank starter row; pendingHistoryData
                    // makes the focus handler add the saved rows instead.
                    templateLoaded = true;
                    pendingHistoryData = true;
                    // classFirst 0 selects the list templates; any other value selects memos.
                    if (templateData.getClassFirst() == 0) {
                        // An out-of-range id is clamped before the search. For example,
                        // classSecond 9 with 5 list templates becomes 0.
                        if (editIndex < 0 || editIndex >= TemplateManager.getInstance().getToDoListTemplates(context).size()) {
                            editIndex = 0;
                        }
                        // Matches on each template's own classSecond rather than its position and
                        // takes the first match.
                        for (ToDoListItemData temp : TemplateManager.getInstance().getToDoListTemplates(context)) {
                            if (temp.getClassSecond() == editIndex) {
                                itemData = temp;
                                break;
                            }
                        }
                        tvTitle.setText(getResources().getString(R.string.list));
                    } else { //便签
                        if (editIndex < 0 || editIndex >= TemplateManager.getInstance().getMemoTemplates().size()) {
                            editIndex = 0;
                        }
                        for (ToDoListItemData temp : TemplateManager.getInstance().getMemoTemplates()) {
                            if (temp.getClassSecond() == editIndex) {
                                itemData = temp;
                                break;
                            }
                        }
                        tvTitle.setText(getResources().getString(R.string.memo));
                    }
                }
            }
        }


        // Starts with no entries; the header, rows and footer are added afterwards through
        // addHeader, addItem and addFooter.
        adapter = new ToDoListAdapter(null, this, this);
        adapter.setSwipeListener(new ToDoListAdapter.SwipeListener() {
        });
        rcvTodolist.setLayoutManager(new LinearLayoutManager(this));
        rcvTodolist.setAdapter(adapter);
        rcvTodolist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//RecyclerView的 滑动状态 -> 停止滑动
                    int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int totalPosition = linearLayoutManager.getItemCount() - 2;
                    if (lastPosition == totalPosition && needsScroll) {
                        needsScroll = false;
                        // getItems counts the header and footer, so more than 3 entries means at
                        // least two rows.
                        if (adapter.getItems().size() > 3) {
                            ToDoItemHolder tl = (ToDoItemHolder) adapter.getItems().get(totalPosition);
                            tl.setExpanded(true);
                            adapter.notifyItemChanged(totalPosition);
                        }
                    }
                }
            }
        });
        // Attaches touch handling built around the adapter to this RecyclerView.
        new ItemTouchHelper(new ItemTouchCallback(adapter)).attachToRecyclerView(rcvTodolist);
        // Needs itemData, because the header and footer images come from the current template.
        addHeaderFooter();
    }

    protected void initListeners() {
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tbAddItem.setOnClickListener(this);
        tbSwitchTemplate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Hides the soft keyboard, which row text editing may have opened, before the
                // screen closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_right:
                // Renders the RecyclerView to a bitmap and saves it as printImage.jpg in the print
                // directory while a loading dialog shows. PreviewActivity opens with type 1 only
                // when the save reports a non-null Uri.
                Bitmap bitmap = ViewCapture.capture(rcvTodolist);
                Dialog mDialog = DialogUtils.createLoadingDialog(context);
                SaveImageTask saveImageTask = new SaveImageTask(bitmap, FileUtils.getDirectory(StoragePaths.PRINT_IMAGE_DIR) + "printImage.jpg", mDialog);
                saveImageTask.execute();
                saveImageTask.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
                    @Override
                    public void onImageSaved(Uri mUri) {
                        if (mUri != null) {
                            Intent intent = new Intent(ToDoListEditActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });
                Analytics.onEvent(this, "TemplateStore3", "PrintTemplate", "打印模板");
                break;
            case R.id.tb_add_item:
                addItem();
                break;
            case R.id.tb_switch_template:
                Intent intent = new Intent(ToDoListEditActivity.this, ToDoListShowActivity.class);
                intent.putExtra("fromActivity", ToDoListEditActivity.class.getSimpleName());
                intent.putExtra("open_todolist", isTodoList);
                // Request code 25 is handled in onActivityResult, which reads the chosen position
                // from template_edit_class.
                startActivityForResult(intent, 25);
                break;
        }
    }

    /**
     * New rows start expanded and use the current template. Once there are more than 3 entries,
     * header and footer included, a delayed smooth scroll to size - 2 (the new last row) is
     * requested, and the scroll listener expands that row when scrolling stops.
     */
    private void addItem() {
        ToDoItemHolder tl = new ToDoItemHolder(itemData);
        tl.setExpanded(true);
        adapter.addItem(tl);
        //如果是可见的item有三个，则新加了第四个后滚动
        if (adapter.getItems().size() > 3) {
            needsScroll = true; //通过滚动监听，只有jie停止了，才触发滚动
            // A no-argument Handler binds to the looper of the thread that creates it; here that
            // is the main thread handling the click, so handleMessage may touch the RecyclerView.
            final Handler handler = new Handler() { //有时需要自动滚动
                @Override
                public void handleMessage(Message msg) {
                    rcvTodolist.smoothScrollToPosition(adapter.getItems().size() - 2);
                }
            };
            // A background thread sleeps about 100 ms and then messages the handler, so the scroll
            // is requested a moment after the row was added.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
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
     * Header and footer images come from the current template; switchTemplate later replaces them
     * in place rather than adding new holders.
     */
    private void addHeaderFooter() {
        HeaderHolder headerHolder = new HeaderHolder();
        headerHolder.setHeaderResource(itemData.getViewHeader());
        adapter.addHeader(headerHolder);

        FooterHolder footerHolder = new FooterHolder();
        footerHolder.setFooterResource(itemData.getViewFooter());
        adapter.addFooter(footerHolder);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateScale();
        if (!templateLoaded) {
            if (adapter.getItems().size() <= 2) {
                ToDoItemHolder tl = new ToDoItemHolder(itemData);
                adapter.addItem(tl);
                templateLoaded = true;
            }
        }
        if (pendingHistoryData) {
            pendingHistoryData = false;
            // Each saved string becomes a new row on the current template, in the saved order.
            if (!templateData.getDataList().isEmpty()) {
                for (String s : templateData.getDataList()) {
                    ToDoItemHolder tl = new ToDoItemHolder(itemData);
                    tl.setText(s);
                    adapter.addItem(tl);
                }
            }
        }
    }

    /**
     * 每次调用updateScale的时候，都刷新宽高，而不是只获取一次。
     */
    private void updateScale() {
        // Example: a header 600 px wide and an item frame 300 px wide give scaleRatio 2.0; with a
        // 720 px measuring view, itemWidth = 720 / 2 + 0.5 = 360.5.
        BitmapFactory.Options header = new BitmapFactory.Options();
        header.inJustDecodeBounds = true;
        BitmapFactory.Options item = new BitmapFactory.Options();
        item.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), itemData.getViewHeader(), header);
        BitmapFactory.decodeResource(getResources(), itemData.getItemLeftFrame(), item);
        int headerW = header.outWidth;
        // BitmapFactory leaves outWidth at -1 when decoding fails, so a non-positive width skips
        // the update and avoids dividing by zero.
        if (headerW > 0) {
            int itemW = item.outWidth;
            if (itemW > 0) {
                //headerW和itemW只解码了图片尺寸，未加载图片
                scaleRatio = (float) headerW / itemW;
                itemWidth = rcvWidthView.getWidth() / scaleRatio + 0.5f;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        //选择好友图像
        if (requestCode == 24 && data != null) {
            Logger.log("选择好友回来");
            int friendID = data.getIntExtra("userId", 0);
            onUserSelected(friendID);
            Uri uri = Uri.parse(imagePath);
            if (uri != null) {
                // Decoding runs in a task behind a loading dialog. A null bitmap is reported as
                // too big; otherwise the bitmap is stored in the bitmap field and uploaded.
                UriToBitmapTask task = new UriToBitmapTask(this, uri, false, DialogUtils.createLoadingDialog(this));
                task.execute();
                task.setOnTaskReturnListener(new UriToBitmapTask.OnBitmapLoadListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap response) {
                        if (response == null) {
                            showToast(getString(R.string.image_too_big));
                        } else {
                            bitmap = response;
                            submitImage();
                        }
                    }
                });
            } else {
                showToast(getString(R.string.image_load_fail));
            }
        } else if (requestCode == 25 && data != null) { //选择模板回来
            // The picker returns its grid position, which switchTemplate uses as a list index.
            int badge = data.getIntExtra("template_edit_class", 0);
            // Marking the template loaded keeps a later focus change from adding another blank
            // row.
            templateLoaded = true;
            switchTemplate(badge);
            Analytics.onEvent(this, "TemplateStore2", "SwitchList", "切换清单模板");
        } else if (requestCode == 30 && data != null) {
            byte[] result = data.getByteArrayExtra("connect_ble_result");
            if (result != null && result.length > 1) {
                byte bindResult = result[0];
            }
        }
    }

    /**
     * Uploads the bitmap field behind a loading dialog. On a non-null URL it collects the text of
     * each entry whose filterType equals the ItemFilter type, then wraps the texts in TemplateData
     * with 0 for lists or 4 for memos and the current template's classSecond.
     */
    public void submitImage() {
        //提交图片
        Dialog mDialog = DialogUtils.createLoadingDialog(this);
        ImageUploadTask task = new ImageUploadTask(context, bitmap, null, mDialog);
        task.execute();
        task.setOnTaskReturnListener(new ImageUploadTask.OnUploadListener() {
            @Override
            public void returnResult(String url) {
                if (url != null) {
                    ItemFilter filter = new ItemFilter();
                    ArrayList<String> datas = new ArrayList<>();
                    for (ListItem item : adapter.getItems()) {
                        if (item.filterType(filter) == filter.getType()) {
                            datas.add(((ToDoItemHolder) item).getText());
                        }
                    }
                    JsonUtils templateData = new TemplateData(isTodoList ? 0 : 4, itemData.getClassSecond(), datas);
                    ImageObject imageObject = new ImageObject(bitmap, url, true, templateData.toJson());

                } else {
                    showToast(getString(R.string.image_do_fail));
                }
            }
        });
    }

    /**
     * Builds a single-item swipe menu whose delete icon depends on LanguageUtils2.getLanguage: 1,
     * 2 and 3 pick the zh, tw and en drawables, and any other value sets no icon.
     */
    @Override
    public SwipeMenuView createSwipeMenu() {
        // create "delete" item
        SwipeMenu swipeMenu = new SwipeMenu(this);

        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        switch (LanguageUtils2.getLanguage(this)) {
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
        swipeMenu.addMenuItem(deleteItem);
        SwipeMenuView swipeMenuView = new SwipeMenuView(swipeMenu);
        swipeMenuView.setOnMenuItemClickListener(menuItemClickListener);
        return swipeMenuView;
    }

    /**
     * Removes the entry straight from the adapter's list, so notifyDataSetChanged is needed
     * afterwards to redraw the whole list.
     */
    private SwipeMenuView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuView.OnMenuItemClickListener() {
        @Override
        public void onItemClick(int position, SwipeMenu menu, int index) {
            adapter.getItems().remove(position);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and returns false instead of running the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToDoListEditActivity.this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onUserSelected(int userId) {

    }

    /**
     * Restyles the existing entries rather than rebuilding them: header and footer get the new
     * images and each row gets the new itemData. classSecond is used as a list index here, not
     * matched by id as initData does for history entries.
     */
    private void switchTemplate(int classSecond) {
        if (isTodoList) {
            itemData = TemplateManager.getInstance().getToDoListTemplates(context).get(classSecond);
        } else {
            itemData = (ToDoListItemData) TemplateManager.getInstance().getMemoTemplates().get(classSecond);
        }
        for (ListItem item : adapter.getItems()) {
            if (item instanceof HeaderHolder) {
                ((HeaderHolder) item).setHeaderResource(itemData.getViewHeader());
            } else if (item instanceof ToDoItemHolder) {
                ((ToDoItemHolder) item).setItemData(itemData);
            } else if (item instanceof FooterHolder) {
                ((FooterHolder) item).setFooterResource(itemData.getViewFooter());
            }
        }
        updateScale(); //此处虽然全部切换了，但是bitmap-item的宽高变了，所以scale应该去重新算一下
        // A single full refresh after every holder is updated and the scale is recalculated
        // rebinds the rows with the new itemWidth.
        adapter.notifyDataSetChanged();

    }
}
