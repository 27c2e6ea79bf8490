/*
 * Untitled dialog that shows a given title and text. It closes from its own button.
 */
package com.beldavo.gamebox.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.beldavo.gamebox.R;

/** Shows a task's title and explanation, with a button that closes it. */
public class TaskDialog extends Dialog {

    public TaskDialog(Context context, String title, String content) {
        super(context);
        // The window feature has to be requested before setContentView, because Android refuses
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_task);
        ((TextView) findViewById(R.id.task_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.task_dialog_content)).setText(content);
        findViewById(R.id.task_dialog_btn).setOnClickListener(v -> dismiss());
    }
}
