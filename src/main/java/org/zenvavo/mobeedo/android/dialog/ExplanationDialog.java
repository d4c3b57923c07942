/*
 * Pages through a fixed sequence of twelve explanation views inside one scroll view, driven by
 * previous and next buttons. position indexes the page currently shown. onClick, reset and state
 * restore each clear the scroll view and add the page for position, while the previous button's
 * background shows whether going back is possible. Going past the last page closes the dialog
 * through the owning Mobeedo activity, so the context must be that activity.
 */
package org.zenvavo.mobeedo.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ScrollView;

import org.zenvavo.mobeedo.android.Mobeedo;
import org.zenvavo.mobeedo.android.R;
import org.zenvavo.mobeedo.android.util.Settings;

public class ExplanationDialog extends Dialog implements View.OnClickListener {
    private Context context;

    /**
     * Decides in exitDialog whether the dialog is removed and followed by the GPS hint, or only
     * dismissed.
     */
    private boolean isFirstExplanation;
    private ScrollView explanation_box;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private View[] pages;
    private int position = 0;

    public ExplanationDialog(Context context, boolean isFirstExplantation) {
        super(context, true, (DialogInterface.OnCancelListener) null);
        this.context = context;
        this.isFirstExplanation = isFirstExplantation;

        // The first-run flag is cleared and saved as soon as the dialog is constructed, not when
        // the user finishes reading.
        if (isFirstExplantation) {
            Settings s = Settings.instance();
            s.setFirstRun(false);
            s.save();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.explanation);

        explanation_box = (ScrollView) findViewById(R.id.explanation_content);
        // The minimum height equals the full display height in pixels.
        explanation_box.setMinimumHeight(((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getHeight());

        previousButton = (ImageButton) findViewById(R.id.previousButton);
        previousButton.setOnClickListener(this);
        nextButton = (ImageButton) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);

        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The first page already lives in the inflated layout. The others are inflated without a
        // parent so each can be added to the scroll view alone.
        pages = new View[] { findViewById(R.id.explanation_01),
                li.inflate(R.layout.explanation_02, null),
                li.inflate(R.layout.explanation_03, null),
                li.inflate(R.layout.explanation_04, null),
                li.inflate(R.layout.explanation_05, null),
                li.inflate(R.layout.explanation_06, null),
                li.inflate(R.layout.explanation_07, null),
                li.inflate(R.layout.explanation_08, null),
                li.inflate(R.layout.explanation_09, null),
                li.inflate(R.layout.explanation_10, null),
                li.inflate(R.layout.explanation_11, null),
                li.inflate(R.layout.explanation_12, null) };
    }

    public void onClick(View v) {
        // Index of the last page: 11 with twelve pages.
        int pl = pages.length - 1;

        // Going back on the first page does nothing and leaves the current page in place.
        if (v.equals(previousButton) && position == 0) {
            return;
        }

        explanation_box.removeAllViews();

        if (v.equals(nextButton)) {
            position++;
            // Example: on page 11, next makes position 12, which is above 11, so the dialog exits
            // before any page is added.
            if (position > pl) {
                exitDialog();
                return;
            } else if (position == 1) {
                // Leaving page 0 restores the enabled look of the back button.
                previousButton.setBackgroundResource(R.drawable.btn_mobeedo);
            }
        } else if (v.equals(previousButton)) {
            position--;
            // Back on page 0, the button shows its disabled look again.
            if (position == 0) {
                previousButton
                        .setBackgroundResource(R.drawable.btn_mobeedo_disable);
            }
        }
        explanation_box.addView(pages[position]);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {

            position = savedInstanceState.getInt("DIALOG_POSITION", 0);

            // Out-of-range saved values fall back to page 0, and reset then restores the disabled
            // back button.
            if (position > pages.length - 1)
                position = 0;

            if (position != 0) {
                explanation_box.removeAllViews();
                explanation_box.addView(pages[position]);
                previousButton.setBackgroundResource(R.drawable.btn_mobeedo);
            } else {
                reset();
            }
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle ret;
        ret = super.onSaveInstanceState();

        // Clamped here as well, so an index past the last page is never saved.
        if (position > pages.length - 1)
            position = 0;

        ret.putInt("DIALOG_POSITION", position);
        return ret;
    }

    public void exitDialog() {
        position = 0;
        // removeDialog discards the managed dialog so the activity rebuilds it on the next show,
        // whereas dismissDialog keeps it for reuse.
        if (isFirstExplanation) {
            ((Mobeedo) context).removeDialog(2);
            ((Mobeedo) context).showGPSToastIfNecessary();
        } else
            ((Mobeedo) context).dismissDialog(1);
    }

    /**
     * Returns to the first page with the back button disabled, whatever the current state.
     */
    public void reset() {
        position = 0;
        explanation_box.removeAllViews();
        explanation_box.addView(pages[0]);
        previousButton.setBackgroundResource(R.drawable.btn_mobeedo_disable);
    }
}
