/*
 * Dialog with one text field that posts a new question for a game or an answer to a question. The
 * constructor picks the mode, and the text is sent on a background task. The dialog closes only
 * when the server reports success.
 */
package com.beldavo.gamebox.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import com.beldavo.gamebox.R;
import com.beldavo.gamebox.domain.ABCResult;
import com.beldavo.gamebox.network.GetDataImpl;
import com.beldavo.gamebox.ui.AnswerActivity;
import com.beldavo.gamebox.ui.AnswerDetailActivity;

/** Asks a question about the game of the AnswerActivity that opens it, or (type "2") answers AnswerDetailActivity.id. */
public class AskDialog extends Dialog {
    /**
     * When true, send() posts an answer; when false, it posts a question for gid.
     */
    private final boolean answer;
    private String gid;

    /**
     * The context must be an AnswerActivity: its gid is read here, and any other context fails the
     * cast.
     */
    public AskDialog(Context context, int themeResId, int players) {
        super(context, themeResId);
        answer = false;
        // gid is set only by this constructor.
        gid = ((AnswerActivity) context).gid;
        init("向" + players + "位玩过该游戏的玩家提问");
    }

    public AskDialog(Context context, int themeResId, String type) {
        super(context, themeResId);
        // Only type "2" selects answer mode; any other type asks a question.
        answer = "2".equals(type);
        init("写下你的回答");
    }

    private void init(String hint) {
        setContentView(R.layout.dialog_ask);
        final EditText et = findViewById(R.id.ask_et);
        et.setHint(hint);
        // The text is trimmed, so input made only of whitespace is refused as empty.
        findViewById(R.id.ask_send).setOnClickListener(v -> send(et.getText().toString().trim()));
    }

    private void send(final String text) {
        if (text.isEmpty()) {
            Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs off the main thread, and the result is handled back on it in
        // onPostExecute.
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            protected ABCResult doInBackground(Void... voids) {
                GetDataImpl data = GetDataImpl.getInstance(getContext());
                // Answers go to the question whose id is held in AnswerDetailActivity.id, not to
                // gid.
                return answer ? data.answerQuestion(AnswerDetailActivity.id, text) : data.askQuestion(gid, text);
            }

            @Override
            protected void onPostExecute(ABCResult result) {
                // A null result is reported as a network failure; otherwise the server's message b
                // is shown.
                Toast.makeText(getContext(), result == null ? "提交失败，请检查网络" : result.getB(), Toast.LENGTH_SHORT).show();
                // Only status "1" closes the dialog; on any other status the text stays so it can
                // be sent again.
                if (result != null && "1".equals(result.getA())) {
                    dismiss();
                }
            }
        }.execute();
    }
}
