package base.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import app.finance.CurrencyFormat;
import app.ui.animation.HeightAnimatorListener;

import java.math.BigDecimal;

/**
 * The app's shared helpers: store page, sharing, clipboard, soft keyboard, view sizes and
 * percentages.
 */
public final class Utils
{
    /**
     * Opens the store page of the package, in the store app when one is installed, else on the web.
     */
    public static void openStorePage(String packageName, Activity activity)
    {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    // Shares the text through the system chooser.
    public static void shareText(String text, Activity activity)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share Using"));
    }

    // Puts the text on the clipboard under the label.
    public static void copyToClipboard(String label, String text, Activity activity)
    {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    // Hides the soft keyboard that the view's window shows.
    public static void hideSoftInput(Context context, View view)
    {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Shows the soft keyboard for the focused view, if any.
    public static void showSoftInput(Activity activity)
    {
        View focused = activity.getWindow().getCurrentFocus();
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Animates the view's height from its current height to the given one over ms milliseconds.
     */
    public static ValueAnimator animateHeight(View view, int height, int ms)
    {
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), height);
        animator.addUpdateListener(new HeightAnimatorListener(view.getLayoutParams(), view));
        animator.setDuration(ms);
        animator.start();
        return animator;
    }

    public static void setWidth(View view, int width)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    // The part as a percentage of the whole: 25 of 200 gives 12.5.
    public static BigDecimal percentOf(BigDecimal part, BigDecimal whole)
    {
        return part.multiply(new BigDecimal(100)).divide(whole, CurrencyFormat.mathContext);
    }

    // Enables or disables the view and every view inside it.
    public static void setEnabledRecursively(View view, boolean enabled)
    {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursively(group.getChildAt(i), enabled);
            }
        }
    }

    public static void logRoot(double value)
    {
        Log.d(AppUtils.logTag(), "root of " + value);
    }
}
