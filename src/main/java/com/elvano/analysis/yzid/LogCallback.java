/*
 * Implements the yzid callback by writing each received yzid string, prefixed with a success
 * message, to the error-level analysis log.
 */
package com.elvano.analysis.yzid;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.yzid.callback.OnYZIDCallback;

class LogCallback implements OnYZIDCallback {

    final YZIDManager manager;

    LogCallback(YZIDManager manager){
        this.manager =manager;
    }

    @Override
    public void callback(String yzid) {
        AnalysisLog.e("Analysis", "yzid build success:" + yzid);
    }

}
