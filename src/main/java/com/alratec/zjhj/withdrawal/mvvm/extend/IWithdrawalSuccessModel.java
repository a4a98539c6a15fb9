package com.alratec.zjhj.withdrawal.mvvm.extend;

import com.alratec.zjhj.util.base.IBaseModel;

public interface IWithdrawalSuccessModel extends IBaseModel {
    /** A withdrawal spent this much gold. */
    void updateGold(double gold);
}
