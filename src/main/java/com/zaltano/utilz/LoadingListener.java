package com.zaltano.utilz;

/**
 * Interface definition for  events in the loading process.
 */
public interface LoadingListener {


    void onFailure();
    void onLoadingFinished();

}
