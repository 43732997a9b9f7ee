package com.oblenia.wangcaicat.event;

import com.oblenia.wangcaicat.helper.MyCallback;

/* 体验金应用记录 */

class GetTiyanjinLogInfo$1 implements MyCallback {
    final GetTiyanjinLogInfo owner;

    GetTiyanjinLogInfo$1(GetTiyanjinLogInfo owner) {
        this.owner = owner;
    }

    /**
     * Failure, empty reply and connection error all route to
     * GetTiyanjinLogInfo.networkConnectionError(); success does nothing in this callback.
     */
    @Override
    public void failure() {
        GetTiyanjinLogInfo.networkConnectionError();
    }

    @Override
    public void isEmpty() {
        GetTiyanjinLogInfo.networkConnectionError();
    }

    @Override
    public void networkConnectionError() {
        GetTiyanjinLogInfo.networkConnectionError();
    }

    @Override
    public void success(Object responseContent) {
    }
}
