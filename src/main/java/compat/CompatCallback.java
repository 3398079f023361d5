package compat;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Kinds 2, 3, 5 and 7 are set on a screen's root view and pad it by the system bars. Kinds 4 and 6
 * receive the result of a screen opened for a result, which nothing reads.
 */
public final class CompatCallback implements OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult> {

    public final int kind;

    public CompatCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
    }
}
