/*
 * Sends question, answer, real-name and task requests through OkHttpClientManager.post and hands
 * back the parsed object. getInstance ignores its context argument and returns the one instance
 * built when the class loads.
 */
package com.beldavo.gamebox.network;

import android.content.Context;

import com.beldavo.gamebox.domain.ABCResult;
import com.beldavo.gamebox.domain.CheckResult;
import com.beldavo.gamebox.domain.CommentsResult;
import com.beldavo.gamebox.util.MyApplication;

/** Blocking calls for background threads; each returns null on failure. */
public class GetDataImpl {
    private static final GetDataImpl instance = new GetDataImpl();

    public static GetDataImpl getInstance(Context context) {
        return instance;
    }

    public CommentsResult getAnswerList(String gid, String questionId) {
        // MyApplication.id is read on each call, so the request carries whichever id is set at
        // that moment; a null id is sent as an empty field.
        return OkHttpClientManager.post(HttpUrl.answer_list_url, CommentsResult.class, "gid", gid,
                "qid", questionId, "uid", MyApplication.id);
    }

    public CheckResult getAuthentication(String userId) {
        return OkHttpClientManager.post(HttpUrl.get_auth_url, CheckResult.class, "uid", userId);
    }

    public CheckResult setAuthentication(String userId, String idNumber, String name) {
        // idNumber goes out as id_card and name as realname, in that order after uid.
        return OkHttpClientManager.post(HttpUrl.set_auth_url, CheckResult.class, "uid", userId,
                "id_card", idNumber, "realname", name);
    }

    public ABCResult AchieveTask(String tid, String id) {
        // The user id comes from MyApplication.id here, unlike the two auth calls, which take
        // userId as an argument.
        return OkHttpClientManager.post(HttpUrl.achieve_url, ABCResult.class, "uid", MyApplication.id,
                "tid", tid, "id", id);
    }

    public ABCResult askQuestion(String gid, String content) {
        return OkHttpClientManager.post(HttpUrl.ask_url, ABCResult.class, "uid", MyApplication.id,
                "gid", gid, "content", content);
    }

    public ABCResult answerQuestion(String questionId, String content) {
        return OkHttpClientManager.post(HttpUrl.answer_url, ABCResult.class, "uid", MyApplication.id,
                "qid", questionId, "content", content);
    }
}
