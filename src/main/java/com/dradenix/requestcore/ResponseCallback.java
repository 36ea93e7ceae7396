/*
 * Events the transport fires: onStart before sending, then onSuccess or onFailure; BaseRequest's
 * CallbackAdapter implements it.
 */
package com.dradenix.requestcore;

interface ResponseCallback<M> {

    void onStart();

    void onFailure(MJException e);

    void onSuccess(M result);
}
