/*
 * Describes one downloadable font by id, names, icon and file URLs and size, plus a checked flag
 * and a download state. The state is worked out lazily from a marker file in the font storage
 * folder.
 */
package cn.quavero.XGWangYi.entity.NotebookEditText;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;

import java.io.File;

public class FontInfo  extends  JsonUtils{

    int Id;
    String EnglishName ;
    String ChineseName ;
    String IconUrl ;
    String IconUrlCheck ;
    String FileUrl ;

    long FileSize ;

    boolean isCheck =false;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * These are instance constants, not static ones, so they are read through an object; stateFont
     * starts at the waiting value 1.
     */
    public final  int STATE_WAIT_DOWNLOAD=1;
    public final  int STATE_IN_DOWNLOAD=2;
    public final  int STATE_ALREADY_DOWNLOAD=3;
    int stateFont=STATE_WAIT_DOWNLOAD;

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
     * Only the waiting state is re-examined: if a file named EnglishName plus "_OK" exists in the
     * font folder, or the Id is 0, the state becomes 3 and is stored, so later calls skip the file
     * check. States 2 and 3 are returned unchanged. For example, Id 0 with no marker file gives 3.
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

    public void setStateFont(int stateFont) {
        this.stateFont = stateFont;
    }


    /**
     * Returns a plain text line, not JSON, and because it calls getStateFont it can change the
     * stored state.
     */
    @Override
    public String toJson() {

        return  "id:"+getId()+" isCheck:"+isCheck()+" stateFont:"+getStateFont();
    }

}
