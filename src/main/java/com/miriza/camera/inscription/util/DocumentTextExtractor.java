/*
 * Turns imported files into plain text. Each format method hands a lambda to read, which opens the
 * file, runs the lambda, and turns any exception into a callback plus an empty string. Word and
 * PowerPoint files go through Apache POI extractors, binary HWPF/HSLF or OOXML XWPF/XSLF, and
 * plain text is decoded strictly. The class also returns raw file bytes, creates folders and
 * builds timestamp file names.
 */
package com.miriza.camera.inscription.util;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the text of imported documents. A reader that fails calls the callback and returns "".
 */
public class DocumentTextExtractor {

    /**
     * Only reports failure; the text itself comes back as the return value.
     */
    public interface ExtractCallback {
        void onError();
    }

    /**
     * Works like a function but may throw checked exceptions, so POI and IO errors reach the catch
     * in read.
     */
    private interface Reader {
        String read(InputStream in) throws Exception;
    }

    private static String read(String path, ExtractCallback callback, Reader reader) {
        // try-with-resources closes the stream whether the reader succeeds or throws.
        try (InputStream in = new FileInputStream(path)) {
            return reader.read(in);
        } catch (Exception e) {
            e.printStackTrace();
            // Runs on the caller's thread before "" is returned, so the returned string alone
            // cannot tell an empty document from a failed read.
            callback.onError();
            return "";
        }
    }

    /** Text in UTF-8; any other encoding fails. */
    public static String readTxt(String path, ExtractCallback callback) {
        // A new CharsetDecoder throws on malformed input instead of substituting replacement
        // characters, so a file in another encoding ends in onError.
        return read(path, callback, in -> StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(readAll(in))).toString());
    }

    public static String readDoc(String path, ExtractCallback callback) {
        return read(path, callback, in -> new WordExtractor(in).getText());
    }

    public static String readDocx(String path, ExtractCallback callback) {
        return read(path, callback, in -> new XWPFWordExtractor(new XWPFDocument(in)).getText());
    }

    public static String readPpt(String path, ExtractCallback callback) {
        return read(path, callback, in -> new SlideShowExtractor<>(new HSLFSlideShow(in)).getText());
    }

    public static String readPptx(String path, ExtractCallback callback) {
        return read(path, callback, in -> new SlideShowExtractor<>(new XMLSlideShow(in)).getText());
    }

    /** The whole file, or null when it cannot be read. */
    public static byte[] readBytes(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            // Only IOException becomes null here.
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies 8 KiB at a time until read returns -1, so the whole file is held in memory.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Makes sure the folder exists; true when it does. */
    public static boolean checkPath(String path) {
        File dir = new File(path);
        // mkdirs also creates missing parent folders; the result is false when creation fails, for
        // example when a plain file already has that path.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String createFileName() {
        // Has one-second resolution in the local time zone, so two calls within the same second
        // give the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }
}
