/*
 * Lists GuShouListInfo products with return ratio, term, minimum buy, a sale progress bar and a
 * status badge, and runs a one-second countdown for rows in status 6. getView binds the row, stops
 * any countdown the recycled holder still owns and drops its queued messages. It then shows the
 * start time for status 4, starts a new countdown through updateSingleRow for status 6, or shows
 * the normal bottom bar. The countdown's TimerTask runs on a Timer thread and only posts messages,
 * with the holder as the message object, and mHandler applies them to that holder's views.
 */
package com.fenvoro.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.galberia.library.util.DateUtil;
import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.GuShouListInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class GuShouListAdapter extends AbsAdapter<GuShouListInfo> {

    /**
     * Formats a start time as month, day and a 24-hour clock; it is used only from getView.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewContent content;
        if (convertView == null) {
            content = new ViewContent();
            convertView = View.inflate(parent.getContext(),
                    R.layout.item_gushou_product_lay, null);
            content.txt_return = (TextView) convertView.findViewById(R.id.txt_return);
            content.txtStock = (TextView) convertView.findViewById(R.id.txtStock);
            content.txtminMoney = (TextView) convertView.findViewById(R.id.txtminMoney);
            content.img_kind = (ImageView) convertView.findViewById(R.id.img_kind);
            content.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            content.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            content.progressnumber = (TextView) convertView.findViewById(R.id.progressnumber);
            content.lay_bottom= (LinearLayout) convertView.findViewById(R.id.lay_bottom);
            content.bottom_time= (RelativeLayout) convertView.findViewById(R.id.bottom_time);
            content.timecount = (TextView) convertView.findViewById(R.id.timecount);
            convertView.setTag(content);
        } else {
            content = (ViewContent) convertView.getTag();
        }

        GuShouListInfo info = getItem(position);
        content.txtStock.setText(info.name);
        content.txt_return.setText(Utils.numberFormat(info.previousIncomeRatio + ""));
        content.txt_time.setText(info.term+"");
        content.txtminMoney.setText(""+info.minBuy);
        content.progressnumber.setText(info.progress+"%");

        // A fully sold product fills the primary progress. Any other value is drawn as secondary
        // progress with the primary at 0, so 40 gives a secondary bar at 40.
        if(info.progress ==100){
            content.progress.setProgress(100);
            content.progress.setSecondaryProgress(0);
        }else{
            content.progress.setProgress(0);
            content.progress.setSecondaryProgress(info.progress);
        }
        // Status codes pick the badge: 4 and 6 share one image, and a status 6 row switches to the
        // status 1 image when its countdown reaches zero.
        if ("1".equals(info.displayStatus)) {
            content.img_kind.setImageResource(R.drawable.rexiaozhong);
        }else if ("2".equals(info.displayStatus)) {
            content.img_kind.setImageResource(R.drawable.yijingqiangguang);
        }else if ("3".equals(info.displayStatus)) {
            content.img_kind.setImageResource(R.drawable.zantingxiaoshou);
        } else if ("4".equals(info.displayStatus) || "6".equals(info.displayStatus)) {
            content.img_kind.setImageResource(R.drawable.yushouzhong);
        }else if ("5".equals(info.displayStatus)) {
            content.img_kind.setImageResource(R.drawable.yiduifu);
        }
        // Stops this holder's previous countdown before rebinding. The finishing timer task locks
        // the same holder when it clears these fields, so getView and the task do not race on task
        // and timer.
        synchronized (content) {
            if(content.task!=null){
                content.task.cancel();
                content.timer.cancel();
                content.task=null;
                content.timer=null;
            }
        }
        // Drops ticks already queued for this holder, which belong to the item it showed before,
        // so they cannot overwrite the new row.
        mHandler.removeMessages(0, content);
        if ("4".equals(info.displayStatus) || "6".equals(info.displayStatus)) {
            content.lay_bottom.setVisibility(View.GONE);
            content.bottom_time.setVisibility(View.VISIBLE);
            if ("4".equals(info.displayStatus)) {
                // startTime is parsed as epoch milliseconds, so a non-numeric value throws
                // NumberFormatException.
                content.timecount.setText(sdf.format(new Date(Long.parseLong(info.startTime))));
            }else if("6".equals(info.displayStatus)){
                 updateSingleRow(info,content);
            }
        }
        else{
            content.lay_bottom.setVisibility(View.VISIBLE);
            content.bottom_time.setVisibility(View.GONE);
        }
        return convertView;
    }
    // Updates the countdown of a row; switches it to the on-sale state once the time runs out
    Handler mHandler = new Handler() {
        // A Handler built without a Looper argument binds to the Looper of the thread that
        // constructed it, so these view updates run there and not on the Timer thread. The
        // bundle's time is in seconds and is multiplied by 1000 for DateUtil.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ViewContent holder = (ViewContent) msg.obj;
                    int time = msg.getData().getInt("time");
                    holder.timecount.setText(DateUtil.getWaitingTime(time * 1000));
                    if(time <=0){
                        holder.lay_bottom.setVisibility(View.VISIBLE);
                        holder.bottom_time.setVisibility(View.GONE);
                        holder.img_kind.setImageResource(R.drawable.rexiaozhong);
                    }
                    break;
            }
        }
    };

    /**
     * Starts a countdown for one status 6 row. The remaining whole seconds come from startTime
     * minus now and are stored in info.seconds, and then a Timer posts one message per second, the
     * first immediately. For example, a start 90.5 s ahead gives 90, and the ticks send 90, 89, …
     * 0, which is 91 messages. The caller must already have cancelled the holder's old timer, as
     * getView does, because content.timer and content.task are overwritten here.
     */
    public void updateSingleRow(final GuShouListInfo info,final ViewContent content) {
        final Timer timer = new Timer();
        content.timer = timer;
        long mTime=Long.parseLong(info.startTime)-System.currentTimeMillis();
        // Integer division truncates toward zero, so 999 ms left gives 0 and a start that has
        // already passed gives a negative value.
        info.seconds=(int) (mTime/1000);
        content.task = new TimerTask() {
            // Set to false once the last tick is posted, after which run does nothing.
            private boolean condition = true;
            public void run() {
                if (condition) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = content;
                    Bundle data = new Bundle();
                    // The count is copied into the message before it is decremented, so the
                    // handler sees the value for this tick.
                    data.putInt("time", info.seconds);
                    message.setData(data);
                    mHandler.sendMessage(message);
                    info.seconds--;
                    // After 0 has been sent, seconds becomes -1 and the task cancels its timer and
                    // clears the holder's references if they still belong to it.
                    if (info.seconds < 0) {
                        condition = false;
                        timer.cancel();
                        synchronized (content) {
                            // The holder is cleared only if it still points at this task, since
                            // getView may already have given it a newer countdown for another
                            // item.
                            if (content.task == this) {
                                content.task=null;
                                content.timer=null;
                            }
                        }
                    }
                }
            }
        };
        // A start time that has already passed schedules nothing, and cancel ends the unused
        // timer's thread.
        if (info.seconds >= 0) {
            content.timer.schedule(content.task, 0, 1000);
        } else {
            timer.cancel();
        }
    }

    public class ViewContent{
        TextView txt_return,txtStock,txtminMoney,txt_time,progressnumber;
        TextView timecount;
        ProgressBar progress;
        ImageView img_kind;
        TimerTask task;
        Timer timer;
        LinearLayout lay_bottom;
        RelativeLayout bottom_time;
    }
}
