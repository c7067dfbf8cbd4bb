/*
 * Keeps the reset-password screen's buttons in step with its four inputs: one watcher is attached
 * per field, told apart by mode, and each of the three TextWatcher callbacks recomputes the same
 * state. The reset button is enabled only when ValidationUtils.checkEmail returns 0 for the
 * address and the other three fields are non-empty. In mode 0 the get-code button also follows the
 * checkEmail result, but only while fragment.codeRequestEnabled reports true. The watched field's
 * own text comes from the callback argument and the other fields are read from the fragment, so
 * all inputs and both buttons must be bound before any text changes.
 */
package com.velvera.collabpdf.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvera.collabpdf.util.ValidationUtils;

import java.util.Objects;

public final class ResetEmailPasswordTextWatcher implements TextWatcher {// 重置密码文本监听器类，实现TextWatcher接口
    /**
     * Any value other than 0, 1 or 2 falls to the default branch, so the watcher then treats its
     * field as the confirm-password input.
     */
    public final int mode;// 模式标识，用于区分不同输入框类型：0-手机号，1-验证码，2-密码，其他-确认密码
    /**
     * Read on every keystroke; the three other inputs and both buttons are dereferenced in each
     * callback, so they must be set before this watcher is attached.
     */
    public final ResetEmailPasswordFragment fragment;// 关联的Fragment实例，用于访问UI组件

    public ResetEmailPasswordTextWatcher// 构造函数
            (ResetEmailPasswordFragment f, int mode) {// 接收Fragment实例和模式参数
        this.mode = mode;// 初始化模式参数
        this.fragment = f;// 初始化Fragment引用
    }

