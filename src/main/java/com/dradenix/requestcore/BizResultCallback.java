package com.dradenix.requestcore;

import com.dradenix.requestcore.entity.BaseResp;
import com.dradenix.requestcore.entity.BaseResult;

public abstract class BizResultCallback<M extends BaseResp> extends ResultCallback<M> {

    @Override
    protected void dispatchSuccess(M methodInfo) {
        if(checkSuccess(methodInfo)) {

            onSuccess(methodInfo);

        } else {
            handleError(methodInfo.getResult());
        }
    }

    protected boolean checkSuccess(M methodInfo) {
        return methodInfo.OK();
    }

    protected void handleError(BaseResult error) {
        onFailure(new MJException(600, error!=null?error.getDesc():""));
    }
}
