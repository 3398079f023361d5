/*
 * Click handler for the ajoutermatier screen, whose behaviour is fixed by the action code given at
 * construction. Action 0 builds an Intent for MainActivity and hands it to the activity's
 * resultLauncher. Any other code runs SubjectDbTask task 1 on a new single-thread executor,
 * keeping the database writes off the UI thread.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.garvato.moussa.doceleve.MainActivity;
import com.garvato.moussa.doceleve.ajoutermatier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AddSubjectClickListener implements View.OnClickListener {

    public final int action;

    public final ajoutermatier activity;

    public AddSubjectClickListener(ajoutermatier activity, int kind) {
        this.action = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Intent intent = new Intent(activity.getBaseContext(), MainActivity.class);
                activity.resultLauncher.launch(intent);
                break;
            default:
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                executorService.execute(new SubjectDbTask(activity, 1));
                // Shutting down right after queuing still lets the task run, and the executor's
                // thread ends once it finishes.
                executorService.shutdown();
                break;
        }
    }
}
