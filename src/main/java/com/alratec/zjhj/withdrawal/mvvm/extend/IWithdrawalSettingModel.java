package com.alratec.zjhj.withdrawal.mvvm.extend;

import com.alratec.zjhj.util.base.IBaseModel;

import org.json.JSONObject;

public interface IWithdrawalSettingModel extends IBaseModel {
    /** The account is gone: clear what the page shows of the user. */
    void logOff();

    /** The agreement and privacy page addresses: user_agreement_url, privacy_policy_url. */
    void setUrl(JSONObject jsonObject);
}
