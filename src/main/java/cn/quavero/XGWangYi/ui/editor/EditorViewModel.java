package cn.quavero.XGWangYi.ui.editor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * statusLiveData holds no value until something sets it.
 */
public class EditorViewModel extends ViewModel {
    public MutableLiveData<Boolean> statusLiveData = new MutableLiveData<>();
    public EditorViewModel() {
        new MutableLiveData<>();
    }
}
