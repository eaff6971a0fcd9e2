/*
 * Holds an audio file's full path and bare file name, set once in the constructor and only read
 * afterwards.
 */
package cn.quavero.XGWangYi.ui.editor;

public class AudioFileInfo {
    private String fileName;
    private String filePath;

    public AudioFileInfo(String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
