package kr.co.Alvanex.FranzMOMS.Module;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * SendServer calls CallBack with the parsed reply; OnTaskCompleted follows only when the reply
 * parsed as JSON.
 */
public interface AsyncTaskCallback extends Serializable {
    // 통신완료 Callback 함수
    void OnTaskCompleted();
    // 서버데이터 Json Callback 함수
    void CallBack(JSONObject jObj);
} //end of interface
