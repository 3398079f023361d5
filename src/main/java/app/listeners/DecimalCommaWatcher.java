package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.garvato.moussa.doceleve.bulletintrois;
import com.garvato.moussa.doceleve.bulletintroismoy;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Commas are turned into points after every change, so that a decimal typed with a comma becomes a
 * parseable number. For example, "12,5" becomes "12.5". Mode 0 uses the replacing flag of
 * bulletintrois and other modes that of bulletintroismoy.
 */
public final class DecimalCommaWatcher implements TextWatcher {
    public final int mode;
    public final AppCompatActivity owner;

    public DecimalCommaWatcher(AppCompatActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                if (editable != null) {
                    bulletintrois bulletintrois = (bulletintrois) owner;

                    if (!bulletintrois.replacing) {
                        String input = editable.toString();

                        if (input.contains(",")) {
                            // editable.replace calls afterTextChanged again. Setting replacing
                            // first makes that nested call return at once instead of recursing. The
                            // replacement also passes through the field's input filters.
                            bulletintrois.replacing = true;
                            input = input.replace(",", ".");
                            editable.replace(0, editable.length(), input);
                            bulletintrois.replacing = false;
                        }
                    }
                }

                break;
            default:
                if (editable != null) {
                    bulletintroismoy bulletintroismoy = (bulletintroismoy) owner;

                    if (!bulletintroismoy.replacing) {
                        String input = editable.toString();

                        if (input.contains(",")) {
                            // The same guard applies for bulletintroismoy: replacing stays set only
                            // while the nested call runs.
                            bulletintroismoy.replacing = true;
                            input = input.replace(",", ".");
                            editable.replace(0, editable.length(), input);
                            bulletintroismoy.replacing = false;
                        }
                    }
                }

                break;
        }
    }
}
