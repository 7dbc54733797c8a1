// Stand-in for GLCamera's camera view (a device): keeps filter, camera side and output file; stopping a recording writes a placeholder file and reports it.
package com.atech.glcamera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.atech.glcamera.utils.FilterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GLCameraView extends View {
    private FilterFactory.FilterType filter = FilterFactory.FilterType.Original;
    private boolean frontCamera;
    private boolean recording;
    private File outputFile;
    private RecordFinishedListener recordFinishedListener;

    public GLCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateFilter(FilterFactory.FilterType type) {
        filter = type;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setOutputMP4File(File file) {
        outputFile = file;
    }

    public void setRecordFinishedListener(RecordFinishedListener listener) {
        recordFinishedListener = listener;
    }

    public void changeRecordingState(boolean record) {
        boolean stop = recording && !record;
        recording = record;
        if (!stop || outputFile == null) return;
        outputFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            // Unlike the real view, which encodes camera frames into the MP4 file, this writes one
            // line of text naming the filter and the camera side.
            out.write(("placeholder recording, filter " + filter + ", " + (frontCamera ? "front" : "back") + " camera\n").getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (recordFinishedListener != null) recordFinishedListener.onRecordFinished(outputFile);
    }

    public interface RecordFinishedListener {
        void onRecordFinished(File file);
    }
}
