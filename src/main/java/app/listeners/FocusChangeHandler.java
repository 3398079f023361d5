package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.garvato.moussa.doceleve.bulletintrois;
import com.garvato.moussa.doceleve.bulletintroismoy;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Mode 0 requires owner to be a bulletintrois and any other mode a bulletintroismoy. A mismatch
 * throws ClassCastException.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int mode;
    public final AppCompatActivity owner;
    public final EditText editText;

    public FocusChangeHandler(AppCompatActivity owner, EditText editText, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        EditText editText = this.editText;
        AppCompatActivity screenHost = owner;

        switch (mode) {
            case 0:
                bulletintrois bulletintrois = (bulletintrois) screenHost;

                // Only losing focus on a non-empty field counts. With saving false, the first
                // save comes on the fifth such loss. Because lossCount is reset to 0 and then
                // incremented, later saves come on every fourth.
                if (!hasFocus && !editText.getText().toString().isEmpty()) {
                    if (bulletintrois.lossCount == 4 && !bulletintrois.saving) {
                        bulletintrois.saving = true;
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.submit(new BulletinTask(bulletintrois, 3));
                        executor.shutdown();
                        bulletintrois.lossCount = 0;
                    }

                    bulletintrois.lossCount++;
                }

                break;
            default:
                bulletintroismoy bulletintroismoy = (bulletintroismoy) screenHost;

                if (!hasFocus && !editText.getText().toString().isEmpty()) {
                    // The same counting applies with lossCount and a limit of 3. The first
                    // background task comes on the fourth loss, later ones on every third.
                    if (bulletintroismoy.lossCount == 3 && !bulletintroismoy.saving) {
                        bulletintroismoy.saving = true;
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.submit(new BulletinTask2(bulletintroismoy, 1));
                        executor.shutdown();
                        bulletintroismoy.lossCount = 0;
                    }

                    bulletintroismoy.lossCount++;
                }

                break;
        }
    }
}
