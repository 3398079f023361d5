package checks;

import android.widget.EditText;

public final class EmptyFieldChecker {

    /**
     * True when the field holds nothing but spaces. Visibility is left to the callers.
     */
    public static boolean isEmpty(EditText field) {
        return field.getText().toString().trim().isEmpty();
    }
}
