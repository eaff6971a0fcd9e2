/*
 * Runs a fill-in screen for a party-day print template. The user picks one of four preset
 * greetings from a bottom-sheet list, edits the text, and sees it split across two preview lines.
 * The print action captures the preview layout as a bitmap, saves it, and opens PreviewActivity.
 * When request 24 returns a user id, the same bitmap is scaled and saved with JSON metadata. The
 * static TemplateHintAdapter.selectedIndex is the shared state: the text watcher, selectTemplate,
 * the dialog and the saved metadata all read or write it.
 */
package cn.quavero.XGWangYi.ui.template;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavero.XGWangYi.adapter.TemplateHintAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.TemplateData;
import cn.quavero.XGWangYi.task.ImageSaveTask;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.BitmapSaver;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.ListViewUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CommunistPartyActivity extends BaseActivity {

    private ImageView backButton;
    private ImageView pullButton;
    private ImageView partyImage;
    private EditText partyInput;
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private TextView hintLine1;
    private TextView hintLine2;
    private TextView oathText;
    private LinearLayout scripLayout;
    /**
     * Set only by the print handler's capture and reused in onActivityResult; while it is null, a
     * request-24 result saves nothing.
     */
    private Bitmap previewBitmap;
    private BitmapSaver bitmapSaver;
    private ArrayList<String> templates;
    private boolean dialogReady = true;
    /**
     * Map keys for the JSON metadata built in onActivityResult: the chosen template index and the
     * user's text.
     */
    private String templateNumKey = "templateNum";
    private String templateDescKey = "templateDes";
    /**
     * Runs the delayed capture posted by the print action; onDestroy removes whatever is still
     * pending.
     */
    private android.os.Handler handler = new android.os.Handler();

    /**
     * Besides binding views, sets up the title bar: title and print text are filled in, the left
     * text is hidden and the back arrow is shown.
     */
    @Override
    protected void findViewById() {
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText.setText(getString(cn.quavero.XGWangYi.R.string.party_day));
        leftText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        rightText.setText(getString(cn.quavero.XGWangYi.R.string.print));
        pullButton = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_pull);
        partyImage = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_party);
        partyInput = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_party);
        scripLayout = (LinearLayout) findViewById(cn.quavero.XGWangYi.R.id.layout_scrip);
        hintLine1 = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_party_hint1);
        hintLine2 = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_party_hint2);
        oathText = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_the_oath);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Order matters: the content view must be set before views are looked up, and listeners
        // must be attached to non-null views before init runs.
        super.onCreate(bundle);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_party);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void init() {
        // Passing the still-null field makes fillTemplates create the list.
        templates = fillTemplates(templates);
    }

    @Override
    protected void setListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard before leaving so it does not stay open over the
                // previous screen.
                CommonUtils.hideActivityKeyboard(CommunistPartyActivity.this);
                finish();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are ignored, so the capture and save below run only once per quick
                // double tap.
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                bitmapSaver = new BitmapSaver(mContext);
                CommonUtils.hideActivityKeyboard(CommunistPartyActivity.this);
                // The capture waits 200 ms on the handler, so it runs after the keyboard-hide
                // request has been issued; onDestroy cancels it if the activity ends first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only scripLayout is captured, located through the window's decor view.
                        previewBitmap = BitmapUtils.captureTargetView(getWindow().getDecorView(), scripLayout, false);
                        // The bitmap is written under the app storage root as "printImage" while a
                        // loading dialog is shown.
                        final ImageSaveTask imageSaveTask = new ImageSaveTask(previewBitmap, FileUtils.getStorageDir(StoragePaths.rootDir) + "printImage", DialogFactory.createLoadingDialog(mContext));
                        imageSaveTask.execute();
                        imageSaveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                            @Override
                            public void onTaskReturn(Uri uri) {
                                // PreviewActivity opens only when the save reported a Uri; a null
                                // Uri leaves the user on this screen.
                                if (uri != null) {
                                    Intent intent = new Intent(CommunistPartyActivity.this, PreviewActivity.class);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                }
                            }
                        });
                        // This property is saved right after the task starts, without waiting for
                        // the save result.
                        PropertiesUtil.saveProperty(CommunistPartyActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");
                    }
                }, 200);
            }
        });

        pullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTemplateDialog();
            }
        });

        partyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is shown on two lines: 13 characters on the first, at most 25 in total
                int lineLength = 13;
                // For template 3 the oath string is prefixed, so it counts toward the 13- and
                // 25-character limits.
                if (TemplateHintAdapter.selectedIndex == 3) {
                    s = getString(cn.quavero.XGWangYi.R.string.the_oath) + s;
                }

                DebugLog.logMessage(TemplateHintAdapter.selectedIndex + "edtMiss:" + s);

                // Fourteen or more characters fall through to the split branches. Exactly 25
                // already takes the else branch and shows the toast.
                if (s.length() < lineLength + 1) {
                    hintLine2.setText("");
                    hintLine2.setVisibility(View.GONE);
                    hintLine1.setVisibility(View.VISIBLE);
                    hintLine1.setText(s);
                    if (s.length() == 0) {
                        // Emptying the field also clears its hint.
                        partyInput.setHint("");
                    }
                } else if (s.length() < 25) {
                    String str = s.toString();
                    hintLine1.setVisibility(View.VISIBLE);
                    hintLine1.setText(str.substring(0, lineLength));
                    hintLine2.setVisibility(View.VISIBLE);
                    hintLine2.setText(str.substring(lineLength, s.length()));
                } else {
                    showLongToast(getString(cn.quavero.XGWangYi.R.string.max_word));
                    String str = s.toString();
                    hintLine1.setVisibility(View.VISIBLE);
                    hintLine1.setText(str.substring(0, lineLength));
                    hintLine2.setVisibility(View.VISIBLE);
                    hintLine2.setText(str.substring(lineLength, 25));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * A new dialog, adapter and set of listeners are built on each call.
     */
    public void showTemplateDialog() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(cn.quavero.XGWangYi.R.layout.dialog_template_selecte, null);
        TextView cancelTx = (TextView) view.findViewById(cn.quavero.XGWangYi.R.id.iv_cancel);
        TextView sureTx = (TextView) view.findViewById(cn.quavero.XGWangYi.R.id.iv_sure);
        ListView hintLv = (ListView) view.findViewById(cn.quavero.XGWangYi.R.id.lv_miss);

        // Rebuilds the list if it was never filled or is empty.
        if (templates == null || templates.size() < 1) {
            templates = fillTemplates(templates);
        }
        final TemplateHintAdapter adapter = new TemplateHintAdapter(mContext, templates);
        hintLv.setAdapter(adapter);
        hintLv.setSmoothScrollbarEnabled(true);
        ListViewUtils.configureListView(hintLv, 3);

        final Dialog dialog = DialogFactory.createBottomDialog(this, view, true);
        // Snapshot of the index when the dialog opens, kept in a one-element array so the inner
        // listeners can update it. The dismiss listener restores it, which undoes selection
        // changes made only by scrolling.
        final int[] previousIndex = {TemplateHintAdapter.selectedIndex};
        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        sureTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the scrolled-to template and records it as the new snapshot. The cancel
                // that follows triggers the dismiss listener, which then keeps this choice.
                selectTemplate(TemplateHintAdapter.selectedIndex);
                previousIndex[0] = TemplateHintAdapter.selectedIndex;
                dialog.cancel();
            }
        });

        hintLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Selects the row after the first visible one. Position 0 is a blank entry, so a
                // list scrolled to the top selects index 1, the first greeting.
                TemplateHintAdapter.selectedIndex = firstVisibleItem + 1;
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any close, whether from Cancel, Sure or outside the sheet, ends here, so
                // selectedIndex always holds the last confirmed value afterwards.
                TemplateHintAdapter.selectedIndex = previousIndex[0];
                dialogReady = true;
            }
        });
        if (dialogReady) {
            dialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 24) {
                // If the extra is absent, the user id defaults to 0.
                int userId = data.getIntExtra("userId", 0);
                if (bitmapSaver == null) {
                    bitmapSaver = new BitmapSaver(mContext);
                }

                if (previewBitmap != null) {
                    bitmapSaver.reservedHook(userId);
                    int originalWidth = previewBitmap.getWidth();
                    int newWidth = 576;
                    // Keeps the aspect ratio at a width of 576 px using integer division. Example:
                    // a 1080×1620 capture becomes 576 × (1620·576/1080) = 576×864.
                    int newH = previewBitmap.getHeight() * newWidth / originalWidth;
                    previewBitmap = Bitmap.createScaledBitmap(previewBitmap, newWidth, newH, false);
                    HashMap<String, String> personMap = new HashMap<>();
                    personMap.put(templateNumKey, "" + TemplateHintAdapter.selectedIndex);
                    // The saved text is read back from the two preview lines, so it holds at most
                    // the 25 previewed characters, not everything typed.
                    String str = hintLine1.getText().toString() + hintLine2.getText().toString();
                    if (TemplateHintAdapter.selectedIndex == 3) {
                        // For template 3 the oath prefix is split off and the text after it is
                        // kept. If the oath is not found, split yields one part and an empty
                        // string is stored.
                        String[] parts = str.split(getString(cn.quavero.XGWangYi.R.string.the_oath));
                        str = parts.length > 1 ? parts[1] : "";
                    }
                    personMap.put(templateDescKey, str);
                    DebugLog.logMessage("str:" + str);
                    JsonUtils jsonUtils = new TemplateData(3, 3, personMap);
                    // The scaled bitmap is stored together with the JSON built from the template
                    // index and text.
                    bitmapSaver.saveBitmapAsync(previewBitmap, jsonUtils.toJson());
                }
            }

            if (requestCode == 30) {
                if (data == null) return;

                byte[] connect_ble_result = data.getByteArrayExtra("connect_ble_result");

                if (connect_ble_result != null && connect_ble_result.length > 1) {
                    byte bleStatus = connect_ble_result[0];
                }
            }
        } else {
            DebugLog.logMessage("data:" + data + "resultCode:" + resultCode);
        }
    }

    public void selectTemplate(int index) {
        // The index is stored before the blank-entry check, so picking a blank row still changes
        // selectedIndex even though nothing else is updated.
        TemplateHintAdapter.selectedIndex = index;
        String res = templates.get(index);
        // Entries 0 and 5 are blank padding, so picking them returns with the input untouched.
        if (res != null && res.equals("")) {
            return;
        }
        partyInput.setText(res);
        partyInput.setHint("");

        // Cases 1–4 match list indices 1–4 from fillTemplates. Each case sets the picture, shows
        // the oath text only for case 3, and sets the preview text.
        switch (TemplateHintAdapter.selectedIndex) {
            case 1:
                oathText.setVisibility(View.GONE);
                partyImage.setImageResource(cn.quavero.XGWangYi.R.drawable.pic_party_01);
                hintLine1.setText(cn.quavero.XGWangYi.R.string.party_happy1);
                break;
            case 2:
                oathText.setVisibility(View.GONE);
                partyImage.setImageResource(cn.quavero.XGWangYi.R.drawable.pic_party_02);
                hintLine1.setText(getResources().getString(cn.quavero.XGWangYi.R.string.party_happy2));
                break;
            case 3:
                partyImage.setImageResource(cn.quavero.XGWangYi.R.drawable.pic_party_03);
                oathText.setVisibility(View.VISIBLE);
                // For the oath template the input holds only the user's part; the oath is prefixed
                // when the preview lines are built.
                // Set before setText runs the watcher, so the watcher decides what the first
                // line ends up showing.
                hintLine1.setText(getResources().getString(cn.quavero.XGWangYi.R.string.the_oath) + getResources().getString(cn.quavero.XGWangYi.R.string.gugu));
                partyInput.setText(cn.quavero.XGWangYi.R.string.gugu);
                break;
            case 4:
                oathText.setVisibility(View.GONE);
                partyImage.setImageResource(cn.quavero.XGWangYi.R.drawable.pic_party_04);
                hintLine1.setText(cn.quavero.XGWangYi.R.string.party_happy4);
                break;
            default:
                break;
        }
        // Puts the cursor after the trimmed text. With trailing spaces it lands before them; the
        // trimmed length never exceeds the text length, so the position is always in range.
        partyInput.setSelection(partyInput.getText().toString().trim().length());
    }


    /**
     * Produces six entries: blank, greetings 1–4, blank. A list with more than one entry is
     * cleared first, so repeated calls give the same six entries.
     */
    public ArrayList<String> fillTemplates(ArrayList<String> templates) {
        if (templates == null) {
            templates = new ArrayList<>();
        }
        if (templates.size() > 1) {
            templates.clear();
        }
        templates.add("");

        templates.add(getString(cn.quavero.XGWangYi.R.string.party_happy1));
        templates.add(getString(cn.quavero.XGWangYi.R.string.party_happy2));
        templates.add(getString(cn.quavero.XGWangYi.R.string.party_happy3));
        templates.add(getString(cn.quavero.XGWangYi.R.string.party_happy4));
        templates.add("");
        return templates;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so a capture still waiting 200 ms will not
        // run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
