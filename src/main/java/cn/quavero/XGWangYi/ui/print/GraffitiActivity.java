/*
 * A drawing screen: the user picks one of seven brush images, one of six paint sizes, or the
 * eraser, then draws on GraffitiDrawView with undo and redo. Insert saves the drawing as a JPEG
 * and returns its path in the "value" extra. onCreate runs init before setListener, because the
 * listeners use the brushes list and brushAdapter that init creates. The back key and the back
 * icon both finish with RESULT_OK and no data. The draw view's state callback sets the undo and
 * redo icons and the Insert color.
 */
package cn.quavero.XGWangYi.ui.print;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter4.BrushAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.Brush;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.GraffitiDrawView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 画图的Activity
 */

public class GraffitiActivity extends BaseActivity {

    GraffitiDrawView mGraffitiDrawView;   //画图View
    RecyclerView rvBrush;
    TextView tvInsert;     //插入
    ImageView btnEraser;   //橡皮擦
    ImageView btnUnDo;  //撤销
    ImageView btnRedo;  //重做
    ImageView ivBack;
    /**
     * The six size indicators, ivSize1 to ivSize6, match the paint sizes 0 to 5 given to
     * setPaintSize; updateSizeSelection gives exactly one of them a _select background.
     */
    ImageView ivSize1;
    ImageView ivSize2;
    ImageView ivSize3;
    ImageView ivSize4;
    ImageView ivSize5;
    ImageView ivSize6;

    /**
     * Shared with BrushAdapter. Each check flag marks the selected brush, and an adapter position
     * is the index into this list.
     */
    private List<Brush> brushes;
    private BrushAdapter brushAdapter;

