/*
 * Base for response objects whose success flag, code and description all come from one status
 * result, which each subclass builds from its own deserialized fields.
 */
package com.dradenix.requestcore.entity;

public abstract class BaseResp<R extends BaseResult> {

    private R mResult;

    public BaseResp() {
    }

    public boolean OK() {
        return getResult().isOk();
    }
    public String formatBaseDescInfo(boolean withCode){
        return getResult().formatDesc(withCode);
    }

    public int getCode() {
        return getResult().getCode();
    }

    public String getDesc() {
        return getResult().getDesc();
    }

    public R getResult() {
        // The result is built once on first access and then cached, so later changes to subclass
        // fields are not seen unless setResult replaces it.
        if (mResult == null) {
            mResult = createResultInstance();
        }
        return this.mResult;
    }

    public void setResult(R result) {
        mResult = result;
    }

    @Override
    public String toString() {
        return "OK:" + OK() + ", code:" + getCode() + ", desc:" + getDesc();
    }

    abstract R createResultInstance();
}
