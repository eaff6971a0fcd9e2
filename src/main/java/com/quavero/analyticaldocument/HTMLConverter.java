package com.quavero.analyticaldocument;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Turns a plain text file into an HTML page, one paragraph a line, and returns the page's
 * browser path ("file:///" + output path) as DocumentToHtmlUtils does for Word files.
 */
public class HTMLConverter {
    private final String inputPath;
    private final String outputPath;
    private BufferedReader reader;

    public HTMLConverter(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public String convert() throws IOException {
        File out = new File(outputPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(inputPath), StandardCharsets.UTF_8));
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(out), StandardCharsets.UTF_8)) {
            writer.write("<html><head><meta charset=\"utf-8\"></head><body>");
            String line;
            while ((line = reader.readLine()) != null) {
                writer.write("<p>" + TextUtils.htmlEncode(line) + "</p>");
            }
            writer.write("</body></html>");
        } finally {
            quit();
        }
        return "file:///" + outputPath;
    }

    /**
     * Closes the text file if a conversion left it open.
     */
    public void quit() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            reader = null;
        }
    }
}