    /**
     * Runs while s still holds the text before the edit, so its result is only provisional:
     * onTextChanged and afterTextChanged follow for the same edit, recompute from the new text and
     * leave the final button state.
     */
    @Override
    public final void beforeTextChanged
            (CharSequence s, int start, int count, int after) {// 实现TextWatcher接口：文本改变前回调方法
        switch (mode) {// 根据不同的模式执行相应的逻辑
            // In mode 0 the watched field itself is not tested for emptiness; only the checkEmail
            // result for s decides whether the address part of the rule holds.
            case 0:// 处理手机号输入框
                // 检查当前手机号格式是否有效
                int ret = ValidationUtils.checkEmail
                        (s.toString());// 使用ValidationUtils工具类验证手机号格式
                // 获取验证码、密码和确认密码的当前值
                final String code = Objects.requireNonNull(fragment.verifyCodeInput.
                        getText()).toString();// 获取验证码输入框的内容
                // Objects.requireNonNull throws NullPointerException when an input's getText()
                // returns null, rather than treating that field as empty.
                final String password = Objects.requireNonNull(fragment.passwordInput.
                        getText()).toString();// 获取密码输入框的内容
                final String confirm = Objects.requireNonNull(fragment.confirmPasswordInput.
                        getText()).toString();// 获取确认密码输入框的内容

                // 仅当手机号有效且其他关键输入框均非空时才启用重置按钮
                fragment.resetPasswordButton.setEnabled(// 设置重置按钮的启用状态
                        ret == 0 &&// 检查手机号验证结果是否为成功
                                !code.isEmpty() &&// 检查验证码是否非空
                                !password.isEmpty() &&// 检查密码是否非空
                                !confirm.isEmpty()// 检查确认密码是否非空
                );

                // 仅在允许请求验证码时更新获取验证码按钮
                if (fragment.codeRequestEnabled.get()) {// 如果允许请求验证码
                    // 仅在手机号合法时启用“获取验证码”
                    fragment.getVerifyCodeButton.setEnabled// 设置获取验证码按钮的启用状态
                            (ret == 0);// 根据手机号验证结果决定启用状态
                }
                // When codeRequestEnabled is false the get-code button is left as it is, so edits
                // to the address cannot change whatever state another part of the fragment gave
                // it.
                break;// 结束case 0的执行
            // In modes 1 to 3 the address is read from phoneInput instead of s, and s is only
            // tested for being non-empty; no format check is made on the code or the passwords.
            case 1:// 处理验证码输入框
                // 检查当前输入框内容
                int ret2 = ValidationUtils.checkEmail(Objects.requireNonNull(fragment.phoneInput.// 验证手机号格式
                        getText()).toString());// 获取手机号输入框的内容并验证格式
                // 获取密码和确认密码的当前值
                final String password2 = Objects.requireNonNull(fragment.passwordInput.// 获取密码输入框的内容
                        getText()).toString();// 获取密码输入框的内容并赋值给password2变量
                // Password and confirmation are checked only for being non-empty; this watcher
                // never compares them with each other.
                final String confirm2 = Objects.requireNonNull(fragment.confirmPasswordInput.// 获取确认密码输入框的内容
                        getText()).toString();// 获取确认密码输入框的内容并赋值给confirm2变量
                // 根据所有输入框的值是否非空来设置重置按钮的启用状态
                fragment.resetPasswordButton.setEnabled// 设置重置按钮的启用状态
                        (ret2 == 0 &&// 检查手机号是否验证成功
                                s.length() != 0 &&// 检查当前输入框内容是否非空
                                !password2.isEmpty() &&// 检查密码是否非空
                                !confirm2.isEmpty()// 检查确认密码是否非空
                );
                break;// 结束case 1的执行
            // Example: address valid, code "1234", confirm "abc", and a first character "a" typed
            // into the empty password field; here s has length 0 so the button is disabled, then
            // onTextChanged sees length 1 and enables it.
            case 2:// 处理密码输入框
                // 检查手机号输入框的内容是否满足条件
                final int ret3 = ValidationUtils.checkEmail// 验证手机号格式
                        (Objects.requireNonNull(fragment.phoneInput.// 获取手机号输入框
                                getText()).toString());// 获取手机号输入框的内容并验证格式
                // 获取验证码和确认密码的当前值
                final String code2 = Objects.requireNonNull(fragment.verifyCodeInput.// 获取验证码输入框的内容
                        getText()).toString();// 获取验证码输入框的内容并赋值给code2变量
                final String confirm3 = Objects.requireNonNull(fragment.confirmPasswordInput.// 获取确认密码输入框的内容
                        getText()).toString();// 获取确认密码输入框的内容并赋值给confirm3变量
                // 根据所有输入框的值是否非空来设置重置按钮的启用状态
                fragment.resetPasswordButton.setEnabled(// 设置重置按钮的启用状态
                        ret3 == 0 &&// 检查手机号是否验证成功
                                s.length() != 0 &&// 检查密码输入框内容是否非空
                                !code2.isEmpty() &&// 检查验证码是否非空
                                !confirm3.isEmpty()// 检查确认密码是否非空
                );
                break;// 结束case 2的执行
            // Covers mode 3 and any other mode not matched above; s is then taken to be the
            // confirm-password text.
            default:// 处理确认密码输入框
                // 检查手机号输入框的内容是否满足条件
                final int ret4 = ValidationUtils.checkEmail(Objects.requireNonNull(fragment.phoneInput.// 验证手机号格式
                        getText()).toString());// 获取手机号输入框的内容并验证格式
                // 获取验证码和密码的当前值
                final String code3 = Objects.requireNonNull(fragment.verifyCodeInput.// 获取验证码输入框的内容
                        getText()).toString();// 获取验证码输入框的内容并赋值给code3变量
                final String password3 = Objects.requireNonNull(fragment.passwordInput.// 获取密码输入框的内容
                        getText()).toString();// 获取密码输入框的内容并赋值给password3变量
                // 根据所有输入框的值是否非空来设置重置按钮的启用状态
                fragment.resetPasswordButton.setEnabled(// 设置重置按钮的启用状态
                        ret4 == 0 &&// 检查手机号是否验证成功
                                s.length() != 0 &&// 检查确认密码输入框内容是否非空
                                !code3.isEmpty() &&// 检查验证码是否非空
                                !password3.isEmpty()// 检查密码是否非空
                );
                break;// 结束default的执行
        }
    }

