/*
 * Forwards property-change events named "yzid" to the held callback, passing the event's new value
 * converted with toString; events for any other property name are dropped.
 */
package com.elvano.analysis.yzid;

import com.elvano.analysis.yzid.callback.OnYZIDCallback;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class YZIDFactory$2 implements PropertyChangeListener {
    final YZIDFactory factory;
    final OnYZIDCallback callback;

    YZIDFactory$2(YZIDFactory factory, OnYZIDCallback callback) {
        this.factory = factory;
        this.callback = callback;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("yzid")) {
            String yzidJson = evt.getNewValue().toString();
            callback.callback(yzidJson);
        }
    }
}
