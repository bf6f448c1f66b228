/*
 * Chart marker that shows, for the highlighted point, the date label and three values from the
 * matching fund history record: growth rate, index change and unit net value. The entry's x index
 * reads both the labels list and the record list, so the two must line up with the chart's x
 * values. The marker is drawn centered above the point.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.fenvoro.R;
import com.fenvoro.entity.fundHis300HisDTO;

import java.util.LinkedList;
import java.util.List;

public class MyFourMarkerView extends MarkerView {

    private TextView txtDate, txtFundData, txtHS300,txtRatData;
    private String FundName;
    private LinkedList<String> labels;
    /**
     * With the three-argument constructor digit stays 0 and the record list stays null, so
     * refreshContent leaves the texts unchanged.
     */
    private int digit = 0;  // 大于0时才刷新显示内容
    private List<fundHis300HisDTO> fundHs300HisDTOList;
    public MyFourMarkerView(Context context, int layoutResource, LinkedList<String> labels) {
        super(context, layoutResource);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtFundData = (TextView) findViewById(R.id.txtFundData);
        txtHS300 = (TextView) findViewById(R.id.txtHS300);
        txtRatData = (TextView) findViewById(R.id.txtRatData);

        this.labels = labels;  // 傳參進來

    }
    public MyFourMarkerView(Context context, int layoutResource, LinkedList<String> labels,
                            int digit,List<fundHis300HisDTO> fundHs300HisDTOList,String FundName) {
        super(context, layoutResource);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtFundData = (TextView) findViewById(R.id.txtFundData);
        txtHS300 = (TextView) findViewById(R.id.txtHS300);
        txtRatData = (TextView) findViewById(R.id.txtRatData);

        this.labels = labels;  // 傳參進來
        this.digit = digit;
        this.fundHs300HisDTOList=fundHs300HisDTOList;
        this.FundName=FundName;

    }
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e == null || labels == null || fundHs300HisDTOList==null)
            return;
        // getXIndex picks the same position in labels and in fundHs300HisDTOList; an index beyond
        // either list's size throws.
        String XValue = labels.get(e.getXIndex());  // 獲取X軸
        fundHis300HisDTO  item =  fundHs300HisDTOList.get(e.getXIndex());
        if (digit > 0) {
            txtDate.setText("时间："+XValue);
            txtFundData.setText("净值增长率："+item.nvdailygrowthrate+"%");
            txtHS300.setText("沪深300："+item.hs300changepct+"%");
            txtRatData.setText("单位净值："+item.unitNV);


        }
    }

    @Override
    public int getXOffset(float xpos) {

        // A negative half width shifts the marker left so it is centered on the point, and the
        // negative height in getYOffset lifts it to sit above.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {

        return -getHeight();
    }
}
