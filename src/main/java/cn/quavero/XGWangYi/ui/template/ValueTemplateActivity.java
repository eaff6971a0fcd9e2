/*
 * Provides a screen where the user types a goods name and a value, picks one of four picture
 * templates, and prints an image of the template area. onCreate binds the views, attaches
 * listeners and then calls init, which refills the fields from a history entry or shows template
 * 1. The print button captures rlTemplate into printBitmap a moment later, saves it with
 * ImageSaveTask and opens PreviewActivity. A result with request code 24 scales that same
 * printBitmap and stores it with JSON holding the template number, goods and value. The chooser
 * dialog and the confirm step share TemplateHintAdapter's static selectedIndex.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.TemplateHintAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.TemplateData;
import cn.quavero.XGWangYi.task.ImageSaveTask;
import cn.quavero.XGWangYi.ui.print.HistoryActivity;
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

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueTemplateActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvTitle, tvRight, tvLeft, tvValueGoods, tvValueNumber;
	EditText edtValueGoods, edtValueNumber, edtValueTemplate;
	private ImageView  ivTemplate;
	RelativeLayout rlTemplate;
	LinearLayout llEdt;
	BitmapSaver bitmapSaver;
	Bitmap printBitmap;
	/**
	 * Holds a value from 1 to 4 and is set only by updateTemplatePic, so the saved JSON always
	 * matches the picture on screen.
	 */
	private int currentTemplateNum = 1;


	@Override
	protected void findViewById() {
		tvLeft = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_left);
		tvTitle = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_title);
		tvRight = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_right);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle.setText(getString(R.string.how_much_value));
		tvLeft.setVisibility(View.GONE);
		ivBack.setVisibility(View.VISIBLE);
		tvRight.setText(getString(R.string.print));
		tvValueGoods = (TextView) findViewById(R.id.tv_value_goods);
		tvValueNumber = (TextView) findViewById(R.id.tv_value_number);
		ImageView ivPull = (ImageView) findViewById(R.id.iv_pull);
		edtValueGoods = (EditText) findViewById(R.id.edt_value_goods);
		edtValueNumber = (EditText) findViewById(R.id.edt_value_number);
		edtValueTemplate = (EditText) findViewById(R.id.edt_value_template);
		ivTemplate = (ImageView) findViewById(R.id.iv_value_template);
		rlTemplate = (RelativeLayout) findViewById(R.id.rl_template);
		llEdt = (LinearLayout) findViewById(R.id.ll_edt);

	}

	/**
	 * Maps 2, 3 and 4 to their drawables and anything else to value1 with number 1, so 0, 5 or a
	 * negative number all give template 1.
	 */
	public void updateTemplatePic(int templateNum) {
		DebugLog.logInfo("updataTemplatePic  " + templateNum);
		int res = R.drawable.value1;
		switch (templateNum) {
			case 4:
				res = R.drawable.value4;
				break;
			case 3:
				res = R.drawable.value3;
				break;
			case 2:
				res = R.drawable.value2;
				break;
			default:
				break;
		}
		currentTemplateNum = (templateNum >= 2 && templateNum <= 4) ? templateNum : 1;
		// Glide loads the drawable resource id into ivTemplate asynchronously.
		Glide.with(this).load(Integer.valueOf(res)).into(ivTemplate);

	}

	@Override
	protected void init() {
		String cls = getIntent().getStringExtra("fromActivity");
		// Restores a history entry only when the fromActivity extra equals HistoryActivity's
		// simple name. Otherwise the screen starts on template 1.
		if(cls!=null && HistoryActivity.class.getSimpleName().equals(cls)){
			TemplateData templateData = JsonUtils.jsonStrToObject(getIntent().getStringExtra("template_history"),TemplateData.class);
			Map<String,String> map = templateData.getDataMap();
			tvValueGoods.setText(map.get("goods"));
			// setListener has already run, so this setText also fires the TextWatcher, which
			// copies the same text into the preview view.
			edtValueGoods.setText(map.get("goods"));
			tvValueNumber.setText(map.get("value"));
			edtValueNumber.setText(map.get("value"));
			// A missing or non-numeric templateNum entry makes Integer.parseInt throw
			// NumberFormatException.
			int templateNum = Integer.parseInt(map.get("templateNum"));
			edtValueTemplate.setText(getString(R.string.template_word)+templateNum);
			updateTemplatePic(templateNum);
		}else{
			updateTemplatePic(1);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// printBitmap must already hold a capture from the print button, since this branch
			// reads its size without a null check.
			if (requestCode == 24) {
				int userId = data.getIntExtra("userId", 0);
				if (bitmapSaver == null) {
					bitmapSaver = new BitmapSaver(mContext);
				}
				bitmapSaver.reservedHook(userId);
				int w = printBitmap.getWidth();
				int h = printBitmap.getHeight();
				// Scales to a width of 576 while keeping the aspect ratio, with integer division
				// truncating. For example, 720x480 becomes 576 x (480*576/720) = 576x384.
				int targetHeight = h * 576 / w;
				printBitmap = Bitmap.createScaledBitmap(printBitmap, 576, targetHeight, false);
				Map<String, String> dataMap = new HashMap<>();
				// The saved template number is the one whose picture is currently shown.
				dataMap.put("templateNum",currentTemplateNum + "");
				dataMap.put("goods",tvValueGoods.getText().toString());
				dataMap.put("value",tvValueNumber.getText().toString());
				TemplateData templateData = new TemplateData(1,0,dataMap);
				// The bitmap is saved together with the JSON form of the template data, so the
				// entry can later be reopened through init.
				bitmapSaver.saveBitmapAsync(printBitmap,templateData.toJson());
			}
			// 连接蓝牙打印设备
			if (requestCode == 30) {
				byte[] connectResult = data.getByteArrayExtra("connect_ble_result");
				if (connectResult != null && connectResult.length > 1) {
					byte isSuccess = connectResult[0];
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the layout must be set before views are looked up, and listeners must
		// be attached before init fills the fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_value);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void reLayout() {

	}

	/**
	 * Schedules the delayed capture. onDestroy clears its queue so a pending capture does not run
	 * after the activity is gone.
	 */
	private Handler handler = new Handler();

	@Override
	protected void setListener() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.getAccountName(ValueTemplateActivity.this);
				finish();
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new saver replaces any earlier one on each press. onActivityResult creates one
				// only when none exists yet.
				bitmapSaver = new BitmapSaver(mContext);
				if (!CommonUtils.isDoubleClick()) {

					// The capture runs 200 ms later on the main thread, and only when the press is
					// not treated as a double click.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							printBitmap = BitmapUtils.captureTargetView(
									getWindow().getDecorView(), rlTemplate,
									false);
							// Writes the capture to the image directory as printImage while a
							// loading dialog is shown. The listener opens the preview only when a
							// non-null Uri comes back.
							ImageSaveTask saveTask = new ImageSaveTask(
									printBitmap, FileUtils
									.getStorageDir(StoragePaths.IMAGE_DIR)
									+ "printImage", DialogFactory
									.createLoadingDialog(mContext));
							saveTask.execute();
							saveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
								@Override
								public void onTaskReturn(Uri path) {
									if (path != null) {
										Intent intent = new Intent (
												ValueTemplateActivity.this,
												PreviewActivity.class);
										intent.putExtra("type", 1);
										startActivity(intent);
									}
								}
							});
							PropertiesUtil.saveProperty(ValueTemplateActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");

						}
					}, 200);
				}
			}
		});
		llEdt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTemplateDialog();
			}
		});

		edtValueGoods.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change copies the text into the preview TextView. Reaching exactly 5
				// characters shows the max_word toast, and emptying the field clears its hint.
				if (s.length() == 5) {
					showLongToast(R.string.max_word);
					s = s.subSequence(0, 5);
				}
				if (s.length() == 0) {
					edtValueGoods.setHint("");
				}

				tvValueGoods.setText(s);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edtValueNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Works the same way as the goods watcher, but feeds tvValueNumber.
				if (s.length() == 5) {
					showLongToast(R.string.max_word);
					s = s.subSequence(0, 5);
				}
				if (s.length() == 0) {
					edtValueNumber.setHint("");
				}

				tvValueNumber.setText(s);

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private boolean dialogEnabled = true;

	/**
	 * The list pads the four template names with a blank row at each end, so indices 1 to 4 line
	 * up with template numbers. Only three rows are visible at a time.
	 */
	public void showTemplateDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_template_selecte,
				null);
		TextView ivCancel = (TextView) layout.findViewById(R.id.iv_cancel);
		TextView ivSure = (TextView) layout.findViewById(R.id.iv_sure);
		ListView lvMiss = (ListView) layout.findViewById(R.id.lv_miss);
		final List<String> list = new ArrayList<>();
		list.add("");

		String template1 = getString(R.string.template1);
		String template2 = getString(R.string.template2);
		String template3 = getString(R.string.template3);
		String template4 = getString(R.string.template4);
		list.add(template1);
		list.add(template2);
		list.add(template3);
		list.add(template4);
		list.add("");
		final TemplateHintAdapter adapter = new TemplateHintAdapter(mContext, list);
		lvMiss.setAdapter(adapter);
		lvMiss.setSmoothScrollbarEnabled(true);
		ListViewUtils.setVisibleItemCount(lvMiss, 3);
		final Dialog dialog = DialogFactory.createBottomDialog(ValueTemplateActivity.this, layout, true);
		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		ivSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The blank padding rows at index 0 and 5 make the confirm button return without
				// closing the dialog.
				String template = list.get(TemplateHintAdapter.selectedIndex);
				if (template != null && "".equals(template)) {
					return;
				}

				edtValueTemplate.setText(template);
				// The list index doubles as the template number. For example, index 3 shows
				// template3 and calls updateTemplatePic(3).
				updateTemplatePic(TemplateHintAdapter.selectedIndex);
				dialog.cancel();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialogEnabled = true;
			}
		});
		lvMiss.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The selection is the middle of the three visible rows. For example,
				// firstVisibleItem 2 gives selectedIndex 3, and the adapter is refreshed so it can
				// redraw the highlight.
				int selectedIndex = firstVisibleItem + 1;
				TemplateHintAdapter.selectedIndex = selectedIndex;
				adapter.notifyDataSetChanged();
			}
		});
		// The dialog is shown only while dialogEnabled is true, and every dismissal sets it back
		// to true.
		if (dialogEnabled) {
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending runnable and message, including an unfinished delayed
		// capture.
		handler.removeCallbacksAndMessages(null);
	}
}