    /**
     * Called with s already holding the new text, so this pass, unlike beforeTextChanged, reflects
     * what the user now sees in the field.
     */
    @Override
    public final void onTextChanged// 实现TextWatcher接口：文本改变时回调方法
            (CharSequence s, int start, int before, int count) {// 处理文本变化事件
        switch (mode) {// 根据不同的模式执行相应的逻辑
            // Same rule as the mode 0 branch of beforeTextChanged, now applied to the updated
            // address; any change to the rule must be copied into all three callbacks, as each
            // recomputes it on its own.
            case 0:// 处理手机号输入框文本变化
                // 检查当前手机号格式是否有效
                final int ret = ValidationUtils.checkEmail// 验证手机号格式
                        (s.toString());// 将输入的字符序列转换为字符串并验证格式

                // 获取验证码、密码和确认密码的当前值
                final String code = Objects.requireNonNull(fragment.verifyCodeInput.getText()).toString();// 获取验证码输入框的内容并转换为字符串
                final String password = Objects.requireNonNull(fragment.passwordInput.getText()).toString();// 获取密码输入框的内容并转换为字符串
                final String confirm = Objects.requireNonNull(fragment.confirmPasswordInput.getText()).toString();// 获取确认密码输入框的内容并转换为字符串

                // 仅当手机号有效且其他关键输入框均非空时才启用重置按钮
                fragment.resetPasswordButton.setEnabled(
                        ret == 0 &&// 检查手机号验证结果是否为成功
                                !code.isEmpty() &&// 检查验证码是否非空
                                !password.isEmpty() &&// 检查密码是否非空
                                !confirm.isEmpty()// 检查确认密码是否非空
                );

                // 仅在允许请求验证码时更新获取验证码按钮
                if (fragment.codeRequestEnabled.get()) {// 如果允许请求验证码
                    // 仅在手机号合法时启用“获取验证码”
                    fragment.getVerifyCodeButton.setEnabled(ret == 0);// 设置获取验证码按钮的启用状态，根据手机号是否验证成功来决定
                }
                break;// 结束case 0的执行
            // The entered code itself is taken from s; only its presence counts, not its length or
            // digits.
            case 1:// 处理验证码输入框文本变化
                // 检查当前输入框内容
                final int ret2 = ValidationUtils.checkEmail(Objects.requireNonNull(fragment.phoneInput.getText()).toString());// 验证手机号格式并获取验证结果

                // 获取密码和确认密码的当前值
                final String password2 = Objects.requireNonNull(fragment.passwordInput.getText()).toString();// 获取密码输入框的内容并转换为字符串
                final String confirm2 = Objects.requireNonNull(fragment.confirmPasswordInput.getText()).toString();// 获取确认密码输入框的内容并转换为字符串

                // 根据所有输入框的值是否非空来设置重置按钮的启用状态
                fragment.resetPasswordButton.setEnabled(
                        ret2 == 0 &&// 检查手机号是否验证成功
                                s.length() != 0 &&// 检查当前输入框内容是否非空
                                !password2.isEmpty() &&// 检查密码是否非空
                                !confirm2.isEmpty()// 检查确认密码是否非空
                );
                break;// 结束case 1的执行
            // For the password field the current text is s, so the fragment's passwordInput is not
            // read in this branch.
            case 2:// 处理密码输入框文本变化
                final int ret3 = ValidationUtils.checkEmail(Objects.requireNonNull(fragment.phoneInput.getText()).toString());// 验证手机号格式并获取验证结果

                // 获取验证码和确认密码的当前值
                final String code2 = Objects.requireNonNull(fragment.verifyCodeInput.getText()).toString();// 获取验证码输入框的内容并转换为字符串
                final String confirm3 = Objects.requireNonNull(fragment.confirmPasswordInput.getText()).toString();// 获取确认密码输入框的内容并转换为字符串

                // 根据所有输入框的值是否非空来设置重置按钮的启用状态
                fragment.resetPasswordButton.setEnabled(
                        ret3 == 0 &&// 检查手机号是否验证成功
                                s.length() != 0 &&// 检查密码输入框内容是否非空
                                !code2.isEmpty() &&// 检查验证码是否非空
                                !confirm3.isEmpty()// 检查确认密码是否非空
                );
                break;// 结束case 2的执行
            // With mode 3, typing "x" into an empty confirm field enables the button here only if
            // checkEmail returns 0 and both code and password already hold text.
            default:// 处理确认密码输入框文本变化
                // 检查手机号输入框的内容是否满足条件
                final int ret4 = ValidationUtils.checkEmail(Objects.requireNonNull(fragment.phoneInput.getText()).toString());// 验证手机号格式并获取验证结果

                // 获取验证码和密码的当前值
                final String code3 = Objects.requireNonNull(fragment.verifyCodeInput.getText()).toString();// 获取验证码输入框的内容并转换为字符串
                final String password3 = Objects.requireNonNull(fragment.passwordInput.getText()).toString();// 获取密码输入框的内容并转换为字符串

                // 根据所有输入框的值是否非空来设置重置按钮的启用状态
                fragment.resetPasswordButton.setEnabled(
                        ret4 == 0 &&// 检查手机号是否验证成功
                                s.length() != 0 &&// 检查确认密码输入框内容是否非空
                                !code3.isEmpty() &&// 检查验证码是否非空
                                !password3.isEmpty()// 检查密码是否非空
                );
        }
    }

