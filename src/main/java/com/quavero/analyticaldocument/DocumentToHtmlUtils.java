package com.quavero.analyticaldocument;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.PicturesManager;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableIterator;
import org.apache.poi.hwpf.usermodel.TableRow;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.util.CellRangeAddressBase;
import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 本类为文档转Html 大杂烩
 **/
public class DocumentToHtmlUtils {
    private static final String TAG = DocumentToHtmlUtils.class.getSimpleName();
    /**
     * Whole-document range filled by getRange; readDOC walks its paragraphs by index and reads
     * table paragraphs from it.
     */
    private Range range = null;
    /**
     * Document loaded by getRange from nameStr; it stays null when that load fails.
     */
    private HWPFDocument hwpf = null;
    /**
     * Picture list filled by getRange and used in list order by writePicture, with presentPicture
     * as the index.
     */
    private List pictures;// 文档中所有的图片
    /**
     * Absolute path of the file most recently created by makePictureFile; the img tag written
     * right after the picture bytes points at it.
     */
    private String picturePath;//图片存储地址
    /**
     * Yields the document's tables in order; readDOC takes the next one each time it meets a
     * paragraph inside a table, so tables are paired with paragraphs purely by order.
     */
    private TableIterator tableIterator;
    /**
     * Count of pictures written so far by writePicture or writeDOCXPicture. It is read before the
     * increment, so the first picture file is named 0, the second 1, and so on; it is also the
     * index into pictures.
     */
    private int presentPicture = 0; // 文件中存在的图片,累计到那张
    private File myFile;// 生成的html 文件对象
    /**
     * Stream to the HTML file. Each reader method opens it, and the picture and paragraph helpers
     * write to it while that reader runs, so those helpers need a reader to have opened it first.
     */
    private FileOutputStream output;// 生成的html 文件输出流
    /**
     * Buffer that readXLS appends its markup to before writing it out; because it is a field, a
     * second readXLS call on the same instance appends after the earlier markup.
     */
    private StringBuffer lsb = new StringBuffer();// 输出html 板块缓存文件
    /**
     * Absolute path of the HTML file, set by makeFile; the readers and convert2Html write to it,
     * and parseFile builds the returned URL from it.
     */
    private String htmlPath;// 生成的html 文件路径
    /**
     * Stays empty until parseFile completes a conversion, so on a new instance an unsupported
     * extension or a logged conversion error returns the empty string.
     */
    private String returnPath = "";// 返回文件路径
    /**
     * Path of the source file; parseFile lower-cases it and checks its extension to choose the
     * conversion.
     */
    private String nameStr;// 转换文件路径

    String css = "<style type=\"text/css\"> " +
            "img {width:100%;height:auto;}" +
            "body {font-size:100px;word-wrap:break-word;}" +
            "</style>";

    public DocumentToHtmlUtils(String nameStr) {
        this.nameStr = nameStr;
    }

    private void  convert2Html(final String fileName, String outPutFile) throws TransformerException,IOException, ParserConfigurationException {
                // Cleared on entry so that a cancel from an earlier run does not stop this one;
                // cancle() sets it again to end the picture loop below early.
                cancle = false;
                HWPFDocument wordDocument = new HWPFDocument(new FileInputStream(fileName));

                WordToHtmlConverter wordToHtmlConverter = new WordToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
                //提取标题

                Range range = wordDocument.getRange();

                // Text of the first paragraph, later put in place of the first span match as the
                // page title; it stays empty when the document has no paragraphs, and then no
                // title replacement happens.
                String titleStr = "";
                if (range.numParagraphs() > 0) {
                    Paragraph pp = range.getParagraph(0);
                    titleStr = pp.text();
                }
                // 保存图片
                wordToHtmlConverter.setPicturesManager(new PicturesManager() {
                    // The converter asks this manager for each picture's src. It returns only the
                    // last name segment of the suggested name inside the fixed Html folder, which
                    // is the same place the loop below writes the picture bytes, so the img links
                    // resolve.
                    @Override
                    public String savePicture(byte[] pictureData, PictureType pictureType, String suggestedName, float widthInches, float heightInches) {
                        // The returned src is the suggested file name, extension included, inside the
                        // Html folder.
                        return "/storage/emulated/0/GuGuStudy/Html//" + new File(suggestedName).getName();
                    }
                });

                // Every picture is written out before conversion. The cancel flag is checked
                // before each write, and returning here ends the call before any HTML page is
                // written.
                List<Picture> pics = wordDocument.getPicturesTable().getAllPictures();
                if (pics != null) {
                    for (int i = 0; i < pics.size(); i++) {
                        Picture pic = pics.get(i);
                        try {
                            if(cancle){
                                return ;
                            }
                            // Only the last segment of the suggested name is kept, so a suggested
                            // a/b/0.png is saved as 0.png in the Html folder; two pictures with
                            // the same suggested name write to the same file.
                            pic.writeImageContent(new FileOutputStream("/storage/emulated/0/GuGuStudy/Html//" + new File(pic.suggestFullFileName()).getName()));
                        } catch (FileNotFoundException e) {
                            // A picture file that cannot be opened is logged and skipped, and the
                            // remaining pictures are still written.
                            e.printStackTrace();
                        }
                    }
                }

                // Builds the HTML DOM, then serializes it into memory with the html output method,
                // UTF-8 declared and indentation on, so the text can be edited with regexes before
                // it is saved.
                wordToHtmlConverter.processDocument(wordDocument);
                Document htmlDocument = wordToHtmlConverter.getDocument();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                DOMSource domSource = new DOMSource(htmlDocument);
                StreamResult streamResult = new StreamResult(out);
                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer serializer = tf.newTransformer();
                serializer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
                serializer.setOutputProperty(OutputKeys.INDENT, "yes");
                serializer.setOutputProperty(OutputKeys.METHOD, "html");
                serializer.transform(domSource, streamResult);
                out.close();
                String htmlStr = new String(out.toByteArray());
                // 统一图片样式
                Matcher m = pattern.matcher(htmlStr);
                // Each match runs from style= to the first > after it, so every start tag carrying
                // a style attribute ends with the same full-width centered style. String.replace
                // swaps all copies of the matched text at once, e.g. style="x"> becomes
                // style="width:100%;display:block;margin:auto">.
                while (m.find()) {
                    String tempStyleStr = m.group();
                    htmlStr = htmlStr.replace(tempStyleStr, "style=\"width:100%;display:block;margin:auto\">");
                }
                // Because . does not cross line breaks and * is greedy, the match spans from the
                // first <span on a line to the last span> on that same line.
                Matcher title = titlePattern.matcher(htmlStr);
                if (title.find()) {
                    if (!titleStr.equals("")) {
                        String titleStyle = title.group();
                        // All copies of the matched span text are replaced by a single span of
                        // class s1 holding the escaped first-paragraph text.
                        htmlStr = htmlStr.replace(titleStyle, "<span class=\"s1\">" + escapeHtml(titleStr) + "</span>");
                    }
                }
                // writeFile deletes any file already at outPutFile, such as the empty one makeFile
                // created, before writing.
                writeFile(htmlStr, outPutFile);
    }


