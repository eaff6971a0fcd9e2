/*
 * Describes one downloadable font, its download state and whether it is checked. The state is
 * upgraded from waiting to downloaded when it is read.
 */
package cn.quavero.study.entity.NotebookEditText;

import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.StoragePaths;

import java.io.File;

public class FontInfo extends JsonUtils {

    String ChineseName;
    String EnglishName;
    long FileSize;
    String FileUrl;
    String IconUrl;
    String IconUrlCheck;
    int Id;

    public final int STATE_WAIT_DOWNLOAD = 1;//等待下载
    public final int STATE_IN_DOWNLOAD = 2;//正在下载
    public final int STATE_ALREADY_DOWNLOAD = 3;//已经下载

    int stateFont = STATE_WAIT_DOWNLOAD;

    boolean isCheck = false;// 是否用

    public String getChineseName() {
        return ChineseName;
    }

    public String getEnglishName() {
        return EnglishName;
    }


    public String getFileUrl() {
        return FileUrl;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public String getIconUrlCheck() {
        return IconUrlCheck;
    }

    public int getId() {
        return Id;
    }

    /**
     * Only the waiting state is rechecked. The marker path is
     * FileUtils.withSeparator(StoragePaths.FONT_DIR) plus the English name plus "_OK", and a font
     * with Id 0 also counts as downloaded. Once upgraded, the value stays cached, and the
     * in-download state is returned as set.
     */
    public int getStateFont() {
        if (stateFont == STATE_WAIT_DOWNLOAD) {
            File f = new File(FileUtils.withSeparator(
                    StoragePaths.FONT_DIR) + getEnglishName() + "_OK");
            if (f.exists())
                stateFont = STATE_ALREADY_DOWNLOAD;

            if (getId() == 0)//系统字体
                stateFont = STATE_ALREADY_DOWNLOAD;

        }
        return stateFont;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setStateFont(int stateFont) {
        this.stateFont = stateFont;
    }

    /**
     * Returns a short id, checked and state summary rather than JSON. Because it calls
     * getStateFont, it can also trigger the marker-file check.
     */
    @Override
    public String toJson() {
        return "id:" + getId() + " isCheck:" + isCheck() + " stateFont:" + getStateFont();
    }
}
