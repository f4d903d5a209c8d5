/*
 * Collects a six-character invite code through six one-character input fields, sends it to the
 * presenter for checking, and on success opens the next screen with the code. A shared text
 * watcher moves focus forward field by field, while onKeyDown moves it backward on delete, so only
 * the field being filled takes input. The code can be submitted from the last field's watcher,
 * from its keyboard action or from the login button, and each of these reads editNumber. The
 * presenter answers through onInviteCodeResult, and isBack decides in finish whether the return
 * animation plays.
 */
package com.obsavik.pub.login.acitivity

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.login.invite.InviteCodeContract
import app.login.invite.InviteCodePresenter
import app.login.invite.InviteCodeRepository
import app.util.AppUtils
import app.util.ArrivalCallback
import app.util.ToastUtils
import app.util.ActivityNavigator as ViewUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseActivity
import app.login.ui.pub.R
import lib.business.base.net.exception.ApiException
import app.log.Logger
import widget.input.keyboard.helper.utils.KeyboardUtils as KeyboardHelper
import router.ArouterNavigator

/**
 * Registered with ARouter under this path so other modules can open the screen by its route
 * string.
 */
@Route(path = "/publogin/invitecodeacitivity")
class InviteCodeActivity : BaseActivity<InviteCodePresenter, InviteCodeRepository>(), InviteCodeContract.View2 {

    private val btnLogin by lazy { ViewUtils.findView<TextView>(this, R.id.btn_login) }
    /**
     * Each field is found on first access rather than at construction, when the activity has no
     * views yet.
     */
    private val mEditTextOne: EditText by lazy { ViewUtils.findView<EditText>(this, R.id.edit_text_one) }
    private val mEditTextTwo by lazy { ViewUtils.findView<EditText>(this, R.id.edit_text_two) }
    private val mEditTextThree by lazy { ViewUtils.findView<EditText>(this, R.id.edit_text_three) }
    private val mEditTextFour by lazy { ViewUtils.findView<EditText>(this, R.id.edit_text_four) }
    private val mEditTextFive by lazy { ViewUtils.findView<EditText>(this, R.id.edit_text_five) }
    private val mEditTextSix by lazy { ViewUtils.findView<EditText>(this, R.id.edit_text_six) }

    /**
     * Cleared only when leaving forward to the next screen, which stops finish from playing the
     * back animation.
     */
    var isBack = true