    /**
     * Returns null for the automatic colour so that callers add no style, an empty string when hc
     * is null, and otherwise # followed by each RGB triplet value as two hex digits, e.g. {255, 0,
     * 128} gives #ff0080.
     */
    private String convertToStardColor(HSSFColor hc) {
        StringBuffer sb = new StringBuffer("");
        if (hc != null) {
            if (HSSFColor.AUTOMATIC.index == hc.getIndex()) {
                return null;
            }
            sb.append("#");
            for (int i = 0; i < hc.getTriplet().length; i++) {
                String str = Integer.toHexString(hc.getTriplet()[i]);
                // Pads a single hex digit so that each channel fills two places, e.g. 10 becomes
                // 0a.
                if (str != null && str.length() < 2) {
                    str = "0" + str;
                }
                sb.append(str);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the cell as display text. String cells give their rich text, date-formatted numeric
     * cells give yyyy-MM-dd, and other numbers go through the pattern #0.###. Every other cell
     * type, blank included, gives an empty string.
     */
    private static Object getCellValue(HSSFCell cell) throws IOException {
        String value = "";

        if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
            value = cell.getRichStringCellValue().toString();
        } else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
            if (DateUtil.isCellDateFormatted(cell)) {
                Date date = cell.getDateCellValue();
                DateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
                value = formater.format(date);
            } else {
                double numericCellValue = cell.getNumericCellValue();
                numericCellValue = new BigDecimal(numericCellValue).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                // The pattern keeps at most three decimals and drops trailing zeros, so 3.14159
                // prints as 3.142 and 2.0 prints as 2.
                DecimalFormat df = new DecimalFormat("#0.###");
                value = df.format(cell.getNumericCellValue());
            }
        }
        if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
            value = "";
        }
        return value;
    }

    /**
     * Returns the column span of the first merged region that covers (row, column), e.g. a region
     * over columns 2 to 4 gives 3, or 0 when no region covers the cell; readXLS writes the result
     * as colspan.
     */
    private static int getMergerCellRegionCol(HSSFSheet sheet, int row, int column)
            throws IOException {
        int sheetMergerCount = sheet.getNumMergedRegions();
        int cols = 0;
        for (int i = 0; i < sheetMergerCount; i++) {
            CellRangeAddressBase ca = sheet.getMergedRegion(i);
            int firstColumn = ca.getFirstColumn();
            int lastColumn = ca.getLastColumn();
            int firstRow = ca.getFirstRow();
            int lastRow = ca.getLastRow();
            // The row and the column must both fall inside the region's inclusive bounds.
            if (row >= firstRow && row <= lastRow) {
                if (column >= firstColumn && column <= lastColumn) {
                    cols = lastColumn - firstColumn + 1;
                    break;
                }
            }
        }
        return cols;
    }

    /**
     * Scans the merged regions in index order and stops at the first one that contains the cell;
     * readXLS writes the returned value as rowspan.
     */
    private static int getMergerCellRegionRow(HSSFSheet sheet, int row, int column)
            throws IOException {
        int sheetMergerCount = sheet.getNumMergedRegions();
        int rows = 0;
        for (int i = 0; i < sheetMergerCount; i++) {
            CellRangeAddressBase ca = sheet.getMergedRegion(i);
            int firstColumn = ca.getFirstColumn();
            int lastColumn = ca.getLastColumn();
            int firstRow = ca.getFirstRow();
            int lastRow = ca.getLastRow();
            if (row >= firstRow && row <= lastRow) {
                if (column >= firstColumn && column <= lastColumn) {
                    break;
                }
            }
        }
        return rows;
    }


