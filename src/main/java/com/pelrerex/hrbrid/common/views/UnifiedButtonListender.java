/*
 * Receives left and right button clicks from DialogUtil.showUnifiedDialog together with the dialog
 * to dismiss.
 */
package com.pelrerex.hrbrid.common.views;

public interface UnifiedButtonListender {

    void rightButton(CommonDialog dlg);

    void leftButton(CommonDialog dlg);
}
