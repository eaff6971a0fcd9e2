/*
 * Lets the user pick images from one material record and send them to print preview. The record
 * arrives as JSON in the "value" extra, and init shows its images in a three-column grid with
 * checkboxes plus a horizontal strip of the chosen ones. The grid click handler, the strip's
 * checkbox handler and the select-all toggle keep the check flags and selectedItems in step;
 * selectedItems holds the same item objects as the grid. The print button downloads each chosen
 * image on a worker thread and writes it as a JPEG into the image cache directory. It then opens
 * PreviewActivity with request code 33, and coming back with that code clears every selection.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.MaterialImgAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem;
import cn.quavero.XGWangYi.entity.discovery.MaterialListItem;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.view.LoadingDialog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class MaterialPrintActivity extends BaseActivity {
    RecyclerView rvMaterial;
    RecyclerView rvSelect;
    TextView tvTitle;
    ImageView ivBack;
    TextView tvRight;
    TextView tvPrint;
    MaterialImgAdapter materialAdapter;
    MaterialImgAdapter selectAdapter;
    /**
     * Chosen images in the order they were picked; these are the same objects as in materialItems,
     * so a flag set through either list shows in both adapters.
     */
    private List<MaterialImgItem> selectedItems;
    /**
     * All images of the record; each item's check flag drives the grid's checkbox and decides what
     * select-all does.
     */
    private List<MaterialImgItem> materialItems;
    MaterialListItem materialListItem;

    private LoadingDialog progressDialog;

    @Override
    protected void init() {
        progressDialog = new LoadingDialog(MaterialPrintActivity.this);
        selectedItems = new ArrayList<>();
        // 设置是否显示多选框
        materialListItem = JsonUtils.jsonStrToObject(getIntent().getStringExtra("value"), MaterialListItem.class);
        materialItems = materialListItem.getImgItem();
        for (int i = 0; i < materialItems.size(); i++) {
            materialItems.get(i).setShowCheck(true);
        }
        // One third of the screen width less a margin: with a 1080 px screen and dip2px(20)
        // returning 60, (1080 - 60) / 3 gives 340, and integer division drops any remainder.
        materialAdapter = new MaterialImgAdapter(materialItems, this, RecyclerView.HORIZONTAL, (CommonUtils.getScreenWidth(this) - DensityUtils.dip2px(20)) / 3);
        rvMaterial.setLayoutManager(new GridLayoutManager(this, 3));
        rvMaterial.setAdapter(materialAdapter);
        // The strip subtracts a smaller margin, so with the same 1080 px screen and dip2px(12)
        // returning 36 it gets (1080 - 36) / 3 = 348.
        selectAdapter = new MaterialImgAdapter(selectedItems, this, RecyclerView.VERTICAL, (CommonUtils.getScreenWidth(this) - DensityUtils.dip2px(12)) / 3);
        rvSelect.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvSelect.setAdapter(selectAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the preview launched by printSelectedImages uses code 33. Whatever the result code,
        // returning empties the strip and unchecks every grid item, so the next print starts from
        // no selection.
        if (requestCode == 33) {
            selectedItems.clear();
            selectAdapter.notifyDataSetChanged();
            for (int i = 0; i < materialItems.size(); i++) {
                materialItems.get(i).setCheck(false);
            }
            materialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_print);
        // Binding must come before init, which sets up rvMaterial and rvSelect. init must come
        // before setListener, which attaches handlers to the adapters init creates.
        ButterKnife.bind(this);
        init();
        setListener();
        reLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the loading dialog from being left showing if the activity is destroyed while
        // images are still being prepared.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void reLayout() {
        tvTitle.setText(cn.quavero.XGWangYi.R.string.material_print);
        tvRight.setText(cn.quavero.XGWangYi.R.string.all_select);
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //切换单项选中状态
        materialAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes materialItems directly because the grid adapter was built on
                // that same list.
                MaterialImgItem dataBean = materialItems.get(position);
                boolean isCheck = !dataBean.isCheck();
                dataBean.setCheck(isCheck);
                materialAdapter.notifyItemChanged(position);
                // Unchecking removes the matching entry from selectedItems by image id, scanning
                // from the end and stopping at the first hit. Checking appends the same object, so
                // the strip lists images in click order.
                if (!isCheck) {
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        if (selectedItems.get(i).getMaterialImgId() == dataBean.getMaterialImgId()) {
                            selectedItems.remove(i);
                            break;
                        }
                    }
                } else {
                    selectedItems.add(dataBean);
                }
                selectAdapter.notifyDataSetChanged();
                // Scrolls the strip toward its end so a newly added image comes into view.
                rvSelect.smoothScrollToPosition(selectedItems.size());
            }
        });
        //从已选列表删除
        selectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the checkbox view inside a strip item are handled; other child
                // clicks fall through the switch.
                switch (view.getId()) {
                    case R.id.iv_checkbox:
                        MaterialImgItem imgItem = selectedItems.get(position);
                        // Finds the grid item with the same image id and clears its flag before
                        // the strip entry is removed, keeping both lists consistent.
                        for (int j = 0; j < materialItems.size(); j++) {
                            if (materialItems.get(j).getMaterialImgId() == imgItem.getMaterialImgId()) {
                                materialItems.get(j).setCheck(false);
                                materialAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        selectedItems.remove(position);
                        selectAdapter.notifyItemRemoved(position);
                        break;
                }
            }
        });
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printSelectedImages();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置更新之后的isCheck值
                int check = 0;
                for (int i = 0; i < materialItems.size(); i++) {
                    if (materialItems.get(i).isCheck()) {
                        check++;
                    }
                }
                // Selects all unless every image is already checked, in which case it clears all.
                // With 5 images and 3 checked, check is 3, so all 5 become checked; with 5 of 5
                // checked, all are cleared. An empty record gives 0 == 0 and leaves nothing
                // selected.
                final boolean isCheck = check != materialItems.size();
                // 更新数据状态
                for (int i = 0; i < materialItems.size(); i++) {
                    materialItems.get(i).setCheck(isCheck);
                }
                // 刷新列表
                materialAdapter.notifyDataSetChanged();
                // The strip list is rebuilt rather than patched, so after select-all its order
                // matches the grid order.
                selectedItems.clear();
                if (isCheck) {
                    selectedItems.addAll(materialItems);
                }
                selectAdapter.notifyDataSetChanged();
            }
        });
    }

    private void printSelectedImages() {
        // The dialog is shown on the UI thread before the worker starts; both branches of the
        // worker hide it again through runOnUiThread.
        showProgress();
        final List<String> picturesPath = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < selectedItems.size(); i++) {
                    try {
                        // submit().get() waits for Glide to finish loading the bitmap, which is
                        // why this loop runs on its own thread rather than the main one.
                        Bitmap imgMap = Glide.with(MaterialPrintActivity.this).asBitmap().load(selectedItems.get(i).getMaterialImg()).submit().get();
                        // The file name is the loop index appended to the cache directory path, so
                        // the first chosen image is written to the path ending in 0, the second to
                        // the one ending in 1.
                        String filePath = FileUtils.getStorageDir(StoragePaths.IMAGE_CACHE_DIR) + i;
                        BitmapUtils.saveJpegPath(imgMap, filePath);
                        picturesPath.add(filePath);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                // With nothing selected, no request data is built and the user is told to choose
                // at least one image.
                if (selectedItems.size() > 0) {
                    HttpParameterData.InputParameter parameterData = new HttpParameterData.InputParameter();
                    parameterData.datatype = "addprint";
                    parameterData.moduleId = 8;
                    parameterData.questionsId = materialListItem.getMaterialRecordId();
                    parameterData.userId = UserSession.getInstance().getCurrentUser(MaterialPrintActivity.this).getUserId();
                    // Image ids are joined with a comma after each, then the trailing comma is
                    // trimmed: ids 4 and 9 give "4,9," and then "4,9".
                    StringBuilder ids = new StringBuilder();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        ids.append(selectedItems.get(i).getMaterialImgId());
                        ids.append(",");
                    }
                    String strIds = ids.toString();
                    if (!TextUtils.isEmpty(strIds)) {
                        if (strIds.endsWith(",")) {
                            strIds = strIds.substring(0, strIds.length() - 1);
                        }
                    }
                    DebugLog.logInfo("ids " + strIds);
                    // The joined ids travel in examinationId and the record id in questionsId; the
                    // whole parameter object is serialised into the studyPrint extra for the
                    // preview.
                    parameterData.examinationId = strIds;
                    TemporaryPrint temporaryPrint = new TemporaryPrint();
                    temporaryPrint.setPicturesPath(picturesPath);
                    // 打開預覽
                    Intent intent = new Intent(MaterialPrintActivity.this, PreviewActivity.class);
                    intent.putExtra("value", temporaryPrint.toJson());
                    intent.putExtra("type", 15);
                    intent.putExtra("studyPrint", parameterData.toJson());
                    // Request code 33 ties this launch to the reset done in onActivityResult.
                    startActivityForResult(intent, 33);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            showLongToast(R.string.choose_at_least_one);
                        }
                    });
                }
            }
        }).start();
    }

    private void hideProgress() {
        // The isShowing checks here and in showProgress keep show and dismiss from being repeated
        // on a dialog already in that state.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
