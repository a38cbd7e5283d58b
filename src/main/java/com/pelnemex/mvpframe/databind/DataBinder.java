package com.pelnemex.mvpframe.databind;

import com.pelnemex.mvpframe.model.IModel;
import com.pelnemex.mvpframe.view.IDelegate;

/**
 * view与model的数据绑定接口
 */

public interface DataBinder<T extends IDelegate, D extends IModel> {

    /**
     * 将model的属性绑定到view
     */
    void viewBindModel(T t, D d);
}
