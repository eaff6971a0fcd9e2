/*
 * Lets the user print a party-day slip built from one of four preset texts, which the user picks
 * in a scrolling dialog and then edits. The chosen index lives in the static
 * TemplateAdapter.selectedPosition, which the dialog, selectTemplate, the text watcher and the
 * print branch all read or write. The text watcher lays the edited text out on up to two hint
 * lines and puts the oath in front of it for template 3. The print button captures the slip
 * layout, saves it and opens the preview. When the result for request 24 arrives, the capture is
 * scaled to 384 pixels wide and printed with a JSON record of the template index and the hint
 * lines' text.
 */
package cn.quavero.study.ui.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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

import cn.quavero.study.R;
import cn.quavero.study.adapter.TemplateAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.task.SaveImageTask;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.ListViewUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.PrintManager;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.ui.print.PreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommunistPartyActivity extends BaseActivity {
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private ImageView backView;
    private ImageView pullView;
    private ImageView partyImage;
    private EditText partyEdit;
    private TextView hintText1;
    private TextView hintText2;
    private LinearLayout scripLayout;
    private PrintManager printer;
    private Bitmap cardBitmap;
    /**
     * Map keys for the template index and the printed text in the print data.
     */
    private String keyTemplateNum="templateNum";
    private String keyTemplateDes="templateDes";
    private TextView oathText;
    /**
     * Holds six entries: empty strings at 0 and 5 pad the four preset texts at 1 to 4.
     */
    private ArrayList<String> templateList;
    /**
     * Checked before the template dialog is shown; each dismiss sets it back to true.
     */
    private boolean canShowDialog=true;

    public void showTemplateDialog(){

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_template_selecte, null);


        TextView exitText = (TextView) dialogView.findViewById(R.id.iv_cancel);
        TextView sureText = (TextView) dialogView.findViewById(R.id.iv_sure);
        ListView missListView = (ListView) dialogView.findViewById(R.id.lv_miss);
        // The list is rebuilt only if it is missing or empty.
        if (templateList==null||templateList.size()<1){
            templateList=buildTemplateList(templateList);

        }
        final TemplateAdapter adapter=new TemplateAdapter(context,templateList);
        // The selection from before the dialog opened is kept, so that closing without confirming
        // can restore it.
        final int previousPosition=TemplateAdapter.selectedPosition;
        // A one-element array lets the click listener set the flag while the dismiss listener
        // reads it.
        final boolean[] confirmed={false};
        missListView.setAdapter(adapter);
        missListView.setSmoothScrollbarEnabled(true);
        // The list view is sized to three rows, so the middle row is the one the scroll listener
        // selects.
        ListViewUtils.setHeightByItemCount(missListView, 3);
        final Dialog dialog = DialogUtils.createCustomDialog(this, dialogView, true);
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmed[0]=true;
                // Confirming applies whatever position scrolling last set.
                selectTemplate(TemplateAdapter.selectedPosition);
                dialog.cancel();
            }
        });
        missListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Selects the middle of the three visible rows. With six entries and three
                // visible, firstVisibleItem runs from 0 to 3, so the selection runs from 1 to 4
                // and never lands on a padding entry; for example, a first visible row of 2
                // selects 3.
                TemplateAdapter.selectedPosition =firstVisibleItem+1;
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Cancel, back or a tap outside leaves confirmed false, so the earlier selection
                // is put back.
                if (!confirmed[0]){
                    TemplateAdapter.selectedPosition=previousPosition;
                }
                canShowDialog=true;
            }
        });
        if (canShowDialog){
            dialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no data or are not OK are only logged, for every request code.
        if (data==null||resultCode!= Activity.RESULT_OK){
            Logger.log("data:"+data+"resultCode:"+resultCode);

            return;
        }

        switch (requestCode){
            case 24:
                int userId= data.getIntExtra("userId",0);
                if (printer==null){
                    printer = new PrintManager(context);
                }
                // Nothing is printed unless the print button has captured a bitmap first.
                if (cardBitmap!=null){
                    printer.setUserId(userId);
                    int w=cardBitmap.getWidth();
                    // Scales to 384 pixels wide with integer division. For example, a 768x1024
                    // capture gives 384*1024/768 = 512 rows.
                    int newHight=384*cardBitmap.getHeight()/w;
                    cardBitmap = Bitmap.createScaledBitmap(cardBitmap, 384, newHight, false);
                    Map<String,String> printMap=new HashMap<>();
                    // The index is stored as text, for example "3".
                    printMap.put(keyTemplateNum,""+TemplateAdapter.selectedPosition);
                    // The printed text is both hint lines joined, which is what the slip displays.
                    String boxStr=hintText1.getText().toString()+ hintText2.getText().toString();
                    if (TemplateAdapter.selectedPosition==3){
                        String oath=getString(R.string.the_oath);
                        // For template 3 the oath the watcher put in front is removed.
                        // String.split treats the oath as a regular expression, and parts[1] keeps
                        // the text after its first occurrence, up to any second one. If nothing
                        // follows the oath the result is empty, and text without the oath is kept
                        // whole.
                        String[] parts=boxStr.split(oath);
                        boxStr =parts.length>1 ? parts[1] : (boxStr.contains(oath) ? "" : boxStr);
                    }
                    printMap.put(keyTemplateDes,boxStr);
                    Logger.log("str:"+boxStr);
                    JsonUtils templateData=new TemplateData(3,
                            3,printMap);
                    printer.print(cardBitmap, templateData.toJson());
                }
                break;
            case 30:
                if (data!=null){
                    byte[]state=data.getByteArrayExtra("connect_ble_result");
                    if (state!=null&&state.length>1){
                        byte errCodeByte=state[0];
                    }
                }
                break;
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_party);
        initViews();
        setListeners();
        // Fills the template list so that selectTemplate can index it.
        loadTemplates();
    }

    public void selectTemplate(int templateNum){
        // The position is stored first because setText below fires the text watcher, which reads
        // it to decide whether to add the oath.
        TemplateAdapter.selectedPosition =templateNum;
        String templateStr=templateList.get(templateNum);
        // The empty padding entries at 0 and 5 leave the slip unchanged, although the position has
        // already been stored.
        if (templateStr!=null&&"".equals(templateStr)){
            return;
        }

        // Setting the text runs the watcher, which refills both hint lines; each case below then
        // sets hintText1 again.
        partyEdit.setText(templateStr);
        partyEdit.setHint("");
        switch (TemplateAdapter.selectedPosition){
            case 1:
                oathText.setVisibility(View.GONE);
                partyImage.setImageResource(R.drawable.pic_party_01);
                hintText1.setText(R.string.party_happy1);
                break;
            case 2:
                oathText.setVisibility(View.GONE);
                partyImage.setImageResource(R.drawable.pic_party_02);
                hintText1.setText(getResources().getString(R.string.party_happy2));
                break;
            case 3:
                partyImage.setImageResource(R.drawable.pic_party_03);
                oathText.setVisibility(View.VISIBLE);
                // Template 3 replaces the preset text in the field with the gugu string, and
                // hintText1 shows the oath followed by it.
                partyEdit.setText(R.string.gugu);
                hintText1.setText(getResources().getString(R.string.the_oath)
                        +getResources().getString(R.string.gugu));
                break;
            case 4:
                oathText.setVisibility(View.GONE);
                partyImage.setImageResource(R.drawable.pic_party_04);
                hintText1.setText(R.string.party_happy4);

                break;
        }
        // The cursor goes to the length of the trimmed text.
        partyEdit.setSelection(partyEdit.getText().toString().trim().length());
    }

    protected void initViews() {
        leftText=(TextView)findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backView = (ImageView) findViewById(R.id.iv_back);
        titleText.setText(getString(R.string.party_day));
        leftText.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.print));
        pullView=(ImageView) findViewById(R.id.iv_pull);
        partyImage=(ImageView)findViewById(R.id.iv_party);
        partyEdit=(EditText)findViewById(R.id.edt_party);
        scripLayout=(LinearLayout)findViewById(R.id.layout_scrip);
        hintText1=(TextView) findViewById(R.id.tv_party_hint1);
        hintText2=(TextView) findViewById(R.id.tv_party_hint2);
        oathText=(TextView) findViewById(R.id.tv_the_oath);
    }


    protected void loadTemplates(){
        // On a fresh activity templateList is still null, so this creates the list.
        templateList=buildTemplateList(templateList);
    }



    protected void setListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunistPartyActivity.this.finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // The manager made here is reused when the request 24 result arrives.
                printer=new PrintManager(context);
                // Captures the slip layout into cardBitmap, which the request 24 branch scales and
                // prints.
                cardBitmap=printer.captureView(scripLayout,CommunistPartyActivity.this);
                // Saves to the same printImage.jpg path the card template uses.
                SaveImageTask task=new SaveImageTask(cardBitmap, FileUtils.getDirectory(StoragePaths.IMAGE_DIR) + "printImage.jpg", DialogUtils.createLoadingDialog(context));

                task.execute();
                task.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
                    @Override
                    public void onTaskReturn(Uri uri) {
                        if (uri!=null){
                            Intent intent = new Intent(CommunistPartyActivity.this,PreviewActivity.class);
                            intent.putExtra("type",1);
                            startActivity(intent);
                        }
                    }
                });
                Analytics.onEvent(CommunistPartyActivity.this,"TemplateStore3","PrintTemplate","打印模板");
            }
        });
        pullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTemplateDialog();
            }
        });
        partyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For template 3 the oath goes in front of the typed text before the text is
                // measured and laid out.
                if (TemplateAdapter.selectedPosition ==3){
                    s=getString(R.string.the_oath)+s;
                }
                Logger.log(TemplateAdapter.selectedPosition +"edtMiss:" + s);
                // Under 14 characters, all of the text goes on hintText1 and the second line is
                // hidden. From 14 to 24, the first 13 go on line one and the rest on line two. At
                // 25 or more an error is shown and line two holds only characters 13 to 24; for
                // example, 30 characters show 13 and 12, dropping the last 5 from the slip while
                // the field keeps them.
                if (s.length()<14){
                    hintText2.setText("");
                    hintText2.setVisibility(View.GONE);
                    hintText1.setVisibility(View.VISIBLE);
                    hintText1.setText(s);

                    if (s.length()==0){
                        partyEdit.setHint("");
                    }
                }else {
                    if (s.length()<25){
                        String str=s.toString();
                        hintText1.setVisibility(View.VISIBLE);
                        hintText1.setText(str.substring(0,13));
                        hintText2.setVisibility(View.VISIBLE);
                        hintText2.setText(str.substring(13, s.length()));
                    }else {
                        onError(getString(R.string.max_word));
                        String str=s.toString();
                        hintText1.setVisibility(View.VISIBLE);
                        hintText1.setText(str.substring(0,13));
                        hintText2.setVisibility(View.VISIBLE);
                        hintText2.setText(str.substring(13, 25));
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Fills the given list with the six entries, creating it when null. A list with more than one
     * entry is cleared first so the entries are not added twice.
     */
    public ArrayList<String> buildTemplateList(ArrayList<String> list){
        if (list==null){
            list=new ArrayList<String>();
        }
        if (list.size()>1){
            list.clear();
        }
        list.add("");
        list.add(getString(R.string.party_happy1));
        list.add(getString(R.string.party_happy2));
        list.add(getString(R.string.party_happy3));
        list.add(getString(R.string.party_happy4));
        list.add("");
        return list;
    }



}
