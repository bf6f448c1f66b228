/*
 * Base Activity that gates finishing, starting other activities and most key handling behind a
 * hasFinishAnimation flag. The flag turns on 500 ms after onCreate or onRestart through
 * MainHandlerUtil and turns off again in onStop. Resume, pause and destroy are reported to the
 * AbsActivityManager singleton. The start methods also query that singleton to finish an existing
 * instance of the target class before launching it again. A GestureDetector sees each touch first
 * and turns a fast rightward fling from the left edge into onBackPressed, while menu dialogs and
 * database calls pass straight to ContextMenuDialog and AbsDbHelper.
 */
package com.galberia.library.abs;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galberia.library.R;
import com.galberia.library.dialog.ContextMenuDialog;
import com.galberia.library.interfaces.ActivityInterface;
import com.galberia.library.interfaces.ControllerInterface;
import com.galberia.library.util.DestoryUtil;
import com.galberia.library.util.DipUtil;
import com.galberia.library.util.MainHandlerUtil;

import java.util.Collection;

public abstract class AbsActivity extends Activity implements
        ActivityInterface, GestureDetector.OnGestureListener,
        ControllerInterface {
    /**
     * Null unless a subclass assigns it; only then does onKeyDown take over the volume keys for
     * the music stream.
     */
    protected AudioManager audio;
    private boolean isStart;
    private GestureDetector gestureDetector;
    /**
     * Read once in onCreate, so calling setNeedGestureDetector(false) before super.onCreate keeps
     * the detector from ever being created.
     */
    private boolean needGestureDetector = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStart = true;
        if (needGestureDetector) {
            gestureDetector = new GestureDetector(this, this);
        }
        // Because of this delay, finish(), the start methods and non-volume keys are ignored for
        // the first 500 ms. onFinishAnimation(true) then tells subclasses that the first opening
        // has ended.
        MainHandlerUtil.postDelayed(new Runnable() {

            @Override
            public void run() {
                setHasFinishAnimation(true);
                onFinishAnimation(true);
            }
        }, 500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the one just delivered, as happens when
        // the reorder path adds FLAG_ACTIVITY_SINGLE_TOP and this instance is reused.
        setIntent(intent);
    }

    public void setTitle(String title) {
        // The current layout must contain a TextView with id txtTitle; otherwise findViewById
        // returns null and setText throws.
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(title);
    }

    @Override
    public void setTitle(int resid) {
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(resid);
    }

    public void setBtnTitleRightText(String title) {
        // The same layout requirement applies here, for a TextView with id btn_title_right.
        TextView btn_title_right = (TextView) findViewById(R.id.btn_title_right);
        btn_title_right.setText(title);
    }

    public void setBtnTitleRightText(int resid) {
        TextView btn_title_right = (TextView) findViewById(R.id.btn_title_right);
        btn_title_right.setText(resid);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isStart stays true from onCreate or onStart until onStop clears it.
        isStart = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AbsActivityManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AbsActivityManager.getInstance().onPause(this);
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * The View parameter fits an android:onClick attribute in XML, so a layout button can trigger
     * back navigation.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Opens the gate again after onStop closed it. Passing false lets subclasses tell a
        // restart from a first creation.
        MainHandlerUtil.postDelayed(new Runnable() {

            @Override
            public void run() {
                setHasFinishAnimation(true);
                onFinishAnimation(false);
            }
        }, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStart = false;
        // Closing the gate here means a stopped activity ignores finish() and start requests until
        // it restarts and 500 ms pass, unless another caller opens it first, as the reorder path
        // does.
        hasFinishAnimation = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (audio != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    return true;
                default:
                    break;
            }
        }
        // Until the gate opens, every other key, back included, is consumed here and never reaches
        // the default handling.
        if (hasFinishAnimation) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * False until the delayed runnable or an explicit setHasFinishAnimation(true) sets it. It is
     * the single gate read by onKeyDown, finish and both start paths.
     */
    private boolean hasFinishAnimation;

    @Override
    public final void showMenuDialog(View v) {
        // -1 is passed as the position when the caller gives none, and canCancel defaults to true.
        showMenuDialog(v, -1, true);
    }

    @Override
    public final void showMenuDialog(View v, int position) {
        showMenuDialog(v, position, true);
    }

    @Override
    public final void showMenuDialog(View v, boolean canCancel) {
        showMenuDialog(v, -1, canCancel);
    }

    @Override
    public final void showMenuDialog(View v, int position, boolean canCancel) {
        // The dialog is built with this controller and the given position, and the
        // onCreateMenuDialog hook fills it before show.
        ContextMenuDialog dlg = new ContextMenuDialog(v, canCancel, this);
        dlg.position = position;
        onCreateMenuDialog(dlg, v);
        dlg.show();
    }

    @Override
    public void onCreateMenuDialog(ContextMenuDialog dialog, View v) {

    }

    @Override
    public void onMemuDialogItemSelected(View v, CharSequence title,
                                         int groupId, int itemId, int position) {

    }

    @Override
    public void onFinishAnimation(boolean isCreate) {
    }

    @Override
    public final void startActivity(Intent intent) {
        // Request code -1 makes the platform treat this as a plain start with no result callback;
        // reorder defaults to true.
        startActivityForResult(intent, -1, true);
    }

    public final void startActivity(Intent intent, boolean reorder) {
        startActivityForResult(intent, -1, reorder);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, true);
    }

    public final void startActivityForResult(Intent intent, int requestCode,
                                             boolean reorder) {
        // While the gate is closed, the request is dropped silently, with no start and no
        // exception.
        if (hasFinishAnimation) {
            if (reorder) {
                // Only explicit intents carry a component class name for the manager to look up;
                // implicit intents skip the reorder step.
                if (intent.getComponent() != null) {
                    AbsActivity absActivity = AbsActivityManager.getInstance()
                            .getAcitivity(
                                    intent.getComponent().getClassName());
                    // An existing instance of the target class that is not the current activity is
                    // finished, after its own gate is opened so that finish() is not ignored.
                    // SINGLE_TOP then reuses the top instance if it is already that class.
                    // Example: with stack A, B, C and C current, starting B finishes the old B and
                    // launches a new B above C.
                    if (absActivity != null
                            && absActivity != AbsActivityManager.getInstance()
                            .getCurrentActivity()) {
                        absActivity.setHasFinishAnimation(true);
                        absActivity.finish();
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            }
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public final void startActivityFromFragment(Fragment fragment,
                                                Intent intent, int requestCode) {
        startActivityFromFragment(fragment, intent, requestCode, true);
    }

    public final void startActivityFromFragment(Fragment fragment,
                                                Intent intent, int requestCode, boolean reorder) {
        // Applies the same gate and reorder handling as startActivityForResult to starts issued
        // from a fragment.
        if (hasFinishAnimation) {
            if (reorder) {
                if (intent.getComponent() != null) {
                    AbsActivity absActivity = AbsActivityManager.getInstance()
                            .getAcitivity(
                                    intent.getComponent().getClassName());
                    if (absActivity != null
                            && absActivity != AbsActivityManager.getInstance()
                            .getCurrentActivity()) {
                        absActivity.setHasFinishAnimation(true);
                        absActivity.finish();
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            }
            super.startActivityFromFragment(fragment, intent, requestCode);
        }
    }

    @Override
    public void finish() {
        // Calls made before the gate opens are dropped, so code that must close early has to call
        // setHasFinishAnimation(true) first.
        if (hasFinishAnimation) {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the manager after the platform teardown, then hands it to
        // DestoryUtil.onDestory.
        AbsActivityManager.getInstance().onDestroy(this);
        DestoryUtil.onDestory(this);
    }

    @Override
    public final void setHasFinishAnimation(boolean hasFinishAnimation) {
        this.hasFinishAnimation = hasFinishAnimation;
    }

    @Override
    public final boolean hasFinishAnimation() {
        return hasFinishAnimation;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the view hierarchy. When it reports the event
        // consumed, as onFling does for an edge swipe, the views never receive that event.
        if (gestureDetector != null) {
            if (ev != null && gestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Counts as a back swipe when the fling starts in the left fifth of the screen width,
        // moves right faster than 3000 px per second, and drifts vertically less than one eighth
        // of the screen height. Example: on a 1080 by 1920 screen, the start x must be under 216
        // and the vertical drift under 240.
        if (e1.getX() < DipUtil.getScreenWidth() / 5 && velocityX > 3000
                && Math.abs(e1.getY() - e2.getY()) < DipUtil.getScreenHeight() >> 3) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Creates the detector lazily or drops it, so edge swipes can be switched on or off at any
     * time. While it is null, touches go straight to the views.
     */
    public final void setNeedGestureDetector(boolean needGestureDetector) {
        this.needGestureDetector = needGestureDetector;
        if (needGestureDetector) {
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(this, this);
            }
        } else {
            if (gestureDetector != null) {
                gestureDetector = null;
            }
        }
    }

    @Override
    public boolean saveOrUpdateDBModel(AbsDBModel absDBModel, boolean recursion) {
        // Each database method forwards its arguments unchanged to the matching static AbsDbHelper
        // method and returns that method's result.
        return AbsDbHelper.saveOrUpdateDBModel(absDBModel, recursion);
    }

    @Override
    public boolean saveOrUpdateDBModel(AbsDBModel absDBModel, boolean recursion, String byUser) {
        return AbsDbHelper.saveOrUpdateDBModel(absDBModel, recursion, byUser);
    }

    @Override
    public int updateDBModel(Collection<AbsDBModel> update, boolean recursive) {
        return AbsDbHelper.updateDBModel(update, recursive);
    }

    @Override
    public int updateDBModel(Collection<AbsDBModel> update, boolean recursive, String byUser) {

        return AbsDbHelper.updateDBModel(update, recursive, byUser);
    }

    @Override
    public boolean updateDBModel(AbsDBModel update, boolean recursive) {
        return AbsDbHelper.updateDBModel(update, recursive);
    }

    @Override
    public boolean updateDBModel(AbsDBModel update, boolean recursive, String byUser) {
        return AbsDbHelper.updateDBModel(update, recursive, byUser);
    }

    @Override
    public long saveDBModel(AbsDBModel absDBModel, boolean recursion) {
        return AbsDbHelper.saveDBModel(absDBModel, recursion);
    }

    @Override
    public long saveDBModel(AbsDBModel absDBModel, boolean recursion, String byUser) {
        return AbsDbHelper.saveDBModel(absDBModel, recursion, byUser);
    }

    @Override
    public boolean deleteDBModel(AbsDBModel absDBModel) {
        return AbsDbHelper.deleteDBModel(absDBModel);
    }

    @Override
    public boolean deleteDBModel(AbsDBModel absDBModel, String byUser) {
        return AbsDbHelper.deleteDBModel(absDBModel, byUser);
    }

    /**
     * Compares the event's raw screen coordinates with the view's on-screen rectangle, edges
     * included, so it works whichever view received the event. Example: a 100 by 50 view at screen
     * (20, 300) contains raw (120, 350) but not (121, 350).
     */
    public static boolean isMotionEventInView(MotionEvent ev, View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        float eventX = ev.getRawX();
        float eventY = ev.getRawY();
        return eventX >= location[0]
                && eventX <= location[0] + v.getWidth()
                && eventY >= location[1]
                && eventY <= location[1] + v.getHeight();
    }
}