    /**
     * Left empty because the view fields are filled by ButterKnife.bind in onCreate.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        // Seven brushes, of which only the first is checked. This matches setPicId(ico_graffiti_1)
        // below, so the brush the view draws with and the highlighted brush agree at start.
        brushes = new ArrayList<Brush>();
        brushes.add(new Brush(true, R.mipmap.ico_graffiti_1));
        brushes.add(new Brush(false, R.mipmap.ico_graffiti_2));
        brushes.add(new Brush(false, R.mipmap.ico_graffiti_3));
        brushes.add(new Brush(false, R.mipmap.ico_graffiti_4));
        brushes.add(new Brush(false, R.mipmap.ico_graffiti_5));
        brushes.add(new Brush(false, R.mipmap.ico_graffiti_6));
        brushes.add(new Brush(false, R.mipmap.ico_graffiti_7));
        // Each brush item is a seventh of the screen width, with integer division, so seven items
        // fill one row; for example, 1080 px gives 154 px per item.
        brushAdapter = new BrushAdapter(brushes, this,
                CommonUtils.getScreenWidth(this) / 7);
        rvBrush.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvBrush.setAdapter(brushAdapter);
        
        // Starts at paint size 2 and highlights the third indicator to match.
        mGraffitiDrawView.setPaintSize(2);
        updateSizeSelection(2);
        mGraffitiDrawView.setPicId(R.mipmap.ico_graffiti_1);

    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graffiti);
        ButterKnife.bind(this);
        init();
        setListener();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets RESULT_OK with no intent and returns true, so the event is consumed;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
    /**
     * Index 0 to 5 selects one indicator, and each case resets the other five to their plain
     * backgrounds. Any other index leaves all backgrounds as they were.
     */
    private void updateSizeSelection(int index) {
        switch (index) {
            case 0:
                ivSize1.setBackgroundResource(R.drawable.eraser_size_1_select);
                ivSize2.setBackgroundResource(R.drawable.eraser_size_2);
                ivSize3.setBackgroundResource(R.drawable.eraser_size_3);
                ivSize4.setBackgroundResource(R.drawable.eraser_size_4);
                ivSize5.setBackgroundResource(R.drawable.eraser_size_5);
                ivSize6.setBackgroundResource(R.drawable.eraser_size_6);
                break;
            case 1:
                ivSize1.setBackgroundResource(R.drawable.eraser_size_1);
                ivSize2.setBackgroundResource(R.drawable.eraser_size_2_select);
                ivSize3.setBackgroundResource(R.drawable.eraser_size_3);
                ivSize4.setBackgroundResource(R.drawable.eraser_size_4);
                ivSize5.setBackgroundResource(R.drawable.eraser_size_5);
                ivSize6.setBackgroundResource(R.drawable.eraser_size_6);
                break;
            case 2:
                ivSize1.setBackgroundResource(R.drawable.eraser_size_1);
                ivSize2.setBackgroundResource(R.drawable.eraser_size_2);
                ivSize3.setBackgroundResource(R.drawable.eraser_size_3_select);
                ivSize4.setBackgroundResource(R.drawable.eraser_size_4);
                ivSize5.setBackgroundResource(R.drawable.eraser_size_5);
                ivSize6.setBackgroundResource(R.drawable.eraser_size_6);
                break;
            case 3:
                ivSize1.setBackgroundResource(R.drawable.eraser_size_1);
                ivSize2.setBackgroundResource(R.drawable.eraser_size_2);
                ivSize3.setBackgroundResource(R.drawable.eraser_size_3);
                ivSize4.setBackgroundResource(R.drawable.eraser_size_4_select);
                ivSize5.setBackgroundResource(R.drawable.eraser_size_5);
                ivSize6.setBackgroundResource(R.drawable.eraser_size_6);
                break;
            case 4:
                ivSize1.setBackgroundResource(R.drawable.eraser_size_1);
                ivSize2.setBackgroundResource(R.drawable.eraser_size_2);
                ivSize3.setBackgroundResource(R.drawable.eraser_size_3);
                ivSize4.setBackgroundResource(R.drawable.eraser_size_4);
                ivSize5.setBackgroundResource(R.drawable.eraser_size_5_select);
                ivSize6.setBackgroundResource(R.drawable.eraser_size_6);
                break;
            case 5:
                ivSize1.setBackgroundResource(R.drawable.eraser_size_1);
                ivSize2.setBackgroundResource(R.drawable.eraser_size_2);
                ivSize3.setBackgroundResource(R.drawable.eraser_size_3);
                ivSize4.setBackgroundResource(R.drawable.eraser_size_4);
                ivSize5.setBackgroundResource(R.drawable.eraser_size_5);
                ivSize6.setBackgroundResource(R.drawable.eraser_size_6_select);
                break;
        }
    }
    /**
     * Tied to the ll_size1 to ll_size6 containers, which map to size 0 to 5. Each tap sets the
     * paint size, saves it as this user's last brush size and moves the highlight. The user id is
     * read before the switch, on every tap.
     */
    public void onViewClicked(View view) {
        String userId = UserSession.getInstance().getCurrentUser(this).getUserId();

        switch (view.getId()) {
            case R.id.ll_size1:
                mGraffitiDrawView.setPaintSize(0);
                PreferenceStore.setLastBrushSize(this, userId, 0);
                DebugLog.logInfo("  ll_size1 onClick ");
                updateSizeSelection(0);
                break;
            case R.id.ll_size2:
                mGraffitiDrawView.setPaintSize(1);
                PreferenceStore.setLastBrushSize(this, userId, 1);
                updateSizeSelection(1);
                break;
            case R.id.ll_size3:
                mGraffitiDrawView.setPaintSize(2);
                PreferenceStore.setLastBrushSize(this, userId, 2);
                updateSizeSelection(2);
                break;
            case R.id.ll_size4:
                mGraffitiDrawView.setPaintSize(3);
                PreferenceStore.setLastBrushSize(this, userId, 3);
                updateSizeSelection(3);
                break;
            case R.id.ll_size5:
                mGraffitiDrawView.setPaintSize(4);
                PreferenceStore.setLastBrushSize(this, userId, 4);
                updateSizeSelection(4);
                break;
            case R.id.ll_size6:
                mGraffitiDrawView.setPaintSize(5);
                PreferenceStore.setLastBrushSize(this, userId, 5);
                updateSizeSelection(5);
                break;
        }
    }
    @Override
    protected void setListener() {
        brushAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A brush tap also leaves eraser mode and resets the eraser icon, so only the
                // brush is shown as active.
                mGraffitiDrawView.setPicId(brushes.get(position).getResId());
                mGraffitiDrawView.setEraserMode(false);
                btnEraser.setImageResource(R.mipmap.ico_eraser_uncheck2);
                // Only the tapped position stays checked, so at most one brush is highlighted
                // after notifyDataSetChanged.
                for (int i = 0; i < brushes.size(); i++) {
                    if (i == position) {
                        brushes.get(i).setCheck(true);
                    } else {
                        brushes.get(i).setCheck(false);
                    }
                }
                brushAdapter.notifyDataSetChanged();

                // The keys follow the position: position 0 gives "GraphicPrint54" and
                // "Brush1InScrawl", and position 6 gives "GraphicPrint60" and "Brush7InScrawl".
                PropertiesUtil.saveProperty(GraffitiActivity.this,
                        "GraphicPrint" + (54 + position),
                        "Brush" + (position + 1) + "InScrawl",
                        "在涂鸦里点击笔刷" + (position + 1) + "的次数");
            }
        });

        tvInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Insert acts only when the draw view's list has entries; otherwise the tap does
                // nothing. The same state that turns the Insert label gray through the undo
                // callback applies here.
                if (mGraffitiDrawView.getmListLinkedList() != null
                        && mGraffitiDrawView.getmListLinkedList().size() > 0) {
                    // The file name is always "graffiti.jpg" in the default storage directory, so
                    // every insert writes to the same path.
                    String graffitiPath = FileUtils.getStorageDir(StoragePaths.defaultDir) + "graffiti.jpg";
                    // The view is captured with white passed as the color and saved as a JPEG, a
                    // format that has no alpha channel.
                    BitmapUtils.saveJpegToUri(BitmapUtils.captureViewWithColor(mGraffitiDrawView, getResources().getColor(R.color.white)), graffitiPath);
                    Intent intent = new Intent();
                    intent.putExtra("value", graffitiPath);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        btnEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eraser mode swaps the drawing image to ico_eraser1 and stays on until a brush is
                // tapped, which switches it off.
                btnEraser.setImageResource(R.mipmap.ico_eraser);
                mGraffitiDrawView.setEraserMode(true);
                mGraffitiDrawView.setPicId(R.drawable.ico_eraser1);

                PropertiesUtil.saveProperty(GraffitiActivity.this,
                        "GraphicPrint63",
                        "EraserInScrawl",
                        "在涂鸦里点击橡皮檫的次数");
                // Clears every brush's check flag so no brush is highlighted while the eraser is
                // active.
                for (int i = 0; i < brushes.size(); i++) {
                    brushes.get(i).setCheck(false);
                    brushAdapter.notifyDataSetChanged();
                }
            }
        });

        btnUnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGraffitiDrawView.undo();
            }
        });

        btnRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGraffitiDrawView.redo();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // hasPrevious turns on the undo icon and makes Insert black, and without it Insert turns
        // gray. hasNext only changes the redo icon.
        mGraffitiDrawView.setListener(new GraffitiDrawView.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean hasPrevious, boolean hasNext) {
                if (hasPrevious) {
                    btnUnDo.setImageResource(R.mipmap.ico_undo_check);
                    tvInsert.setTextColor(getResources().getColor(R.color.black));
                } else {
                    btnUnDo.setImageResource(R.mipmap.ico_undo_uncheck);
                    tvInsert.setTextColor(getResources().getColor(R.color.color_unable));
                }
                if (hasNext) {
                    btnRedo.setImageResource(R.mipmap.ico_redo_check);
                } else {
                    btnRedo.setImageResource(R.mipmap.ico_redo_uncheck);
                }
            }
        });
    }
}
