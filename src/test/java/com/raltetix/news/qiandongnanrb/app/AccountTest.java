/*
 * Tests the account screens end to end against the replacement server's store: log-in and log-out,
 * registration by phone and by e-mail, password recovery by code, and the profile and password
 * screens. Each test drives the UI through the base helpers and waits for server replies through
 * toasts or finishing activities. It then checks both the app's UserInfo and the store's user
 * JSON, where passwords are kept as CommonUtils.MD5 digests. Codes and generated passwords are
 * read back from the messages the store records as sent.
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.UserInfo;
import com.raltetix.news.qiandongnanrb.util.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AccountTest extends AppTestBase {

    @Test
    public void logInSurvivesARestartAndLogOutClearsIt() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.username, "zhangsan");
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        Waits.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The app keeps exactly the token the store issued for this log-in, and the real name
        // comes from the server's profile.
        assertEquals(user("zhangsan").get("LoginToken").getAsString(), AppContents.getUserInfo().getSessionId());
        assertEquals("张三", AppContents.getUserInfo().getRealName());

        assertFalse(app().getSharedPreferences("PrefsFile", 0).contains("PREF_KEY_PASSWORD"));

        // A restart keeps the name and the token; LoadingActivity gets the rest from GetUserInfo.
        AppContents.init(app());
        // Only the name and token survive a reload, so the real name stays unknown until the
        // profile is fetched again.
        assertNull(AppContents.getUserInfo().getRealName());
        // syncColumns runs the later-launch path, on which LoadingActivity fetches the profile
        // again with the kept token.
        syncColumns();
        assertEquals("张三", AppContents.getUserInfo().getRealName());
        assertEquals("13800000000", AppContents.getUserInfo().getTel());

        MyProfileActivity profile = launch(MyProfileActivity.class, null);
        click(profile, R.id.my_profile_logout);
        // Logging out sends the user to MainActivity and empties the token both in memory and in
        // storage, which a freshly built UserInfo reads.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", AppContents.getUserInfo().getSessionId());
        assertEquals("", new UserInfo(app()).getSessionId());
    }

    @Test
    public void logInRefusesAWrongPasswordAndLinksToRegisterAndRecovery() {
        // The UseName extra prefills the name field.
        LoginActivity login = launch(LoginActivity.class,
                new Intent(app(), LoginActivity.class).putExtra("UseName", "zhangsan"));
        assertEquals("zhangsan", text(login, R.id.username));
        // With no password typed the screen refuses locally, so the toast is there at once with no
        // waiting.
        click(login, R.id.login);
        assertEquals(app().getString(R.string.err_loginpassword_miss), ShadowToast.getTextOfLatestToast());

        type(login, R.id.password, "654321");
        click(login, R.id.login);
        // A wrong password shows the server's refusal, leaves the screen open and leaves the user
        // logged out.
        Waits.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", AppContents.getUserInfo().getSessionId());

        click(login, R.id.register);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Both links leave from the same screen; nextStarted consumes each start in turn.
        click(login, R.id.fogetpassword);
        assertEquals(FindPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void registersByPhoneAndByEmail() {
        RegisterActivity register = launch(RegisterActivity.class, null);
        type(register, R.id.inputPhone, "13912345678");
        // A phone registration needs no password field, because the server creates the password.
        click(register, R.id.register_send_vcode);
        Waits.until(register::isFinishing);
        // The server made the password and sent it by SMS.
        String password = server.store().messagesTo("13912345678").get(0).replaceAll("\\D", "");
        JsonObject user = user("13912345678");
        // replaceAll keeps only digits, so a message "code 123456" yields "123456"; the store
        // holds that password's digest.
        assertEquals(CommonUtils.MD5(password), user.get("User_Password").getAsString());
        assertEquals(user.get("LoginToken").getAsString(), AppContents.getUserInfo().getSessionId());
        assertEquals("13912345678", AppContents.getUserInfo().getUserName());

        register = launch(RegisterActivity.class, null);
        // The e-mail button swaps the visible form from phone to e-mail.
        click(register, R.id.register_email_bt);
        assertEquals(View.VISIBLE, register.findViewById(R.id.emaillayout).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.phonelayout).getVisibility());
        type(register, R.id.register_email_email, "lisi@mail.example");
        type(register, R.id.register_email_password, "abc12345");
        click(register, R.id.registeremail_send_vcode);
        Waits.until(register::isFinishing);
        assertEquals(CommonUtils.MD5("abc12345"), user("lisi@mail.example").get("User_Password").getAsString());
        assertEquals("lisi@mail.example", AppContents.getUserInfo().getUserName());
    }

    @Test
    public void registrationChecksItsFieldsAndRefusesAnExistingAccount() {
        RegisterActivity register = launch(RegisterActivity.class, null);
        // Checks run in order: empty phone, then format, then the server. The first two answer
        // locally and at once.
        click(register, R.id.register_send_vcode);
        assertEquals(app().getString(R.string.err_phonenumber_miss), ShadowToast.getTextOfLatestToast());
        type(register, R.id.inputPhone, "12345");
        click(register, R.id.register_send_vcode);
        assertEquals(app().getString(R.string.err_phone_format), ShadowToast.getTextOfLatestToast());
        type(register, R.id.inputPhone, "13800000000"); // the seed user's phone
        click(register, R.id.register_send_vcode);
        // The seed user's phone is refused by the server, and no message is sent to it.
        Waits.until(() -> "注册失败，此帐号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertTrue(server.store().messagesTo("13800000000").isEmpty());

        click(register, R.id.register_email_bt);
        // On this form an empty password is reported first, even with no address typed.
        click(register, R.id.registeremail_send_vcode);
        assertEquals(app().getString(R.string.err_password_miss), ShadowToast.getTextOfLatestToast());

        // RegisterEmailActivity is a separate screen with its own button. The seed user's e-mail
        // is refused as taken, and no user is stored under it.
        RegisterEmailActivity email = launch(RegisterEmailActivity.class, null);
        type(email, R.id.register_email_password, "abc123");
        click(email, R.id.register_send_vcode);
        assertEquals(app().getString(R.string.err_mail_miss), ShadowToast.getTextOfLatestToast());
        type(email, R.id.register_email_email, "zhangsan@mail.example");
        click(email, R.id.register_send_vcode);
        Waits.until(() -> "注册失败，此帐号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().user("zhangsan@mail.example"));
    }

    @Test
    public void recoversAPasswordWithTheCodeAndLogsInWithIt() {
        FindPasswordActivity find = launch(FindPasswordActivity.class, null);
        type(find, R.id.name, "zhangsan");
        type(find, R.id.find_email, "zhangsan@mail.example");
        click(find, R.id.forgetpassword_submit);
        // The code goes to the e-mail given, and lastCode reads the digits of the newest message.
        FindPasswordSubmitActivity submit = follow(FindPasswordSubmitActivity.class);
        type(submit, R.id.findpassword_code, lastCode("zhangsan@mail.example"));
        click(submit, R.id.findpassword_submit);
        FindPasswordChangepdActivity change = follow(FindPasswordChangepdActivity.class);
        type(change, R.id.findpassword_inputnewpasswords, "654321");
        type(change, R.id.findpassword_acknewpasswords, "654321");
        click(change, R.id.findpasswordchange_finish);

        // Finishing the change returns to LoginActivity with the name prefilled, and the new
        // password works there.
        LoginActivity login = follow(LoginActivity.class);
        assertEquals("zhangsan", text(login, R.id.username));
        type(login, R.id.password, "654321");
        click(login, R.id.login);
        Waits.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void recoveryRefusesAWrongContactAndAWrongCode() {
        FindPasswordActivity find = launch(FindPasswordActivity.class, null);
        type(find, R.id.name, "zhangsan");
        // A phone that is not the user's is refused and gets no message.
        type(find, R.id.find_email, "13900000000");
        click(find, R.id.forgetpassword_submit);
        Waits.until(() -> "帐号信息不符合".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().messagesTo("13900000000").isEmpty());
        type(find, R.id.find_email, "13800000000");
        click(find, R.id.forgetpassword_submit);
        follow(FindPasswordSubmitActivity.class);

        // The change screen is launched directly with the code plus one extra digit, so only the
        // server can refuse it.
        Intent it = new Intent(app(), FindPasswordChangepdActivity.class)
                .putExtra("CheckCode", lastCode("13800000000") + "1").putExtra("Uid", "zhangsan");
        FindPasswordChangepdActivity change = launch(FindPasswordChangepdActivity.class, it);
        type(change, R.id.findpassword_inputnewpasswords, "654321");
        type(change, R.id.findpassword_acknewpasswords, "654322");
        click(change, R.id.findpasswordchange_finish);
        // Mismatched entries are caught locally, before anything is sent.
        assertEquals(app().getString(R.string.err_differnte_password), ShadowToast.getTextOfLatestToast());
        type(change, R.id.findpassword_acknewpasswords, "654321");
        click(change, R.id.findpasswordchange_finish);
        Waits.until(() -> "找回密码失败".equals(ShadowToast.getTextOfLatestToast()));
        // The seed digest is untouched after both refusals.
        assertEquals(CommonUtils.MD5("123456"), user("zhangsan").get("User_Password").getAsString());
    }

    @Test
    public void profileShowsSavesAndChangesThePassword() {
        logIn(server, "zhangsan");
        MyProfileActivity profile = launch(MyProfileActivity.class, null);
        assertEquals("zhangsan", text(profile, R.id.my_profile_account));
        assertEquals("张三", text(profile, R.id.my_profile_name));
        // Sex is shown as a label derived from the stored value.
        assertEquals("男", text(profile, R.id.my_profile_sex));
        assertEquals("13800000000", text(profile, R.id.my_profile_tel));
        type(profile, R.id.my_profile_name, "张小三");
        type(profile, R.id.my_profile_sex, "女");
        click(profile, R.id.my_profile_save);
        Waits.until(profile::isFinishing);
        assertEquals("张小三", user("zhangsan").get("User_RealName").getAsString());
        // The female choice is stored as "false", on the server and locally alike.
        assertEquals("false", user("zhangsan").get("Sex").getAsString());
        assertEquals("张小三", AppContents.getUserInfo().getRealName());
        assertEquals("false", AppContents.getUserInfo().getSex());

        profile = launch(MyProfileActivity.class, null);
        assertEquals("女", text(profile, R.id.my_profile_sex));
        type(profile, R.id.my_profile_email, "zhangsan@");
        click(profile, R.id.my_profile_save);
        // A malformed e-mail is refused locally, and the server's address stays as it was.
        assertEquals("邮箱格式不正确...", ShadowToast.getTextOfLatestToast());
        assertEquals("zhangsan@mail.example", user("zhangsan").get("User_Email").getAsString());

        click(profile, R.id.my_profile_changepassword);
        ProfileChangePasswordActivity change = follow(ProfileChangePasswordActivity.class);
        type(change, R.id.changge_oldpassword, "123456");
        type(change, R.id.changge_newpassword, "abcdef");
        type(change, R.id.changge_rightpassword, "abcdef");
        // The change updates the store and the locally kept digest together.
        click(change, R.id.my_changepassword_logout);
        Waits.until(change::isFinishing);
        assertEquals(CommonUtils.MD5("abcdef"), user("zhangsan").get("User_Password").getAsString());
        assertEquals(CommonUtils.MD5("abcdef"), AppContents.getUserInfo().getPassword());
    }

    @Test
    public void passwordChangeRefusesAWrongOldPasswordAndEndsAnExpiredLogin() {
        logIn(server, "zhangsan");
        ProfileChangePasswordActivity change = launch(ProfileChangePasswordActivity.class, null);
        type(change, R.id.changge_oldpassword, "111111");
        type(change, R.id.changge_newpassword, "abcdef");
        type(change, R.id.changge_rightpassword, "abcdeg");
        click(change, R.id.my_changepassword_logout);
        // Mismatched new entries are caught before the old password is checked at all.
        assertEquals(app().getString(R.string.err_differnte_password), ShadowToast.getTextOfLatestToast());
        type(change, R.id.changge_rightpassword, "abcdef");
        click(change, R.id.my_changepassword_logout);
        Waits.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CommonUtils.MD5("123456"), user("zhangsan").get("User_Password").getAsString());

        server.store().login("zhangsan"); // logged in elsewhere: the app's token is gone
        type(change, R.id.changge_oldpassword, "123456");
        click(change, R.id.my_changepassword_logout);
        // When the server no longer accepts the token, the app empties the local session, and the
        // password stays unchanged.
        Waits.until(() -> "".equals(AppContents.getUserInfo().getSessionId()));
        assertEquals(CommonUtils.MD5("123456"), user("zhangsan").get("User_Password").getAsString());
    }

    private JsonObject user(String name) {
        return server.store().user(name);
    }

    /**
     * Digits of the newest message sent to the contact; with none sent, get(-1) throws.
     */
    private String lastCode(String contact) {
        List<String> sent = server.store().messagesTo(contact);
        return sent.get(sent.size() - 1).replaceAll("\\D", "");
    }
}