    /**
     * description: 获取Document对象
     */
    private void getRange() {
        // Loads the .doc at nameStr and fills range, pictures and tableIterator, which readDOC,
        // writeParagraphContent and writePicture read. An open error is only logged, which leaves
        // hwpf null, so the getRange call below then throws a NullPointerException.
        try {
            InputStream sbs = new FileInputStream(nameStr);
            POIFSFileSystem fs = new POIFSFileSystem(sbs);
            hwpf = new HWPFDocument(fs);
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        range = hwpf.getRange();
        pictures = this.hwpf.getPicturesTable().getAllPictures();
        tableIterator = new TableIterator(range);
    }

    /**
     * description: 基础方法,建立要写入的File文件
     */
    private void makeFile() {
        // Does nothing unless external storage is mounted, and then htmlPath keeps its old value.
        // Otherwise it creates the Html folder and names the page by System.currentTimeMillis()
        // with an .html suffix.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + java.io.File.separator + "GuGuStudy/Html/";
                File floder = new File(path);
                if (!floder.exists()) {
                    floder.mkdirs();
                }
                // An existing file with the same name is deleted and recreated, so the page always
                // starts empty.
                File file = new File(path + File.separator + System.currentTimeMillis() + ".html");
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    file.delete();
                    file.createNewFile();
                }
                htmlPath = file.getAbsolutePath();
                Log.d(TAG, "htmlPath  " + htmlPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * description: 基础方法,建立要输出的图片
     */
    private void makePictureFile() {
        // Creates an empty file in the Html folder, named by the current presentPicture value with
        // no extension, and stores its path in picturePath. Callers increment the counter
        // afterwards, so the names run 0, 1, 2. When storage is not mounted nothing happens and
        // picturePath keeps its old value.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + java.io.File.separator + "GuGuStudy/Html/";
                File floder = new File(path);
                if (!floder.exists()) {
                    floder.mkdir();
                }
                File file = new File(path + File.separator + presentPicture);
                if (!file.exists()) {
                    file.createNewFile();
                }
                picturePath = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * description: 读取DOC文件,转换成HTML文件
     */
    private void readDOC() {
        // Requires getRange and makeFile first. Walks paragraphs by index: a paragraph outside a
        // table becomes one <p>, while the first paragraph of a table triggers output of the whole
        // next table and advances the same index i past that table's paragraphs.
        try {
            myFile = new File(htmlPath);
            output = new FileOutputStream(myFile);
            String start = "<html><meta charset=\"utf-8\"><body>";
            output.write(start.getBytes());
            int len = range.numParagraphs();

            for (int i = 0; i < len; i++) {
                Paragraph p = range.getParagraph(i);
                //判断是否是表格存在
                if (p.isInTable()) {
                    // When the iterator has no table left, the in-table paragraph writes nothing.
                    if (tableIterator.hasNext()) {
                        Table table = tableIterator.next(); // 一个表格对象
                        String tableStart = "<table    style=\"border-collapse:collapse\"  border=1 bordercolor=\"black\"   >"; // Html 表格的开始
                        output.write(tableStart.getBytes());
                        // 遍历表格(row,cell)
                        for (int j = 0; j < table.numRows(); j++) {
                            //构造表格的顶层(line i)
                            String tr = "<tr width=\"1080\" >";
                            output.write(tr.getBytes());
                            TableRow row = table.getRow(j);
                            int numCell = row.numCells();
                            int numParagraph = row.numParagraphs();
                            int temp = 0;

                            for (int k = 0; k < numCell; k++) {
                                // 表格 cell
                                String td = "<td>";
                                output.write(td.getBytes());
                                TableCell cell = row.getCell(k);
                                // pn marks the paragraph index just after this cell, and temp adds
                                // up the paragraphs consumed by all cells of the row.
                                int pn = i + cell.numParagraphs();
                                temp += cell.numParagraphs();

                                // This loop shares i with the outer loop, so each cell's
                                // paragraphs are written once and the outer loop does not visit
                                // them again.
                                for (; i < pn; i++) {
                                    Paragraph pp = range.getParagraph(i);
                                    String paragraphTag = "<p>";
                                    output.write(paragraphTag.getBytes());
                                    writeParagraphContent(pp);
                                    paragraphTag = "</p>";
                                    output.write(paragraphTag.getBytes());
                                }
                                td = "</td>";
                                output.write(td.getBytes());
                            }
                            // 跳过本行中不属于单元格的段落
                            int jj = i + numParagraph;
                            // Moves i forward by numParagraph minus temp, which counts the row's
                            // paragraphs that lie in no cell; e.g. a row reporting 4 paragraphs
                            // whose cells hold 3 moves i one step further.
                            for (int skip = i + temp; skip < jj; skip++) {
                                i++;
                            }
                            String endTr = "</tr>";
                            output.write(endTr.getBytes());
                        }
                        String end = "</table>";
                        output.write(end.getBytes());
                    }
                } else {
                    String paragraphTag = "<p>";
                    output.write(paragraphTag.getBytes());
                    writeParagraphContent(p);
                    paragraphTag = "</p>";
                    output.write(paragraphTag.getBytes());
                }
            }
            String end = "</body></html>";
            output.write(end.getBytes());
            output.close();
        } catch (Exception e) {
            // Any exception is logged and ends the page with whatever markup was written so far.
            e.printStackTrace();
        }
    }

    /**
     * Requires makeFile first. Streams word/document.xml with a pull parser and maps its elements
     * straight to HTML. Flags set by u, b, i, jc, color and sz start tags wrap only the next t
     * element's text, and every flag is cleared after it. Tables, rows and cells map to table, tr
     * and td, paragraphs outside tables map to p, and each pic tag becomes a saved image file.
     * Zip, I/O and XML errors are only logged.
     */
    private void readDOCX() throws Exception {
        try {
            myFile = new java.io.File(htmlPath);
            output = new FileOutputStream(myFile);
            // The opening font tag stays open for the whole page and is closed by the final write
            // after the loop.
            String start = "<!DOCTYPE><html> <meta charset=\"utf-8\"><body><font size=\"50\">";
            output.write(start.getBytes());
            java.io.File worDocxFillFolder = new java.io.File(nameStr);
            ZipFile zipFile = new ZipFile(worDocxFillFolder);
            ZipEntry document = zipFile.getEntry("word/document.xml");
            InputStream inputStream = zipFile.getInputStream(document);
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(inputStream, "utf-8");
            int evtType = xmlParser.getEventType();
            int pictureNum = 1;
            boolean isInRun = false;
            boolean isInTable = false;       // if on the table
            boolean isInRunForUnderline = false; // 判断该run标签内是否有下划线文本 Flag
            boolean isInRunForBold = false; // 判断该run标签内是否有加粗文本 Flag
            boolean isInRunForFontSize = false; // 判断该run标签内是否有FontSize Flag
            boolean isInRunForFontColor = false; // 判断该run标签内是否有FontColor Flag
            boolean isInRunForCenter = false; // 判断该run标签内是否有JustificationCenter Flag
            boolean isInRunForRight = false; // 判断该run标签内是否有JustificationRight Flag
            boolean isInRunForItalic = false; // 判断该run标签内是否有kursiv text Flag
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG: {
                        String tag = xmlParser.getName();
                        //1 正文位于r之后
                        if (tag.equalsIgnoreCase("r")) {
                            isInRun = true;
                        }
                        //2 下划线
                        if (tag.equalsIgnoreCase("u")) {
                            isInRunForUnderline = true;
                        }
                        //3  居中
                        if (tag.equalsIgnoreCase("jc")) {
                            // Takes the first attribute as the alignment; center opens <center>
                            // and right opens a right-aligned div, and both close after the next
                            // text element.
                            String s = xmlParser.getAttributeValue(0);
                            if (s.equals("center")) {
                                output.write("<center>".getBytes());
                                isInRunForCenter = true;
                            }
                            if (s.equals("right")) {
                                output.write("<div align=\"right\">".getBytes());
                                isInRunForRight = true;
                            }
                        }
                        //4 字体颜色
                        if (tag.equalsIgnoreCase("color")) {
                            // The colour value is escaped before it goes into the style attribute;
                            // the span closes after the next text element.
                            String colorValue = xmlParser.getAttributeValue(0);
                            String htmlColor = "<span style=\"color:" + escapeHtml(colorValue) + ";\">";
                            output.write(htmlColor.getBytes());
                            isInRunForFontColor = true;
                        }
                        //5 字体大小
                        if (tag.equalsIgnoreCase("sz") && isInRun == true) {
                            String size = xmlParser.getAttributeValue(0);
                            int fsize = decideSize(Integer.valueOf(size));
                            String htmlFontSize = "<font size=" + fsize + ">";
                            output.write(htmlFontSize.getBytes());
                            isInRunForFontSize = true;

                        }
                        // 表格
                        if (tag.equalsIgnoreCase("tbl")) {
                            // isInTable suppresses p tags until the matching table end tag, so
                            // cell text sits directly inside td.
                            String table = "<table style=\"border-collapse:collapse\" border=1   bordercolor=\"black\">";
                            output.write(table.getBytes());
                            isInTable = true;
                        }
                        //table line
                        if (tag.equalsIgnoreCase("tr")) {
                            String line = "<tr>";
                            output.write(line.getBytes());
                        }
                        //table cell
                        if (tag.equalsIgnoreCase("tc")) {
                            String cell = "<td>";
                            output.write(cell.getBytes());
                        }
                        //6 图片, 依次查找 jpeg/png/gif/wmf
                        if (tag.equalsIgnoreCase("pic")) {
                            // Pictures are matched by position. The Nth pic tag looks for imageN
                            // with the extension jpeg, then png, gif and wmf, and the counter
                            // advances even when none of them exists, so media files are paired
                            // with pic tags purely by their numbering.
                            String path1 = "word/media/image" + pictureNum + ".jpeg";
                            String path2 = "word/media/image" + pictureNum + ".png";
                            String path3 = "word/media/image" + pictureNum + ".gif";
                            String path4 = "word/media/image" + pictureNum + ".wmf";

                            ZipEntry image = zipFile.getEntry(path1); // 根据路径获得到图片文件
                            if (image == null) {
                                image = zipFile.getEntry(path2);
                            }
                            if (image == null) {
                                image = zipFile.getEntry(path3);
                            }
                            if (image == null) {
                                image = zipFile.getEntry(path4);
                            }


                            if (image != null) {     //判断是否有对应ID图片文件
                                InputStream inputStream1 = zipFile.getInputStream(image); //获得该文件的输入流
                                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                                // Copies the entry into memory in chunks of up to 1000 bytes.
                                byte b[] = new byte[1000];
                                int len1 = 0;
                                while ((len1 = inputStream1.read(b)) != -1) {
                                    outStream.write(b, 0, len1);
                                }
                                inputStream1.close();
                                outStream.close();
                                byte[] byteArray = outStream.toByteArray(); // 构造该图片的二进制数组byte[]
                                Log.i("byteArray", "" + byteArray);
                                if (inputStream1 != null) {
                                    inputStream1.close();
                                }
                                outStream.close();
                                writeDOCXPicture(byteArray);// -------->SD卡存储该图片文件
                            }
                            pictureNum++;
                        }
                        if (tag.equalsIgnoreCase("b")) {

                            isInRunForBold = true;
                        }
                        if (tag.equalsIgnoreCase("p")) {
                            if (!isInTable) {

                                String p = "<p>";
                                output.write(p.getBytes());
                            }
                        }
                        if (tag.equalsIgnoreCase("i")) {

                            isInRunForItalic = true;
                        }
                        // Tags are opened in the order b, u, i and closed in the reverse order so
                        // they nest. nextText consumes the text and its end tag, so the parser
                        // sits on </t> afterwards.
                        if (tag.equalsIgnoreCase("t")) {
                            if (isInRunForBold == true) {
                                String bs = "<b>";
                                output.write(bs.getBytes());
                            }
                            if (isInRunForUnderline == true) {
                                String underlineStart = "<u>";
                                output.write(underlineStart.getBytes());
                            }

                            if (isInRunForItalic == true) {
                                String itStart = "<i>";
                                output.write(itStart.getBytes());
                            }


                            String text = xmlParser.nextText();
                            output.write(escapeHtml(text).getBytes());

                            if (isInRunForItalic == true) {
                                String itEnd = "</i>";
                                output.write(itEnd.getBytes());
                                isInRunForItalic = false;
                            }

                            if (isInRunForUnderline == true) {
                                String underlineEnd = "</u>";
                                output.write(underlineEnd.getBytes());
                                isInRunForUnderline = false; //如果有则结束下划线
                            }
                            if (isInRunForBold == true) {
                                String bb = "</b>";
                                output.write(bb.getBytes());
                                isInRunForBold = false;   //如果有则结束加粗文本
                            }
                            // The size, colour and alignment wrappers opened at their own start
                            // tags are closed here as well, so they also last for exactly one text
                            // element.
                            if (isInRunForFontSize == true) {
                                String sizeStart = "</font>";
                                output.write(sizeStart.getBytes());
                                isInRunForFontSize = false; //如果有则结束字体大小
                            }
                            if (isInRunForFontColor == true) {
                                String colorEnd = "</span>";
                                output.write(colorEnd.getBytes());
                                isInRunForFontColor = false;   //如果有则结束字体颜色
                            }
                            if (isInRunForCenter == true) {
                                String jc = "</center>";
                                output.write(jc.getBytes());
                                isInRunForCenter = false;   //如果有则结束居中
                            }
                            if (isInRunForRight) {
                                String div = "</div>";
                                output.write(div.getBytes());
                                isInRunForRight = false;   //如果有则结束右对齐
                            }

                        }
                        break;
                    }

                    // End tags close the table, row, cell and out-of-table paragraph markup opened
                    // above; leaving a run turns off sz handling.
                    case XmlPullParser.END_TAG: {
                        String endtag = xmlParser.getName();
                        if (endtag.equalsIgnoreCase("tbl")) {
                            String tableEnd = "</table>";
                            output.write(tableEnd.getBytes());
                            isInTable = false;
                        }
                        if (endtag.equalsIgnoreCase("tr")) {
                            String endTr = "</tr>";
                            output.write(endTr.getBytes());
                        }
                        if (endtag.equalsIgnoreCase("tc")) {
                            String endTd = "</td>";
                            output.write(endTd.getBytes());
                        }
                        if (endtag.equalsIgnoreCase("p")) {
                            if (!isInTable) {
                                String p = "</p>";
                                output.write(p.getBytes());
                            }

                        }
                        if (endtag.equalsIgnoreCase("r")) {
                            isInRun = false;
                        }


                        break;
                    }

                }
                // next() moves past the current event; after a t element this is the event
                // following </t>, because nextText already consumed the text.
                evtType = xmlParser.next();
            }
            String end = "</font></body></html>";
            output.write(end.getBytes());

        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires makeFile first. Builds one table per sheet in lsb for every sheet and writes the
     * whole buffer to output at the end. A missing file and other I/O errors are rethrown as a
     * plain Exception whose message names the file.
     */
    private StringBuffer readXLS() throws Exception {
        myFile = new File(htmlPath);
        output = new FileOutputStream(myFile);//首先建立画板

        lsb.append("<html xmlns:o=\'urn:schemas-microsoft-com:office:office\' " + "xmlns:x=\'urn:schemas-microsoft-com:office:excel\' " + "xmlns=\'http://www.w3.org/TR/REC-html40\'>");
        lsb.append("<head><meta http-equiv=Content-Type content=\'text/html; charset=utf-8\'>" + "<meta name=ProgId content=Excel.Sheet>");

        String xlsFileName = nameStr;

        HSSFWorkbook wb = null;
        try {
            InputStream is = new FileInputStream(xlsFileName);

            wb = new HSSFWorkbook(is);

            for (int sn = 0; sn < wb.getNumberOfSheets(); sn++) {
                HSSFSheet sheet1 = wb.getSheetAt(sn);
                String sheetName = wb.getSheetName(sn);

                if (wb.getSheetAt(sn) != null) {
                    HSSFSheet sheetAt = wb.getSheetAt(sn);
                    if (sheetAt != null) {
                        int firstRowNum = sheetAt.getFirstRowNum();
                        int lastRowNum = sheetAt.getLastRowNum();

                        lsb.append("<table width=\"100%\" style=\"border:1px solid #000;border-width:1px 0 0 1px;margin:2px 0 2px 0;border-collapse:collapse;\">");

                        // Rows missing from the sheet produce no tr, so gaps between rows
                        // collapse.
                        for (int rowIndex = firstRowNum; rowIndex <= lastRowNum; rowIndex++) {
                            if (sheetAt.getRow(rowIndex) != null) {
                                HSSFRow row = sheetAt.getRow(rowIndex);

                                int firstCellNum = row.getFirstCellNum();
                                short lastCellNum = row.getLastCellNum();
                                float height = row.getHeight();
                                // Row height divided by 15.625 and truncated; e.g. a height of 300
                                // gives 19.
                                int temp = (int) (height / 15.625);//行高度

                                lsb.append("<tr height=\"" + temp + "\" style=\"border:1px solid #000;border-width:0 1px 1px 0;margin:2px 0 2px 0;\">");
                                // Runs through lastCellNum inclusive. Null and blank cells write
                                // no td at all, so any later cells in the row shift left.
                                for (int columnIndex = firstCellNum; columnIndex <= lastCellNum; columnIndex++, columnIndex = (short) columnIndex) {
                                    HSSFCell cell = row.getCell((short) columnIndex);
                                    if (cell != null && cell.getCellType() != HSSFCell.CELL_TYPE_BLANK) {
                                        StringBuffer cellStyle = new StringBuffer("<td style=\"border:1px solid #000; border-width:0 1px 1px 0;margin:2px 0 2px 0; ");
                                        HSSFCellStyle style = cell.getCellStyle();
                                        HSSFPalette palette = wb.getCustomPalette();
                                        HSSFColor bgColor = palette.getColor(style.getFillForegroundColor());
                                        HSSFColor fontColor = palette.getColor(style.getFont(wb).getColor());
                                        String bgColorStr = convertToStardColor(bgColor);
                                        short bold = style.getFont(wb).getBoldweight();
                                        // Half the font height becomes a percentage, e.g. a height
                                        // of 220 gives font-size: 110%.
                                        short fontSize = (short) (style.getFont(wb).getFontHeight() / 2);
                                        String fontColorStr = convertToStardColor(fontColor);
                                        if (bgColorStr != null && !"".equals(bgColorStr.trim())) {
                                            cellStyle.append(" background-color:" + bgColorStr + "; ");
                                        }
                                        if (fontColorStr != null && !"".equals(fontColorStr.trim())) {
                                            cellStyle.append(" color:" + fontColorStr + "; ");
                                        }

                                        cellStyle.append(" font-weight:" + bold + "; ");
                                        cellStyle.append(" font-size: " + fontSize + "%;");
                                        lsb.append(cellStyle + "\"");
                                        // Column width divided by 35.7 and truncated; e.g. 2048
                                        // gives 57.
                                        int width = (int) (sheetAt.getColumnWidth(columnIndex) / 35.7);
                                        int cols = getMergerCellRegionCol(sheetAt, rowIndex, columnIndex);
                                        int rows = getMergerCellRegionRow(sheetAt, rowIndex, columnIndex);

                                        String align = convertAlignToHtml(style.getAlignment());
                                        String vAlign = convertVerticalAlignToHtml(style.getVerticalAlignment());
                                        lsb.append(" align=\"" + align + "\" valign=\"" + vAlign + "\" width=\"" + width + "\" ");
                                        lsb.append(" colspan=\"" + cols + "\" rowspan=\"" + rows + "\"");
                                        lsb.append(">" + escapeHtml(String.valueOf(getCellValue(cell))) + "</td>");
                                    }
                                }
                                lsb.append("</tr>");
                            }
                        }
                    }
                }
            }
            output.write(lsb.toString().getBytes());
        } catch (FileNotFoundException fnfe) {
            throw new Exception("文件 " + xlsFileName + " 没有找到!");
        } catch (IOException ioe) {
            throw new Exception("文件 " + xlsFileName + " 处理错误(" + ioe.getMessage() + ")!");
        }
        return lsb;
    }

    /**
     * Requires makeFile first. Loads the shared strings into a list, then streams only
     * xl/worksheets/sheet1.xml and writes a td for each value. Zip, I/O and XML errors are logged
     * and the closing tags are still written; other exceptions go to the outer catch.
     */
    private void readXLSX() {
        try {
            myFile = new File(htmlPath);
            output = new FileOutputStream(myFile);
            //首先建立  画板
            String startTable = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"" + "\"http://www.w3.org/TR/html4/loose.dtd\">"
                    + "<html><meta charset=\"utf-8\"><head></head><body>";
            output.write(startTable.getBytes());
            String tableStart = "<table style=\"border-collapse:collapse\" border=1 bordercolor=\"black\">";
            output.write(tableStart.getBytes());


            List<String> shareStringList = new ArrayList<>();
            try {
                java.io.File xlsxFile = new java.io.File(nameStr);
                ZipFile zipFile = new ZipFile(xlsxFile);
                ZipEntry sharedStringXML = zipFile.getEntry("xl/sharedStrings.xml");
                // Falls back to styles.xml when the package has no shared-strings part; any t
                // elements there fill the list in the same way.
                if (sharedStringXML == null) {     // 有些返回的是styles.xml
                    sharedStringXML = zipFile.getEntry("xl/styles.xml");
                }
                Log.i("SSN", "xlsxFile = " + (xlsxFile == null) + "  sharedStringXML = " + (sharedStringXML == null));
                InputStream inputStream = zipFile.getInputStream(sharedStringXML);
                XmlPullParser xmlParser = Xml.newPullParser();
                xmlParser.setInput(inputStream, "utf-8");
                int evtType = xmlParser.getEventType();
                while (evtType != XmlPullParser.END_DOCUMENT) {
                    switch (evtType) {
                        case XmlPullParser.START_DOCUMENT: {
                            break;
                        }
                        case XmlPullParser.START_TAG: {
                            String tag = xmlParser.getName();
                            // A string's position in the list stands for its shared-string index,
                            // so each t element counts as one entry, in document order.
                            if (tag.equalsIgnoreCase("t")) {
                                shareStringList.add(xmlParser.nextText());
                            }
                            break;
                        }
                        case XmlPullParser.END_TAG: {
                            break;
                        }
                    }
                    evtType = xmlParser.next();
                }
                ZipEntry sheetXML = zipFile.getEntry("xl/worksheets/sheet1.xml");
                InputStream inputStream2 = zipFile.getInputStream(sheetXML);
                XmlPullParser xmlParser2 = Xml.newPullParser();
                xmlParser2.setInput(inputStream2, "utf-8");


                int evtType2 = xmlParser2.getEventType();
                String value = null;
                boolean isTxtValue = false;

                output.write("<tr>".getBytes());
                while (evtType2 != XmlPullParser.END_DOCUMENT) {
                    switch (evtType2) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String tag = xmlParser2.getName();
                            if (tag.equalsIgnoreCase("row")) {
                                // 行开始不做处理
                            } else if (tag.equalsIgnoreCase("c")) {
                                // A c element without a t attribute immediately writes an empty td
                                // pair and clears isTxtValue; any t attribute makes the following
                                // v an index into the shared list.
                                String typeStr = xmlParser2.getAttributeValue(null, "t");
                                if (typeStr == null) {
                                    output.write("<td>".getBytes());
                                    output.write("</td>".getBytes());
                                    isTxtValue = false;
                                } else {
                                    isTxtValue = true;
                                }
                            } else if (tag.equalsIgnoreCase("v")) {
                                // With isTxtValue set, the value is parsed as an index, so v of 3
                                // outputs the fourth collected string; otherwise the raw value is
                                // written.
                                value = xmlParser2.nextText();
                                output.write("<td>".getBytes());
                                if (value != null) {
                                    String result = "";
                                    if (isTxtValue) {
                                        int index = Integer.parseInt(value);
                                        result = shareStringList.get(index);
                                    } else {
                                        result = value;
                                    }
                                    output.write(escapeHtml(result).getBytes());
                                    output.write("</td>".getBytes());
                                }


                            }
                            break;
                        case XmlPullParser.END_TAG:
                            String tag2 = xmlParser2.getName();
                            // At each row end, once any value has been read, another <tr> is
                            // written so that the next row's cells begin a new table row.
                            if (tag2.equalsIgnoreCase("row")) {
                                if (value != null) {


                                    output.write("<tr>".getBytes());
                                }
                            }
                            break;
                    }
                    evtType2 = xmlParser2.next();
                }
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // These closing tags are also written after a caught zip, I/O or XML error.
            String endTr = "</tr>";
            output.write(endTr.getBytes());
            String endTable = "</table>";
            output.write(endTable.getBytes());
            String end = "</body></html>";
            output.write(end.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 在SD卡上存储对应的图片文件,并且在当前的HTML板块中添加相对应的插入图片标签<img src="">
     * (1) 条件: 输入一个byte数组,这个数组里面包含了对应图片的流信息;
     * (2) makePictureFile: 在SD卡上建立图片文件,文件名为当前处理的是第几张图片;
     * (3) 将byte数组写入该文件,用于在html输出时使用;
     * (4) 路径为Html文件夹
     *
     * @param byteArray 图片数据
     */
    private void writeDOCXPicture(byte[] byteArray) {
        // Works like writePicture, but on bytes read from the docx package and with an img tag
        // that has no width style. picturePath is set before presentPicture advances, so the file
        // name equals the count of earlier pictures.
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        makePictureFile();
        presentPicture++;
        File file = new File(picturePath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(byteArray);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ch = "<img src=\"" + picturePath + "\"";
        ch = ch + ">";
        try {
            output.write(ch.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 取消转换标志
    private boolean cancle = false;

    // 以utf-8写入指定文件, 已存在则先删除
    private void writeFile(String content, String path) {
        // Deletes any existing file first, then writes the content as UTF-8. Errors are only
        // logged, and closing the writer also closes the stream beneath it.
        FileOutputStream fos = null;
        BufferedWriter bw = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bw = new BufferedWriter(new OutputStreamWriter(fos, "utf-8"));
            bw.write(content);
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (bw != null)
                    bw.close();
                if (fos != null)
                    fos.close();
            } catch (IOException ie) {
            }
        }
    }

    // 中止 convert2Html() 中的图片导出
    public void cancle() {
        // The flag is checked only between picture writes in convert2Html, and that method resets
        // it when it starts, so a cancel issued before the call has no effect.
        cancle = true;
    }

    /**
     * description: 接收Html生成之后返回的地址   若生成浏览器文件可以打开的plus file://
     */
    public String parseFile() throws Exception {

        // Names ending in .doc go through convert2Html. If it throws anything other than the three
        // listed exception types, the same file is read again as a zip package by readDOCX into
        // the same htmlPath. Those three types are only logged and leave returnPath unchanged.
        // Matching uses the lower-cased name, so .DOC also counts.
        if (nameStr.toLowerCase().endsWith(".doc")) {// 如果是.doc 的文件
            makeFile();             // 建立要写入的html文件
            try {
                convert2Html(nameStr, htmlPath);
                this.returnPath = "file:///"+htmlPath;
            } catch (TransformerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }catch (Exception e){
                readDOCX();
                this.returnPath = "file:///"+htmlPath;
            }

        }
        // A .docx name never matches the .doc test above, so each file takes at most one branch.
        if (nameStr.toLowerCase().endsWith(".docx")) { // .docx 文件
            makeFile();
            readDOCX();
            this.returnPath = "file:///"+htmlPath;
        }

        // Names with any other extension return returnPath as it stands, which is empty on a new
        // instance.
        return returnPath;
    }

    /**
     * description: 基础方法,写入相对应的图片
     */
    public void writePicture() {

        // Takes the picture at index presentPicture from the list that getRange built, so pictures
        // are emitted in list order; writeParagraphContent checks that one remains before calling.
        Picture pic = (Picture) this.pictures.get(presentPicture);
        byte[] picBytes = pic.getContent();
        BitmapFactory.decodeByteArray(picBytes, 0, picBytes.length);
        makePictureFile();
        presentPicture++;
        File file = new File(picturePath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(picBytes);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ch = "<img src=\"" + picturePath + "\"";
        // Unlike writeDOCXPicture, this tag also carries the full-width centered style.
        ch = ch + " style=\"width:100%;display:block;margin:auto\">";
        try {
            output.write(ch.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy match from style= to the first > after it; convert2Html uses it to restyle tags.
     */
    private Pattern pattern = Pattern.compile("style=(.+?)>");
    /**
     * Greedy match within one line, from the first <span to the last span>; convert2Html uses it
     * for the title.
     */
    private Pattern titlePattern = Pattern.compile("<span(.*)span>");

    /**
     * description: 基础方法,写入相对应的文本
     */
    private void writeParagraphContent(Paragraph p) {

        // Requires getRange and an open output. Each character run is handled either as a picture
        // slot or as text.
        int pn = p.numCharacterRuns();

        for (int l = 0; l < pn; l++) {// Run CharacterRun
            //获取paragraph中的characterRun
            CharacterRun cr = p.getCharacterRun(l);

            //1  偏移为0或不小于1000时视为图片
            if (cr.getPicOffset() == 0 || cr.getPicOffset() >= 1000) {
                //2 如果图片没有读完
                if (presentPicture < pictures.size()) {
                    // A picture offset of 0 or of at least 1000 marks the run as a picture. The
                    // next unused picture is written while any remain, so pictures are paired with
                    // picture runs purely by order.
                    this.writePicture(); // 写入对应的图片
                }
            } else {
                try {
                    String inner = cr.text();
                    // A single-run paragraph with at least two characters is written as plain
                    // escaped text; every other text run is wrapped in font size and colour tags,
                    // plus b and i where set. E.g. a paragraph with the single run Hello gets no
                    // tags, while each run of a two-run paragraph is wrapped.
                    if(inner.length() >=2 && pn <2)
                        output.write(escapeHtml(inner).getBytes());
                    else {

                        int size = cr.getFontSize();
                        int color = cr.getColor();
                        // decideSize maps the run's font size value to an HTML size, and
                        // decideColor maps its colour index to a hex string.
                        String fontSizeStart = "<font size=\"" + decideSize(size) + "\">";
                        String fontColorStart = "<font color=\"" + decideColor(color) + "\">";
                        output.write(fontSizeStart.getBytes());
                        output.write(fontColorStart.getBytes());

                        if (cr.isBold()) {
                            String boldStart = "<b>";
                            output.write(boldStart.getBytes());
                        }
                        if (cr.isItalic()) {
                            String italicStart = "<i>";
                            output.write(italicStart.getBytes());
                        }
                        output.write(escapeHtml(inner).getBytes());
                        if (cr.isBold()) {
                            String bold = "</b>";
                            output.write(bold.getBytes());
                        }
                        if (cr.isItalic()) {
                            String italic = "</i>";
                            output.write(italic.getBytes());
                        }
                        // Both font tags are closed, colour before size, which reverses the order
                        // they were opened in.
                        String fontColorEnd = "</font>";
                        output.write(fontColorEnd.getBytes());
                        String fontSizeEnd = "</font>";
                        output.write(fontSizeEnd.getBytes());
                    }
                }catch (Exception e){
                    // A failure in one run is logged and the following runs still convert.
                    e.printStackTrace();
                }
            }
        }
    }

    // 文本内容写入html前转义特殊字符
    private static String escapeHtml(String text) {
        // Null gives an empty string, and the five characters & < > " ' become entities, e.g. a<b
        // & "c" becomes a&lt;b &amp; &quot;c&quot;.
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * description: 进行 font size 转换
     */
    private int decideSize(int s) {
        // Buckets a raw size into HTML font sizes 1 to 7, e.g. 10 gives 2 and 24 gives 5; zero and
        // negative values fall to the default 3, the same size as 12 to 14.
        int size = 0;
        if (s >= 1 && s <= 8) {
            size = 1;
        } else if (s >= 9 && s <= 11) {
            size = 2;
        } else if (s >= 12 && s <= 14) {
            size = 3;
        } else if (s >= 15 && s <= 19) {
            size = 4;
        } else if (s >= 20 && s <= 29) {
            size = 5;
        } else if (s >= 30 && s <= 39) {
            size = 6;
        } else if (s >= 40) {
            size = 7;
        } else {
            size = 3;
        }
        return size;
    }

    /**
     * description: 进行 font color转换
     */
    private String decideColor(int s) {
        // Indices 1 to 16 each pick a fixed hex colour; any other index, 0 included, gives the
        // default #000000.
        String retColor = "#000000";
        switch (s) {
            case 1:
                retColor = "#000000";
                break;
            case 2:
                retColor = "#0000FF";
                break;
            case 3:
                retColor = "#00FF00";
                break;
            case 4:
                retColor = "#00FF00";
                break;
            case 5:
                retColor = "#FF0000";
                break;
            case 6:
                retColor = "#FF0000";
                break;
            case 7:
                retColor = "#FFFF00";
                break;
            case 8:
                retColor = "#FFFFFF";
                break;
            case 9:
                retColor = "#CCCCCC";
                break;
            case 10:
                retColor = "#00FF00";
                break;
            case 11:
                retColor = "#00FF00";
                break;
            case 12:
                retColor = "#080808";
                break;
            case 13:
                retColor = "#FFFF00";
                break;
            case 14:
                retColor = "#FFFF00";
                break;
            case 15:
                retColor = "#CCCCCC";
                break;
            case 16:
                retColor = "#080808";
                break;
        }
        return retColor;
    }


    /**
     * 横向居中 (水平)
     *
     * @param alignment
     * @return
     */
    private String convertAlignToHtml(short alignment) {
        // Alignments other than left, center and right, such as general or justify, come out as
        // left.
        String align = "left";
        switch (alignment) {
            case HSSFCellStyle.ALIGN_LEFT:
                align = "left";
                break;
            case HSSFCellStyle.ALIGN_CENTER:
                align = "center";
                break;
            case HSSFCellStyle.ALIGN_RIGHT:
                align = "right";
                break;
            default:
                break;
        }
        return align;
    }

    /**
     * 垂直 居中
     *
     * @param verticalAlignment
     * @return
     */
    private String convertVerticalAlignToHtml(short verticalAlignment) {
        // Unlisted vertical alignments give middle, while VERTICAL_CENTER gives center, so these
        // two cases produce different strings.
        String valign = "middle";
        switch (verticalAlignment) {
            case HSSFCellStyle.VERTICAL_BOTTOM:
                valign = "bottom";
                break;
            case HSSFCellStyle.VERTICAL_CENTER:
                valign = "center";
                break;
            case HSSFCellStyle.VERTICAL_TOP:
                valign = "top";
                break;
            default:
                break;
        }
        return valign;
    }
}
