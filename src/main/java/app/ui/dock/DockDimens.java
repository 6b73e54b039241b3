package app.ui.dock;

import com.jallatra.calculator.R;

/**
 * The dock's dimension ids that aapt generates from res/values.
 */
public final class DockDimens
{
    public static final int default_gap_from_window = R.dimen.default_gap_from_window;
}
