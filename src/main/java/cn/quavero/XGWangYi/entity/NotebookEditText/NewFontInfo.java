package cn.quavero.XGWangYi.entity.NotebookEditText;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;

import java.io.File;

/**
 * Describes one downloadable font by id, names, icon and file URLs and size, with a checked flag,
 * a download state and a progress value. The state is worked out lazily from a marker file in the
 * font storage folder.
 */
public class NewFontInfo extends  JsonUtils{

    private int Id;
    private String EnglishName ;
    private String ChineseName ;
    private String IconUrl ;
    private String IconUrlCheck ;
    private String FileUrl ;

    long FileSize ;

    private boolean isCheck =false;

    /**
     * Static constants, so callers can compare against NewFontInfo.STATE_ALREADY_DOWNLOAD without
     * an object.
     */
    public static final  int STATE_WAIT_DOWNLOAD=1;
    public static final  int STATE_IN_DOWNLOAD=2;
    public static final  int STATE_ALREADY_DOWNLOAD=3;
    private int stateFont=STATE_WAIT_DOWNLOAD;
    /**
     * Stored as given; no code here ties it to stateFont or keeps it in a range.
     */
    private int progress;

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

    public int getProgress() {
        return progress;
    }

    /**
     * Only the waiting state is re-examined: an existing file named EnglishName plus "_OK" in the
     * font folder, or an Id of 0, moves the state to 3 and stores it. A state set to 2 through
     * setStateFont is never overridden here. For example, Id 5 whose marker file exists gives 3.
     */
    public int getStateFont() {

        if(stateFont==STATE_WAIT_DOWNLOAD){
            if(new File(FileUtils.getStorageDir(StoragePaths.FONT_DIR)+getEnglishName()+"_OK").exists()){
                stateFont=STATE_ALREADY_DOWNLOAD;
            }
            if(getId()==0){
                stateFont=STATE_ALREADY_DOWNLOAD;
            }


        }


        return stateFont;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStateFont(int stateFont) {
        this.stateFont = stateFont;
    }

    /**
     * Returns a plain text line, not JSON, and may update the stored state through getStateFont.
     */
    @Override
    public String toJson() {

        return  "id:"+getId()+" isCheck:"+isCheck()+" stateFont:"+getStateFont();
    }
}
