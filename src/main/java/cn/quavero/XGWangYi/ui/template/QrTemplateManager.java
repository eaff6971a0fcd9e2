/*
 * Loads a list of QR information templates from a JSON raw resource and keeps it behind a lazily
 * created single instance. The constructor reads the resource at once, so getQrList returns parsed
 * data from the first getInstance call on. A later loadQrList call re-reads the resource with the
 * stored context and replaces the list.
 */
package cn.quavero.XGWangYi.ui.template;

import android.content.Context;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.QrList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 二维码信息模板数据
 */

public class QrTemplateManager {

    Context context;
    private QrList qrList;
    private static QrTemplateManager instance;

    protected QrTemplateManager(Context context) {
        this.context = context;
        loadQrList();
    }

    public QrList getQrList() {
        return qrList;
    }

    public void loadQrList() {
        // The resource is chosen by the locale's country code, not its language: only country TW
        // gets its own file, and every other country gets the default one.
        String language = context.getResources().getConfiguration().locale.getCountry();
        InputStream is;

        if (language.equals("TW")) {
            is = context.getResources().openRawResource(R.raw.qr_template_tw);
        } else {
            is = context.getResources().openRawResource(R.raw.qr_template);
        }
        String json = readStream(is);
        qrList = QrList.jsonStrToObj(json);
    }

    public static QrTemplateManager getInstance(Context context) {
        // The context from the first call is stored and used for every later reload.
        if (instance == null) {
            instance = new QrTemplateManager(context);
        }
        return instance;
    }

    public static String readStream(InputStream is) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader bufReader = new BufferedReader(reader);
        String line = "";
        StringBuffer sb = new StringBuffer("");
        try {
            // Lines are joined without their line breaks, which the JSON parse does not need.
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
