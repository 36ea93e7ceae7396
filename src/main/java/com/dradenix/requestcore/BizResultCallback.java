/*
 * Callback for BaseResp results that hands a result to onSuccess only when its OK() check holds.
 * Any other result becomes an MJException with code 600 carrying the result's description, or an
 * empty message when no result is attached.
 */
package com.dradenix.requestcore;

import com.dradenix.requestcore.entity.BaseResp;
import com.dradenix.requestcore.entity.BaseResult;

public abstract class BizResultCallback<M extends BaseResp> extends ResultCallback<M> {

    @Override
    protected void dispatchSuccess(M result) {
        if(checkSuccess(result)) {

            onSuccess(result);

        } else {
            handleError(result.getResult());
        }
    }

    protected boolean checkSuccess(M result) {
        return result.OK();
    }

    protected void handleError(BaseResult error) {
        // A null BaseResult still yields a failure, with an empty message.
        onFailure(new MJException(600, error!=null?error.getDesc():""));
    }
}
