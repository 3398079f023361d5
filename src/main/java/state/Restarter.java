package state;

import androidx.appcompat.app.AppCompatActivity;
import androidx.savedstate.SavedStateRegistry;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * One class serves two roles, chosen by kind.
 */
public final class Restarter implements SavedStateRegistry.SavedStateProvider {
    // 0: holds the set of class names to restore; 1: holds the host activity
    public final int kind;
    /**
     * This holds a LinkedHashSet when kind is 0 and an AppCompatActivity when kind is 1. The casts in
     * saveState depend on this.
     */
    public final Object value;

    public Restarter(SavedStateRegistry registry) {
        kind = 0;
        value = new LinkedHashSet<>();
        // The set keeps first-insertion order and drops duplicates.
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }

    public Restarter(AppCompatActivity activity) {
        kind = 1;
        value = activity;
    }

    @Override
    public final Bundle saveState() {
        switch (kind) {
            case 0:
                Bundle bundle = new Bundle();
                // The set is copied to an ArrayList because Bundle stores string lists only in
                // that form.
                bundle.putStringArrayList(
                        "classes_to_restore", new ArrayList<>((LinkedHashSet)value));
                return bundle;
            default:
                Bundle bundle1 = new Bundle();
                ((AppCompatActivity)value).getDelegate().getClass();
                return bundle1;
        }
    }
}
