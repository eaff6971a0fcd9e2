/*
 * Lets the user pick one of five face templates, put a keyword and a description on it, and print
 * the result. onCreate binds the views, wires the listeners and selects face 1, then restores a
 * saved template when launched from HistoryActivity. The static TemplateHintAdapter.selectedIndex
 * holds the current face; selectFace, the picker dialog and the save step all read or write it.
 * selectFace swaps the drawable and calls updateTextList, which writes the keyword into eleven
 * labels and moves some of them per face. Printing captures the layout to previewBitmap and opens
 * the preview; an OK result for request 24 then saves that bitmap with the field values as JSON.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import cn.quavero.XGWangYi.task.ImageSaveTask.OnTaskReturnListener;
import cn.quavero.XGWangYi.ui.print.HistoryActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.BitmapSaver;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.ListViewUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FaceTemplateActivity extends BaseActivity {
	private TextView leftText;
	private TextView titleText;
	private TextView rightText;
	private ImageView backButton;
	/**
	 * Holds tv1 to tv11 in that order, so index 0 is tv1; updateTextList and resetTextLayout reach
	 * labels by these positions.
	 */
	ArrayList<TextView> faceTextViews;
	private ImageView pullButton;
	private ImageView templateImage;
	private EditText describeEdit;
	private EditText keyWordEdit;
	private TextView hintText1;
	private TextView hintText2;
	private LinearLayout scripLayout;
	private BitmapSaver bitmapSaver;
	/**
	 * Set by printTemplate and saved later in onActivityResult, so the save step depends on a
	 * print having run first.
	 */
	private Bitmap previewBitmap;
	private Context context;
	/**
	 * Gates dialog.show() in showTemplateDialog; the dismiss listener sets it back to true.
	 */
	private boolean canShowDialog = true;
	private ArrayList<String> faceLabels;
	private ArrayList<String> faceDescribes;
	/**
	 * Runs the delayed print on the main thread; onDestroy clears its queue.
	 */
	private Handler handler = new Handler();
	@Override
	protected void init()
	{
		// Both lists use the seven-slot layout, so faceDescribes.get(index) in selectFace works
		// for index 0 to 6.
		faceLabels = getFaceLabels();
		faceDescribes = loadDescribes(faceDescribes);
		String fromActivity = getIntent().getStringExtra("fromActivity");
		// Restores keyword, description and face from the JSON map that onActivityResult writes
		// under the same three keys.
		if(fromActivity!=null&&HistoryActivity.class.getSimpleName().equals(fromActivity)){
			String json = getIntent().getStringExtra("template_history");
			TemplateData data = JsonUtils.jsonStrToObject(json, TemplateData.class);
			Map<String,String> dataMap = data.getDataMap();
			// templateNum must be a number from 0 to 6 as text, or parseInt or the list lookup in
			// selectFace throws.
			selectFace(Integer.parseInt(dataMap.get("templateNum")));
			// Listeners are already set, so this setText fires the keyword watcher, which calls
			// selectFace again and redraws the labels with the restored keyword.
			keyWordEdit.setText(dataMap.get("faceWord"));
			describeEdit.setText(dataMap.get("describe"));
		}
	}
	@Override
	protected void findViewById()
	{
		leftText = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_left);
		titleText = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_title);
		rightText = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_right);
		backButton = (ImageView) findViewById(R.id.back);
		pullButton = (ImageView) findViewById(R.id.iv_pull);
		titleText.setText(getString(R.string.funny5_template));
		leftText.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		rightText.setText(getString(R.string.print));
		describeEdit = (EditText)findViewById(R.id.edt_describe);
		keyWordEdit = (EditText)findViewById(R.id.edt_key_word);
		hintText1 = (TextView)findViewById(R.id.tv_face_hint1);
		hintText2 = (TextView)findViewById(R.id.tv_face_hint2);
		scripLayout = (LinearLayout)findViewById(R.id.layout_scrip);
		templateImage = (ImageView)findViewById(R.id.iv_template);
		RelativeLayout faceAll = (RelativeLayout)findViewById(R.id.layout);
		TextView faceText1 = (TextView)findViewById(R.id.tv1);
		TextView faceText2 = (TextView)findViewById(R.id.tv2);
		TextView faceText3 = (TextView)findViewById(R.id.tv3);
		TextView faceText4 = (TextView)findViewById(R.id.tv4);
		TextView faceText5 = (TextView)findViewById(R.id.tv5);
		TextView faceText6 = (TextView)findViewById(R.id.tv6);
		TextView faceText7 = (TextView)findViewById(R.id.tv7);
		TextView faceText8 = (TextView)findViewById(R.id.tv8);
		TextView faceText9 = (TextView)findViewById(R.id.tv9);
		TextView faceText10 = (TextView)findViewById(R.id.tv10);
		TextView faceText11 = (TextView)findViewById(R.id.tv11);
		faceTextViews = new ArrayList<TextView>();
		faceTextViews.add(faceText1);
		faceTextViews.add(faceText2);
		faceTextViews.add(faceText3);
		faceTextViews.add(faceText4);
		faceTextViews.add(faceText5);
		faceTextViews.add(faceText6);
		faceTextViews.add(faceText7);
		faceTextViews.add(faceText8);
		faceTextViews.add(faceText9);
		faceTextViews.add(faceText10);
		faceTextViews.add(faceText11);
		// Draws face 1 with its default label before any listener or selection exists.
		updateTextList(1, "");
	}
	@Override
	protected void reLayout()
	{
	}
	@Override
	protected void setListener()
	{
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CommonUtils.hideActivityKeyboard(FaceTemplateActivity.this);
				finish();
			}
		});
		
		rightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmapSaver = new BitmapSaver(context);
				CommonUtils.hideActivityKeyboard(FaceTemplateActivity.this);
				// The keyboard is hidden even when a double click is ignored.
				if (CommonUtils.isDoubleClick()) {
					return;
				}
				// printTemplate runs 200 ms later; onDestroy removes the pending runnable so it
				// cannot run after the activity is gone.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						printTemplate();
					}
				}, 200);
			}
		});
		describeEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(s.length()==20){
					showLongToast(R.string.max_word);
					s = s.subSequence(0, 20);
				}
				// Clearing the hint once the text is emptied means the face's default description
				// no longer shows, and the save step then stores an empty description.
				if(s.length()==0){
					describeEdit.setHint("");
				}
				// Text over 13 characters wraps onto the second line: 18 characters put 13 in
				// hintText1 and the remaining 5 in hintText2, which is made visible.
				if(s.length()>13){
					hintText1.setText(s.subSequence(0, 13));
					hintText2.setText(s.subSequence(13, s.length()));
					hintText2.setVisibility(View.VISIBLE);
				}else{
					hintText1.setText(s);
					hintText2.setText("");
					hintText2.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{	
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		keyWordEdit.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(s.length()==2){
					showLongToast(R.string.max_word);
					s = s.subSequence(0, 2);
				}
				// Re-runs selectFace with the current face so all eleven labels show the new
				// keyword, or the face's default label when the field is empty.
				selectFace(TemplateHintAdapter.selectedIndex);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		pullButton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View pullButton)
			{
				showTemplateDialog();
			}
		});
	}
	/**
	 * Fills the given list, or a new one when null, and returns it with seven entries; only the
	 * returned list is kept by the caller.
	 */
	public ArrayList<String> loadDescribes(ArrayList<String> faceDescribes){
		if(faceDescribes==null){
			faceDescribes = new ArrayList<String>();
		}
		// A list holding more than one entry is cleared first, so repeat calls refill it to seven
		// instead of growing it.
		if(faceDescribes.size()>1){
			faceDescribes.clear();
		}
		// Blank entries at 0 and 6 keep the five faces at indices 1 to 5. These are the numbers
		// used by selectedIndex and by the switches in selectFace and updateTextList.
		faceDescribes.add("");
		faceDescribes.add(getString(R.string.face1_describe));
		faceDescribes.add(getString(R.string.face2_describe));
		faceDescribes.add(getString(R.string.face3_describe));
		faceDescribes.add(getString(R.string.face4_describe));
		faceDescribes.add(getString(R.string.face5_describe));
		faceDescribes.add("");
		return faceDescribes;
	}
	/**
	 * Builds the label list in the same seven-slot layout as the descriptions, writing straight
	 * into the faceLabels field and returning it.
	 */
	public ArrayList<String> getFaceLabels(){
		if(faceLabels==null){
			faceLabels = new ArrayList<String>();
		}
		if(faceLabels.size()>1){
			faceLabels.clear();
		}
		faceLabels.add("");
		faceLabels.add(getString(R.string.face1));
		faceLabels.add(getString(R.string.face2));
		faceLabels.add(getString(R.string.face3));
		faceLabels.add(getString(R.string.face4));
		faceLabels.add(getString(R.string.face5));
		faceLabels.add("");
		return faceLabels;
	}
	/**
	 * Makes index the current face, shows its default description if none is typed, then loads its
	 * drawable and redraws the labels.
	 */
	public void selectFace(int index){
		// Face 1's drawable stays as the fallback, so an index outside 1 to 5 shows face 1 and
		// leaves the labels as they were.
		int resourceId = R.drawable.face1;
		TemplateHintAdapter.selectedIndex = index;
		String describe = describeEdit.getText().toString();
		// An empty description shows the face's default as hint and on hintText1; typed text is
		// set again, which re-runs the description watcher and refreshes both hint lines.
		if("".equals(describe)){
			describe = faceDescribes.get(index);
			describeEdit.setHint(describe);
			hintText1.setText(describe);
		}else{
			describeEdit.setText(describe);
			describeEdit.setHint("");
		}
		switch (TemplateHintAdapter.selectedIndex)
		{
			case 1:
				resourceId = R.drawable.face1;
				updateTextList(1,keyWordEdit.getText().toString());
				break;
			case 2:
				resourceId = R.drawable.face2;
				updateTextList(2,keyWordEdit.getText().toString());
				break;
			case 3:
				resourceId = R.drawable.face3;
				updateTextList(3,keyWordEdit.getText().toString());
				break;
			case 4:
				resourceId = R.drawable.face4;
				updateTextList(4,keyWordEdit.getText().toString());
				break;
			case 5:
				resourceId = R.drawable.face5;
				updateTextList(5,keyWordEdit.getText().toString());
				break;
		}
		Glide.with(this)
				.load(resourceId)
				.into(templateImage);
	}
	/**
	 * Shows a bottom picker listing the face descriptions; scrolling moves the selection and only
	 * the confirm button applies it through selectFace.
	 */
	public void showTemplateDialog(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogContentView = inflater.inflate(R.layout.dialog_template_selecte, null);
		TextView ivCancel = (TextView) dialogContentView.findViewById(R.id.iv_cancel);
		TextView ivSure = (TextView) dialogContentView.findViewById(R.id.iv_sure);
		ListView listView = (ListView) dialogContentView.findViewById(R.id.lv_miss);
		// Kept so cancelling can undo the selection changes made while scrolling.
		final int previousIndex = TemplateHintAdapter.selectedIndex;
		final TemplateHintAdapter adapter = new TemplateHintAdapter(context,faceDescribes);
		listView.setAdapter(adapter);
		listView.setSmoothScrollbarEnabled(true);
		ListViewUtils.setColumns(listView, 3);
		final Dialog dialog =  DialogFactory.createBottomDialog(FaceTemplateActivity.this, dialogContentView, true);
		ivCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
		ivSure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectFace(TemplateHintAdapter.selectedIndex);
				dialog.dismiss();
			}
		});
		// Cancel, including the cancel button, restores previousIndex; the confirm button calls
		// dismiss, which skips this listener, so its selection stays.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				TemplateHintAdapter.selectedIndex = previousIndex;
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// The row after the top visible one counts as selected: with row 0, the blank
				// entry, at the top, face 1 is selected.
				TemplateHintAdapter.selectedIndex=firstVisibleItem+1;
				adapter.notifyDataSetChanged();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				canShowDialog = true;
			}
		});
		if(canShowDialog){
			dialog.show();
		}
	}
	/**
	 * Sets every label to keyWord, or to the face's default label and keyword hint when keyWord is
	 * empty, then moves or hides labels for faces 2 and 3.
	 */
	public void updateTextList(int face,String keyWord){
		DebugLog.logMessage("updateTextList()keyWord:"+keyWord);
		switch (face)
		{
			case 1:
				// setAllTexts resets the layout first, so each case must call it before its own
				// changes or they would be undone.
				if(keyWord.equals("")){
					keyWord = getString(R.string.face1);
					setAllTexts(keyWord);
					keyWordEdit.setHint(R.string.face1);
				}else{
					setAllTexts(keyWord);
				}
				break;
			case 2:
				if(keyWord.equals("")){
					keyWord = getString(R.string.face2);
					setAllTexts(keyWord);
					keyWordEdit.setHint(R.string.face2);
				}else{
					setAllTexts(keyWord);
				}
				// Face 2 moves labels 0, 2 and 5; label 0, for example, goes from the default
				// 80,20 dp to 90,20 dp.
				RelativeLayout.LayoutParams face2Params0 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				face2Params0.setMargins(DensityUtils.dpToPx(context, 90), DensityUtils.dpToPx(context, 20), 0, 0);
				faceTextViews.get(0).setLayoutParams(face2Params0);

				RelativeLayout.LayoutParams face2Params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				face2Params2.setMargins(DensityUtils.dpToPx(context, 70), DensityUtils.dpToPx(context, 40), 0, 0);
				faceTextViews.get(2).setLayoutParams(face2Params2);

				RelativeLayout.LayoutParams face2Params5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				face2Params5.setMargins(DensityUtils.dpToPx(context, 60),DensityUtils.dpToPx(context, 80), 0, 0);
				faceTextViews.get(5).setLayoutParams(face2Params5);
				break;
			case 3:
				if(keyWord.equals("")){
					keyWord = getString(R.string.face3);
					setAllTexts(keyWord);
					keyWordEdit.setHint(R.string.face3);
				}else{
					setAllTexts(keyWord);
				}
				// Face 3 hides labels 0 to 4 and 7, leaving five visible, then moves 5, 9 and 10.
				faceTextViews.get(0).setVisibility(View.GONE);
				faceTextViews.get(1).setVisibility(View.GONE);
				faceTextViews.get(2).setVisibility(View.GONE);
				faceTextViews.get(3).setVisibility(View.GONE);
				faceTextViews.get(4).setVisibility(View.GONE);
				faceTextViews.get(7).setVisibility(View.GONE);
				RelativeLayout.LayoutParams face3Params5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				face3Params5.setMargins(DensityUtils.dpToPx(context, 70), DensityUtils.dpToPx(context, 80), 0, 0);
				faceTextViews.get(5).setLayoutParams(face3Params5);


				// Label 9 grows from the default 14 to 21 and drops from 116 to 125 dp from the
				// top.
				faceTextViews.get(9).setTextSize(21);
				RelativeLayout.LayoutParams face3Params9 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				face3Params9.setMargins(DensityUtils.dpToPx(context, 105),DensityUtils.dpToPx(context, 125), 0, 0);
				faceTextViews.get(9).setLayoutParams(face3Params9);


				RelativeLayout.LayoutParams face3Params10 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				face3Params10.setMargins(DensityUtils.dpToPx(context, 140),DensityUtils.dpToPx(context, 108), 0, 0);
				faceTextViews.get(10).setLayoutParams(face3Params10);
				break;
			case 4:
				if(keyWord.equals("")){
					keyWord = getString(R.string.face4);
					setAllTexts(keyWord);
					keyWordEdit.setHint(R.string.face4);
				}else{
					setAllTexts(keyWord);
				}
				break;
			case 5:
				if(keyWord.equals("")){
					keyWord = getString(R.string.face5);
					setAllTexts(keyWord);
					keyWordEdit.setHint(R.string.face5);
				}else{
					setAllTexts(keyWord);
				}
				break;
		}
		
	}

	/**
	 * 接收Activity返回结果并处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK, including a cancelled screen, is ignored for every
		// request code.
		if (RESULT_OK != resultCode) {
			return;
		}

		switch (requestCode) {
			// Result of a print: records the user id with the saver, then saves previewBitmap
			// together with the current template as JSON.
			case 24:
				int userId = data.getIntExtra("userId", 0);

				// Created here too because the activity may return a result without the print
				// button having created a saver.
				if (bitmapSaver == null) {
					bitmapSaver = new BitmapSaver(context);
				}
				bitmapSaver.reservedHook(userId);
				Map<String,String> data1 = new HashMap<String,String>();
				data1.put("faceWord", keyWordEdit.getText().toString());
				// Stores the typed description, else the default shown as hint, else an empty
				// string.
				if("".equals(describeEdit.getText().toString())){
					if("".equals(describeEdit.getHint().toString())){
						data1.put("describe","");
					}else{
						data1.put("describe",describeEdit.getHint().toString());
					}
				}else{
					data1.put("describe",describeEdit.getText().toString());
				}
				// Stored as text, which init later reads back with Integer.parseInt.
				data1.put("templateNum",""+TemplateHintAdapter.selectedIndex);
				TemplateData  jsonData = new TemplateData(1, 4, data1);
				bitmapSaver.saveBitmapAsync(previewBitmap,jsonData.toJson());
				break;
			case 30:
				if (null == data) {
					return;
				}
				byte[] connectBleResult = data.getByteArrayExtra("connect_ble_result");

				// A byte array of fewer than two bytes is ignored; only its first byte is read.
				if (null == connectBleResult || connectBleResult.length <= 1) {
					return;
				}

				byte connectState = connectBleResult[0];

				break;

		}


	}

	/**
	 * Captures scripLayout into previewBitmap, writes it as printImage in the image directory
	 * behind a loading dialog, and opens PreviewActivity once a non-null Uri comes back.
	 */
	public void printTemplate(){
		
		previewBitmap = BitmapUtils.captureTargetView(getWindow().getDecorView(),scripLayout,false);
		
		ImageSaveTask task = new ImageSaveTask(previewBitmap, FileUtils.getStorageDir(StoragePaths.imageDir)+"printImage",
				DialogFactory.createLoadingDialog(mContext));
		task.execute();
		task.setOnTaskReturnListener(new OnTaskReturnListener()
		{
			@Override
			public void onTaskReturn(Uri uri)
			{
				// A null Uri opens nothing, so the preview only opens after the image has been
				// written.
				if(uri!=null){
					Intent intent = new Intent(FaceTemplateActivity.this,PreviewActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			}
		});
		// Records a TemplateStore3 property each time a print is started, whether or not the save
		// works.
		PropertiesUtil.saveProperty(FaceTemplateActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");
	}
	/**
	 * Restores default size and margins for labels 0, 2, 5, 9 and 10, the only labels faces 2 and
	 * 3 change, so switching faces starts from the same layout.
	 */
	public void resetTextLayout(){
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params0.setMargins(DensityUtils.dpToPx(context, 80), DensityUtils.dpToPx(context, 20), 0, 0);
		faceTextViews.get(0).setLayoutParams(params0);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params2.setMargins(DensityUtils.dpToPx(context, 55), DensityUtils.dpToPx(context, 40), 0, 0);
		faceTextViews.get(2).setLayoutParams(params2);

		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params5.setMargins(DensityUtils.dpToPx(context, 50),DensityUtils.dpToPx(context, 70), 0, 0);
		faceTextViews.get(5).setLayoutParams(params5);


		faceTextViews.get(9).setTextSize(14);
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params9.setMargins(DensityUtils.dpToPx(context, 105),DensityUtils.dpToPx(context, 116), 0, 0);
		faceTextViews.get(9).setLayoutParams(params9);


		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params10.setMargins(DensityUtils.dpToPx(context, 153),DensityUtils.dpToPx(context, 112), 0, 0);
		faceTextViews.get(10).setLayoutParams(params10);
	}
	/**
	 * Besides setting the text, makes all eleven labels visible again, undoing the labels face 3
	 * hides.
	 */
	public void setAllTexts(String text){
		resetTextLayout();
		for(int i=0;i<faceTextViews.size();i++){
			faceTextViews.get(i).setText(text);
			faceTextViews.get(i).setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_face);
		// Must be set before findViewById(), which runs updateTextList and so resetTextLayout,
		// where context feeds every dpToPx call.
		context = this;
		findViewById();
		setListener();
		// The index is static and outlives this activity, so it is reset to face 1 before init may
		// restore a saved face.
		TemplateHintAdapter.selectedIndex = 1;
		init();
		selectFace(TemplateHintAdapter.selectedIndex);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
}
