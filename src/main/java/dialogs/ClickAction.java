package dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garvato.moussa.doceleve.bulletintrois;
import com.garvato.moussa.doceleve.bulletintroismoy;

/**
 * The "yes" of the clear dialogs. Kind 3 empties the mark and result fields of a bulletintrois;
 * any other kind empties the averages a bulletintroismoy saves and its summary fields. Subject
 * names, which key the saves, and coefficients stay.
 */
public final class ClickAction implements DialogInterface.OnClickListener {

    public final int kind;

    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 3: {
                bulletintrois screen = (bulletintrois) target;
                for (int i = 0; i < screen.subjectCount; i++) {
                    for (EditText field : new EditText[]{screen.firstScores[i], screen.secondScores[i], screen.thirdScores[i],
                            screen.fourthScores[i], screen.ratioFields[i], screen.extraScores[i]}) {
                        field.setText("");
                    }
                }
                for (EditText field : screen.resultFields) {
                    field.setText("");
                }
                break;
            }
            default: {
                bulletintroismoy screen = (bulletintroismoy) target;
                // The semester's own column is the one saved with the average; the other one may
                // show a fixed coefficient.
                EditText[] examColumn = screen.semester == 1 ? screen.semesterOneInputs : screen.semesterTwoInputs;
                for (int i = 0; i < screen.subjectCount; i++) {
                    screen.scoreInputs[i].setText("");
                    if (examColumn[i].isEnabled()) {
                        examColumn[i].setText("");
                    }
                }
                for (EditText field : screen.summaryInputs) {
                    field.setText("");
                }
                break;
            }
        }
    }
}
