/*
 * View contract with a single callback that receives a UserInfoBean response when a data request
 * succeeds.
 */
package com.evdevia.englishab.mvp.Demo;

import com.evdevia.englishab.api.HttpResponse;
import com.evdevia.englishab.base.BaseView;
import com.evdevia.englishab.bean.oldbeans.UserInfoBean;

public interface DemoView  extends BaseView {
    void getDataSuccess(HttpResponse<UserInfoBean> bean);
}
