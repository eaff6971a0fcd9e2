/*
 * Shows the pictures of a TemporaryPrint passed as JSON in the "value" extra and prints the first
 * picture as a label. Tapping print takes the first stored device and refreshes the settings line.
 * It then dithers the first picture to the paper width; the dither callback turns the base64
 * result into scrip elements, and printScrip sends them through GTX.printMixing. Each successful
 * print callback calls printNext, which counts copies, saves a record after the first copy and
 * repeats until copiesNum. Every other print result, and the last copy, end the run in
 * clearPrintState. While ditherBitmap and the element list are both set, a tap prints again
 * without dithering.
 */
package cn.quavero.XGWangYi.ui.noteScrip.list;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.PicturePreviewAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripPacket;
import cn.quavero.XGWangYi.entity.Paper;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.ui.device.ConnectDeviceActivity;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.PacketFactory;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnImageToDitherListener;

public class NoteScripPreviewActivityList extends BaseActivity {
  TextView          tvTitle;
  ImageView          ivBack;
  ImageView         ivPrint;
  RecyclerView    recyclerView;
  LinearLayout llPrintSetting;
  TextView      tvPrintParams;
  private Paper              paper;
  private int                printDepth       = 1;      //默认中深
  Device             device;
  PicturePreviewAdapter adapter;
  Dialog             loadingDialog;
  /**
   * Copies per run; printNext stops once printedCopies reaches it.
   */
  int   copiesNum       = 1;
  /**
   * Copies confirmed by the printer in the current run; clearPrintState resets it to 0.
   */
  int   printedCopies   = 0;
  /**
   * Ensures the first element is dropped once per dither result; the dither callback resets it.
   */
  boolean firstElementRemoved = false;
  /**
   * Set before dithering and released in clearPrintState; a non-null value is half of the test
   * that skips a new dither.
   */
  Bitmap     ditherBitmap;


  /**
   * Created in init; the device's smart guid is written into it and its elements are replaced by
   * each dither result.
   */
  ScripPacket scripPacket;


  /**
   * Left empty because ButterKnife.bind in onCreate assigns the view fields.
   */
  @Override
  protected void findViewById() {

  }

  /**
   * Ends a print run. It relies on ditherBitmap being set, which holds because print callbacks
   * only follow a dither. Releasing the bitmap and emptying the elements makes the next tap dither
   * afresh.
   */
  private void clearPrintState() {
    ditherBitmap.recycle();
    ditherBitmap = null;
    printedCopies = 0;
    scripPacket.getScripElements().clear();

  }

  /**
   * On success, replaces the elements with image elements built from the base64 result and starts
   * printing; any other code is shown as its number.
   */
  OnImageToDitherListener ditherListener = new OnImageToDitherListener() {
    @Override
    public void returnResult(String bmpBase64, Bitmap bitmap, int resultCode) {
      if (resultCode == GTXKey.RESULT.COMMON_SUCCESS) {
        scripPacket.setScripElements(PacketFactory.createElements(mContext, GTXKey.PRINT.IMAGE,
                                                             bmpBase64));
        firstElementRemoved = false;
        printScrip();
      } else {
        showShortToast("" + resultCode);
      }
    }
  };





  /**
   * Success moves on to the next copy. A timeout, failure or unknown code ends the run, and only
   * unknown codes are shown to the user.
   */
  OnCodeListener printListener = new OnCodeListener() {
    @Override
    public void returnResult(int code) {
      if (code == GTXKey.RESULT.COMMON_SUCCESS) {
        printNext();
        showShortToast(R.string.print_success);
      } else if (code == GTXKey.RESULT.COMMON_TIME_OUT) {
        clearPrintState();
      } else if (code == GTXKey.RESULT.COMMON_FAIL) {
        clearPrintState();
      } else {
        clearPrintState();
        showShortToast("" + code);
      }
    }
  };



  /**
   * Always picks the first device in the session list. With no devices, the settings row hides and
   * device keeps its previous value, so printScrip sends nothing if it was never set.
   */
  private void updateCurrentDevice() {
    DebugLog.logInfo("update device  ");
    if (UserSession.deviceList == null || UserSession.deviceList.size()==0){
      llPrintSetting.setVisibility(View.GONE);
    }else{
      llPrintSetting.setVisibility(View.VISIBLE);
      device = UserSession.deviceList.get(0);
      scripPacket.setSmartGuid(device.getSmartGuid());
      DebugLog.logInfo(" update currentDevice " + device.getSmartGuid() + "     " + scripPacket.getSmartGuid());

    }

  }


