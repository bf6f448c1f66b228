/*
 * Chart marker that shows the highlighted point's x label and value, or a candle's high for candle
 * entries, placed centered above the point.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.fenvoro.R;

import java.util.LinkedList;

public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    private LinkedList<String> labels;
    /**
     * When positive, digit sets the number of decimal places for the value; otherwise four are
     * used.
     */
    private int digit = 0;  // 我们期望格式化的值保留小数点后几位

    public MyMarkerView(Context context, int layoutResource, LinkedList<String> labels) {
        super(context, layoutResource);

        tvContent = (TextView) findViewById(R.id.tvContent);
        this.labels = labels;  // 傳參進來

    }
    public MyMarkerView(Context context, int layoutResource, LinkedList<String> labels,
                        int digit) {
        super(context, layoutResource);

        tvContent = (TextView) findViewById(R.id.tvContent);
        this.labels = labels;  // 傳參進來
        this.digit = digit;

    }
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Candle entries are handled before the null check and ignore labels, showing the high as
        // a whole number with thousands separators.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            tvContent.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));

        } else {
            if (e == null || labels == null)
                return;
            String XValue = labels.get(e.getXIndex());  // 獲取X軸

            if (digit > 0) {

                // The format string is built at run time: with digit 2 it becomes "%.2f", so a
                // value of 1.23456 prints as 1.23 beneath the label.
                tvContent.setText(XValue+"\n" +String.format("%."+digit+"f", e.getVal()));
            } else {
                tvContent.setText(XValue+"\n" + String.format("%.4f", e.getVal()));
            }
        }
    }

    @Override
    public int getXOffset(float xpos) {

        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {

        return -getHeight();
    }
}