    // Moves focus from one single-digit field to the next and submits once the last one is filled
    private var  mTextWatcher: TextWatcher = object : TextWatcher {

        // Runs before afterTextChanged for the same edit. The first field in the chain that is
        // still focusable unlocks the next one, so typing into field one makes field two focusable
        // before focus is moved there.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.length == 1) {
                if (mEditTextOne.isFocusable()) {
                    mEditTextTwo.isFocusable = true
                    mEditTextTwo.isFocusableInTouchMode = true
                } else if (mEditTextTwo.isFocusable()) {
                    mEditTextThree.isFocusable = true
                    mEditTextThree.isFocusableInTouchMode = true
                } else if (mEditTextThree.isFocusable()) {
                    mEditTextFour.isFocusable = true
                    mEditTextFour.isFocusableInTouchMode = true
                } else if (mEditTextFour.isFocusable()) {
                    mEditTextFive.isFocusable = true
                    mEditTextFive.isFocusableInTouchMode = true
                } else if (mEditTextFive.isFocusable()) {
                    mEditTextSix.isFocusable = true
                    mEditTextSix.isFocusableInTouchMode = true
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // A single character means the current field is full, so it is made unfocusable and focus
        // moves on. In the sixth field the watcher instead hides the keyboard and submits the
        // code.
        override fun afterTextChanged(mEditable: Editable) {
            val text: String = mEditable.toString()
            if (text.length == 1) {
                if (mEditTextOne.isFocused()) {
                    mEditTextOne.setFocusable(false)
                    mEditTextTwo.requestFocus()
                } else if (mEditTextTwo.isFocused()) {
                    mEditTextTwo.setFocusable(false)
                    mEditTextThree.requestFocus()
                } else if (mEditTextThree.isFocused()) {
                    mEditTextThree.setFocusable(false)
                    mEditTextFour.requestFocus()
                } else if (mEditTextFour.isFocused()) {
                    mEditTextFour.setFocusable(false)
                    mEditTextFive.requestFocus()
                } else if (mEditTextFive.isFocused()) {
                    mEditTextFive.setFocusable(false)
                    mEditTextSix.requestFocus()
                } else if (mEditTextSix.isFocused()) {
                    KeyboardHelper.hideKeyboard(this@InviteCodeActivity)
                    presenter.submitInviteCode(editNumber)
                }
            } else if (mEditTextSix.isFocused() && text.length == 2) {
                mEditable.delete(0, 1)
            }
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_invite_code

    override fun initViewsAndData() {
        navigationBar.setTitle("")
        navigationBar.hideBack()
        // All six fields share this one watcher, and it tells them apart by focus state, not by
        // which view fired.
        mEditTextOne.addTextChangedListener(mTextWatcher)
        mEditTextTwo.addTextChangedListener(mTextWatcher)
        mEditTextThree.addTextChangedListener(mTextWatcher)
        mEditTextFour.addTextChangedListener(mTextWatcher)
        mEditTextFive.addTextChangedListener(mTextWatcher)
        mEditTextSix.addTextChangedListener(mTextWatcher)
        // Fields two to six start out not focusable by touch, so input begins at field one.
        mEditTextTwo.isFocusableInTouchMode = false
        mEditTextThree.isFocusableInTouchMode = false
        mEditTextFour.isFocusableInTouchMode = false
        mEditTextFive.isFocusableInTouchMode = false
        mEditTextSix.isFocusableInTouchMode = false
        AppUtils.showKeyboard(this, mEditTextOne)
    }

    override fun finish() {
        super.finish()
        if (isBack) overridePendingTransition(R.anim.back_enter, R.anim.back_exit)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Delete steps one field backward. If the sixth field is filled, it is only cleared.
        // Otherwise the focused field is made unfocusable, and the previous field is cleared, made
        // touch-focusable again and focused. Field one has no branch, so a delete there moves no
        // focus.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mEditTextSix.isFocused()) {
                if ("" != mEditTextSix.text.toString()) {
                    mEditTextSix.text.clear()
                    mEditTextSix.requestFocus()
                } else {
                    mEditTextSix.clearFocus()
                    mEditTextSix.isFocusable = false
                    mEditTextFive.isFocusableInTouchMode = true
                    mEditTextFive.text.clear()
                    mEditTextFive.requestFocus()
                }
            } else if (mEditTextFive.isFocused()) {
                mEditTextFive.clearFocus()
                mEditTextFive.isFocusable = false
                mEditTextFour.isFocusableInTouchMode = true
                mEditTextFour.text.clear()
                mEditTextFour.requestFocus()
            } else if (mEditTextFour.isFocused()) {
                mEditTextFour.clearFocus()
                mEditTextFour.isFocusable = false
                mEditTextThree.isFocusableInTouchMode = true
                mEditTextThree.text.clear()
                mEditTextThree.requestFocus()
            } else if (mEditTextThree.isFocused()) {
                mEditTextThree.clearFocus()
                mEditTextThree.isFocusable = false
                mEditTextTwo.isFocusableInTouchMode = true
                mEditTextTwo.text.clear()
                mEditTextTwo.requestFocus()
            } else if (mEditTextTwo.isFocused()) {
                mEditTextTwo.clearFocus()
                mEditTextTwo.isFocusable = false
                mEditTextOne.isFocusableInTouchMode = true
                mEditTextOne.text.clear()
                mEditTextOne.requestFocus()
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        // Returning false reports the key as not consumed, for delete and back alike.
        return false
    }

    override fun onMessage(s: String) {
        ToastUtils.show(s)
    }

    override fun onPostInit() {
        super.onPostInit()
        // The button submits whatever is entered, even when fewer than six fields are filled.
        btnLogin.setOnClickListener { presenter.submitInviteCode(editNumber) }

        // Submits on the Go or Done keyboard action. Returning true consumes every editor action
        // from this field, including any other action.
        mEditTextSix.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                presenter.submitInviteCode(editNumber)
            }
            true
        }
    }

    /**
     * A null exception means the code was accepted. Otherwise the exception's message is shown as
     * a toast.
     */
    override fun onInviteCodeResult(ex: ApiException?) {
        if (ex == null) {
            KeyboardHelper.hideKeyboard(this)
            // Navigation waits 200 ms after the keyboard is hidden, and the code is passed to the
            // next screen under the key inviteCode.
            Handler().postDelayed({
                val bundle = Bundle()
                bundle.putString("inviteCode", editNumber)
                ArouterNavigator.openTryUse(this, bundle, object : ArrivalCallback() {
                    override fun onArrival(postcard: Postcard) {
                        super.onArrival(postcard)
                        // Clearing isBack before finish skips the back animation, since the user
                        // is moving forward.
                        isBack = false
                        this@InviteCodeActivity.finish()
                    }
                })
            }, 200)
        } else {
            ToastUtils.show(ex.message)
        }
    }

    /**
     * Rebuilt on every read by joining the six fields in order. Empty fields add nothing, so if
     * only the first two fields hold 1 and 2, the result is "12".
     */
    val editNumber: String
        get() {
            val builder = StringBuilder()
            builder.append(mEditTextOne.getText().toString())
            builder.append(mEditTextTwo.getText().toString())
            builder.append(mEditTextThree.getText().toString())
            builder.append(mEditTextFour.getText().toString())
            builder.append(mEditTextFive.getText().toString())
            builder.append(mEditTextSix.getText().toString())
            Logger.log("aaaaa" + builder)
            return builder.toString()
        }

    /**
     * Both loading callbacks map onto the base activity's loading dialog.
     */
    override fun showLoading2() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }
}
