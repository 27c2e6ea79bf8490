/*
 * Starts form posts through OkHttpClientManager.postAsyn, one method per endpoint, and returns at
 * once. The callback's own type argument decides what the body is parsed into. The three game
 * lists share gameList and differ only in URL and result type, and the user-scoped calls read
 * MyApplication.id when invoked.
 */
package com.beldavo.gamebox.network;

import com.beldavo.gamebox.domain.ABCResult;
import com.beldavo.gamebox.domain.AllGameResult;
import com.beldavo.gamebox.domain.CommentsResult;
import com.beldavo.gamebox.domain.ImgResult;
import com.beldavo.gamebox.domain.RecommendResult;
import com.beldavo.gamebox.domain.SlideResult;
import com.beldavo.gamebox.domain.SyGameResult;
import com.beldavo.gamebox.domain.TaskResult;
import com.beldavo.gamebox.domain.UpdateResult;
import com.beldavo.gamebox.network.OkHttpClientManager.ResultCallback;
import com.beldavo.gamebox.util.MyApplication;

import java.util.List;

/** Asynchronous calls; each callback runs on the main thread. */
public class NetWork {
    private static final NetWork instance = new NetWork();

    /**
     * One instance is created when the class loads, and it holds no state of its own.
     */
    public static NetWork getInstance() {
        return instance;
    }

    public void getUpdateUrl(String agentId, String phoneType, ResultCallback<UpdateResult> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.update_url, callback, "agent_id", agentId, "phone_type", phoneType);
    }

    public void requestSlideUrl(String edition, ResultCallback<List<SlideResult>> callback) {
        // This answer is a JSON array, so the callback must be declared with List<SlideResult> for
        // Gson to parse it.
        OkHttpClientManager.postAsyn(HttpUrl.slide_url, callback, "edition", edition);
    }

    public void requestRecommendUrl(String edition, String phoneType, String agentId, String imei, int page,
                                    ResultCallback<List<RecommendResult>> callback) {
        // Recommend answers parse as a bare list, while new and hot games come wrapped in an
        // object with lists.
        gameList(HttpUrl.recommend_url, edition, phoneType, agentId, imei, page, callback);
    }

    public void requestSyNewGameUrl(String edition, String phoneType, String agentId, String imei, int page,
                                    ResultCallback<AllGameResult> callback) {
        gameList(HttpUrl.new_game_url, edition, phoneType, agentId, imei, page, callback);
    }

    public void requestSyHotGameUrl(String edition, String phoneType, String agentId, String imei, int page,
                                    ResultCallback<SyGameResult> callback) {
        gameList(HttpUrl.hot_game_url, edition, phoneType, agentId, imei, page, callback);
    }

    private <T> void gameList(String url, String edition, String phoneType, String agentId, String imei, int page,
                              ResultCallback<T> callback) {
        // page is sent as its decimal text, so page 1 goes out as "1"; null strings go out as
        // empty fields.
        OkHttpClientManager.postAsyn(url, callback, "edition", edition, "phone_type", phoneType,
                "agent_id", agentId, "imei", imei, "page", String.valueOf(page));
    }

    public void requestAskList(String gid, int page, ResultCallback<CommentsResult> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.ask_list_url, callback, "gid", gid, "page", String.valueOf(page));
    }

    public void requestImg(String phoneType, ResultCallback<ImgResult> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.img_url, callback, "phone_type", phoneType);
    }

    public void getJpushUrl(String registrationId, String system, String alias, String tag, ResultCallback<String> callback) {
        // A ResultCallback<String> receives the raw body unparsed, since parse returns the text
        // for that type.
        OkHttpClientManager.postAsyn(HttpUrl.jpush_url, callback, "registration_id", registrationId,
                "system", system, "alias", alias, "tag", tag);
    }

    public void getnewrecord(ResultCallback<ABCResult> callback) {
        // uid comes from MyApplication.id at call time; a null id is sent as an empty field.
        OkHttpClientManager.postAsyn(HttpUrl.new_record_url, callback, "uid", MyApplication.id);
    }

    public void getCheckDaily(ResultCallback<ABCResult> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.check_daily_url, callback, "uid", MyApplication.id);
    }

    public void getCheckSign(ResultCallback<ABCResult> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.check_sign_url, callback, "uid", MyApplication.id);
    }

    /** taskType: 1 daily, 2 novice, 3 achievement. */
    public void requestNoviceTaskList(int taskType, ResultCallback<TaskResult> callback) {
        // Type 2, for example, is sent as the text "2".
        OkHttpClientManager.postAsyn(HttpUrl.task_list_url, callback, "uid", MyApplication.id,
                "type", String.valueOf(taskType));
    }
}
