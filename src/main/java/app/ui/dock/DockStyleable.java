package app.ui.dock;

import com.jallatra.calculator.R;

/**
 * The ElevatedDock styleable that aapt generates from res/values.
 */
public final class DockStyleable
{
    public static final int[] ElevatedDock = R.styleable.ElevatedDock;
    public static final int ElevatedDock_animationDuration = R.styleable.ElevatedDock_animationDuration;
    public static final int ElevatedDock_contentCoverBackground = R.styleable.ElevatedDock_contentCoverBackground;
}
