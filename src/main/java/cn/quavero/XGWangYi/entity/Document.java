/*
 * Describes one document file: a type code, display time, name, path, size text, selection flag,
 * owner id, last-modified time, an optional HTML path and a nullable Long id. The constructors
 * differ only in how many of these they set, and the rest keep Java defaults. It is Serializable
 * with a fixed serialVersionUID.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.io.Serializable;

public class Document extends JsonUtils implements Serializable {

  /**
   * Fixed so serialized objects still read back after recompiling, as long as the field layout
   * stays compatible.
   */
  private static final long serialVersionUID = 0x20000060L;

  Long id;
  int type;//类型
  String time;//时间
  String name;//文件name
  String path;
  String fileSize;
  int isSelect;
  String userId;
  long lastModifyTime;
  // The stored type codes, as FileUtils.findDocuments sets them: .doc and .docx are both Word (0).
  public static final int TYPE_DOC =0;
  public static final int TYPE_TXT =1;
  public static final int TYPE_DOCX =0;
  public static final int TYPE_PDF =2;
  String htmlPath;

  /**
   * Selection flag values for isSelect; the constructors and setIsSelect store any int given
   * without checking it against these.
   */
  public static final int SELECTED = 1;
  public static final int UN_SELECT = 0;
  public Document(Long id, int type,String time,String name,String path,String fileSize,int isSelect,String userId,long lastModifyTime,String htmlPath){
    this.id = id;
    this.type = type;
    this.time = time;
    this.name = name;
    this.path = path;
    this.fileSize = fileSize;
    this.isSelect = isSelect;
    this.userId = userId;
    this.lastModifyTime = lastModifyTime;
    this.htmlPath = htmlPath;
  }

  /**
   * Leaves id null, isSelect 0, userId and htmlPath null, and lastModifyTime 0.
   */
  public Document(int type,String time,String name,String path,String fileSize){
    this.type = type;
    this.time = time;
    this.name = name;
    this.path = path;
    this.fileSize = fileSize;
  }
  /**
   * Like the five-argument form, but fileSize also stays null.
   */
  public Document(int type,String time,String name,String path){
    this.type = type;
    this.time = time;
    this.name = name;
    this.path = path;
  }
  public Document(){
  }

  public String getFileSize() {
    return fileSize;
  }

  public String getHtmlPath() {
    return htmlPath;
  }

  /**
   * Boxed, so an object built without an id returns null here rather than 0.
   */
  public Long getId() {
    return id;
  }

  public int getIsSelect() {
    return isSelect;
  }

  public long getLastModifyTime() {
    return lastModifyTime;
  }

  public String getName() {
    return name;
  }

  public String getPath() {
    return path;
  }

  public String getTime() {
    return time;
  }

  public int getType() {
    return type;
  }

  public String getUserId() {
    return userId;
  }

  public void setFileSize(String fileSize) {
    this.fileSize = fileSize;
  }

  public void setHtmlPath(String htmlPath) {
    this.htmlPath = htmlPath;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setIsSelect(int isSelect) {
    this.isSelect = isSelect;
  }

  public void setLastModifyTime(long lastModifyTime) {
    this.lastModifyTime = lastModifyTime;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
