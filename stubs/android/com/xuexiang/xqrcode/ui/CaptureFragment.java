// Stand-in for XQRCode's CaptureFragment (not served): shows the given layout with a camera
// preview of zxing-android-embedded (served) behind it, and reports each decoded code to the
// analyze callback, then scans again.
package com.xuexiang.xqrcode.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.xuexiang.xqrcode.callback.QRCodeAnalyzeCallback;

public class CaptureFragment extends Fragment {

    private QRCodeAnalyzeCallback analyzeCallback;
    private BarcodeView barcodeView;

    public static CaptureFragment newInstance(int layoutId) {
        CaptureFragment f = new CaptureFragment();
        Bundle b = new Bundle();
        b.putInt("layoutId", layoutId);
        f.setArguments(b);
        return f;
    }

    public void setAnalyzeCallback(QRCodeAnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(requireArguments().getInt("layoutId"), container, false);
        barcodeView = new BarcodeView(requireContext());
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(barcodeView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    private final BarcodeCallback scanned = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (analyzeCallback != null) {
                if (result.getText() != null) {
                    analyzeCallback.onAnalyzeSuccess(result.getBitmap(), result.getText());
                } else {
                    analyzeCallback.onAnalyzeFailed();
                }
            }
            if (isResumed()) barcodeView.decodeSingle(this);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        barcodeView.resume();
        barcodeView.decodeSingle(scanned);
    }

    @Override
    public void onPause() {
        barcodeView.pause();
        super.onPause();
    }
}
