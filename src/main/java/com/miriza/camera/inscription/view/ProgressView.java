/*
 * A plain horizontal progress bar. onDraw fills a rectangle from the left edge, sized from the
 * width recorded in onSizeChanged and the percentage given to setProgress, which triggers an
 * immediate redraw.
 */
package com.miriza.camera.inscription.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private Paint mPaint;

    //控件的宽和高
    private int mWidth ;
    private int mHeight ;
    //进度条
    private int progress ;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        //初始化画笔
        mPaint = new Paint();
        mPaint.setDither(true);          //设置防抖动
        mPaint.setAntiAlias(true);       //抗锯齿
        mPaint.setStrokeWidth(10);     //设置画笔宽度
        mPaint.setColor(Color.RED);      //默认画笔颜色为红色
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The filled width is mWidth × progress / 100, computed in float, so a 300 px view at 40
        // fills 120 px. The progress value is used as given, with no clamping to 0..100.
        canvas.drawRect(0,0,mWidth*progress/100.0F,mHeight,mPaint);
        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.mWidth = w;
        this.mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 设置进度条颜色
     */
    public void setColor(int color) {
        // Only changes the paint. The new colour appears at the next redraw, such as the one after
        // the next setProgress.
        this.mPaint.setColor(color);
    }

    public void setProgress(int pr) {
        this.progress = pr;
        this.invalidate();
    }
}