  /**
   * Runs from onCreate after the views are bound; it builds the picture list from the JSON extra
   * and creates an empty print packet for the current user.
   */
  @Override
  protected void init() {
    tvTitle.setText("标签纸预览打印");
    ivPrint.setVisibility(View.VISIBLE);
    loadingDialog = DialogFactory.createLoadingDialog(this);

    Intent intent = getIntent();
    String json = intent.getStringExtra("value");
    if (TextUtils.isEmpty(json)) {
      finish();
    }
    TemporaryPrint temporaryPrint = JsonUtils.jsonStrToObject(json, TemporaryPrint.class);
    adapter = new PicturePreviewAdapter(temporaryPrint);
    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
        LinearLayoutManager.VERTICAL,
        false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    scripPacket = PacketFactory.createPacket(UserSession.getInstance().getCurrentUser(this).getUserId(),
                                          UserSession.getInstance().getCurrentUser(this).getUserId()
    );
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Content view and binding come before init and setListener, because both use the bound view
    // fields.
    setContentView(R.layout.activity_note_preview);
    ButterKnife.bind(this);
    init();
    setListener();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void reLayout() {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the GTX print library together with the screen.
    GTX.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void setListener() {
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // The device is chosen first so that the settings line can show its name and the dither step
    // can read its paper width.
    ivPrint.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        updateCurrentDevice();
        updatePrintParams();
        ditherAndPrint();
      }
    });
  }

  /**
   * Maps printDepth 0, 1 and 2 to the low, middle and high labels; any other value keeps the
   * middle label, which is also the default for printDepth 1.
   */
  private String getDepthText() {
    String densityStr = getResources().getString(R.string.str_deep_middle);
    switch (printDepth) {
      case 0:
        densityStr = getResources().getString(R.string.str_deep_low);
        break;
      case 1:
        densityStr = getResources().getString(R.string.str_deep_middle);
        break;
      case 2:
        densityStr = getResources().getString(R.string.str_deep_high);
        break;
    }
    return densityStr;
  }

  /**
   * 下一张打印
   */
  private void printNext() {
    // For copiesNum 2, the first success gives 1, saves the record and prints again; the second
    // gives 2 and ends the run.
    ++printedCopies;
    // Saves one record per run, at the first confirmed copy, so later copies are not stored again.
    if (printedCopies == 1) {
      UserSession.hasPendingUpdate = false;
      DocumentDao2.saveRecord(device, scripPacket);
    }
    DebugLog.logMessage("nextPrint  currCopiesNumber：" + printedCopies);
    if (printedCopies < copiesNum) {
      printScrip();
    } else {
      clearPrintState();
    }

  }

  /**
   * 打印小纸条
   */
  private void printScrip() {
    // Nothing is sent without elements, which happens before the first dither or after
    // clearPrintState.
    if (this.scripPacket.getScripElements()==null || this.scripPacket.getScripElements().size()==0){
      return;
    }
    // Before the first copy, a packet of two or more elements drops its first element once. Later
    // copies and later taps reuse the shortened list.
    if (printedCopies == 0 && !firstElementRemoved && scripPacket.getScripElements().size() >= 2) {
      scripPacket.getScripElements().remove(0);
      firstElementRemoved = true;
    }
    // A null device means no print and no connect screen.
    if (device != null) {
      if (DeviceUtils.isConnectedDevice(device.getBlueTooth())) {
        GTX.printMixing(printListener, scripPacket.getScripElements(), null);
      } else {
        // An unconnected printer opens the connect screen with the device as JSON, type 2 and
        // request code 11 instead of printing.
        Intent intent = new Intent(this, ConnectDeviceActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("json", device.toJson());
        startActivityForResult(intent, 11);
      }
    }
  }

  private void ditherAndPrint() {
    // Both a dithered bitmap and elements must be present to reuse the last dither result.
    if (ditherBitmap !=null && scripPacket.getScripElements() !=null && !scripPacket.getScripElements().isEmpty()){
      printScrip();
    }else{
      DeviceUtils  deviceUtils = new DeviceUtils();
      int width = deviceUtils.getPaperWidth(device);
      // Dithers only the first picture in the list, decoded as RGB565.
      ditherBitmap = BitmapUtils.decodeFileRgb565(adapter.getData().get(0));

      GTX.doImageToDither(ditherListener, ditherBitmap, loadingDialog, width, false);
    }
  }

  /**
   * Builds a line such as device name、paper name、copies with unit、enhance label and depth label,
   * leaving out the device and paper parts when they are null.
   */
  private void updatePrintParams() {
    StringBuilder sbPrintParams = new StringBuilder();
    if (device != null) {
      sbPrintParams.append(device.getSmartCoreName() + "、");
    }
    if (paper != null) {
      sbPrintParams.append(paper.getName() + "、");
    }
    sbPrintParams.append(copiesNum + getResources().getString(R.string.str_print_num_unit))
        .append("、").append(getResources().getString(R.string.yx_word_enhance_width)).append(getDepthText());
    tvPrintParams.setText(sbPrintParams.toString());
  }

}
