/*
 * Shows the signed-in user's own materials as a paged, pull-to-refresh list and lets them like,
 * share, print, open, publish and bulk-delete them. Requests go out through presenters, and
 * results come back through the listener callbacks this activity implements: onDecryptionResult
 * fills or extends the list, onStringEvent applies a finished delete, onIntStringIntRecorded
 * applies a like and onDecryptionRetry starts a share. One list, materialList, is shared with the
 * adapter and changed in place, and each change is followed by an adapter notify. A manage mode
 * turns the two title-bar buttons into select-all and delete, and flags on each item and image
 * drive the checkboxes. pageNum and loadingMore decide whether a response replaces the list or
 * appends to it.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.MaterialListAdapter2;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.callback.DecryptionListener;
import cn.quavero.XGWangYi.callback.DecryptionRetryListener;
import cn.quavero.XGWangYi.callback.IntStringIntRecordListener;
import cn.quavero.XGWangYi.callback.StringEventListener;
import cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem;
import cn.quavero.XGWangYi.entity.discovery.MaterialListItem;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.presenter.LikePresenter;
import cn.quavero.XGWangYi.presenter.MaterialPresenter;
import cn.quavero.XGWangYi.presenter.PrintParamsPresenter;
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.CustomLinearLayoutManager;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.view.ShareDialog;
import cn.quavero.XGWangYi.view.TipDialog;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyMaterialActivity extends BaseActivity implements DecryptionListener, StringEventListener, IntStringIntRecordListener, DecryptionRetryListener {

    ImageView ivBack;
    RecyclerView rvUserMaterial;

    TextView tvEmpty, tvRelease;
    LinearLayout llEmpty;
    SmartRefreshLayout refreshLayout;
    TextView tvRight, tvRight1, tvTitle;
    /**
     * The same list object is handed to the adapter in init, so it must only be cleared or changed
     * in place, never reassigned, or the adapter would keep showing the old list.
     */
    private List<MaterialListItem> materialList;
    private MaterialListAdapter2 adapter;
    private PrintParamsPresenter materialListPresenter;
    /**
     * True while checkboxes are shown; row taps then stop opening the detail screen and the
     * title-bar buttons act as select-all and delete.
     */
    private boolean manageMode;
    /**
     * Target state of the last select-all tap; it is recomputed from isAllChecked on each tap
     * rather than trusted.
     */
    private boolean allChecked;
    private MaterialPresenter deletePresenter;
    /**
     * Set by onLoadMore and cleared by every fresh load; onDecryptionResult reads it to decide
     * between append and replace.
     */
    private boolean loadingMore;
    /**
     * Row of the last tapped item or image; later async callbacks (share dialog, share retry, like
     * result) read it to find the item they act on.
     */
    private int currentPosition;
    LikePresenter likePresenter;
    SharePresenter sharePresenter;
    User currentUser;
    /**
     * One-based page requested by loadMaterials; onDecryptionResult corrects it from the server's
     * paging data and error rolls it back after a failed load-more.
     */
    private int pageNum = 1;

    @Override
    public void error(Throwable e) {
        // Only a failed load-more (footer in Loading state) steps the page back, so the next pull
        // asks for the same page again; for example pageNum 3 fails, drops to 2, and the next
        // onLoadMore asks for 3 again. Page 1 is never decremented.
        if (refreshLayout.getState() == RefreshState.Loading && pageNum > 1) {
            pageNum--;
        }
        // Both finish calls run whichever gesture was active, so neither the header nor the footer
        // keeps spinning after a failure.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        CommonUtils.showRequestError(this, e);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        // The list must exist before the adapter is built around it and before loadMaterials can
        // fill it.
        materialList = new ArrayList<>();
        materialListPresenter = new PrintParamsPresenter();
        materialListPresenter.attachView(this);
        deletePresenter = new MaterialPresenter();
        deletePresenter.attachView(this);
        likePresenter = new LikePresenter(mContext);
        likePresenter.attachView(this);
        sharePresenter = new SharePresenter(mContext);
        sharePresenter.attachView(this);
        currentUser = UserSession.getInstance().getCurrentUser(mContext);
        // The adapter gets the shared list, this activity, the same type code 5 used in
        // loadMaterials, and the current user's id.
        adapter = new MaterialListAdapter2(materialList, this, 5, UserSession.getInstance().getCurrentUser(this).getUserId());
        rvUserMaterial.setLayoutManager(new CustomLinearLayoutManager(this));
        rvUserMaterial.setAdapter(adapter);
        // Presenters are attached above before this first request, so its response can reach the
        // listener callbacks.
        loadMaterials();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; any returning screen whose result carries is_send true
        // triggers a reload from page 1, such as the release screen started with code 42.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.getBooleanExtra("is_send", false)) {
                // Resetting both fields makes onDecryptionResult replace the list instead of
                // appending to it.
                pageNum = 1;
                loadingMore = false;
                loadMaterials();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logInfo(" user material onCreate ");
        setContentView(R.layout.activity_user_material);
        // Views are bound before init, reLayout and setListener run, because all three touch the
        // views straight away.
        ButterKnife.bind(this);
        init();
        reLayout();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter is detached only if init created it, since init runs only after a
        // successful bind.
        if (deletePresenter != null) {
            deletePresenter.detachView();
        }
        if (materialListPresenter != null) {
            materialListPresenter.detachView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key goes through handleBack as well, so in manage mode it first leaves
        // manage mode instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Every return to the foreground reloads page 1, which also leaves manage mode once the
        // response replaces the list.
        pageNum = 1;
        loadingMore = false;
        loadMaterials();
    }

    @Override
    public void onDecryptionRetry(HttpReturnData.DecryptionData retryResult) {
        // A non-positive code starts no share. The shareTo codes match those chosen in the share
        // dialog: 2 WeChat, 3 Weibo, 4 QQ, 5 WeChat Moments, 7 QZone; any other code is ignored.
        if (retryResult.code > 0) {
            switch (retryResult.shareTo) {
                case 2:
                    // shareMaterial reads the item at currentPosition, so that row must still
                    // exist when this callback arrives.
                    shareMaterial(Wechat.NAME, retryResult.shareUrl);
                    break;
                case 3:
                    shareMaterial(SinaWeibo.NAME, retryResult.shareUrl);
                    break;
                case 4:
                    shareMaterial(QQ.NAME, retryResult.shareUrl);
                    break;
                case 5:
                    shareMaterial(WechatMoments.NAME, retryResult.shareUrl);

                    break;
                case 7:
                    shareMaterial(QZone.NAME, retryResult.shareUrl);
                    break;
            }
        }
    }

    @Override
    protected void reLayout() {
        tvTitle.setText(R.string.my_material);
        tvRight.setText(R.string.manager);
        // tvRight1 stays hidden until manage mode is entered, when its text becomes delete.
        tvRight1.setText(R.string.all_select);
        tvRight.setVisibility(View.VISIBLE);
        tvRelease.setText(R.string.release_material);
        tvRelease.setVisibility(View.VISIBLE);
        tvEmpty.setText(R.string.release_material_tip);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering manage mode happens only when there is at least one item; the show
                // flags are flipped rather than set to true, so they rely on starting out false.
                if (!manageMode) {
                    if (materialList.size() > 0) {
                        for (int i = 0; i < materialList.size(); i++) {
                            MaterialListItem listItem = materialList.get(i);
                            listItem.setShow(!listItem.isShow());
                            List<MaterialImgItem> imgItem = listItem.getImgItem();
                            for (int j = 0; j < imgItem.size(); j++) {
                                imgItem.get(j).setShowCheck(!imgItem.get(j).isShowCheck());
                            }
                        }
                        adapter.notifyDataSetChanged();
                        manageMode = true;
                        // From here tvRight acts as select-all and tvRight1 as delete, matching
                        // the else branch below and the tvRight1 listener.
                        tvRight1.setText(R.string.delete);
                        tvRight.setText(R.string.all_select);
                        tvRight1.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Select-all works as a toggle: if every image is already checked all are
                    // cleared, otherwise all are checked, and both item and image flags get the
                    // same value.
                    if (isAllChecked()) {
                        allChecked = false;
                    } else {
                        allChecked = true;
                    }
                    for (int i = 0; i < materialList.size(); i++) {
                        MaterialListItem listItem = materialList.get(i);
                        listItem.setCheck(allChecked);
                        List<MaterialImgItem> imgItem = listItem.getImgItem();
                        for (int j = 0; j < imgItem.size(); j++) {
                            imgItem.get(j).setCheck(allChecked);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        tvRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row counts as selected if its own box is checked or any of its images is;
                // nothing is sent unless at least one is found.
                List<MaterialListItem> checkedItems = getCheckedItems();
                if (checkedItems.size() > 0) {
                    confirmDelete(checkedItems);
                } else {
                    showShortToast(R.string.no_select);
                }
            }
        });
        adapter.setOnItemClickListener(new MaterialListAdapter2.OnListImageClickListener() {
            @Override
            public void onImageClick(int ParentPosition, int position) {
                // Recording the parent row keeps currentPosition pointing at the item that was
                // acted on.
                currentPosition = ParentPosition;
                MaterialListItem listItem = materialList.get(ParentPosition);
                MaterialImgItem materialImgItem = materialList.get(ParentPosition).getImgItem().get(position);
                // Toggles one image, then sets the item's own box to true only if every image is
                // now checked; for example, with two of three checked, checking the third also
                // ticks the item.
                materialImgItem.setCheck(!materialImgItem.isCheck());
                boolean allChecked = true;
                for (int i = 0; i < listItem.getImgItem().size(); i++) {
                    if (!listItem.getImgItem().get(i).isCheck()) {
                        allChecked = false;
                    }
                }
                listItem.setCheck(allChecked);
                // Only the one row is redrawn, since no other item's flags changed.
                adapter.notifyItemChanged(ParentPosition);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every child click records its row first, because the share and like paths finish
                // in later callbacks that look the item up by currentPosition.
                currentPosition = position;
                MaterialListItem listItem = materialList.get(position);
                switch (view.getId()) {
                    case R.id.iv_select:
                        // Toggling the item's box sets every one of its images to the same state,
                        // the reverse of the per-image rule in onImageClick.
                        boolean check = !listItem.isCheck();
                        listItem.setCheck(check);
                        for (int i = 0; i < listItem.getImgItem().size(); i++) {
                            listItem.getImgItem().get(i).setCheck(check);//选中该条素材下的所有图片
                        }
                        MyMaterialActivity.this.adapter.notifyItemChanged(position);
                        break;
                    case R.id.ll_share:
                        ShareDialog shareDialog = new ShareDialog(mContext);
                        shareDialog.setClickListener(new ShareDialog.OnShareClickListener() {
                            @Override
                            public void onItemSelected(int id) {
                                // Any dialog choice not listed below keeps the default code 2,
                                // which onDecryptionRetry maps to WeChat.
                                int shareTo = 2;
                                switch (id) {
                                    case R.id.ll_wb:
                                        shareTo = 3;
                                        break;
                                    case R.id.ll_qq:
                                        shareTo = 4;
                                        break;
                                    case R.id.ll_qq_zone:
                                        shareTo = 7;
                                        break;
                                    case R.id.ll_wx_circle:
                                        shareTo = 5;
                                        break;
                                    default:
                                        break;
                                }
                                // Only a share record is sent here; the actual share starts in
                                // onDecryptionRetry once a response with a positive code and a
                                // shareTo value comes back.
                                addShareRecord(2, shareTo, materialList.get(currentPosition).getMaterialRecordId() + "");
                                shareDialog.cancel();
                            }
                        });

                        shareDialog.show();
                        break;
                    case R.id.ll_like:
                        // The like result arrives in onIntStringIntRecorded, which updates the
                        // item at currentPosition.
                        likeItem(listItem);
                        break;
                    case R.id.rv_img:
                        if (!manageMode) {
                            Intent intent = new Intent(MyMaterialActivity.this, MaterialDetailActivity.class);
                            intent.putExtra("fromActivity", MyMaterialActivity.class.getSimpleName());
                            // The whole item is passed to the detail screen as JSON, so it sees
                            // the data as of this tap.
                            intent.putExtra("value", new Gson().toJson(materialList.get(position)));
                            startActivity(intent);
                        }
                        break;
                    case R.id.ll_item:
                        if (!manageMode) {
                            Intent intent = new Intent(MyMaterialActivity.this, MaterialDetailActivity.class);
                            intent.putExtra("fromActivity", MyMaterialActivity.class.getSimpleName());
                            intent.putExtra("value", new Gson().toJson(materialList.get(position)));
                            startActivity(intent);
                        }
                        // This property write happens on every ll_item tap, including in manage
                        // mode where no screen is opened.
                        PropertiesUtil.saveProperty(MyMaterialActivity.this, "我的素材_素材列表", "", "");
                        break;
                    case R.id.ll_print:
                        // With exactly one item in the list it goes straight to print preview
                        // using that item's first image; with more items the choice is left to
                        // MaterialPrintActivity.
                        if (materialList.size() == 1) {
                            showProgress();
                            printItem(listItem);
                        } else {
                            Intent intent = new Intent(mContext, MaterialPrintActivity.class);
                            intent.putExtra("value", listItem.toJson());
                            startActivity(intent);
                        }
                        break;

                    default:

                        break;
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments before the request; if it fails, error steps it back, and if it
                // succeeds, onDecryptionResult may clamp it to the last page.
                pageNum++;
                loadingMore = true;
                loadMaterials();
            }


            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 with loadingMore false makes the response replace the list.
                loadingMore = false;
                pageNum = 1;
                loadMaterials();
            }

        });
        tvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent releaseIntent = new Intent(MyMaterialActivity.this,MaterialReleaseActivity.class);
                // The result comes back in onActivityResult, which reloads when the release screen
                // reports is_send.
                startActivityForResult(releaseIntent,42);
            }
        });
    }

    @Override
    public void onDecryptionResult(HttpReturnData.DecryptionData httpReturnData) {

        // The refresh indicators are stopped before the null check, so they finish even when the
        // response carries no list.
        refreshLayout.resetNoMoreData();
        refreshLayout.closeHeaderOrFooter();
        refreshLayout.finishRefresh();
        DebugLog.logInfo("   >>> " + httpReturnData.materialList);
        if (httpReturnData.materialList == null) {
            return;
        }
        // Only a fresh load replaces the list and leaves manage mode. A load-more appends and
        // keeps any current selection. Reloads from onRestart or onActivityResult clear
        // loadingMore and start again from page 1.
        if (!loadingMore) {
            materialList.clear();
            manageMode = false;
            allChecked = false;
            tvRight.setText(R.string.manager);
            tvRight1.setVisibility(View.GONE);
        }
        DebugLog.logInfo("  curr "+httpReturnData.materialList.getCurrentPage()+"   total  "+httpReturnData.materialList.getTotalPages() + "  "+httpReturnData.materialList.getItemsPerPage() );

        // Keeps pageNum inside the server's page range. For example, asking for page 4 when
        // totalPages is 3 sets it back to 3, an empty result with totalPages 0 resets it to 1, and
        // otherwise it takes the server's currentPage.
        if (pageNum >= httpReturnData.materialList.getTotalPages()) {
            if(httpReturnData.materialList.getTotalPages() == 0){
                pageNum = 1;
            }else {
                pageNum = httpReturnData.materialList.getTotalPages();
            }
        } else {
            pageNum = httpReturnData.materialList.getCurrentPage();
        }
        List<MaterialListItem> items = httpReturnData.materialList.getItems();
        if (manageMode && loadingMore) {//正在加载更多时需要设置已经为管理模式的样子
            for (int i = 0; i < items.size(); i++) {
                MaterialListItem listItem = items.get(i);
                // New items arrive with flags off, so flipping them here gives appended rows the
                // same checkbox display as rows already in manage mode.
                items.get(i).setShow(!listItem.isShow());
                List<MaterialImgItem> imgItem = listItem.getImgItem();
                for (int j = 0; j < imgItem.size(); j++) {
                    imgItem.get(j).setShowCheck(!imgItem.get(j).isShowCheck());
                }
            }

        }
        materialList.addAll(items);
        adapter.notifyDataSetChanged();
        // With no items the refresh layout is hidden along with the list, so only the empty view
        // and its release prompt show.
        if(materialList.size() == 0){
            llEmpty.setVisibility(View.VISIBLE);
            rvUserMaterial.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }else{
            llEmpty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            rvUserMaterial.setVisibility(View.VISIBLE);
        }
    }

    private void loadMaterials() {

        User user = UserSession.getInstance().getCurrentUser(this);
        InputParameter parameter = new InputParameter();
        parameter.datatype = "GetMaterialList";
        parameter.userId = user.getUserId();
        parameter.token = user.getLoginToken();
        // Type 5 and the page size of 10 must match what the adapter and presenter expect; the
        // same 5 is passed again as the second argument of fetchParams.
        parameter.type = 5;
        parameter.page = pageNum;
        parameter.pageSize = 10;
        // The current user's id is sent both as the requester and as byUserId.
        parameter.byUserId = user.getUserId();
        parameter.materialIableType = 0;
        materialListPresenter.fetchParams(parameter, 5);

    }

    /**
     * Checks image flags only, not item flags; it returns true for an empty list or for items with
     * no images, so select-all then clears instead of checking.
     */
    private boolean isAllChecked() {
        for (int i = 0; i < materialList.size(); i++) {
            MaterialListItem listItem = materialList.get(i);
            List<MaterialImgItem> imgItem = listItem.getImgItem();
            for (int j = 0; j < imgItem.size(); j++) {
                if (!imgItem.get(j).isCheck()) {
                    //如果有一个没勾上，那么全选就不会被勾上。
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onStringEvent(int event, String result) {
        DebugLog.logInfo("  result  " + result);
        // Only event 1 is handled, and it is treated as a successful delete; the list is trimmed
        // locally instead of being reloaded.
        if (event == 1) {
            showLongToast(R.string.delete_success);
            // Both loops walk backwards, so removing an entry never shifts the indices still to be
            // visited.
            for (int i = materialList.size() - 1; i >= 0; i--) {
                List<MaterialImgItem> imgItem = materialList.get(i).getImgItem();
                for (int j = imgItem.size() - 1; j >= 0; j--) {
                    if (imgItem.get(j).isCheck())
                        imgItem.remove(j);
                }
                // An item left with no images is dropped, which covers items whose own box was
                // checked, since all their images were checked too.
                if (imgItem.size() == 0) {
                    materialList.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
            // Once nothing is left, manage mode ends and the empty view shows, matching the
            // empty-state layout in onDecryptionResult.
            if (materialList.size() == 0) {
                manageMode = false;
                tvRight.setText(R.string.manager);
                tvRight1.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                rvUserMaterial.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * An item is added at most once: either because its own box is checked or, through the break,
     * on its first checked image.
     */
    private List<MaterialListItem> getCheckedItems() {
        List<MaterialListItem> checkedList = new ArrayList<>();
        for (int i = 0; i < materialList.size(); i++) {
            MaterialListItem listItem = materialList.get(i);
            if (!listItem.isCheck()) {
                List<MaterialImgItem> imgItem = listItem.getImgItem();
                for (int j = 0; j < imgItem.size(); j++) {
                    if (imgItem.get(j).isCheck()) {
                        checkedList.add(listItem);
                        break;
                    }
                }
            } else {
                checkedList.add(listItem);
                DebugLog.logInfo("id  " + listItem.getMaterialRecordId());
            }
        }
        return checkedList;
    }

    private void handleBack() {
        // In manage mode, back clears every show and check flag and restores the manage button
        // instead of closing; outside it, back closes the screen.
        if (manageMode) {
            for (int i = 0; i < materialList.size(); i++) {
                MaterialListItem listItem = materialList.get(i);
                listItem.setShow(false);
                listItem.setCheck(false);
                List<MaterialImgItem> imgItem = listItem.getImgItem();
                for (int j = 0; j < imgItem.size(); j++) {
                    imgItem.get(j).setShowCheck(false);
                    imgItem.get(j).setCheck(false);
                }
            }
            adapter.notifyDataSetChanged();
            manageMode = false;
            tvRight.setText(R.string.manager);
            tvRight1.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    private void likeItem(final MaterialListItem item) {
        User user = UserSession.getInstance().getCurrentUser(this);
        InputParameter parameter = new InputParameter();
        parameter.datatype = "AddLikeCount";
        parameter.userId = user.getUserId();
        parameter.token = user.getLoginToken();
        parameter.likeConentId = item.getMaterialRecordId();
        // The item's current likeId goes with the request; onIntStringIntRecorded then stores the
        // returned record id in its place.
        parameter.likeId = item.getLikeId();
        // Type 2 here marks the liked content as a material, separate from the type 5 used for the
        // list request.
        parameter.type = 2;//素材型=2
        likePresenter.submitLike(parameter);

    }

    /**
     * Needs at least one image on the item, since only the first image is loaded and printed.
     */
    private void printItem(final MaterialListItem item) {
        final MaterialImgItem firstImage = item.getImgItem().get(0);
        // Glide loads the image URL as a bitmap on its own thread and calls back on the main
        // thread, where the file is saved and the preview is started.
        RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap();
        builder.load(firstImage.getMaterialImg());
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> trans) {
                hideProgress();
                // The file name is fixed, so each print writes over the same file in the image
                // directory.
                final String path = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + 0;
                BitmapUtils.saveJpegPath(resource, path);
                InputParameter parameter = new InputParameter();
                parameter.datatype = "addprint";
                // The print parameters name the material record and the image id; PreviewActivity
                // receives them as JSON next to the saved picture path and type 15.
                parameter.moduleId = 8;
                parameter.questionsId = firstImage.getMaterialRecordId();
                parameter.examinationId = String.valueOf(firstImage.getMaterialImgId());
                parameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
                TemporaryPrint print = new TemporaryPrint();
                List<String> picList = new ArrayList<>();
                picList.add(path);
                print.setPicturesPath(picList);

                Intent intent = new Intent(mContext, PreviewActivity.class);
                intent.putExtra("value", print.toJson());
                intent.putExtra("type", 15);
                intent.putExtra("studyPrint", parameter.toJson());
                startActivity(intent);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                hideProgress();
                // A failed download only shows a toast; no preview is opened.
                showShortToast(R.string.download_fail);
            }
        });
    }

    private void deleteItems(List<MaterialListItem> checkedList) {
        StringBuilder imgIds = new StringBuilder();
        StringBuilder recordIds = new StringBuilder();
        String ss = "";
        for (int i = 0; i < checkedList.size(); i++) {
            // An item whose own box is checked is deleted as a whole record along with all its
            // images; otherwise only its checked image ids are sent.
            MaterialListItem listItem = checkedList.get(i);//在checked部分可能取得是父元素
            if (listItem.isCheck()) {

                // A record id can still end with a comma when later items are not whole-checked;
                // the trim below removes it. For example, item A checked with record 1 and images
                // 11 and 12, plus item B with only image 21 checked, gives recordIds 1 and imgIds
                // 11,12,21.
                if (i == checkedList.size() - 1) {
                    recordIds.append(listItem.getMaterialRecordId());
                } else {

                    recordIds.append(listItem.getMaterialRecordId());
                    recordIds.append(",");
                }
                for (int j = 0; j < listItem.getImgItem().size(); j++) {
                    imgIds.append(listItem.getImgItem().get(j).getMaterialImgId() + ",");
                }
            } else {
                for (int j = 0; j < listItem.getImgItem().size(); j++) {
                    if (listItem.getImgItem().get(j).isCheck()) {
                        imgIds.append(listItem.getImgItem().get(j).getMaterialImgId() + ",");
                    }
                }
            }
        }
        // Only one trailing comma is removed from each builder, which is all the appends above can
        // leave.
        ss = recordIds.toString();
        if (ss.endsWith(",")) {
            recordIds.delete(ss.length() - 1, ss.length());
        }
        ss = imgIds.toString();
        if (ss.endsWith(",")) {
            imgIds.delete(ss.length() - 1, ss.length());
        }
        DebugLog.logInfo("  imgIds " + imgIds.toString() + "  recordIds  " + recordIds.toString());
        User user = UserSession.getInstance().getCurrentUser(this);
        InputParameter parameter = new InputParameter();
        parameter.datatype = "DeleteMaterial";
        parameter.userId = user.getUserId();
        parameter.token = user.getLoginToken();
        parameter.strMaterialImgId = imgIds.toString();

        // Sends an empty string for materialRecordId when no whole item was selected, so only
        // image ids are deleted.
        if (TextUtils.isEmpty(recordIds.toString())) {
            parameter.materialRecordId = "";
        } else {
            parameter.materialRecordId = recordIds.toString();
        }
        // The local list is updated only when the presenter reports back through onStringEvent.
        deletePresenter.deleteMaterial(parameter);
    }

    /**
     * Uses the user stored in init rather than reading the session again.
     */
    public void addShareRecord(int shareType, int shareTo, String shareContentId) {
        InputParameter parameter = new InputParameter();
        parameter.datatype = "AddShare";
        parameter.userId = currentUser.getUserId();
        parameter.token = currentUser.getLoginToken();
        parameter.shareContentId = shareContentId;
        parameter.shareType = shareType;
        parameter.shareTo = shareTo;
        // Platform, device id, IP and version code are sent with every share record alongside the
        // content id and target code.
        parameter.platform = CommonUtils.getPlatformName((Context) this);
        parameter.machineCode = CommonUtils.getDeviceId((Context) this);
        parameter.IP = IpUtils.getIp(this);
        parameter.versionCode =CommonUtils.getVersionCode(this);
        sharePresenter.shareContent(parameter);
    }

    private void confirmDelete(final List<MaterialListItem> items) {
        final TipDialog tipDialog = new TipDialog(this, getResources().getString(R.string.delete_tip), getResources().getString(R.string.delete_msg), getResources().getString(R.string.cancel), getResources().getString(R.string.sure), 2, getResources().getDimension(R.dimen.sp_13), true);
        tipDialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int result) {
                DebugLog.logInfo("result " + result);
                tipDialog.dismiss();
                // Only the second button (sure) deletes; any other result just closes the dialog
                // and keeps the selection.
                if (result == 2) {
                    deleteItems(items);
                }
            }
        });
        tipDialog.show();
    }

    private void shareMaterial(String shareChannel, String shareUrl) {
        // Relies on currentPosition still naming the shared row, and on that item having at least
        // one image for the picture URL.
        MaterialListItem listItem = materialList.get(currentPosition);
        // Without a user name the title is the two hint strings joined; with one, the name and a
        // possessive particle go between them.
        if (TextUtils.isEmpty(listItem.getUserName())) {
            CommonUtils.shareNetworkImage(mContext, shareChannel, getString(R.string.share_material_title_hint) + getString(R.string.share_material_title_hint2)
                    , getString(R.string.share_material_content_notice)
                    , listItem.getImgItem().get(0).getMaterialImg(), shareUrl);
        } else {
            CommonUtils.shareNetworkImage(mContext, shareChannel, getString(R.string.share_material_title_hint) + listItem.getUserName() + "的"
                    + getString(R.string.share_material_title_hint2)
                    , getString(R.string.share_material_content_notice)
                    , listItem.getImgItem().get(0).getMaterialImg(), shareUrl);
        }
    }

    @Override
    public void onIntStringIntRecorded(int event, String result, int recordId) {
        // Event 1 is treated as a successful like toggle. A positive recordId means a like was
        // added and the count goes up; zero or less means it was removed and the count goes down.
        // For example, count 5 with recordId 17 stores likeId 17 and shows 6, while recordId 0
        // shows 4.
        if (event == 1) {
            materialList.get(currentPosition).setLikeId(recordId);
            if (recordId > 0) {
                materialList.get(currentPosition).setLikeCount(materialList.get(currentPosition).getLikeCount() + 1);
            } else {
                materialList.get(currentPosition).setLikeCount(materialList.get(currentPosition).getLikeCount() - 1);
            }
            adapter.notifyDataSetChanged();

        }
        // Called on every event, like the empty showProgress above, so it stays paired with it.
        hideProgress();
    }
}
