/*
 * Shows the note history exchanged with one friend, fetched twenty at a time through
 * FriendMessagePresenter into a RecyclerView that stacks from the bottom like a chat. onCreate
 * binds the views, adjusts the title bar and reads the friend from the intent in init, then wires
 * the listeners and requests the first page. Responses come back through the MessageListener
 * callbacks, which merge pages into the shared messages list, recompute the time labels and notify
 * the adapter. Tapping a message either fetches print-table content through PrintContentPresenter
 * or downloads the message image and opens PreviewActivity. Deletes go to the server first, and
 * the local list is trimmed only in onMessageSent; request codes 29 and 33 bring remark edits and
 * sends back through onActivityResult.
 */
package cn.quavero.XGWangYi.ui.friends;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.FriendMsgAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.callback.MessageListener;
import cn.quavero.XGWangYi.callback.PrintContentListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.entity.friendsMsg.MessageData;
import cn.quavero.XGWangYi.entity.friendsMsg.MessageDetail;
import cn.quavero.XGWangYi.entity.friendsMsg.PrintContent;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.presenter.FriendMessagePresenter;
import cn.quavero.XGWangYi.presenter.PrintContentPresenter;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.CustomLinearLayoutManager;
import cn.quavero.XGWangYi.utils.DateUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.view.DeletePopupWindow;
import cn.quavero.XGWangYi.view.FriendInfoDialog;
import cn.quavero.XGWangYi.view.LoadingDialog;
import cn.quavero.XGWangYi.view.TipDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScriptMessageActivity extends BaseActivity implements MessageListener, PrintContentListener {


    /**
     * These view fields are assigned by ScriptMessageActivity_ViewBinding during ButterKnife.bind,
     * so they stay null until onCreate has made that call.
     */
    ImageView ivBack;
    TextView tvTitle;
    TextView tvClear;
    TextView tvSendMsg;
    RecyclerView rvMsg;
    SmartRefreshLayout refreshLayout;
    View llHead;
    ImageView ivTop;
    ClassicsHeader header;
    ClassicsFooter footer;
    View viewLine;

    private FriendMsgAdapter messageAdapter;
    private FriendMessagePresenter messagePresenter;
    private PrintContentPresenter printPresenter;
    private LoadingDialog loadingDialog;
    /**
     * Messages in display order, with index 0 at the top of the screen. The list is handed to the
     * adapter when the adapter is built and is only changed in place after that, never reassigned.
     */
    private List<MessageDetail> messages;
    private Friend friend;
    /**
     * Page number sent with each request; onMessageReceived clamps it either to the total page
     * count or to the server's current page.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;
    /**
     * True for a reload that replaces the list and scrolls to the bottom, false for a pull-down
     * that puts the fetched page above the shown items. It starts true, so the first load replaces
     * the list.
     */
    private boolean loadingMore = true;

    /**
     * Left empty because ButterKnife.bind has already filled the view fields before onCreate calls
     * this.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        loadingDialog = new LoadingDialog(this);
        // The friend arrives as JSON under the friend_info extra. If parsing yields null, the
        // title is left unset and the activity finishes below.
        friend = JsonUtils.jsonStrToObject(getIntent().getStringExtra("friend_info"), Friend.class);
        messagePresenter = new FriendMessagePresenter();
        messagePresenter.attachView(this);
        printPresenter = new PrintContentPresenter();
        printPresenter.attachView(this);
        User userInfo = UserSession.getInstance().getCurrentUser(this);
        if (friend != null) {
            DebugLog.logInfo(" mFriend " + friend.toJson());
            // The title uses the remark first, then the user name, and falls back to the masked
            // phone number.
            if (!TextUtils.isEmpty(friend.getRemark())) {
                tvTitle.setText(friend.getRemark());
            } else {
                tvTitle.setText(!TextUtils.isEmpty(friend.getUserName()) ? friend.getUserName() : CommonUtils.maskPhone(friend.getUserPhone()));
            }
        }
        // finish() returns normally, so the list, layout manager and adapter below are still built
        // even when the activity is closing; onCreate stops right after init then.
        if (userInfo == null || friend == null) {
            finish();
        }
        messages = new ArrayList<>();
        layoutManager = new CustomLinearLayoutManager(this);
        // Stacking from the end keeps a short list pinned to the bottom of the view.
        layoutManager.setStackFromEnd(true);
        messageAdapter = new FriendMsgAdapter(this, messages, userInfo, friend);
        rvMsg.setLayoutManager(layoutManager);
        rvMsg.setAdapter(messageAdapter);
        // The list is still empty here, so this call greys out the clear button.
        updateClearButton();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_script_message);
        ButterKnife.bind(this);
        findViewById();
        reLayout();
        init();
        // init may have called finish(). Returning here avoids wiring listeners and sending a
        // request while the friend or user is missing.
        if (isFinishing()) return;
        setListener();
        showProgress();
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messagePresenter.detachView();
        // Dismisses the loading dialog so it does not outlive the window.
        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a visit on every return to the foreground, not only on first creation.
        PropertiesUtil.saveProperty(mContext, "GoodFriend5", "ScripToFriend", "进入好友传纸条页面");
    }

    @Override
    protected void reLayout() {
        // Runs before init, so it touches only bound views and never the adapter or the list.
        tvClear.setVisibility(View.VISIBLE);
        tvClear.setText(R.string.clear_screen);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        viewLine.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog opens only when at least one message is listed.
                if (messages.size() > 0) {
                    showClearDialog();
                }
            }
        });
        messageAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_friend_head:
                        showFriendOptions();
                        break;
                    case R.id.tv_reprint:
                    case R.id.tv_print:
                        // The position is used directly as an index into messages.
                        MessageDetail messageDetail = messages.get(position);
                        DebugLog.logInfo(" width  " + messageDetail.getMsgContent().getImgWidth());
                        // 类型4的消息按打印表ID获取打印内容，其余打开预览
                        if (messageDetail.getMsgType() == 4) {
                            printTable(messageDetail.getMsgContent().getPrintTableID());
                        } else {
                            openPreview(view, messageDetail);
                        }
                        break;
                }
            }
        });

        rvMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrolled;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Math.abs(dy);
                int current = scrolled;
            }
        });

        messageAdapter.setOnItemChildLongClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Opens a delete popup anchored to the pressed child view for this item's
                // position.
                showDeleteMenu(view, position);
                return false;
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more resets to page 1 and, with loadingMore true, replaces the whole list
                // with that page instead of appending to it.
                page = 1;
                footer.setVisibility(View.VISIBLE);
                loadMessages();
                // Set after loadMessages is called; onMessageReceived reads this flag when it
                // handles the response.
                loadingMore = true;
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                header.setVisibility(View.VISIBLE);
                loadingMore = false;
                DebugLog.logInfo("下拉刷新");
                // Pull-down asks for the next page number. For example, with page 1 shown it
                // requests page 2, and onMessageReceived places that page above the current items.
                page++;
                DebugLog.logInfo(" currPage  " + page);
                loadMessages();
            }
        });

        tvSendMsg.setOnClickListener(view -> {
            if (friend != null) {
                Intent intent = new Intent(this, NotebookActivity.class);
                intent.putExtra("from_activity", ScriptMessageActivity.class.getSimpleName());
                intent.putExtra("friend_info", friend.toJson());
                DebugLog.logInfo("mFriendInfo " + friend.toJson());
                // Request code 33: when NotebookActivity returns is_send true, onActivityResult
                // reloads page 1.
                startActivityForResult(intent, 33);
                PropertiesUtil.saveProperty(mContext, "NewsRecord8", "ScripToFriend", "消息页面传纸条的次数");
            }
        });
    }

    @Override
    public void showProgress() {
        // The isShowing guards mean repeated calls from several callbacks neither stack dialogs
        // nor dismiss one twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void loadMessages() {
        User user = UserSession.getInstance().getCurrentUser(this);
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "GetMsgdetailList";
        parameter.userId = user.getUserId();
        parameter.friendUserId = friend.getUserId();
        parameter.page = page;
        // Every request uses a page size of 20 and message type 3; only the page number changes
        // between requests.
        parameter.pageSize = 20;
        parameter.msgType = 3;
        messagePresenter.queryMessage(parameter);
    }

    /**
     * 好友详情
     */
    private void showFriendOptions() {
        FriendInfoDialog friendInfoDialog = new FriendInfoDialog(this, friend);
        friendInfoDialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                switch (index) {
                    case 0:
                        Intent intent = new Intent(ScriptMessageActivity.this, RemarkActivity.class);
                        intent.putExtra("remark_content", friend.getRemark());
                        intent.putExtra("remark_content", friend.toJson());
                        // Result code 29 is handled in onActivityResult, which parses the returned
                        // friend JSON and refreshes the title.
                        startActivityForResult(intent, 29);
                        break;
                }
            }
        });
        friendInfoDialog.show();
    }


    /**
     * 清屏对话框
     */
    private void showClearDialog() {
        TipDialog dialog = new TipDialog(this, getResources().getString(R.string.str_clear_sceen), getResources().getString(R.string.str_msg_can_not_undone), getResources().getString(R.string.sure), "", 1, getResources().getDimension(R.dimen.sp_13), true);
        dialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int position) {
                // Only index 0 acts. It deletes the whole conversation by passing position -1 with
                // isDeleteTotal set to true.
                switch (position) {
                    case 0:
                        dialog.dismiss();
                        deleteMessage(-1, true);
                        PropertiesUtil.saveProperty(mContext, "NewsRecord5", "ClearInfo", "好友消息清屏");
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 获取打印表的打印内容
     */
    private void printTable(int printTableID) {
        User userInfo = UserSession.getInstance().getCurrentUser(this);
        // The result arrives in onPrintContentLoaded, which opens the preview with type 21.
        printPresenter.fetchPrintContent(userInfo.getUserId(), userInfo.getLoginToken(), printTableID);
        DebugLog.logInfo("printTableId " + printTableID);
    }

    /**
     * The button is black when messages exist and grey otherwise; it is called after loads and
     * deletes change the list.
     */
    public void updateClearButton() {
        if (messages.size() > 0) {
            tvClear.setTextColor(getResources().getColor(R.color.black));
        } else {
            tvClear.setTextColor(getResources().getColor(R.color.mainTextGray));
        }
    }

    private void openPreview(View view, MessageDetail messageDetail) {
        Intent intent = new Intent(this, PreviewActivity.class);
        // The message text reaches PreviewActivity through the static UserSession.customPicPath,
        // not through the intent.
        UserSession.customPicPath = messageDetail.getMsgContent().getMsgContent();
        String imgUrl = messageDetail.getMsgContent().getMsgImgUrl();
        // When this service check fails, nothing opens and no message is shown.
        if (CommonUtils.isServiceAvailable(this)) {
            // With an image URL, the bitmap is downloaded and saved as a JPEG first, and the
            // preview opens from the Glide callback. Without a URL, the preview opens at once.
            if (!TextUtils.isEmpty(imgUrl)) {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext)
                        .asBitmap();
                requestBuilder.load(imgUrl);
                requestBuilder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                        // Every download is written to the same fixed file name, so the latest
                        // print or resend replaces the earlier image.
                        String saveImagePath = FileUtils.getStorageDir(StoragePaths.imageDir) + "printImage";
                        BitmapUtils.saveJpegPath(resource, saveImagePath);
                        // For tv_print, type 1 and sub_type 11 are sent with image_path.
                        // msg_id is added only while the message has not been printed yet.
                        if (view.getId() == R.id.tv_print) {
                            intent.putExtra("type", 1);
                            intent.putExtra("sub_type", 11);
                            intent.putExtra("friend_info", friend.toJson());
                            intent.putExtra("image_path", saveImagePath);
                            DebugLog.logInfo("isPrint " + messageDetail.isPrintFlag());
                            if (!messageDetail.isPrintFlag()) {
                                intent.putExtra("msg_id", messageDetail.getMsgId());
                            }
                            startActivity(intent);
                            PropertiesUtil.saveProperty(mContext, "NewsRecord7", "PrintInfo", "打印好友消息");
                        } else if (view.getId() == R.id.tv_reprint) {
                            intent.putExtra("friend_info", friend.toJson());
                            intent.putExtra("type", 11);
                            intent.putExtra("sub_type", 1);
                            // The resend path passes the same saved file, but under value instead
                            // of image_path.
                            intent.putExtra("value", FileUtils.getStorageDir(StoragePaths.imageDir) + "printImage");
                            startActivityForResult(intent, 33);
                            PropertiesUtil.saveProperty(mContext, "NewsRecord6", "ResentInfo", "重发好友消息");
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // When the download fails, only a toast is shown and no preview opens.
                        showLongToast(R.string.str_script_process_fail);
                    }
                });
            } else {
                // Without an image, print opens the preview with type 0, and resend opens it with
                // type 11 and sub_type 0 and waits for a result under code 33.
                if (view.getId() == R.id.tv_print) {
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_reprint) {
                    intent.putExtra("friend_info", friend.toJson());
                    intent.putExtra("type", 11);
                    intent.putExtra("sub_type", 0);
                    startActivityForResult(intent, 33);
                }
            }
        }

    }

    private void showDeleteMenu(View itemView, int position) {
        DeletePopupWindow deleteWindow = new DeletePopupWindow(this);
        deleteWindow.setOnClickListener(new DeletePopupWindow.OnDeleteClickListener() {
            @Override
            public void onClick(View view) {
                deleteWindow.dismissIfShowing();
                DebugLog.logInfo("delete   " + position);

                PropertiesUtil.saveProperty(mContext, "NewsRecord9", "De-FriendedInfo", "消息页面删除消息的频率");
                deleteMessage(position, false);
            }
        });
        // The popup receives the title bar height, a margin dimension and the top image height as
        // offsets for placing itself relative to the item.
        deleteWindow.showAboveAnchor(itemView, llHead.getHeight(), (int) getResources().getDimension(R.dimen.script_margin), ivTop.getHeight());
    }

    /**
     * deleteMessage current index message from server
     *
     * @param position      position
     * @param isDeleteTotal is total
     */
    private void deleteMessage(int position, boolean isDeleteTotal) {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "DeleteMsg";
        inputParameter.userId = UserSession.getInstance().getCurrentUser(this).getUserId();
        // A value of -1 marks a delete of the whole conversation. onMessageSent receives it back
        // and clears the list instead of removing a single item.
        int delMsgId = -1;
        if (isDeleteTotal) {
            // Clearing everything sends the friend id and no msgId.
            inputParameter.friendUserId = friend.getUserId();
        } else {
            // The position must still index the same message when the popup is clicked.
            delMsgId = messages.get(position).getMsgId();
            inputParameter.msgId = delMsgId;
        }

        messagePresenter.deleteMessage(inputParameter, delMsgId);
    }

    @Override
    public void onMessageReceived(int tag, String tips, MessageData messageData) {
        // The refresh header and footer are closed on every response, whatever the tag.
        refreshLayout.finishRefresh();
        refreshLayout.closeHeaderOrFooter();
        refreshLayout.resetNoMoreData();
        footer.setVisibility(View.INVISIBLE);
        header.setVisibility(View.INVISIBLE);
        DebugLog.logInfo("  data  " + (messageData != null ? messageData.toJson() : null));
        if (messageData != null) {
            DebugLog.logInfo("总页数 " + messageData.getTotalPages()
                    + "  当前页数 " + messageData.getCurrentPage()
                    + "  总条数 " + messageData.getTotalItems()
                    + " 每页数量 " + messageData.getItemsPerPage());
        }

        // Tag 1 carries data, tag -1 shows a generic fetch-failure toast, and any other tag shows
        // the server's tips.
        if (tag == 1) {
            // reset current page
            if (messageData == null) return;
            // If the requested page is past the last page, the last page is kept; for example,
            // page 5 with 4 total pages becomes 4. Otherwise the server's current page is taken.
            if (page >= messageData.getTotalPages()) {
                page = messageData.getTotalPages();
            } else {
                page = messageData.getCurrentPage();
            }
            DebugLog.logInfo(" curr page " + page);
            if (messageData.getItems().size() > 0) {
                List<MessageDetail> messageDetails = messageData.getItems();
                // The page is reversed in place before merging, so the list holds it in the
                // opposite order from the server response.
                Collections.reverse(messageDetails);
                if (loadingMore) {
                    DebugLog.logInfo("加载更多");
                    layoutManager.setStackFromEnd(true);
                    // A reload resets page to 1, swaps in the whole list and scrolls to the last,
                    // bottom item.
                    page = 1;
                    messages.clear();
                    messages.addAll(messageDetails);
                    rvMsg.scrollToPosition(messages.size() - 1);
                } else {
                    layoutManager.setStackFromEnd(false);
                    DebugLog.logInfo("  下拉刷新");
                    // A pull-down copies the current items and rebuilds the list as the fetched
                    // page followed by the old items, so the new page sits above what was shown.
                    // It then scrolls to the top.
                    List<MessageDetail> temp = new ArrayList<>();
                    temp.addAll(messages);
                    messages.clear();
                    messages.addAll(messageDetails);
                    messages.addAll(temp);
                    rvMsg.scrollToPosition(0);
                }
                // Labels are computed only for entries that have no parsed time yet;
                // refreshTimeLabels stops at the first entry that already has one.
                refreshTimeLabels(false);
                messageAdapter.notifyDataSetChanged();
            }
            // Runs even when the returned page was empty.
            updateClearButton();
        } else if (tag == -1) {
            showShortToast(R.string.str_get_data_fail);
        } else {
            showLongToast(tips);
            DebugLog.logInfo("缺少userID信息");
        }
        hideProgress();
    }

    @Override
    public void onMessageQueued(HttpReturnData.DecryptionData decryptionData) {

    }

    /**
     * Walks down from the top and sets showTime on each message whose formatted time differs from
     * the last label shown, so consecutive messages with the same display time share one label.
     * For example, times A, A, B give the flags true, false, true. Without isResetTime the walk
     * stops at the first message that already has a parse time, which fits a prepended page that
     * sits above items parsed earlier.
     */
    private void refreshTimeLabels(boolean isResetTime) {
        DebugLog.logInfo("size  " + messages.size());
        String tempTime = "";
        for (int i = 0; i < messages.size(); i++) {
            MessageDetail bean = messages.get(i);
            String currTime = DateUtils.formatDisplayTime(this, messages.get(i).getMsgTime());
            if (isResetTime || TextUtils.isEmpty(bean.getParseTime())) {
                // An empty formatted time never shows a label and leaves tempTime unchanged.
                if (!TextUtils.isEmpty(currTime) && !currTime.equals(tempTime)) {
                    bean.setShowTime(true);
                    tempTime = currTime;
                } else {
                    bean.setShowTime(false);
                }
                // parseTime is stored even when the label is hidden, which marks the item as
                // already processed.
                bean.setParseTime(currTime);
            } else {
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 29) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String friendInfo = data.getStringExtra("friend_info");
                    if (!TextUtils.isEmpty(friendInfo)) {
                        // The returned friend replaces the field, so later sends, deletes and
                        // previews use it.
                        friend = JsonUtils.jsonStrToObject(friendInfo, Friend.class);
                        if (friend != null) {
                            if (!TextUtils.isEmpty(friend.getRemark())) {
                                tvTitle.setText(friend.getRemark());
                            } else {
                                tvTitle.setText(!TextUtils.isEmpty(friend.getUserName()) ? friend.getUserName() : CommonUtils.maskPhone(friend.getUserPhone()));
                            }

                        }
                    }

                } else {
                    DebugLog.logInfo("无内容");
                }
            }
        } else if (requestCode == 33) {
            // Code 33 is shared by NotebookActivity, preview resends and print-table previews. Any
            // of them returning is_send true reloads the newest page.
            if (data != null) {
                boolean isSend = data.getBooleanExtra("is_send", false);
                DebugLog.logInfo("isSend " + isSend);
                if (isSend) {
                    page = 1;
                    footer.setVisibility(View.VISIBLE);
                    loadMessages();
                    loadingMore = true;
                }
            }
        }
    }

    @Override
    public void onMessageSent(int resultTap, String str, int msgId) {
        showLongToast(str);
        DebugLog.logInfo("  delete  msg " + msgId + " resultCode " + resultTap + "  result " + str);
        if (resultTap == 1) {
            if (msgId != -1) {
                // Scans from the end of the list and removes only the first match, then stops.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).getMsgId() == msgId) {
                        DebugLog.logInfo(" i " + i);
                        // If the removed item carried the visible time label, every label is
                        // recomputed from the top, so the next message with that time can show it.
                        boolean isResetTime = messages.get(i).isShowTime();
                        DebugLog.logInfo("  isResetTime " + isResetTime + "   size  " + messages.size());
                        messages.remove(i);
                        if (isResetTime) {
                            refreshTimeLabels(true);
                        }
                        messageAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                messages.clear();
                messageAdapter.notifyDataSetChanged();
            }
            updateClearButton();
        }
    }

    @Override
    public void onMessageFailed(int tag, String tips) {
    }

    @Override
    public void error(Throwable throwable) {
        // Request errors close the loading dialog and the refresh header or footer, then report
        // the throwable.
        DebugLog.logInfo(" error  throw " + throwable);
        hideProgress();
        refreshLayout.finishRefresh();
        refreshLayout.closeHeaderOrFooter();
        refreshLayout.resetNoMoreData();
        CommonUtils.showRequestError(this, throwable);
    }

    @Override
    public void onPrintContentLoaded(int tag, String tips, PrintContent printContent) {
        // Only tag 1 acts; any other tag leaves the loading dialog as it is and shows nothing.
        if (tag == 1) {
            DebugLog.logInfo("  printContent  " + printContent.toJson());
            hideProgress();
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("friend_info", friend.toJson());
            // The print content JSON passes through the static customPicPath, the same way
            // openPreview passes message text.
            UserSession.customPicPath = printContent.getSendJsonString();
            intent.putExtra("type", 21);
            intent.putExtra("sub_type", 0);
            startActivityForResult(intent, 33);
        }
    }
}
