/*
 * Single-method callback that AdViewBox.close() invokes when a listener is set.
 */
package com.talvavia.adbase.util.adview;

public interface OnCloseListener {
    void onClose();
}
