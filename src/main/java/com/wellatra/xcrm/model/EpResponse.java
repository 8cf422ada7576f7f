/*
 * Response wrapper that carries a list of EpJoinApply records, which stays null until the setter
 * is called.
 */
package com.wellatra.xcrm.model;

import com.wellatra.xcrm.model.base.BaseModel;

import java.util.List;

public class EpResponse extends BaseModel{

    private List<EpJoinApply> list;

    public List<EpJoinApply> getList() {
        return list;
    }

    public void setList(List<EpJoinApply> list) {
        this.list = list;
    }
}
