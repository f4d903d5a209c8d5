package com.obsavik.pub.login.acitivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import app.login.ui.pub.R

/** Trial sign-up, step 2: phone and SMS code for the invite code the bundle carries. */
@Route(path = "/publogin/tryuseacitivity")
class TryUseActivity : BaseActivity<BasePresenter<*, *>, BaseModel>() {

    override fun getContentLayoutId(): Int = R.layout.activity_try_use

    override fun initViewsAndData() {
        navigationBar.setTitle("免费试用")
    }
}
