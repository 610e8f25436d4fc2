/*
 * Small replacement for MaterialShowcaseView's MaterialShowcaseSequence, which is not served: it
 * shows its items one after another, each as a dialog with its content text and a dismiss button
 * with the given word; each item shows the configured delay after the one before is dismissed.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

public class MaterialShowcaseSequence {

    private final Activity mActivity;
    private final Queue<String[]> mItems = new LinkedList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig mConfig = new ShowcaseConfig();

    private final Runnable mShowNext = new Runnable() {
        @Override
        public void run() {
            String[] item = mItems.poll();
            if (item == null || mActivity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(mActivity)
                    .setMessage(item[0])
                    .setCancelable(false)
                    .setPositiveButton(item[1], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mHandler.postDelayed(mShowNext, mConfig.getDelay());
                        }
                    })
                    .show();
        }
    };

    public MaterialShowcaseSequence(Activity activity) {
        mActivity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        mConfig = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        mItems.add(new String[]{content, dismissText});
        return this;
    }

    public void start() {
        mHandler.postDelayed(mShowNext, mConfig.getDelay());
    }
}