    /**
     * Last callback of an edit; s is the field's Editable after the change, and the state set here
     * is the one that remains until the next edit of any of the four fields.
     */
    @Override
    public final void afterTextChanged(Editable s) {// 实现TextWatcher接口：文本改变后回调方法
        switch (mode) {// 根据不同的模式执行相应的逻辑处理
            // Running the same rule a third time on the final text gives the same result as
            // onTextChanged unless another field changed in between, so the button state settles
            // here.
            case 0:// 处理手机号输入框
                // 检查当前手机号格式是否有效，使用ValidationUtils工具类验证手机号格式，并将结果存储在ret变量中
                int ret = ValidationUtils.checkEmail
                        (s.toString());//进行手机号格式验证

                // 获取验证码的当前值，从验证码输入框中获取文本内容，并转换为字符串类型
                String code = Objects.requireNonNull(fragment.verifyCodeInput.getText
                        ()).toString();// 获取验证码输入框的内容并转换为字符串

                // 获取密码的当前值，从密码输入框中获取文本内容，并转换为字符串类型
                String password = Objects.requireNonNull(fragment.passwordInput.getText
                        ()).toString();// 获取密码输入框的内容并转换为字符串

                // 获取确认密码的当前值，从确认密码输入框中获取文本内容，并转换为字符串类型
                String confirm = Objects.requireNonNull(fragment.confirmPasswordInput.getText
                        ()).toString();// 获取确认密码输入框的内容并转换为字符串

                // 仅当手机号有效且其他关键输入框均非空时才启用重置按钮
                fragment.resetPasswordButton.setEnabled(// 设置重置按钮的启用状态
                        ret == 0 &&// 检查手机号验证结果是否为成功
                                !code.isEmpty() &&// 检查验证码是否非空
                                !password.isEmpty() &&// 检查密码是否非空
                                !confirm.isEmpty()// 检查确认密码是否非空
                );

                // 仅在允许请求验证码时更新获取验证码按钮
                if (fragment.codeRequestEnabled.get()) {// 如果允许请求验证码
                    // 仅在手机号合法时启用“获取验证码”，根据手机号验证结果决定获取验证码按钮的启用状态
                    fragment.getVerifyCodeButton.setEnabled(ret == 0);// 设置获取验证码按钮的启用状态
                }
                break;// 结束case 0的执行

            // An empty code field disables the reset button even when every other field is valid.
            case 1:// 处理验证码输入框
                // 验证手机号格式并获取验证结果
                int ret2 = ValidationUtils.checkEmail(Objects.requireNonNull(fragment.phoneInput.getText()).// 验证手机号格式
                        toString());// 获取手机号输入框的内容并转换为字符串

                // 获取密码的当前值，从密码输入框中获取文本内容，并转换为字符串类型
                String password2 = Objects.requireNonNull(fragment.passwordInput.getText()).// 获取密码输入框的内容
                        toString();// 获取密码输入框的内容并转换为字符串

                // 获取确认密码的当前值，从确认密码输入框中获取文本内容，并转换为字符串类型
                String confirm2 = Objects.requireNonNull(fragment.confirmPasswordInput.getText()).// 获取确认密码输入框的内容
                        toString();// 获取确认密码输入框的内容并转换为字符串

                // 根据所有输入框的值是否非空来设置重置按钮的启用状态
                fragment.resetPasswordButton.setEnabled(// 设置重置按钮的启用状态
                        ret2 == 0 &&// 检查手机号是否验证成功
                                s.length() != 0 &&// 检查当前输入框内容是否非空
                                !password2.isEmpty() &&// 检查密码是否非空
                                !confirm2.isEmpty()// 检查确认密码是否非空
                );
                break;// 结束case 1的执行

            // Clearing the password field to "" gives s a length of 0, which disables the reset
            // button regardless of the other fields.
            case 2:// 处理密码输入框
                // 验证手机号格式并获取验证结果
                final int ret3 = ValidationUtils.checkEmail(Objects.requireNonNull(fragment.phoneInput.getText()).toString());// 验证手机号格式

                // 获取验证码和确认密码的当前值，从各个输入框中获取文本内容，并转换为字符串类型
                final String code2 = Objects.requireNonNull(fragment.verifyCodeInput.getText()).toString();// 获取验证码输入框的内容
                final String confirm3 = Objects.requireNonNull(fragment.confirmPasswordInput.getText()).toString();// 获取确认密码输入框的内容

                // 根据所有输入框的值是否非空来设置重置按钮的启用状态
                fragment.resetPasswordButton.setEnabled(// 设置重置按钮的启用状态
                        ret3 == 0 &&// 检查手机号是否验证成功
                                s.length() != 0 &&// 检查密码输入框内容是否非空
                                !code2.isEmpty() &&// 检查验证码是否非空
                                !confirm3.isEmpty()// 检查确认密码是否非空
                );
                break;// 结束case 2的执行

            // Each watcher sees only its own field's edits, so changes to another field are
            // reflected here only once that field's own watcher runs.
            default:// 处理确认密码输入框
                // 验证手机号格式并获取验证结果
                final int ret4 = ValidationUtils.checkEmail(Objects.requireNonNull(fragment.phoneInput.getText()).toString());// 验证手机号格式

                // 获取验证码和密码的当前值，从各个输入框中获取文本内容，并转换为字符串类型
                final String code3 = Objects.requireNonNull(fragment.verifyCodeInput.getText()).toString();// 获取验证码输入框的内容
                // Only emptiness of the password is tested, so any non-empty text, however short,
                // satisfies this part of the rule.
                final String password3 = Objects.requireNonNull(fragment.passwordInput.getText()).toString();// 获取密码输入框的内容

                // 根据所有输入框的值是否非空来设置重置按钮的启用状态
                fragment.resetPasswordButton.setEnabled(// 设置重置按钮的启用状态
                        ret4 == 0 &&// 检查手机号是否验证成功
                                s.length() != 0 &&// 检查确认密码输入框内容是否非空
                                !code3.isEmpty() &&// 检查验证码是否非空
                                !password3.isEmpty()// 检查密码是否非空
                );
        }
    }
}
