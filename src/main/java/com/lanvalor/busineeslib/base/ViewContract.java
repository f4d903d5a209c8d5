/*
 * Marker view contract that adds nothing to BaseView.
 */
package com.lanvalor.busineeslib.base;

import lib.business.base.mvp.view.BaseView;

public interface ViewContract extends BaseView {

}
