/*
 * After a delay posted on a Handler, inflates a layout into a frame and then calls the subclass
 * hook onDelayComplete, so the hook always runs with the new view already attached.
 */
package calc.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public abstract class DelayedActivity extends BaseActivity
{
    public abstract void onDelayComplete() ;

    public void runDelayed(final int layoutId, final int frameId, final int delayMillis)
    {
        new Handler().postDelayed(() -> {
            inflateInto(layoutId, frameId);
            onDelayComplete();
        }, delayMillis);
    }

    public View inflateInto(int layoutId, int frameId)
    {
        ViewGroup frame = (ViewGroup) findViewById(frameId) ;
        // Inflating without attaching, then calling addView, gives the frame's layout params while
        // returning the inflated view itself.
        View inflated = getLayoutInflater().inflate(layoutId, frame, false);
        frame.addView(inflated);
        return inflated ;
    }
}
