package cn.quavero.XGWangYi.ui.editor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * loginModel holds no value until something sets it.
 */
public class EditorViewModel extends ViewModel {
    public MutableLiveData<Boolean> loginModel = new MutableLiveData<>();
    public EditorViewModel() {
        new MutableLiveData<>();
    }
}
